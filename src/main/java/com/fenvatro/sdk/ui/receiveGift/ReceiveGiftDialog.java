/*
 * A dialog that shows one gift's description and redemption code, both taken from the GiftInfo
 * passed in at construction. initView binds the views and registers the dialog for clicks.
 * initData fills the text from the GiftInfo. onClick either closes the dialog through the title
 * bar's close image, or copies the code, shows a toast and closes.
 */
package com.fenvatro.sdk.ui.receiveGift;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class ReceiveGiftDialog extends BaseDialog {
    private final GiftInfo mGiftInfo;
    private RedBagDialogTitleBar mTitleBar;
    private TextView descTv, codeTv;
    private Button copyBtn;

    public ReceiveGiftDialog(Activity activity, GiftInfo giftInfo) {
        super(activity);
        mGiftInfo = giftInfo;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_receive_gift");
    }

    @Override
    protected void initView() {
        try {
            // This dialog is handed to the title bar, and onClick then matches clicks on the title
            // bar's closeImg.
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            descTv = rootView.findViewById(loadId("faw_gift_desc_tv"));
            codeTv = rootView.findViewById(loadId("faw_code_tv"));
            copyBtn = rootView.findViewById(loadId("faw_copy_btn"));

            copyBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("礼包详情");
            // If mGiftInfo is null, the exception is caught and logged, and the text views stay
            // empty.
            descTv.setText(mGiftInfo.getGiftDesc());
            codeTv.setText(mGiftInfo.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The null checks guard against views whose lookup failed in initView; the ids are
            // compared to route the click.
            if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
                dismiss();
            } else if (copyBtn != null && v.getId() == copyBtn.getId()) {
                // Copies the same code shown in codeTv, confirms with a toast, then dismisses.
                CommonFunctionUtils.copyText(mActivity, mGiftInfo.getCode());
                showToast("复制成功");
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
