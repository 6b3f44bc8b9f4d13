/*
 * Float menu dialog opened from the floating ball. It shows the logged-in account and entry points
 * to the account, forum, gift, news, public account and online customer service pages. initView
 * binds views by resource name, initData fills them from ChannelManager's current account and
 * config, and onClick routes each tap. Nearly every action ends with mPresenter.onDetached(),
 * which dismisses this dialog through the presenter, and only the close button shows the floating
 * ball again here.
 */
package com.fenvatro.sdk.ui.floatview.normal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

import org.json.JSONObject;

/**
 * 浮点弹窗
 */
public class FloatViewDialog extends BasePresenterDialog<FloatViewPresenter>
        implements FloatViewContract.View {

    private TextView usernameTv, switchAccountTv;
    private ImageView closeImg;
    private LinearLayout realNameStateLayout, accountLayout, publicLayout
            , customerServiceOnlineLayout, bbsLayout, giftLayout, noticeLayout;

    public FloatViewDialog(Activity context) {
        super(context);
    }

    @Override
    public void showLoading(String msg) {
        // Both loading calls are wrapped in runOnUiThread, so the loading dialog is touched on the
        // UI thread whatever thread the presenter calls from.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_float_view");
    }

    @Override
    protected void initView() {
        try {
            usernameTv = rootView.findViewById(loadId("faw_username_tv"));
            switchAccountTv = rootView.findViewById(loadId("faw_switch_account_tv"));
            closeImg = rootView.findViewById(loadId("faw_close_img"));
            realNameStateLayout = rootView.findViewById(loadId("faw_real_name_state_layout"));
            accountLayout = rootView.findViewById(loadId("faw_account_layout"));
            publicLayout = rootView.findViewById(loadId("faw_public_layout"));
            customerServiceOnlineLayout = rootView.findViewById(
                    loadId("faw_connect_online_customer_service_layout"));
            bbsLayout = rootView.findViewById(loadId("faw_bbs_layout"));
            giftLayout = rootView.findViewById(loadId("faw_gift_layout"));
            noticeLayout = rootView.findViewById(loadId("faw_notice_layout"));

            // realNameStateLayout gets no listener; it is only shown or hidden in initData.
            usernameTv.setOnClickListener(this);
            switchAccountTv.setOnClickListener(this);
            closeImg.setOnClickListener(this);
            accountLayout.setOnClickListener(this);
            publicLayout.setOnClickListener(this);
            customerServiceOnlineLayout.setOnClickListener(this);
            bbsLayout.setOnClickListener(this);
            giftLayout.setOnClickListener(this);
            noticeLayout.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Any exception here, such as a missing account or a view that failed to bind, is
            // caught below, and the dialog keeps its layout defaults.
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();

            usernameTv.setText(userAccount.getUserName());

            if (userAccount.isRealName()) {
                realNameStateLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the surrounding layout
                // does not shift.
                realNameStateLayout.setVisibility(View.INVISIBLE);
            }

            // The public account entry is offered only when the config has a non-empty customer
            // service WeChat account; a null or empty value removes it from the layout.
            if (TextUtils.isEmpty(ChannelManager.getInstance().getConfigInfo().getCustomerServiceWeChatAccount())) {
                publicLayout.setVisibility(View.GONE);
            } else {
                publicLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected FloatViewPresenter initPresenter() {
        // The presenter holds this dialog as its view, so onDetached can dismiss it.
        return new FloatViewPresenter(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Each branch matches the tapped view by id and returns once it is handled, and the
            // null checks cover views that initView failed to bind. The whole chain sits in a try
            // because JSONObject.put declares JSONException.
            if (null != usernameTv
                    && v.getId() == usernameTv.getId()) {
                CommonFunctionUtils.copyText(mActivity, usernameTv.getText()
                        .toString());
                showToast("账号复制成功");
                return;
            }

            if (null != switchAccountTv
                    && v.getId() == switchAccountTv.getId()) {
                // Switching account reports a logout to ChannelManager and then closes the dialog;
                // the floating ball is not shown again here.
                ChannelManager.getInstance().onLogoutResult();
                mPresenter.onDetached();
                return;
            }

            if (null != closeImg
                    && v.getId() == closeImg.getId()) {
                // Closing is the only branch that brings the floating ball back, after it
                // dismisses the dialog.
                mPresenter.onDetached();
                FloatViewManager.getInstance().showFloat(true);
                return;
            }

            if (null != accountLayout
                    && v.getId() == accountLayout.getId()) {
                // The account, forum, gift and news entries all open the FloatWeb page and differ
                // only in the service value: user, bbs, gifts or news.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "user");
                UiManager.getInstance().showUi(mActivity,
                        UiOperationCode.FloatWeb,
                        new UiExtension(jsonObject));
                mPresenter.onDetached();
                return;
            }

            if (null != publicLayout
                    && v.getId() == publicLayout.getId()) {
                // The public account and online customer service entries open their own UI codes
                // with no extension data.
                UiManager.getInstance().showUi(mActivity,
                        UiOperationCode.Public);
                mPresenter.onDetached();
                return;
            }

            if (null != customerServiceOnlineLayout
                    && v.getId() == customerServiceOnlineLayout.getId()) {
                UiManager.getInstance().showUi(mActivity,
                        UiOperationCode.CustomerServiceOnline);
                mPresenter.onDetached();
                return;
            }

            if (null != bbsLayout
                    && v.getId() == bbsLayout.getId()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "bbs");
                UiManager.getInstance().showUi(mActivity,
                        UiOperationCode.FloatWeb,
                        new UiExtension(jsonObject));
                mPresenter.onDetached();
                return;
            }

            if (null != giftLayout
                    && v.getId() == giftLayout.getId()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "gifts");
                UiManager.getInstance().showUi(mActivity,
                        UiOperationCode.FloatWeb,
                        new UiExtension(jsonObject));
                mPresenter.onDetached();
                return;
            }

            if (null != noticeLayout
                    && v.getId() == noticeLayout.getId()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("service", "news");
                UiManager.getInstance().showUi(mActivity,
                        UiOperationCode.FloatWeb,
                        new UiExtension(jsonObject));
                mPresenter.onDetached();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
