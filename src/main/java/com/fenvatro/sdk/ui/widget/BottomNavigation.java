/*
 * Wraps three buttons found in a supplied root view (phone login, account login and register) and
 * marks the current one by restyling it. Each show method first calls unSelect, which resets every
 * bound button to a gray outline and gray text. It then gives its own button the theme outline and
 * highlight color, so at most one button looks selected after any call. A single click listener
 * receives clicks from all three buttons; it can tell them apart by comparing the clicked view
 * with the public button fields. Lookup failures are logged rather than thrown, so any of the
 * fields may stay null.
 */
package com.fenvatro.sdk.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.common.utils.ResourceHelper;

public class BottomNavigation {
    public Button phoneLoginBtn;
    public Button accountLoginBtn;
    public Button registerBtn;
    private Activity mActivity;

    /**
     * Lookups and listener setup share one try block. If a view is absent, findViewById returns
     * null and setOnClickListener throws. Any button after that point gets no listener, and the
     * error is only logged.
     */
    public BottomNavigation(Activity activity, View rootView, View.OnClickListener listener) {
        try {
            this.mActivity = activity;
            phoneLoginBtn = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_phone_login_btn"));
            accountLoginBtn = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_account_login_btn"));
            registerBtn = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_register_btn"));
            phoneLoginBtn.setOnClickListener(listener);
            accountLoginBtn.setOnClickListener(listener);
            registerBtn.setOnClickListener(listener);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void showPhoneLogin() {
        try {
            // Resetting first removes the theme style from whichever button was selected before.
            // Without it, for example, showPhoneLogin followed by showRegister would leave both
            // buttons highlighted.
            unSelect();
            if (phoneLoginBtn != null) {
                // The drawable and color are looked up by resource name at runtime through
                // ResourceHelper, so the names must exist in the package resources.
                phoneLoginBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_solid_white_s1_theme_30")));
                phoneLoginBtn.setTextColor(ResourceHelper.getColor(mActivity, "theme_high_light"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAccountLogin() {
        try {
            unSelect();
            if (accountLoginBtn != null) {
                accountLoginBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_solid_white_s1_theme_30")));
                accountLoginBtn.setTextColor(ResourceHelper.getColor(mActivity, "theme_high_light"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRegister() {
        try {
            unSelect();
            if (registerBtn != null) {
                registerBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_solid_white_s1_theme_30")));
                registerBtn.setTextColor(ResourceHelper.getColor(mActivity, "theme_high_light"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each button is checked for null on its own, so a partly bound navigation still has its bound
     * buttons reset. This style is the unselected counterpart of the one applied by the show
     * methods.
     */
    private void unSelect() {
        try {
            if (phoneLoginBtn != null) {
                phoneLoginBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_solid_white_s1_gray_30")));
                phoneLoginBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_gray"));
            }
            if (accountLoginBtn != null) {
                accountLoginBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_solid_white_s1_gray_30")));
                accountLoginBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_gray"));
            }
            if (registerBtn != null) {
                registerBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_solid_white_s1_gray_30")));
                registerBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_gray"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
