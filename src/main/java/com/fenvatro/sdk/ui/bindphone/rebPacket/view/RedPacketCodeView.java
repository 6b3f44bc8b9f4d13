/*
 * SMS-code page of the red-packet binding flow. On setup it starts a resend countdown and shows
 * the phone number taken from the extension JSON. It also watches the code field, so a complete
 * numeric code goes to the shared presenter's bindingPhone without any button. The countdown label
 * doubles as the resend button: it is disabled while ticking and re-enabled on finish, and a tap
 * requests a new code whose success restarts the countdown. dismiss cancels a running timer when
 * the dialog swaps this page out.
 */
package com.fenvatro.sdk.ui.bindphone.rebPacket.view;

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
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.interfaces.ICountDownListener;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.utils.CheckUtils;
import com.zennerel.extension.common.utils.CountTimeUtils;

import org.json.JSONObject;

public class RedPacketCodeView extends BaseFrameLayout implements BindingPhoneContract.CodeView {
    /**
     * Created in initData and null until then, which is why dismiss checks for null.
     */
    private CountTimeUtils mCountTimeUtils;

    private final BindingPhonePresenter mPresenter;
    /**
     * Used only when the extension has no Phone key; the label, resend requests and bind requests
     * all use this value.
     */
    private String phoneNumber = "00000000000";
    private TextView phoneTv;
    TextView countDownTv;
    private EditText codeEdt;

    public RedPacketCodeView(@NonNull Activity activity, String extension, BindingPhonePresenter presenter) {
        super(activity, extension);
        this.mPresenter = presenter;
        Logger.log("CodeView --> Constructor");
    }

    @Override
    public void requestSmsCodeSuccess() {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast("验证码发送成功");

            mCountTimeUtils.start();
        });
    }

    @Override
    public void requestBindingPhoneSuccess() {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast("账号绑定手机成功");

            // Posts a null payload under the refreshMineData key of the event bus; this page
            // itself stays shown.
            HgEventBus.get().with("refreshMineData").post(null);
        });
    }

    @Override
    public void requestFailed(String error) {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast(error);
        });
    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_binding_phone_code_red_packet");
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
            // Built with 1000 * 120 = 120000 as its length. The listener drives the label,
            // disabling it on each tick and re-enabling it with a resend prompt on finish.
            mCountTimeUtils = new CountTimeUtils(1000 * 120, new ICountDownListener() {
                @Override
                public void onFinish() {
                    mActivity.runOnUiThread(() -> {
                        countDownTv.setEnabled(true);
                        countDownTv.setText("重新发送");
                    });
                }

                @Override
                public void onTick(long time) {
                    mActivity.runOnUiThread(() -> {
                        countDownTv.setEnabled(false);
                        countDownTv.setText(time + "s后重新获取");
                    });
                }
            });
            // Starts at once, so resending is locked out as soon as the page appears.
            mCountTimeUtils.start();

            // Throws if extension is not valid JSON, and the catch below then skips the label,
            // focus and text-watcher setup.
            JSONObject jsonObject = new JSONObject(extension);
            if (jsonObject.has("Phone"))
                phoneNumber = jsonObject.getString("Phone");

            // The +86 prefix appears only in the label; requests send phoneNumber without it.
            phoneTv.setText("验证码已发送至+86 " + phoneNumber);

            codeEdt.requestFocus();
            codeEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String code = codeEdt.getText().toString();
                    // Submits only when the field holds at least six characters that
                    // CheckUtils.isNumeric accepts. Typing 12345 does nothing, while the sixth
                    // digit of 123456 calls bindingPhone.
                    if (code.length() < 6 || !CheckUtils.isNumeric(code))
                        return;
                    else mPresenter.bindingPhone(RedPacketCodeView.this, phoneNumber, code);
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
    public void onClick(View v) {
        if (countDownTv != null && v.getId() == countDownTv.getId()) {
            // Resends to the stored number; success comes back to requestSmsCodeSuccess on this
            // page, which restarts the countdown.
            mPresenter.getSmsCode(this, phoneNumber);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.log("BindingPhone --> Dismiss");
        // Stops the countdown so it does not keep updating the label after the dialog has replaced
        // this page.
        if (mCountTimeUtils != null && mCountTimeUtils.isStart())
            mCountTimeUtils.cancel();
    }
}
