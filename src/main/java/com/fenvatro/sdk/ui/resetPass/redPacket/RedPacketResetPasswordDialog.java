/*
 * A dialog for changing the password of the account currently logged in through ChannelManager.
 * Each password field has a checkbox that shows or masks its text. On submit, the current
 * account's username and both entries go to ResetPassPresenter.resetPassWord. On success, the
 * password returned by the presenter is written into that account's local record in SqlManager.
 * The presenter is then detached and the red packet float main UI is dismissed. On failure the
 * dialog only hides loading and shows the message, so it stays open for another try.
 */
package com.fenvatro.sdk.ui.resetPass.redPacket;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.resetPass.ResetPassContract;
import com.fenvatro.sdk.ui.resetPass.ResetPassPresenter;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

import java.util.Objects;

public class RedPacketResetPasswordDialog extends BasePresenterDialog<ResetPassPresenter> implements ResetPassContract.RedPacketView {
    /**
     * Found directly in this layout rather than through a title bar. Clicking it only detaches the
     * presenter.
     */
    private ImageView closeImg;

    private EditText passwordEdt;
    private CheckBox passwordCheckBox;
    private EditText repeatPassEdt;
    private CheckBox repeatPassCheckBox;

    private Button submitBtn;

    public RedPacketResetPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_reset_password_red_packet");
    }

    @Override
    protected void initView() {
        try{
            closeImg = rootView.findViewById(loadId("faw_close_img"));

            passwordEdt = rootView.findViewById(loadId("faw_password_edt"));
            passwordCheckBox = rootView.findViewById(loadId("faw_password_checkbox"));
            repeatPassEdt = rootView.findViewById(loadId("faw_repeat_password_edt"));
            repeatPassCheckBox = rootView.findViewById(loadId("faw_repeat_password_checkbox"));

            submitBtn = rootView.findViewById(loadId("submit_btn"));

            closeImg.setOnClickListener(this);
            submitBtn.setOnClickListener(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        /*密码输入隐藏显示*/
        // 密码
        passwordCheckBox.setChecked(false);
        // Checked shows plain text through HideReturnsTransformationMethod, and unchecked masks
        // it. Swapping the transformation method moves the cursor, so the position is saved first
        // and restored afterwards. For example, a cursor after the third character stays after the
        // third character.
        passwordCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int cursorPosition = passwordEdt.getSelectionStart();
            if (isChecked) {
                passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordEdt.setSelection(cursorPosition);
        });
        // The field starts masked to match the unchecked box. The box was unchecked before the
        // listener was attached, so the listener has not run yet.
        passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // 重复密码
        repeatPassCheckBox.setChecked(false);
        // The same toggle as above, for the repeat field. Each field has its own checkbox and
        // listener, so their visibility changes independently.
        repeatPassCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int cursorPosition = repeatPassEdt.getSelectionStart();
            if (isChecked) {
                repeatPassEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                repeatPassEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            repeatPassEdt.setSelection(cursorPosition);
        });
        repeatPassEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View v){
        try{
            if(closeImg != null && v.getId() == closeImg.getId()){
                // Detaching dismisses this dialog. Unlike the phone dialog, no other UI is opened.
                mPresenter.onDetached();
                return;
            }
            if(submitBtn != null && v.getId() == submitBtn.getId()){
                String password = Objects.requireNonNull(passwordEdt.getText()).toString();
                String repeatPassword = Objects.requireNonNull(repeatPassEdt.getText()).toString();
                // The username is read from the current login account at the moment of submit. If
                // getCurrentLoginAccount returns null, the exception is caught below and no
                // request is made.
                mPresenter.resetPassWord(this, ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), password, repeatPassword);
                return;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected ResetPassPresenter initPresenter() {
        return new ResetPassPresenter(this);
    }

    @Override
    public void resetPassWordSuccess(String newPassword) {
        runOnUiThread(() -> {
            hideLoading();
            showToast("密码重置成功");
            // The local record is looked up again by the current login name. Its stored password
            // is replaced with the one that passed validation, and the record is written back.
            LocalAccount localAccount = SqlManager.getInstance().getAccountInfo(ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            localAccount.setPassword(newPassword);
            SqlManager.getInstance().updateAccountInfo(localAccount);
            // Runs only after the local update. It dismisses this dialog, and then the float main
            // UI is closed too.
            mPresenter.onDetached();
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedPacketFloatMain);
        });
    }

    @Override
    public void requestFailed(String message) {
        runOnUiThread(() -> {
            hideLoading();
            showToast(message);
        });
    }

    @Override
    public void showLoading(String message) {
        // Because it goes through runOnUiThread, the presenter can call this from any thread.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
