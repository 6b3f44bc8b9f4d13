/*
 * Verification-code screen that starts a 120-second resend countdown as soon as it initializes,
 * shows the phone number taken from the extension JSON, and watches the code field. When the field
 * holds a numeric code of six or more characters, it calls the presenter's bindingPhone with that
 * number and code. Tapping the countdown label, which is clickable only after the countdown
 * finishes, asks for a new SMS code, and a successful resend starts the countdown again. dismiss
 * cancels a running countdown, and the hosting dialog triggers it before swapping screens.
 */
package com.fenvatro.sdk.ui.bindphone.normal.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneContract;
import com.fenvatro.sdk.ui.bindphone.BindingPhonePresenter;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.interfaces.ICountDownListener;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.common.utils.CountTimeUtils;

import org.json.JSONObject;

public class CodeView extends BaseFrameLayout implements BindingPhoneContract.CodeView {

    private EditText codeEdt;
    private CountTimeUtils mCountTimeUtils;
    TextView countDownTv;
    private TextView phoneTv;
    /**
     * This value is kept when the extension JSON has no Phone key; the same value feeds the tip
     * text, the resend requests and the bind request.
     */
    private String phoneNumber = "00000000000";
    private final BindingPhonePresenter mPresenter;

    public CodeView(@NonNull Activity activity, String extension, BindingPhonePresenter mPresenter) {

        super(activity, extension);
        this.mPresenter = mPresenter;
        Logger.log("CodeView --> Constructor");
    }

    @Override
    protected int initLayoutId() {

        return loadLayout("faw_layout_binding_phone_code");
    }

    @Override
    protected void initView() {
        try {
            phoneTv = rootView.findViewById(loadId("faw_phone_tv"));
            countDownTv = rootView.findViewById(loadId("faw_count_down_tv"));
            codeEdt = rootView.findViewById(loadId("faw_code_edt"));

            countDownTv.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        try {
            // 2 分钟倒计时
            mCountTimeUtils = new CountTimeUtils(120 * 1000L, new ICountDownListener() {
                @Override
                public void onFinish() {
                    mActivity.runOnUiThread(()-> {
                        countDownTv.setEnabled(true);
                        countDownTv.setText("重新发送");
                    });
                }

                @Override
                public void onTick(long remaining) {
                    mActivity.runOnUiThread(()-> {
                        // A disabled view gets no clicks, so no resend is possible until onFinish
                        // above enables the label again.
                        countDownTv.setEnabled(false);
                        countDownTv.setText(remaining + "s后重新获取");
                    });
                }
            });
            mCountTimeUtils.start();

            // Parsing comes after the timer start, so a null or malformed extension still leaves
            // the countdown running, while the catch below then skips the phone tip and the code
            // watcher.
            JSONObject jsonObject = new JSONObject(extension);
            if (jsonObject.has("Phone")) {
                phoneNumber = jsonObject.getString("Phone");
            }
            String tip = "验证码已发送至+86 "+phoneNumber;
            phoneTv.setText(tip);

            codeEdt.requestFocus();
            codeEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String code = codeEdt.getText().toString();
                    // For example, typing 12345 does nothing; the sixth digit, making 123456,
                    // sends a bind request; and each further change that keeps the code numeric
                    // and six or more characters long sends another.
                    if (code.length() >= 6 && CheckUtils.isNumeric(code)) {
                        // 请求绑定手机号
                        mPresenter.bindingPhone(CodeView.this, phoneNumber, code);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        // A resend reuses the number from the extension, not a value typed on this screen.
        if(countDownTv != null && view.getId() == countDownTv.getId()) {
            //获取验证码
            mPresenter.getSmsCode(this, phoneNumber);
        }
    }

    @Override
    public void requestSmsCodeSuccess() {

        mActivity.runOnUiThread(() -> {

            // 关闭Loading
            hideLoading();

            showToast("验证码发送成功");

            // 开始倒计时
            mCountTimeUtils.start();
        });
    }

    /**
     * On success this view only closes the loading indicator and shows a toast; it does not
     * dismiss itself or the dialog.
     */
    @Override
    public void requestBindingPhoneSuccess() {

        mActivity.runOnUiThread(() -> {
            // 关闭Loading
            hideLoading();

            showToast("账号绑定手机成功");
        });
    }

    @Override
    public void requestFailed(String errorMessage) {

        mActivity.runOnUiThread(() -> {
            // 关闭Loading
            hideLoading();

            // 提示消息
            showToast(errorMessage);
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        Logger.log("BindingPhone --> Dismiss");
        // Cancelling stops onTick and onFinish from updating a label that BindingPhoneDialog has
        // already removed from its frame.
        if(mCountTimeUtils != null && mCountTimeUtils.isStart()) {
            mCountTimeUtils.cancel();
        }
    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {

        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
