/*
 * Full-screen payment dialog that shows the product name and price from the OrderInfo and builds
 * one radio button for each pay channel in the order. The checked button's tag sets
 * selectPayChannel. The pay button copies that channel into the order and hands it to
 * PayPresenter, which calls back onPaySuccess or onPayFailure. Closing reports a cancel through
 * ChannelManager, and success dismisses the dialog through the presenter.
 */
package com.fenvatro.sdk.ui.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.ui.widget.titlebar.FullScreenTitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.payment.models.OrderInfo;
import com.zennerel.extension.payment.models.PayChannel;

public class PayDialog extends BasePresenterDialog<PayPresenter> implements PayContract.View {

    private FullScreenTitleBar mTitleBar;

    private TextView productTv;
    private TextView amountTv;

    private Button payBtn;

    private RadioGroup channelRadioGroup;

    /**
     * Set only by the radio buttons' checked listener; it stays null until a channel is checked.
     */
    private PayChannel selectPayChannel;

    /**
     * The same OrderInfo is shown here, later updated with the chosen channel, and then sent to
     * the presenter.
     */
    private final OrderInfo mOrderInfo;

    public PayDialog(Activity activity, OrderInfo orderInfo) {
        super(activity, DialogType.FullScreen);
        mOrderInfo = orderInfo;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_pay");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new FullScreenTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            channelRadioGroup = rootView.findViewById(loadId("faw_group_pay_channels_rg"));
            productTv = rootView.findViewById(loadId("faw_product_name_tv"));
            amountTv = rootView.findViewById(loadId("faw_amount_tv"));
            payBtn = rootView.findViewById(loadId("faw_pay_btn"));

            payBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("5aw游戏支付");
            productTv.setText(mOrderInfo.getProductName());
            // The price is shown as received with a yuan suffix, so a price of 6 reads 6元.
            amountTv.setText(mOrderInfo.getPrice() + "元");
            for (PayChannel channel : mOrderInfo.getPayChannelList()) {
                RadioButton radioButton = new RadioButton(mActivity);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, DimensionsUtils.dp2px(50));
                // The listener reads the channel from the button's tag, which is set further down,
                // rather than from the loop variable.
                radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        selectPayChannel = (PayChannel) buttonView.getTag();
                        Logger.log("selected payChannel = " + selectPayChannel);
                    }
                });
                radioButton.setText(channel.getName());
                radioButton.setTextColor(Color.parseColor("#444444"));
                Drawable leftDrawable = getPayChannelDrawable(channel);
                if (null != leftDrawable) {
                    // setCompoundDrawables draws each drawable at its own bounds, so both icons
                    // are first sized to 20dp squares; a null left icon leaves that side empty.
                    leftDrawable.setBounds(0, 0, DimensionsUtils.dp2px(20), DimensionsUtils.dp2px(20));
                }
                Drawable rightDrawable = mActivity.getResources().getDrawable(loadDrawable("faw_selector_pay_channel"));
                if (null != rightDrawable) {
                    rightDrawable.setBounds(0, 0, DimensionsUtils.dp2px(20), DimensionsUtils.dp2px(20));
                }
                radioButton.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
                radioButton.setCompoundDrawablePadding(DimensionsUtils.dp2px(10));
                // With the default button drawable removed, only the two compound icons appear
                // beside the text.
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundColor(Color.TRANSPARENT);
                radioButton.setTag(channel);
                params.leftMargin = DimensionsUtils.dp2px(20);
                params.rightMargin = DimensionsUtils.dp2px(20);

                channelRadioGroup.addView(radioButton, params);
            }

            // Checking the first child fires its listener, so the first channel in the list starts
            // out selected without any user input.
            RadioButton radioButton = (RadioButton) channelRadioGroup.getChildAt(0);
            radioButton.setChecked(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
                // onDetached dismisses the dialog before the cancel is reported to the caller.
                mPresenter.onDetached();
                ChannelManager.getInstance().onResult(FawCode.COM_PAY_CANCEL, "支付取消");
                return;
            }
            if (payBtn != null && v.getId() == payBtn.getId()) {
                Logger.log("Current PayChannel : " + selectPayChannel);
                // A missing channel is reported as a payment failure and closes the dialog instead
                // of calling the presenter.
                if (selectPayChannel == null) {
                    mPresenter.onDetached();
                    ChannelManager.getInstance().onResult(FawCode.COM_PAY_FAIL, "支付渠道错误");
                    return;
                }
                mOrderInfo.setPayChannel(selectPayChannel);
                mPresenter.pay(mActivity, mOrderInfo);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected PayPresenter initPresenter() {
        return new PayPresenter(this);
    }

    @Override
    public void onPaySuccess() {
        runOnUiThread(() -> {
            // Success hides the loading dialog and detaches the presenter, which dismisses this
            // dialog; failure keeps the dialog open and shows the message as a toast.
            hideLoading();
            mPresenter.onDetached();
        });
    }

    @Override
    public void onPayFailure(final String failMessage) {
        runOnUiThread(() -> {
            hideLoading();
            showToast(failMessage);
        });
    }

    @Override
    public void showLoading(final String loadingMessage) {
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, loadingMessage));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    private Drawable getPayChannelDrawable(PayChannel payChannel) {
        String resName = "";
        // Only the two channel names below map to icons; any other name keeps the empty resource
        // name, and when loadDrawable gives -1 no icon is returned.
        switch (payChannel.getName()) {
            case "微信支付":
                resName = "faw_wechat_pay";
                break;
            case "支付宝":
                resName = "faw_alipay";
                break;
        }

        Logger.log("pay ===> resName : " + resName);

        if (loadDrawable(resName) == -1) return null;

        return mActivity.getResources().getDrawable(loadDrawable(resName));
    }

}
