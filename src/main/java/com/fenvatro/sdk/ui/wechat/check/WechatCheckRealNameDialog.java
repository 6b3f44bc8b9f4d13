/*
 * Shows a dialog with a fixed Chinese title about checking WeChat real-name information. The
 * layout comes from initLayoutId. initView binds the title bar and the confirm button, and
 * initData then sets the title. initData relies on mTitleBar, which is set in initView; if it were
 * null, the exception would be caught and the title left unset. Clicks from the title bar's close
 * image and from the confirm button both reach onClick, and either one dismisses the dialog.
 */
package com.fenvatro.sdk.ui.wechat.check;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

public class WechatCheckRealNameDialog extends BaseDialog {
    private RedBagDialogTitleBar mTitleBar;
    private Button confirmBtn;

    public WechatCheckRealNameDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_wechat_check_real_name");
    }

    @Override
    protected void initView() {
        try {
            // The title bar is given this dialog as its click listener, so clicks on its close
            // image arrive in this dialog's onClick.
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            confirmBtn = rootView.findViewById(loadId("faw_confirm_btn"));
            confirmBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("如何查询微信实名信息");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Both branches dismiss the dialog; matching is by view id, and each null check keeps
            // the other branch usable if one view was not bound.
            if(mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()){
                dismiss();
            }else if(confirmBtn != null && v.getId() == confirmBtn.getId()){
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
