/*
 * Shows a one-button tip dialog. The title bar's close image and the confirm button both end it
 * the same way: each click goes to a wrapped callback that first dismisses the dialog and then
 * notifies the callback the caller passed in. The layout and view ids are loaded by name through
 * the BaseDialog helpers, and the dialog itself is the click listener.
 */
package com.fenvatro.sdk.ui.alipay.tip;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

public class AlipayBindingTipDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;

    private TextView messageTv;

    private Button submitBtn;

    private callback mCallback;

    /**
     * Inside the anonymous class, mCallback resolves to the constructor parameter, not the field,
     * so the caller's callback runs after dismiss().
     */
    public AlipayBindingTipDialog(Activity activity, callback mCallback) {
        super(activity);
        this.mCallback = new callback() {
            @Override
            public void dismissCallback() {
                dismiss();
                mCallback.dismissCallback();
            }
        };
    }


    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_alipay_binding_tip");
    }

    @Override
    protected void initView() {
        mTitleBar = new RedBagDialogTitleBar(mActivity,rootView.findViewById(loadId("faw_title_bar")),this);

        messageTv = rootView.findViewById(loadId("faw_message_tv"));

        submitBtn = rootView.findViewById(loadId("faw_confirm_btn"));
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        mTitleBar.setTitle("提示");
    }

    @Override
    public void onClick(View view) {

        if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()){
            mCallback.dismissCallback();
            return;
        }

        if (submitBtn != null && view.getId() == submitBtn.getId()){

            mCallback.dismissCallback();
            return;
        }

    }


    public interface callback{
        public void dismissCallback();
    }



}
