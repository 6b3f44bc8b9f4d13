/*
 * Drives SMS-code password recovery for a View: it validates the phone and code, calls ApiManager
 * to send and check codes, and reports the results through the View callbacks. The time of a
 * successful send is saved in shared preferences ("Base5aw", key ForgetPassLastSendCodeCountTime).
 * This lets a 120-second resend countdown resume when the screen is reopened. The three request
 * methods catch and print any exception instead of propagating it.
 */
package com.fenvatro.sdk.ui.forgetPass;

import android.app.Activity;
import android.text.TextUtils;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import org.json.JSONObject;

public class ForgetPassPresenter implements ForgetPassContract.Presenter {

    /**
     * Set by the constructor and cleared by onDetached.
     */
    private ForgetPassContract.View mView;

    public ForgetPassPresenter(ForgetPassContract.View v) {
        this.mView = v;
    }

    /**
     * Dismisses the view, whose dismiss also cancels a running countdown, and then drops the
     * reference. It is called on back, on alternative-way navigation and after a successful code
     * check.
     */
    @Override
    public void onDetached() {
        this.mView.dismiss();
        this.mView = null;
    }

    @Override
    public void loadLastSendCodeData(Activity activity) {
        try {
            // The config flag can only turn the alternative-recovery option on; nothing here hides
            // it.
            if (ChannelManager.getInstance().getConfigInfo().getShowOtherWayFindPass()) {
                mView.showOtherWayFindPass();
            }
            // Defaults to 0 when nothing was saved, and the dialog writes 0 back when a countdown
            // finishes, so 0 means no countdown is pending.
            Long lastSendCodeCountTime = SharedPreferencesUtils.loadCacheData(activity, "Base5aw", "ForgetPassLastSendCodeCountTime", 0L);
            long nowTime = System.currentTimeMillis();
            Logger.log("Now Time : " + nowTime + " , lastSendCodeCountTime : " + lastSendCodeCountTime);
            // Worked example: sent at T and now T+30000 ms gives (120000-30000)/1000-1 = 89
            // seconds. At 119500 ms elapsed, integer truncation gives 0, and the -1 makes it -1,
            // so no countdown starts.
            if (lastSendCodeCountTime != 0) {
                // 120 秒倒计时的剩余秒数
                long remainTime = (lastSendCodeCountTime + 120 * 1000 - nowTime) / 1000 - 1;
                Logger.log("Remain Time : " + remainTime);
                if (remainTime > 0) {
                    mView.startCountTime(remainTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSmsCode(final Activity activity, String phone) {
        Logger.log("getSmsCode --> Phone : " + phone);
        try {
            // Checks run in order, empty first and then format; each failure is toasted without
            // calling the API.
            if (TextUtils.isEmpty(phone)) {
                mView.requestFailed("请输入手机号");
            } else if (!CheckUtils.checkPhoneFormat(phone)) {
                mView.requestFailed("请输入正确的手机号");
            } else {
                this.mView.showLoading("正在发送手机验证码...");
                ApiManager.getInstance().sendSmsCode(null, phone, "find",
                        new IApiCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // Only a successful send records the time, so a failed request
                                // neither starts nor saves a countdown.
                                SharedPreferencesUtils.saveCacheData(activity, "Base5aw", "ForgetPassLastSendCodeCountTime", System.currentTimeMillis());
                                mView.requestSmsCodeSuccess();
                            }

                            @Override
                            public void onFailed(String msg) {
                                // The server message goes to requestFailed, which hides the
                                // loading dialog and toasts it.
                                mView.requestFailed(msg);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smsCodeCheck(String phone, String code) {
        Logger.log("smsCodeCheck --> Phone : " + phone);
        try {
            // Only emptiness is checked here, unlike getSmsCode, which also validates the phone
            // format.
            if (TextUtils.isEmpty(phone)) {
                mView.requestFailed("请输入手机号");
            } else if (TextUtils.isEmpty(code)) {
                mView.requestFailed("请输入验证码");
            } else {
                this.mView.showLoading("正在校验...");
                ApiManager.getInstance().checkSmsCode(phone, code,
                        new IApiCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject data = new JSONObject(response);
                                    // getString throws if "account" or "token" is missing; the
                                    // exception is printed and no success callback fires.
                                    mView.requestSmsCodeCheckSuccess(data.getString("account"), data.getString("token"), phone);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs even when parsing failed, so the dialog is dismissed in
                                // both cases.
                                onDetached();
                            }

                            @Override
                            public void onFailed(String msg) {
                                // On a failed check the dialog stays open and the message is
                                // toasted.
                                mView.requestFailed(msg);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
