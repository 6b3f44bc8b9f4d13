/*
 * Full-screen dialog that shows an amount the user can claim and lets the user open it or close
 * it. After the views are bound, initData records a shown flag for the logged-in user and passes
 * the extension string to OpeningPresenter, which parses it and calls back showAmount. Opening
 * hides the floating view, shows the RedPacketFloatMain screen and dismisses this dialog; closing
 * only dismisses it.
 */
package com.fenvatro.sdk.ui.opening;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

public class OpeningDialog extends BasePresenterDialog<OpeningPresenter> implements OpeningContract.View {

    private TextView titleTv;
    private TextView amountTv;

    private ImageView openImg;
    private ImageView closeImg;

    public OpeningDialog(Activity activity, String extension) {
        super(activity, DialogType.FullScreen, extension);
    }

    @Override
    public void showLoading(final String loadingMessage) {
        // Loading dialogs go through UiManager on the UI thread, so the presenter can call these
        // from any thread.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, loadingMessage));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_red_packet_opening");
    }

    @Override
    protected void initView() {
        titleTv = findViewById(loadId("faw_title_tv"));
        amountTv = findViewById(loadId("faw_amount_tv"));
        openImg = findViewById(loadId("faw_open_img"));
        closeImg = findViewById(loadId("faw_close_img"));

        openImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The flag is keyed by the current account's user name and saved before parsing, so it is
        // set even when an empty extension makes the presenter dismiss the dialog.
        SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "isAlreadyShowOpening-" + ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), true);
        mPresenter.initExtension(extension);
    }

    @Override
    protected OpeningPresenter initPresenter() {
        return new OpeningPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch returns, so a click runs at most one action.
        if (openImg != null && v.getId() == openImg.getId()) {
            FloatViewManager.getInstance().hideFloat();
            UiManager.getInstance().showUi(mActivity, UiOperationCode.RedPacketFloatMain);
            dismiss();
            return;
        }
        if (closeImg != null && v.getId() == closeImg.getId()) {
            dismiss();
            return;
        }
    }

    @Override
    public void showAmount(final String amount) {
        runOnUiThread(() -> {
            // Both texts embed the raw amount string, so an amount of "8.8" makes the amount line
            // read 领取8.8元.
            titleTv.setText("创建角色可领取\n" + amount + "元红包");
            amountTv.setText("领取" + amount + "元");
        });
    }
}
