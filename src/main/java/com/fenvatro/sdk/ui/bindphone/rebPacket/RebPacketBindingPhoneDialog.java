/*
 * Hosts the red-packet phone-binding flow as a dialog whose body is one swappable child page: a
 * phone-number entry page or an SMS-code page. The base dialog builds the layout from resource
 * names and wires the title bar. It also creates a BindingPhonePresenter bound to this dialog, and
 * initData hands the extension string to that presenter. The dialog and both child pages share
 * that one presenter instance. showChildView replaces whatever page is current, and loading
 * indicators go through the UiManager singleton on the UI thread.
 */
package com.fenvatro.sdk.ui.bindphone.rebPacket;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneContract;
import com.fenvatro.sdk.ui.bindphone.BindingPhonePresenter;
import com.fenvatro.sdk.ui.bindphone.rebPacket.view.RedPacketBindingPhone;
import com.fenvatro.sdk.ui.bindphone.rebPacket.view.RedPacketCodeView;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

public class RebPacketBindingPhoneDialog extends BasePresenterDialog<BindingPhonePresenter> implements BindingPhoneContract.ContentView {
    private TitleBar mTitleBar;
    private ConstraintLayout contentLayout;
    private FrameLayout mFrameLayout;

    /**
     * The page currently in the frame, or null before the first showChildView call; it is kept so
     * it can be dismissed when replaced.
     */
    private BaseFrameLayout childView;

    public RebPacketBindingPhoneDialog(Activity activity, String extension) {
        super(activity, extension);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_binding_phone_red_packet");
    }

    @Override
    protected void initView() {
        try {
            // Passes this dialog as the title bar's click target, so close taps arrive in onClick
            // below.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            contentLayout = rootView.findViewById(loadId("faw_content_layout"));
            mFrameLayout = rootView.findViewById(loadId("faw_frame_layout"));
        } catch (Exception e) {
            // If a view id is missing, the fields after it stay null and later calls on them fail
            // inside their own catch blocks.
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        mPresenter.parseExtensionData(extension);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled, and it only tells the presenter onDetached; the null
        // check covers a title bar without a close image.
        if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
            mPresenter.onDetached();
        }
    }

    @Override
    protected BindingPhonePresenter initPresenter() {
        return new BindingPhonePresenter(this, mActivity);
    }

    @Override
    public void showChildView(int type) {
        Logger.log("Show View : " + type);
        runOnUiThread(() -> {
            try {
                // Dismissing before removal lets the old page clean up its own work, such as the
                // code page's countdown timer.
                if (childView != null) childView.dismiss();
                mFrameLayout.removeAllViews();
                childView = null;

                switch (type) {
                    // phone number input
                    case 1: {
                        childView = new RedPacketBindingPhone(mActivity, extension, mPresenter);
                        mTitleBar.showClose();
                        // Each page also sets the shared content area's background, so the frame
                        // style follows the page: the red-bag background for type 1 and a white
                        // rounded one for type 2.
                        contentLayout.setBackgroundResource(loadDrawable("faw_red_bag_root_layout_background"));
                    }
                    break;
                    // sms code input
                    case 2: {
                        // The code page gets the presenter's extension rather than the dialog's,
                        // and it reads the Phone value it displays and submits from that string.
                        childView = new RedPacketCodeView(mActivity, mPresenter.getExtension(), mPresenter);
                        mTitleBar.showClose();
                        contentLayout.setBackgroundResource(loadDrawable("faw_bg_rc_solid_white_15"));
                    }
                    break;
                    default:
                        break;
                }
                mFrameLayout.addView(childView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showLoading(String message) {
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
