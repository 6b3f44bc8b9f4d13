/*
 * Shows an auto-login progress dialog for a saved account and lets the user switch to the normal
 * login dialog before the attempt starts. initData asks the presenter for the account, and the
 * presenter calls startLoading. A countdown then triggers the presenter's startAutoLogin. A click
 * on the switch button or a failed attempt goes through showLoginDialog instead. View methods post
 * their work with runOnUiThread so the presenter's callbacks can reach them from any thread.
 */
package com.fenvatro.sdk.ui.autoLogin;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.interfaces.ICountDownListener;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;
import com.zennerel.extension.common.utils.CountTimeUtils;

public class AutoLoginDialog extends BasePresenterDialog<AutoLoginPresenter> implements AutoLoginContract.View {

    private TextView loadingTv;

    private ImageView loadingImg;

    Button switchLoginBtn;

    private CountTimeUtils mCountTimeUtils;

    public AutoLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_auto_login");
    }

    @Override
    protected void initView() {
        // A failed lookup is only printed, so fields may stay null; onClick checks switchLoginBtn
        // for that reason.
        try {
            loadingImg = rootView.findViewById(loadId("faw_loading_img"));

            loadingTv = rootView.findViewById(loadId("faw_loading_tv"));

            switchLoginBtn = rootView.findViewById(loadId("faw_switch_login_btn"));
            switchLoginBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        mPresenter.getLoginAccount();
    }

    @Override
    public void onClick(View v) {
        try {
            if (switchLoginBtn != null && v.getId() == switchLoginBtn.getId()) {
                mPresenter.switchLogin();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected AutoLoginPresenter initPresenter() {
        return new AutoLoginPresenter(this);
    }

    @Override
    public void startLoading(LocalAccount localAccount) {
        runOnUiThread(() -> {
            AnimationDrawable animationDrawable = (AnimationDrawable) mActivity.getResources().getDrawable(loadDrawable("common_anim_loading"));

            loadingImg.setImageDrawable(animationDrawable);

            animationDrawable.start();

            // localAccount must be non-null here; the presenter passes the first saved account.
            loadingTv.setText("账号 : " + localAccount.getAccount() + " , 自动登录中...");

            // When the 3000 countdown finishes, the switch button is hidden before the presenter
            // starts logging in, so a switch can no longer be requested once the attempt is under
            // way.
            mCountTimeUtils = new CountTimeUtils(3000, new ICountDownListener() {
                @Override
                public void onFinish() {
                    Logger.log("调起自动登录");

                    switchLoginBtn.setVisibility(View.INVISIBLE);

                    mPresenter.startAutoLogin();
                }

                @Override
                public void onTick(long l) {
                    Logger.log("自动登录倒计时 --> " + l);
                }
            });

            mCountTimeUtils.start();
        });
    }

    @Override
    public void showLoginDialog(String account, String password, String message) {
        runOnUiThread(() -> {

            // Cancelling a running countdown matters when the user switches before it ends;
            // otherwise onFinish would still start an auto-login behind the login dialog.
            if (mCountTimeUtils != null && mCountTimeUtils.isStart()) {
                mCountTimeUtils.cancel();
            }

            if (message != null && !TextUtils.isEmpty(message)) {
                showToast(message);
            }

            UiManager.getInstance().showLoginDialog(mActivity, 1, account, password);

            // After handing off to the login dialog, this dismisses the dialog and clears the
            // presenter's view reference, so no view call may follow.
            mPresenter.onDetached();
        });
    }

    @Override
    public void showLoading(String message) {
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
