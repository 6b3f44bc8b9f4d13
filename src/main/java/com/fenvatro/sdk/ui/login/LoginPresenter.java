/*
 * Holds the checks and network calls for phone-code login, account login and registration,
 * reporting to whichever view object a caller passes in. The content view given at construction
 * receives screen switches and extension updates until onDetached clears it. Requests go through
 * ApiManager with callbacks that notify the view and then pass the server result to
 * ChannelManager. The SMS path also stores the phone number and send time in shared preferences,
 * so loadLastSendCodeData can resume a two-minute countdown.
 */
package com.fenvatro.sdk.ui.login;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import java.security.SecureRandom;
import java.util.List;

import org.json.JSONObject;

/**
 * UI 业务逻辑类
 */
public class LoginPresenter implements LoginContract.Presenter {

    // View
    private LoginContract.ContentView mView;

    public LoginPresenter(LoginContract.ContentView mView) {
        this.mView = mView;
    }

    @Override
    public void parseExtensionData(String extension) {
        Logger.log("parseExtensionData");
        try {
            // Needs a JSON object with an integer position. A null, empty or non-JSON extension,
            // or a missing key, throws and is caught, so no child view is shown at all.
            JSONObject object = new JSONObject(extension);
            int showPosition = object.getInt("position");
            mView.showChildView(showPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshExtension(String oldExtension, String newExtension) {
        // 首先判断是否为空或者为 ''，避免解析异常
        Logger.log("refreshExtension --> New Extension : " + newExtension);
        // Only a non-empty old extension can hold the position to keep. Example: old
        // {"position":1,"username":"abc123"} and a new extension with username abc123 lead to an
        // update to {"position":1}, dropping the old username and password.
        if(null != oldExtension && !TextUtils.isEmpty(oldExtension)){
            try {
                JSONObject oldObject = new JSONObject(oldExtension);
                int showPosition = oldObject.getInt("position");

                // optString yields an empty string for a missing key, so an old and a new
                // extension that both lack username also count as a match. A new extension that is
                // not JSON throws and no update happens.
                if(oldObject.optString("username").equals(new JSONObject(newExtension).optString("username"))){
                    // 若账号刚好与当前显示账号一致，说明刚才更改了相同账号的密码，更改显示数据
                    JSONObject object = new JSONObject();
                    object.put("position", showPosition);
                    // The dialog stores this position-only JSON, so a later loadCacheAccount with
                    // it falls back to the first local account.
                    mView.updateExtension(object.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 账号登录相关 **/
    @Override
    public void loadCacheAccount(LoginContract.AccountLoginView accountLoginView, String extension) {
        Logger.log("loadCacheAccount");
        try {
            // Empty defaults mean the view is always given non-null strings.
            String username = "", password = "";
            if(null != extension && !TextUtils.isEmpty(extension)){
                JSONObject object = new JSONObject(extension);
                username = object.optString("username");
                password = object.optString("password");
            }
            // Reached when the extension is empty or has no username. If the local list is null or
            // empty, both fields are set to empty strings.
            if(TextUtils.isEmpty(username)){
                // 未获取到有效数据，读取本地（缓存）账号，将第一个显示
                List<LocalAccount> tempLocalAccountList = ChannelManager.getInstance().getLocalAccountList();
                if(tempLocalAccountList != null && tempLocalAccountList.size() > 0){
                    username = tempLocalAccountList.get(0).getAccount();
                    password = tempLocalAccountList.get(0).getPassword();
                }
            }
            accountLoginView.setUsernamePassword(username, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshExtension(LoginContract.AccountLoginView accountLoginView, String oldExtension, String newExtension) {
        // 首先判断是否为空或者为 ''，避免解析异常
        Logger.log("refreshExtension AccountLoginView --> New Extension : " + newExtension);
        if(null != oldExtension && !TextUtils.isEmpty(oldExtension)){
            try {
                JSONObject oldObject = new JSONObject(oldExtension);
                int showPosition = oldObject.getInt("position");

                if(oldObject.optString("username").equals(new JSONObject(newExtension).optString("username"))){
                    // 若账号刚好与当前显示账号一致，说明刚才更改了相同账号的密码，更改显示数据
                    accountLoginView.setUsernamePassword("","");

                    JSONObject object = new JSONObject();
                    object.put("position", showPosition);

                    // With only position in the JSON, loadCacheAccount finds no username and
                    // refills the fields from the first local account.
                    loadCacheAccount(accountLoginView, object.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadLocalAccountList(LoginContract.AccountLoginView accountLoginView) {
        try {
            accountLoginView.showMoreAccount(ChannelManager.getInstance().getLocalAccountList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSelectLocalAccountData(LoginContract.AccountLoginView accountLoginView, List<LocalAccount> dataList, int position) {
        Logger.log("getSelectLocalAccountData --> position : " + position + " , DataList : " + dataList);
        try {
            // A position outside the list throws, is caught below, and leaves the fields
            // unchanged.
            LocalAccount localAccount = dataList.get(position);
            accountLoginView.setUsernamePassword(localAccount.getAccount(), localAccount.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accountLogin(LoginContract.AccountLoginView accountLoginView, String username, String password) {
        Logger.log("accountLogin --> Username : " + username);
        try {
            // 判断字符串是否为空
            if(TextUtils.isEmpty(username)) {
                // The checks run in a fixed order, and the first failure returns with its message:
                // empty username, empty password, the two CheckUtils format checks, then username
                // equal to password. A CheckUtils call that returns true rejects the input.
                accountLoginView.requestLoginFailed("请输入账号");
                return;
            }
            if(TextUtils.isEmpty(password)) {
                accountLoginView.requestLoginFailed("请输入密码");
                return;
            }
            // 字符串格式判断
            if(CheckUtils.checkUserNameFormat(username)){
                accountLoginView.requestLoginFailed("账号应为6—12个数字,字母");
                return;
            }
            if(CheckUtils.checkPasswordFormat(password)){
                accountLoginView.requestLoginFailed("密码应为6—12个数字,字母");
                return;
            }
            // 判断账号与密码是否一致
            if(username.equals(password)){
                accountLoginView.requestLoginFailed("账号和密码不能一致");
                return;
            }
            // 显示加载中
            accountLoginView.showLoading("正在登录...");

            // 调用接口进行登录并给出回调处理结果
            ApiManager.getInstance().login(username, password, new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    // The view is told of success before ChannelManager receives the raw result
                    // together with the password typed here.
                    accountLoginView.requestLoginSuccess();
                    // 登录成功
                    ChannelManager.getInstance().onLoginResult(result, password);
                }

                @Override
                public void onFailed(String msg) {
                    // The failure text from ApiManager goes to the view unchanged.
                    accountLoginView.requestLoginFailed(msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 账号注册相关 **/
    @Override
    public void getRandomAccountPassword(LoginContract.RegisterAccountView registerAccountView) {
        Logger.log("getRandomAccountPassword");
        try {
            // Both values come from the private digit generators below.
            registerAccountView.setRandomAccountPassword(this.getRandomAccount(), this.getRandomPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerAccount(LoginContract.RegisterAccountView registerAccountView, String username, String password) {
        Logger.log("registerAccount --> Username : " + username);
        try {
            // 判断字符串是否为空
            if(TextUtils.isEmpty(username)) {
                // Same order of checks and messages as accountLogin; only the failure callback
                // differs.
                registerAccountView.requestRegisterFailed("请输入账号");
                return;
            }
            if(TextUtils.isEmpty(password)) {
                registerAccountView.requestRegisterFailed("请输入密码");
                return;
            }
            // 字符串格式判断
            if(CheckUtils.checkUserNameFormat(username)){
                registerAccountView.requestRegisterFailed("账号应为6—12个数字,字母");
                return;
            }
            if(CheckUtils.checkPasswordFormat(password)){
                registerAccountView.requestRegisterFailed("密码应为6—12个数字,字母");
                return;
            }
            // 判断账号与密码是否一致
            if(username.equals(password)){
                registerAccountView.requestRegisterFailed("账号和密码不能一致");
                return;
            }
            // 显示加载中
            registerAccountView.showLoading("正在注册账号...");

            // 调用接口进行注册并给出回调处理结果
            ApiManager.getInstance().register(username, password, new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    // Success handling mirrors accountLogin but hands the result to
                    // onRegisterResult.
                    registerAccountView.requestRegisterSuccess();
                    // 注册成功
                    ChannelManager.getInstance().onRegisterResult(result, password);
                }

                @Override
                public void onFailed(String msg) {
                    registerAccountView.requestRegisterFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 手机验证码登录相关 **/
    @Override
    public void loadLastSendCodeData(Activity activity, LoginContract.PhoneCodeLoginView phoneCodeLoginView) {
        try {
            // 获取缓存的数据，判断是否需要倒计时
            Long lastSendCodeCountTime = SharedPreferencesUtils.loadCacheData(activity,
                    "Base5aw",
                    "PhoneCodeLoginLastSendCodeCountTime",
                    0L);
            // A stored time of 0, the default when nothing was saved, skips the countdown.
            long nowTime = System.currentTimeMillis();
            Logger.log("Now Time : " + nowTime + " , lastSendCodeCountTime : " + lastSendCodeCountTime);

            // 判断当前时间与上次发送时间的时间差
            if(lastSendCodeCountTime != 0){
                // The countdown lasts 120000 ms from the stored send time and is given as whole
                // seconds left minus one. Example: a code sent 30000 ms ago gives 90000 / 1000 - 1
                // = 89. Division truncates, so with 500 ms left the result is -1 and no countdown
                // starts.
                long remainTime = (lastSendCodeCountTime + 120000 - nowTime) / 1000 - 1;
                Logger.log("Remain Time : " + remainTime);
                if(remainTime > 0) {
                    // Restores both the phone number saved with that send and the remaining
                    // seconds.
                    phoneCodeLoginView.startCountTime(
                            SharedPreferencesUtils.loadCacheData(activity,
                                    "Base5aw",
                                    "PhoneCodeLoginLastSendCodePhone",
                                    ""),
                            remainTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSmsCode(Activity activity, LoginContract.PhoneCodeLoginView phoneCodeLoginView, String phone) {
        Logger.log("getSmsCode --> Phone : " + phone);
        try {
            // 判断字符串是否为空
            if(TextUtils.isEmpty(phone)) {
                // The phone number must be non-empty and pass checkPhoneFormat before any request
                // is sent.
                phoneCodeLoginView.requestFailed("请输入手机号");
                return;
            }
            // 字符串格式判断
            if(!CheckUtils.checkPhoneFormat(phone)){
                phoneCodeLoginView.requestFailed("请输入正确的手机号");
                return;
            }
            phoneCodeLoginView.showLoading("正在发送手机验证码...");
            // The phone number is passed as both of the first two arguments.
            ApiManager.getInstance().sendSmsCode(phone, phone, "send", new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    // 保存手机号与发送时间
                    SharedPreferencesUtils.saveCacheData(activity, "Base5aw",
                            "PhoneCodeLoginLastSendCodePhone", phone);
                    // The send time is taken when the success callback runs and is saved only on
                    // success, so a failed send starts no countdown on the next load.
                    SharedPreferencesUtils.saveCacheData(activity, "Base5aw",
                            "PhoneCodeLoginLastSendCodeCountTime", System.currentTimeMillis());

                    phoneCodeLoginView.requestSmsCodeSuccess();
                }
                @Override
                public void onFailed(String msg) {
                    phoneCodeLoginView.requestFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void phoneCodeLogin(LoginContract.PhoneCodeLoginView phoneCodeLoginView, String phone, String smsCode) {
        Logger.log("phoneCodeLogin --> Phone : " + phone);
        try {
            // 判断字符串是否为空
            if(TextUtils.isEmpty(phone)) {
                phoneCodeLoginView.requestFailed("请输入手机号");
                return;
            }
            // 字符串格式判断
            if(!CheckUtils.checkPhoneFormat(phone)){
                phoneCodeLoginView.requestFailed("请输入正确的手机号");
                return;
            }
            // The code is checked only for emptiness, not format.
            if(TextUtils.isEmpty(smsCode)) {
                phoneCodeLoginView.requestFailed("请输入验证码");
                return;
            }
            // 显示加载中
            phoneCodeLoginView.showLoading("正在验证中...");

            // 调用接口进行登录并给出回调处理结果
            ApiManager.getInstance().phoneSmsLogin(phone, phone, smsCode, new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    phoneCodeLoginView.requestPhoneCodeSuccess();
                    // 登录成功
                    ChannelManager.getInstance().onLoginResult(result, "");
                }

                @Override
                public void onFailed(String msg) {
                    phoneCodeLoginView.requestFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetached() {
        Logger.log("onDetached");
        // The content view is dismissed before it is dropped, so detaching the presenter also
        // closes the dialog.
        mView.dismiss();
        mView = null;
    }

    /**
     * Builds a 10-digit string. Each digit is (int)(v * 9) for v in [0, 1), so it lies in 0 to 8,
     * and a leading 0 is possible.
     */
    private String getRandomAccount() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            try {
                double v = Math.random();
                int s = (int)(0 + v * 9);
                result.append(s);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return result.toString();
    }

    private String getRandomPassword() {
        StringBuilder result = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            try {
                // nextInt(9) returns 0 to 8, so the password is six such digits.
                int s = random.nextInt(9);
                result.append(s);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return result.toString();
    }
}
