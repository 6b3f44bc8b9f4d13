/*
 * Dialog where the user enters an account to bind, with the current login account's real name
 * shown read-only. Submit hands the typed account to the presenter. Its success or failure
 * callback is posted onto the UI thread, where success shows a toast, posts a refreshMineData
 * event and closes the dialog. Both closing paths, the title bar close image and a successful
 * bind, go through the presenter's onDetached, which dismisses the dialog and drops its view
 * reference.
 */
package com.fenvatro.sdk.ui.alipay.binding;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

public class AlipayBindingDialog extends BasePresenterDialog<AlipayBindingPresenter>
        implements AlipayBindingContract.View {
    private RedBagDialogTitleBar mTitleBar;
    private EditText nameEdt;
    private EditText accountEdt;
    private Button submitBtn;

    public AlipayBindingDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_alipay_binding");
    }

    @Override
    protected void initView() {
        mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
        nameEdt = findViewById(loadId("faw_name_edt"));
        accountEdt = findViewById(loadId("faw_account_edt"));
        submitBtn = findViewById(loadId("faw_submit_btn"));
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("绑定支付宝");
        // The current login account is dereferenced directly, so one must exist when the dialog
        // opens; disabling the field leaves only the account editable.
        nameEdt.setText(ChannelManager.getInstance().getCurrentLoginAccount().getRealName());
        nameEdt.setEnabled(false);
    }

    @Override
    protected AlipayBindingPresenter initPresenter() {
        return new AlipayBindingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, and each check first guards against its view being absent.
        if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
            mPresenter.onDetached();
            return;
        }
        if (submitBtn != null && v.getId() == submitBtn.getId()) {
            mPresenter.binding(accountEdt.getText().toString());
            return;
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void requestSuccess() {
        // Posted to the UI thread because the toast and the dismissal touch views, and the thread
        // the API callback arrives on is not set here.
        mActivity.runOnUiThread(() -> {
                    hideLoading();
                    showToast("绑定成功");
                    // 刷新“我的”页数据
                    HgEventBus.get().with("refreshMineData").post(null);
                    // 关闭当前弹窗
                    mPresenter.onDetached();
                }
        );
    }

    @Override
    public void requestFailed(String msg) {
        mActivity.runOnUiThread(() -> {
                    hideLoading();
                    showToast(msg);
                }
        );
    }
}
