/*
 * Dialog for resetting a password by SMS code: it reads the phone and code fields, hands
 * validation and network calls to ForgetPassPresenter, and updates itself through the View
 * callbacks. A countdown on the get-code button blocks resending. It is run by CountTimeUtils with
 * one shared listener, and it restarts either from the presenter's resume calculation or for a
 * full 120 seconds after a successful send. Back and alternative-way clicks detach the presenter,
 * which dismisses this dialog, before another UI opens. A successful code check passes username,
 * token and phone as JSON to the ResetPassword UI.
 */
package com.fenvatro.sdk.ui.forgetPass;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.zennerel.extension.common.interfaces.ICountDownListener;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;
import com.zennerel.extension.common.utils.CountTimeUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPasswordDialog extends BasePresenterDialog<ForgetPassPresenter> implements ForgetPassContract.View {
    private TitleBar mTitleBar;
    private EditText phoneEdt;
    private EditText codeEdt;
    Button getCodeBtn;
    private Button resetPassBtn;
    private LinearLayout otherWayFindPassLayout;// 显示其它找回密码方式
    private TextView otherWayFindPassTv;// 显示其它找回密码方式
    /**
     * Null until the first countdown starts, and replaced by a new instance on each start; onClick
     * checks isStart to decide whether a new code may be requested.
     */
    private CountTimeUtils mCountTimeUtils;
    /**
     * Shared by every CountTimeUtils instance. Ticks disable the button and show the seconds left,
     * and finishing re-enables it.
     */
    private final ICountDownListener countDownListener = new ICountDownListener() {
        @Override
        public void onFinish() {
            runOnUiThread(() -> {
                getCodeBtn.setBackgroundResource(loadDrawable("faw_bg_rc_gradient_theme"));
                getCodeBtn.setEnabled(true);
                getCodeBtn.setText("获取验证码");
                // Writing 0 makes the presenter's resume check skip the countdown the next time
                // the dialog opens.
                SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "ForgetPassLastSendCodeCountTime", 0L);
            });
        }

        @Override
        public void onTick(long l) {
            runOnUiThread(() -> {
                getCodeBtn.setEnabled(false);
                getCodeBtn.setBackgroundResource(loadDrawable("faw_bg_rc_solid_gray"));
                getCodeBtn.setText(l + "秒内有效");
            });
        }
    };

    public ForgetPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_forget_password");
    }

    @Override
    protected void initView() {
        try {
            // The dialog is passed as the listener, and onClick compares clicks against the title
            // bar's backLayout.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            phoneEdt = rootView.findViewById(loadId("faw_phone_edt"));
            codeEdt = rootView.findViewById(loadId("faw_code_edt"));
            resetPassBtn = rootView.findViewById(loadId("faw_reset_password_btn"));
            getCodeBtn = rootView.findViewById(loadId("faw_get_code_btn"));

            otherWayFindPassLayout = rootView.findViewById(loadId("faw_other_way_find_pass_layout"));
            otherWayFindPassTv = rootView.findViewById(loadId("faw_other_way_find_pass_tv"));

            // All three clickable views go to onClick, which tells them apart by view id.
            getCodeBtn.setOnClickListener(this);
            resetPassBtn.setOnClickListener(this);
            otherWayFindPassTv.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.showBackLayout();
            mTitleBar.showTitle("重置密码");

            // May call showOtherWayFindPass and startCountTime to resume a countdown begun by an
            // earlier dialog.
            mPresenter.loadLastSendCodeData(mActivity);

            // The presenter call above may already have asked to show this layout; whichever of
            // the two runs last decides its visibility.
            otherWayFindPassLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The null checks cover views left unassigned if initView's try block failed part way.
            if (mTitleBar.backLayout != null && v.getId() == mTitleBar.backLayout.getId()) {
                // Detaching dismisses this dialog and cancels its countdown before the login
                // dialog opens.
                this.mPresenter.onDetached();
                UiManager.getInstance().showLoginDialog(this.mActivity, 1);
            } else if (getCodeBtn != null && v.getId() == getCodeBtn.getId()) {
                // A new request is allowed only when no countdown is running; otherwise the
                // button's current text, e.g. "45秒内有效", is toasted.
                if (mCountTimeUtils == null || !mCountTimeUtils.isStart()) {
                    // If getText returned null, requireNonNull would throw, the catch below would
                    // print it and the click would do nothing.
                    String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                    mPresenter.getSmsCode(mActivity, phone);
                } else {
                    requestFailed(getCodeBtn.getText().toString());
                }
            } else if (resetPassBtn != null && v.getId() == resetPassBtn.getId()) {
                String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                String code = Objects.requireNonNull(codeEdt.getText()).toString();
                mPresenter.smsCodeCheck(phone, code);
            } else if (otherWayFindPassTv != null && v.getId() == otherWayFindPassTv.getId()) {
                this.mPresenter.onDetached();
                UiManager.getInstance().showUi(this.mActivity, UiOperationCode.OtherWayFindPassword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String msg) {
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the timer so the listener no longer updates the button after the dialog closes.
        if (mCountTimeUtils != null && mCountTimeUtils.isStart()) {
            mCountTimeUtils.cancel();
        }
    }

    @Override
    protected ForgetPassPresenter initPresenter() {
        return new ForgetPassPresenter(this);
    }

    @Override
    public void showOtherWayFindPass() {
        runOnUiThread(() -> otherWayFindPassLayout.setVisibility(View.VISIBLE));
    }

    @Override
    public void startCountTime(Long countTime) {
        runOnUiThread(() -> {
            // The presenter passes seconds and CountTimeUtils takes milliseconds; for example, 89
            // seconds becomes 89000.
            mCountTimeUtils = new CountTimeUtils(countTime * 1000, countDownListener);
            mCountTimeUtils.start();
        });
    }

    @Override
    public void requestSmsCodeSuccess() {
        runOnUiThread(() -> {
            // The success message reuses requestFailed for its hide-loading-then-toast behaviour.
            requestFailed("验证码发送成功");

            // Uses the same 120-second window the presenter uses to compute remaining time on
            // reopening.
            mCountTimeUtils = new CountTimeUtils(120 * 1000, countDownListener);
            mCountTimeUtils.start();
        });
    }

    @Override
    public void requestSmsCodeCheckSuccess(String username, String token, String phone) {
        runOnUiThread(() -> {
            try {
                JSONObject json = new JSONObject();
                json.put("username", username);
                json.put("token", token);
                json.put("phone", phone);
                // The three values travel as one JSON object wrapped in a UiExtension to the
                // ResetPassword UI.
                UiManager.getInstance().showUi(this.mActivity, UiOperationCode.ResetPassword, new UiExtension(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void requestFailed(String msg) {
        runOnUiThread(() -> {
            // Clears the loading dialog opened by the presenter before toasting; every failure
            // path and the send-success message end here.
            hideLoading();
            showToast(msg);
        });
    }
}
