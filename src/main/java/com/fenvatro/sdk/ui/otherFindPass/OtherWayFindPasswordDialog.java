/*
 * Shows the ways to recover a password through customer service: a WeChat account, a website, a
 * hotline and an online-service entry, each taken from the SDK config held by ChannelManager.
 * initView binds the rows and registers this dialog for clicks. initData then hides every row
 * whose config value is empty and fills in the rest, so the click handlers read back the shown
 * text rather than the config. The back button swaps this screen for the ForgetPassword screen
 * through UiManager.
 */
package com.fenvatro.sdk.ui.otherFindPass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.SdkConfigInfo;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.AppUtils;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class OtherWayFindPasswordDialog extends BaseDialog {

    private TitleBar mTitleBar;

    private LinearLayout websiteLayout;
    private LinearLayout wechatServiceLayout;
    private LinearLayout hotLineLayout;

    private TextView wechatServiceTv;
    private TextView websiteTv;
    private TextView hotLineTv;
    private TextView connectOnlineCustomerService;

    public OtherWayFindPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_other_way_find_password");
    }

    @Override
    protected void initView() {
        // A lookup failure is only printed and leaves the later fields null; onClick null-checks
        // each view before it compares ids.
        try {
            // The title bar gets this dialog as its click listener, which is how a click on the
            // back layout reaches onClick.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);

            websiteLayout = rootView.findViewById(loadId("faw_website_layout"));
            wechatServiceLayout = rootView.findViewById(loadId("faw_wechat_service_layout"));
            hotLineLayout = rootView.findViewById(loadId("faw_hot_line_layout"));

            wechatServiceTv = rootView.findViewById(loadId("faw_wechat_service_tv"));
            websiteTv = rootView.findViewById(loadId("faw_website_tv"));
            hotLineTv = rootView.findViewById(loadId("faw_hot_line_tv"));
            connectOnlineCustomerService = rootView.findViewById(loadId("faw_connect_online_customer_service_tv"));

            wechatServiceTv.setOnClickListener(this);
            websiteTv.setOnClickListener(this);
            hotLineTv.setOnClickListener(this);
            connectOnlineCustomerService.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.showBackLayout();

            SdkConfigInfo sdkConfigInfo = ChannelManager.getInstance().getConfigInfo();

            // Each row follows the same rule: a null or empty config value hides the whole row
            // with GONE; otherwise the row is shown and its text is set.
            if (TextUtils.isEmpty(sdkConfigInfo.getCustomerServiceWeChatAccount())) {
                wechatServiceLayout.setVisibility(View.GONE);
            } else {
                wechatServiceLayout.setVisibility(View.VISIBLE);
                wechatServiceTv.setText(sdkConfigInfo.getCustomerServiceWeChatAccount());
            }

            if (TextUtils.isEmpty(sdkConfigInfo.getCustomerServiceWebSite())) {
                websiteLayout.setVisibility(View.GONE);
            } else {
                websiteLayout.setVisibility(View.VISIBLE);
                websiteTv.setText(sdkConfigInfo.getCustomerServiceWebSite());
            }

            if (TextUtils.isEmpty(sdkConfigInfo.getCustomerServicePhoneNumber())) {
                hotLineLayout.setVisibility(View.GONE);
            } else {
                hotLineLayout.setVisibility(View.VISIBLE);
                hotLineTv.setText(sdkConfigInfo.getCustomerServicePhoneNumber());
            }

            // The online-service link has no text to fill, so only the boolean config flag decides
            // whether it is visible.
            if (sdkConfigInfo.getShowOnlineService()) {
                connectOnlineCustomerService.setVisibility(View.VISIBLE);
            } else {
                connectOnlineCustomerService.setVisibility(View.GONE);
            }

            // OR-ing in the underline flag adds underlining without clearing the paint's other
            // flags.
            websiteTv.getPaint().setFlags(websiteTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            hotLineTv.getPaint().setFlags(hotLineTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mTitleBar.backLayout != null && v.getId() == mTitleBar.backLayout.getId()) {
                // This screen is dismissed first and ForgetPassword is shown after it, which takes
                // the user one step back.
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.OtherWayFindPassword);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ForgetPassword);
                return;
            }

            if (wechatServiceTv != null && v.getId() == wechatServiceTv.getId()) {
                // The copied value is the displayed account text that initData set from the
                // config.
                String chatNumber = wechatServiceTv.getText().toString();
                CommonFunctionUtils.copyText(mActivity, chatNumber);
                showToast("复制成功");
                return;
            }

            if (websiteTv != null && v.getId() == websiteTv.getId()) {
                String url = websiteTv.getText().toString();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
                return;
            }

            if (hotLineTv != null && v.getId() == hotLineTv.getId()) {
                // The dialer call has its own catch, so a failure there is printed and the method
                // still returns without reaching the outer handler.
                try {
                    String phone = hotLineTv.getText().toString();
                    AppUtils.jumpToTelephonePage(mActivity, phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            if (connectOnlineCustomerService != null && v.getId() == connectOnlineCustomerService.getId()) {
                UiManager.getInstance().showUi(mActivity, UiOperationCode.CustomerServiceOnline);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
