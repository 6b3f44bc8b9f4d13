/*
 * Drives the real-name flow. `parseExtensionData` reads the starting page, request type and order
 * info from a JSON string, then asks the view to show that page. `realName` validates the inputs
 * and submits them with the current login user name through ApiManager. On a response containing
 * "adult", it stores masked name and ID on the account and hands the request type and order JSON
 * to ChannelManager. Otherwise it reports the not-adult code. Either way it then dismisses the
 * view, so `realName` depends on `parseExtensionData` having set `requestType` and `mOrderInfo`
 * first.
 */
package com.fenvatro.sdk.ui.realname;

import android.text.TextUtils;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.models.operation.RealNameOperationType;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.payment.models.OrderInfo;

import org.json.JSONObject;

public class RealNamePresenter implements RealNameContract.Presenter {
    private RealNameContract.ContentView mView;
    private String extension;

    private RealNameOperationType requestType;

    private OrderInfo mOrderInfo;

    public RealNamePresenter(RealNameContract.ContentView mView) {
        this.mView = mView;
    }

    @Override
    public void onDetached() {
        // After this `mView` is null, so `showRealName` or a later success callback on this
        // presenter would hit a null view.
        mView.dismiss();
        mView = null;
    }

    @Override
    public void parseExtensionData(String data) {
        Logger.log("Parse Extension Data : " + data);
        try {
            this.extension = data;
            // Expects int keys `position` and `requestType` plus a string key `orderInfo`. A
            // missing key throws before `showChildView`, so no page is shown.
            JSONObject jsonObject = new JSONObject(data);
            int position = jsonObject.getInt("position");
            int requestTypeValue = jsonObject.getInt("requestType");
            if (requestTypeValue == RealNameOperationType.Login.getValue()) {
                requestType = RealNameOperationType.Login;
            } else if (requestTypeValue == RealNameOperationType.Pay.getValue()) {
                requestType = RealNameOperationType.Pay;
            } else if (requestTypeValue == RealNameOperationType.RealNameInfo.getValue()) {
                requestType = RealNameOperationType.Login;
            } else {
                // Request-type values that match none of the checked types become Nothing.
                requestType = RealNameOperationType.Nothing;
            }
            // `orderInfo` is a JSON string nested inside the object and is parsed separately with
            // Gson.
            mOrderInfo = new Gson().fromJson(jsonObject.getString("orderInfo"), OrderInfo.class);
            // The page is shown only after every field has been set.
            mView.showChildView(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void realName(RealNameContract.RealNameView view, String name, String idCard) {
        Logger.log("RealName");
        try {
            // The checks run in order (name, empty ID, ID check) and stop at the first one that
            // fails. Its message goes to the form view and no request is sent.
            if (TextUtils.isEmpty(name) || CheckUtils.isLegalName(name)) {
                view.requestFailed("请输入真实姓名");
                return;
            } else if (TextUtils.isEmpty(idCard)) {
                view.requestFailed("请输入身份证号码");
                return;
            } else if (CheckUtils.isLegalId(idCard)) {
                view.requestFailed("请输入正确的身份证号码");
                return;
            }
            view.showLoading("正在验证信息...");
            // The user name comes from the current login account, so with no logged-in account
            // this throws and the outer catch swallows it.
            ApiManager.getInstance().realNameUser(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(),
                    name,
                    idCard,
                    new IApiCallback() {
                        @Override
                        public void onSuccess(String data) {
                            Logger.log("RealName Success --> " + data);
                            try {
                                mView.hideLoading();
                                JSONObject jsonObject = new JSONObject(data);
                                // Only the presence of the "adult" key selects this branch. Its
                                // value is just logged, so `adult` 0 still stores the info and
                                // reports the result.
                                if (jsonObject.has("adult")) {
                                    Logger.log("isAdult : " + (jsonObject.getInt("adult") == 1));
                                    // Masking keeps the last name character and the first two ID
                                    // characters. For example, name "ABC" becomes "**C" and ID
                                    // "12345678" becomes "12******".
                                    String realName = "**" + name.substring(name.length() - 1);
                                    String idNumber = idCard.substring(0, 2) + "******";
                                    ChannelManager.getInstance().getCurrentLoginAccount().setRealName(realName);
                                    ChannelManager.getInstance().getCurrentLoginAccount().setIdCard(idNumber);
                                    // The order info is serialised back to JSON for ChannelManager
                                    // together with the mapped request type.
                                    ChannelManager.getInstance().onRealNameResult(requestType, new Gson().toJson(mOrderInfo));
                                } else {
                                    ChannelManager.getInstance().onResult(FawCode.REAL_NAME_FAILED_NOT_ADULT, jsonObject.getString("msg"));
                                }
                                // Both branches end by dismissing and clearing `mView`. A second
                                // success call would therefore throw at `hideLoading` and be
                                // caught.
                                mView.dismiss();
                                mView = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            Logger.log("RealName Failed --> " + errorMsg);
                            // Errors go to the form view passed into `realName`, not to `mView`.
                            view.requestFailed(errorMsg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRealName() {
        // Index 1 is the form page in `RealNameDialog`.
        mView.showChildView(1);
    }
}
