/*
 * Builds the agreement text next to a consent checkbox. A template string is split at '#' and
 * interleaved with two tappable titles: one opens the user agreement and the other the privacy
 * policy, both through TreatyManager. The constructor binds the checkbox and the text view from
 * the root view and builds the text at once, starting with the box unchecked. isAgreeUserTreaty
 * reports the checkbox state and returns false when the checkbox could not be found.
 */
package com.fenvatro.sdk.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.treaty.manager.TreatyManager;
import com.zennerel.extension.treaty.models.TreatyType;

public class UserTreaty {
    private CheckBox treatyCheckBox;
    private TextView treatyCheckTv;
    private Activity mActivity;

    public UserTreaty(Activity activity, View rootView) {
        try {
            this.mActivity = activity;
            treatyCheckBox = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_treaty_checkbox"));
            treatyCheckTv = rootView.findViewById(ResourceHelper.getViewId(mActivity, "faw_treaty_tv"));
            initTreaty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTreaty() {
        try {
            // The box is reset to unchecked every time this widget is built, so the user must tick
            // it again.
            treatyCheckBox.setChecked(false);
            int treatyColor = ResourceHelper.getColor(mActivity, "faw_red");
            // template parts around the two treaty titles, separated by '#'
            String[] temps = ResourceHelper.getString(mActivity,"faw_treaty_content_template").split("#");

            // Each title is covered whole by its own span from 0 to its length.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to it in the builder from joining
            // the link.
            SpannableString spTitle1 = new SpannableString(ResourceHelper.getString(mActivity,"faw_text_user_treaty"));
            SpannableString spTitle2 = new SpannableString(ResourceHelper.getString(mActivity,"faw_text_user_privacy"));

            ClickableSpan clickableSpan_1 = new ClickableSpan() {//用户协议
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);//去除超链接的下划线
                    // treatyColor is a local captured by both anonymous spans, so both titles
                    // share the same color.
                    ds.setColor(treatyColor);//设置文字颜色
                }

                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        // TreatyManager receives the activity of the enclosing UserTreaty
                        // instance. Any exception is caught here, so a failed display does not
                        // break the tap handling.
                        TreatyManager.getInstance().showTreaty(UserTreaty.this.mActivity, TreatyType.USER_TREATY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            spTitle1.setSpan(clickableSpan_1, 0, spTitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan_2 = new ClickableSpan() {//隐私协议
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);//去除超链接的下划线
                    ds.setColor(treatyColor);//设置文字颜色
                }

                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        TreatyManager.getInstance().showTreaty(UserTreaty.this.mActivity, TreatyType.USER_PRIVACY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            spTitle2.setSpan(clickableSpan_2, 0, spTitle2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // Only temps[0] and temps[1] are used: the template "A#B" becomes A + title1 + B +
            // title2, and anything after a second '#' is ignored. If the template has no '#', or
            // its only '#' is at the end (split drops trailing empty strings), temps[1] throws.
            // That exception is caught below, and the text view is never given the built text.
            stringBuilder.append(temps[0]).append(spTitle1).append(temps[1]).append(spTitle2);
            treatyCheckTv.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
            // A transparent highlight hides the background that would otherwise be drawn over a
            // pressed span.
            treatyCheckTv.setHighlightColor(Color.TRANSPARENT);
            treatyCheckTv.setText(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the box is unchecked and when it was never found, so a missing
     * checkbox counts as not agreed.
     */
    public boolean isAgreeUserTreaty() {
        try {
            if (treatyCheckBox != null) {
                return treatyCheckBox.isChecked();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
