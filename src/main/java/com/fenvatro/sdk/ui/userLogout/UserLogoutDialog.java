/*
 * Shows a notice screen. initData builds its tip from a string resource formatted with the SDK
 * name, and shows the customer-service account from ChannelManager's config. The copy text puts
 * the shown account on the clipboard. Close and confirm only dismiss the dialog, so nothing beyond
 * display and copying happens here.
 */
package com.fenvatro.sdk.ui.userLogout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.SdkConfigInfo;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class UserLogoutDialog extends BaseDialog {
    private RedBagDialogTitleBar mTitleBar;

    private TextView tipTv;
    private TextView wechatServiceTv;
    private TextView copyTv;
    private Button confirmBtn;

    public UserLogoutDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_user_logout");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            tipTv = rootView.findViewById(loadId("faw_tip_tv"));
            wechatServiceTv = rootView.findViewById(loadId("faw_wechat_service_tv"));
            copyTv = rootView.findViewById(loadId("faw_copy_tv"));
            confirmBtn = rootView.findViewById(loadId("faw_confirm_btn"));

            copyTv.setOnClickListener(this);
            confirmBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("账号注销");

            // loadString resolves the resource by name. The SDK name is then passed twice, filling
            // up to two placeholders. A template that needs more arguments would throw, and the
            // catch would skip the contact text below.
            String tipTemplate = mActivity.getResources().getString(loadString("faw_template_user_logout"));
            tipTv.setText(String.format(tipTemplate, ChannelManager.getInstance().getConfigInfo().getSdkName(), ChannelManager.getInstance().getConfigInfo().getSdkName()));

            SdkConfigInfo configInfo = ChannelManager.getInstance().getConfigInfo();
            // A null or empty configured account falls back to a fixed text, so the field is not
            // left blank once initData gets this far.
            if (TextUtils.isEmpty(configInfo.getCustomerServiceWeChatAccount())) {
                wechatServiceTv.setText("W-exampleservice");
            } else {
                wechatServiceTv.setText(configInfo.getCustomerServiceWeChatAccount());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mTitleBar.closeImg != null
                    && v.getId() == mTitleBar.closeImg.getId()) {
                dismiss();
            } else if (copyTv != null
                    && v.getId() == copyTv.getId()) {
                // Copies the text as it is displayed, so the fallback value is what gets copied
                // when no account is configured.
                CommonFunctionUtils.copyText(mActivity, wechatServiceTv.getText().toString());
                showToast("复制成功");
            } else if (confirmBtn != null && v.getId() == confirmBtn.getId()) {
                // Confirm has the same effect as the title-bar close: it only dismisses.
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
