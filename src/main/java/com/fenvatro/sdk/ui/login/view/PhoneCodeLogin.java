/*
 * Drives phone-number login with an SMS code through the LoginPresenter supplied by the caller. A
 * successful code request starts a countdown held in a CountTimeUtils. While it runs, the button
 * is disabled and shows the remaining seconds; when it finishes, the button is re-enabled and the
 * cached last phone and countdown are cleared from shared preferences. initData hands the
 * restoring of an earlier send to the presenter. Dismissing the view cancels a running countdown.
 */
package com.fenvatro.sdk.ui.login.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.login.LoginContract;
import com.fenvatro.sdk.ui.login.LoginPresenter;
import com.fenvatro.sdk.ui.widget.UserTreaty;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.interfaces.ICountDownListener;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.utils.CountTimeUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import java.util.Objects;

/**
 * 手机号登陆
 */
public class PhoneCodeLogin extends BaseFrameLayout implements LoginContract.PhoneCodeLoginView {

    private final LoginPresenter mPresenter;

    private EditText phoneEdt;
    private EditText codeEdt;
    private UserTreaty mUserTreaty;
    Button getCodeBtn;
    private Button loginBtn;

    /**
     * Null until the first countdown starts and replaced by a new instance on every startCountTime
     * call; onClick and dismiss both check isStart on it.
     */
    private CountTimeUtils mCountTimeUtils;

    public PhoneCodeLogin(@NonNull Activity activity, LoginPresenter presenter) {
        super(activity);
        this.mPresenter = presenter;
        Logger.log("PhoneCodeLogin --> Constructor");
    }


    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_phone_code_login");
    }

    @Override
    protected void initData() {
        mPresenter.loadLastSendCodeData(mActivity, this);
    }

    @Override
    protected void initView() {
        try {
            phoneEdt = rootView.findViewById(loadId("faw_phone_edt"));
            codeEdt = rootView.findViewById(loadId("faw_code_edt"));
            mUserTreaty = new UserTreaty(mActivity, rootView);
            getCodeBtn = rootView.findViewById(loadId("faw_get_code_btn"));
            loginBtn = rootView.findViewById(loadId("faw_login_btn"));

            getCodeBtn.setOnClickListener(this);
            loginBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        try {
            if (getCodeBtn != null && view.getId() == getCodeBtn.getId()) {
                // While the countdown runs, a tap does not request a new code; it only repeats the
                // button's current countdown text, such as 95 plus its suffix, as a toast.
                if (mCountTimeUtils != null && mCountTimeUtils.isStart()) {
                    requestFailed(getCodeBtn.getText().toString());
                } else {
                    String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                    // The phone number is not checked here before being handed to the presenter.
                    mPresenter.getSmsCode(mActivity, this, phone);
                }
            } else if (loginBtn != null && view.getId() == loginBtn.getId()) {
                if (mUserTreaty.isAgreeUserTreaty()) {
                    String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                    String code = Objects.requireNonNull(codeEdt.getText()).toString();
                    mPresenter.phoneCodeLogin(this, phone, code);
                } else {
                    requestFailed("请先阅读并同意用户协议");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() ->
                UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() ->
                UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void dismiss() {
        // A running countdown is cancelled so that no further ticks update this dismissed view's
        // button.
        super.dismiss();
        Logger.log("PhoneCodeLogin --> Dismiss");
        if (mCountTimeUtils != null && mCountTimeUtils.isStart()) {
            mCountTimeUtils.cancel();
        }
    }

    @Override
    public void startCountTime(Long second) {
        // Delegates with no phone, so the phone field keeps whatever the user typed.
        startCountTime(null, second);
    }

    @Override
    public void startCountTime(String phone, Long second) {
        Logger.log("Start Count Time Phone : " + phone + " , " + second);
        mActivity.runOnUiThread(() -> {
            // TextUtils.isEmpty already covers null; either way an absent phone leaves the field
            // untouched.
            if (null != phone && !TextUtils.isEmpty(phone)) {
                phoneEdt.setText(phone);
            }
            // Seconds are converted to milliseconds, so 120 becomes 120000; a fresh timer is built
            // on each call.
            mCountTimeUtils = new CountTimeUtils(second * 1000L, countDownListener);
            mCountTimeUtils.start();
        });

    }

    @Override
    public void requestSmsCodeSuccess() {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast("验证码发送成功");
            // Each successful send starts a new 120-second countdown.
            startCountTime(120L);
        });
    }

    @Override
    public void requestPhoneCodeSuccess() {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            mPresenter.onDetached();
        });
    }

    @Override
    public void requestFailed(String message) {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast(message);
        });

    }

    /**
     * 倒计时回调
     */
    private final ICountDownListener countDownListener = new ICountDownListener() {
        // Re-enables and repaints the button, then writes an empty phone and 0 under both cache
        // keys, so the cache no longer records a send in progress.
        @Override
        public void onFinish() {
            mActivity.runOnUiThread(() -> {
                getCodeBtn.setBackgroundResource(loadDrawable("faw_bg_rc_gradient_theme"));
                getCodeBtn.setEnabled(true);
                getCodeBtn.setText("获取验证码");
                //清除上次发送信息
                SharedPreferencesUtils.saveCacheData(
                        mActivity,
                        "Base5aw",
                        "PhoneCodeLoginLastSendCodePhone",
                        "");
                //清除倒计时
                SharedPreferencesUtils.saveCacheData(
                        mActivity,
                        "Base5aw",
                        "PhoneCodeLoginLastSendCodeCountTime",
                        0L);


            });


        }

        @Override
        public void onTick(long remainingSeconds) {
            mActivity.runOnUiThread(() -> {
                // The button is disabled and repainted on every tick, which keeps it locked even
                // for a timer restored partway through; no other code here disables it.
                getCodeBtn.setEnabled(false);
                getCodeBtn.setBackgroundResource(loadDrawable("faw_bg_rc_solid_gray"));
                // The value is shown as given, so 95 remaining displays as 95 followed by the
                // suffix; the timer must therefore report whole seconds.
                getCodeBtn.setText(remainingSeconds + "秒内有效");
            });

        }
    };
}
