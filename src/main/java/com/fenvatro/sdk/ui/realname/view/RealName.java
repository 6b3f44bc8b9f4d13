/*
 * Collects a name and an ID card number from two input fields and passes them to the shared
 * presenter when the submit button is clicked. The presenter drives the request and calls back
 * into showLoading, hideLoading and requestFailed. Each of those posts its UI work to the
 * activity's main thread, so the callbacks can arrive from any thread. On failure, the message is
 * reported to the channel manager's result listener and also shown as a toast.
 */
package com.fenvatro.sdk.ui.realname.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.ui.realname.RealNameContract;
import com.fenvatro.sdk.ui.realname.RealNamePresenter;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.Objects;

public class RealName extends BaseFrameLayout implements RealNameContract.RealNameView {

    private final RealNamePresenter mPresenter;
    private EditText nameEdt;
    private EditText idCardEdt;
    private Button realNameBtn;

    public RealName(@NonNull Activity activity, String extension, RealNamePresenter presenter) {
        super(activity, extension);
        mPresenter = presenter;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_real_name");
    }

    @Override
    protected void initView() {
        try {
            nameEdt = rootView.findViewById(loadId("faw_name_edt"));
            idCardEdt = rootView.findViewById(loadId("faw_id_card_edt"));
            realNameBtn = rootView.findViewById(loadId("faw_real_name_btn"));

            // Only the submit button gets this view as its listener, and onClick tells it apart by
            // id. If a lookup throws, the exception is logged and the later fields stay null,
            // which is why onClick null-checks realNameBtn.
            realNameBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        try {
            if (realNameBtn != null && v.getId() == realNameBtn.getId()) {
                //点击提交，调用api实名
                String name = Objects.requireNonNull(nameEdt.getText()).toString();
                String idCard = Objects.requireNonNull(idCardEdt.getText()).toString();
                mPresenter.realName(this, name, idCard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String title) {
        mActivity.runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, title));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void requestFailed(String msg) {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            //api请求失败，回调CP传入的接口
            ChannelManager.getInstance().onResult(FawCode.REAL_NAME_FAILED_NOT_ADULT, msg);
            showToast(msg);
        });
    }
}
