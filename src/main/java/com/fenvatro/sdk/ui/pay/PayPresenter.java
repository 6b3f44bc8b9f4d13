/*
 * Drives a payment in two steps: it asks the server through ApiManager for an order on the chosen
 * channel, then runs PayStrategyContext with the order details the server returned. Results from
 * both the server call and the payment strategy end in checkOrderState, which maps the result code
 * to a ChannelManager report and a view callback. All callbacks share the one view reference, and
 * onDetached clears it.
 */
package com.fenvatro.sdk.ui.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.payment.PayStrategyContext;
import com.zennerel.extension.payment.callback.PayStrategyCallback;
import com.zennerel.extension.payment.models.OrderInfo;

import org.json.JSONObject;

public class PayPresenter implements PayContract.Presenter {

    PayContract.View mView;


    public PayPresenter(PayContract.View view) {
        mView = view;
    }

    /**
     * The dialog's onPaySuccess calls this, so the dialog closes once the payment is confirmed.
     */
    @Override
    public void onDetached() {
        mView.dismiss();
        mView = null;
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo) {
        Logger.log("pay --> OrderInfo : " + orderInfo);
        try {
            mView.showLoading("正在下单...");
            // The selected channel's value is sent along with the order; PayDialog sets the
            // channel before it calls pay.
            ApiManager.getInstance().getOrderInfo(orderInfo.getPayChannel().getValue(), orderInfo, new IApiCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        // Loading is hidden before parsing and shown again with a new message just
                        // before the payment strategy starts.
                        mView.hideLoading();
                        JSONObject jsonObject = new JSONObject(data);
                        // Keys read without a default fall back to an empty string when absent, so
                        // missing fields are stored as empty values.
                        String orderId = jsonObject.optString("order_id");
                        String payPlatformOrderId = jsonObject.optString("payPlatformOrderId");
                        String payData = jsonObject.optString("payData");
                        String payDataType = jsonObject.optString("payDataType");
                        String payUrl = jsonObject.optString("payURL", "");
                        String referer = jsonObject.optString("referer", "");

                        orderInfo.setOrderId(orderId);
                        orderInfo.setPaymentPlatformOrderId(payPlatformOrderId);
                        orderInfo.setPayUrl(payUrl);
                        orderInfo.setPayData(payData);
                        orderInfo.setPayDataType(payDataType);
                        orderInfo.setReferrer(referer);
                        // The filled-in order is registered as the current order before payment,
                        // so ChannelManager holds it while the strategy runs.
                        ChannelManager.getInstance().setCurrentOrderInfo(orderInfo);
                        mView.showLoading("正在调起支付...");
                        PayStrategyContext.execute(activity, orderInfo, new PayStrategyCallback() {
                            @Override
                            public void onSuccess() {
                                // Strategy success enters checkOrderState as 768, the success
                                // case; a failure passes the strategy's own code, so only 769, 770
                                // or 771 from it lead to any action.
                                checkOrderState(768, orderInfo, "支付成功");
                            }

                            @Override
                            public void onFailure(int failCode, String failMessage) {
                                checkOrderState(failCode, orderInfo, failMessage);
                            }
                        });
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }

                @Override
                public void onFailed(String failMessage) {
                    Logger.log("====> pay result failure : " + failMessage);
                    // A failed order request is treated as the 769 case, which reports
                    // COM_PAY_FAIL with the server's message.
                    checkOrderState(769, orderInfo, failMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkOrderState(int resultCode, final OrderInfo orderInfo, final String failMessage) {
        Logger.log("checkOrderState --> Code : " + resultCode + " , msg : " + failMessage + " , OrderInfo : " + orderInfo);
        // Any code other than the four cases below matches nothing, so neither ChannelManager nor
        // the view is told about it.
        switch (resultCode) {
            case 768:
                try {
                    ChannelManager.getInstance().onPayResult(orderInfo);
                    mView.onPaySuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 769:
                try {
                    ChannelManager.getInstance().onResult(FawCode.COM_PAY_FAIL, failMessage);
                    mView.onPayFailure(failMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 770 reports a cancel rather than a failure, but the view shows the message the same
            // way.
            case 770:
                try {
                    ChannelManager.getInstance().onResult(FawCode.COM_PAY_CANCEL, failMessage);
                    mView.onPayFailure(failMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 771:
                try {
                    mView.showLoading("查询订单状态...");
                    // The order is queried on the main looper after 500 ms; a success is handled
                    // like 768 and a failure like 769.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        ApiManager.getInstance().checkPayResult(orderInfo, new IApiCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                try {
                                    //支付成功
                                    ChannelManager.getInstance().onPayResult(orderInfo);
                                    mView.onPaySuccess();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                try {
                                    //支付失败
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "支付失败";
                                    }
                                    //通知开发者支付结果（支付失败）
                                    ChannelManager.getInstance().onResult(FawCode.COM_PAY_FAIL, msg);
                                    mView.onPayFailure(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
