/*
 * Runs the phone-binding flow for the currently logged-in account on behalf of several pages.
 * parseExtensionData must run first: it keeps the raw JSON, reads which child page to show and
 * records whether the request type is Login. SMS and bind requests are checked locally, then sent
 * through ApiManager, with the results forwarded to the calling page. Closing goes through
 * onDetached, which, when the request type is Login, continues to real-name handling.
 */
package com.fenvatro.sdk.ui.bindphone;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.operation.BindingPhoneOperationType;
import com.fenvatro.sdk.models.operation.RealNameOperationType;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import org.json.JSONObject;

public class BindingPhonePresenter implements BindingPhoneContract.Presenter {

    private BindingPhoneContract.ContentView mView;

    private Activity mActivity;

    /**
     * Null until parseExtensionData succeeds; only Login makes onDetached continue the login flow.
     */
    private BindingPhoneOperationType requestType;

    /**
     * The raw extension JSON, later extended with the entered phone by showCodeView.
     */
    private String extension;

    public BindingPhonePresenter(BindingPhoneContract.ContentView view, Activity activity) {
        mView = view;
        mActivity = activity;
    }

    @Override
    public void onDetached() {
        // Closed already (e.g. before a pending bind answered): the login flow went on then.
        if (mView == null) {
            return;
        }
        // Clearing mView makes the guard above hold, so the real-name step runs at most once per
        // presenter.
        mView.dismiss();
        mView = null;
        mActivity = null;


        if (requestType == BindingPhoneOperationType.Login) {
            ChannelManager.getInstance().realNameOperation(RealNameOperationType.Login);
        }
    }

    @Override
    public void parseExtensionData(String data) {
        Logger.log("Parse Extension Data : " + data);

        try {
            // Stored before parsing, so even data that fails to parse is kept and returned by
            // getExtension.
            extension = data;

            JSONObject jsonObject = new JSONObject(data);

            // A missing position defaults to child page 0. requestType has no default: if it is
            // missing, getInt throws, the page is not shown and requestType stays null.
            int position = jsonObject.optInt("position", 0);

            if (jsonObject.getInt("requestType") == BindingPhoneOperationType.Login.getValue()) {
                requestType = BindingPhoneOperationType.Login;
            } else {
                requestType = BindingPhoneOperationType.Nothing;
            }


            mView.showChildView(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void noPromptTip(BindingPhoneContract.TipView view) {

        try {
            // The flag is kept per user name, as 'isAlwaysIgnoreBindingPhoneTip-' followed by the
            // current account's name, so one account's choice does not hide the tip for another.
            String cacheKey = "isAlwaysIgnoreBindingPhoneTip" + "-" + ChannelManager.getInstance().getCurrentLoginAccount().getUserName();

            Logger.log("Phone Binding Cache Key : " + cacheKey);

            // Uses mActivity, so this must run before onDetached clears it.
            SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", cacheKey, true);

            onDetached();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void getSmsCode(BindingPhoneContract.BindingPhoneView view, String phone) {
        Logger.log("getSmsCode --> Phone : " + phone);

        try {
            // Checks run in order, empty then format, each reporting its own message and stopping
            // before any loading dialog or request.
            if (TextUtils.isEmpty(phone)) {
                view.requestFailed("请输入手机号");
                return;
            }

            if (!CheckUtils.checkPhoneFormat(phone)) {
                view.requestFailed("请输入正确的手机号");
                return;
            }

            UiManager.getInstance().showLoadingDialog(mActivity, "正在发送手机验证码...");

            // The SMS purpose is 'bind'; the callbacks only forward the outcome to the requesting
            // page.
            ApiManager.getInstance().sendSmsCode(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(),
                    phone, "bind", new IApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            view.requestSmsCodeSuccess();
                        }

                        @Override
                        public void onFailed(String message) {
                            view.requestFailed(message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSmsCode(BindingPhoneContract.CodeView view, String phone) {
        Logger.log("getSmsCode --> Phone : " + phone);

        try {
            if (TextUtils.isEmpty(phone)) {
                view.requestFailed("请输入手机号");
                return;
            }

            if (!CheckUtils.checkPhoneFormat(phone)) {
                view.requestFailed("请输入正确的手机号");
                return;
            }

            UiManager.getInstance().showLoadingDialog(mActivity, "正在发送手机验证码...");

            ApiManager.getInstance().sendSmsCode(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(),
                    phone, "bind", new IApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            view.requestSmsCodeSuccess();
                        }

                        @Override
                        public void onFailed(String message) {
                            view.requestFailed(message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindingPhone(BindingPhoneContract.CodeView view, String phone, String code) {
        Logger.log("bindingPhone --> Phone : " + phone);

        try {
            if (TextUtils.isEmpty(phone)) {
                view.requestFailed("请输入手机号");
                return;
            }

            if (!CheckUtils.checkPhoneFormat(phone)) {
                view.requestFailed("请输入正确的手机号");
                return;
            }


            if (TextUtils.isEmpty(code)) {
                view.requestFailed("请输入验证码");
                return;
            }

            // The code must be exactly six digits: '123456' passes, while '12345' or '12345a' is
            // rejected.
            if (!(CheckUtils.isNumeric(code) && (code.length() == 6))) {
                view.requestFailed("请输入正确的验证码");
                return;
            }

            UiManager.getInstance().showLoadingDialog(mActivity, "正在绑定手机...");


            ApiManager.getInstance().bindMobilePhone(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(),
                    phone, code, new IApiCallback() {
                        @Override
                        public void onSuccess(String response) {

                            // Store the masked number on the current account
                            ChannelManager.getInstance().getCurrentLoginAccount().setMobile(phone.substring(0,3)+"****"+phone.substring(phone.length()-3));
                            // With the masking above, '13800001111' is stored as '138****111': the
                            // first three and last three digits are kept.
                            ChannelManager.getInstance().getCurrentLoginAccount().setIsBindMobile(1);

                            view.requestBindingPhoneSuccess();


                            // Closing after success also continues the login flow when the request
                            // type is Login.
                            onDetached();
                        }

                        @Override
                        public void onFailed(String message) {
                            view.requestFailed(message);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * After onDetached, mView is null, so a call here is only printed as an exception.
     */
    public void showChildView(int position) {
        try {
            mView.showChildView(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCodeView(String phone) {
        try {

            // Requires extension to hold JSON from parseExtensionData; otherwise the exception is
            // printed and no page is shown.
            JSONObject jsonObject = new JSONObject(extension);
            jsonObject.put("Phone",phone);
            extension = jsonObject.toString();

            // The phone is added to extension before child page 2 is shown, so getExtension
            // returns it from then on.
            showChildView(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getExtension() {
        return extension;
    }


}
