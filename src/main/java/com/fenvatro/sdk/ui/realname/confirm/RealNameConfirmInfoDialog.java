/*
 * Shows the current login account's stored real name and ID for confirmation under a fixed title.
 * The close button dismisses the dialog. Confirm saves a boolean flag to shared preferences and
 * then dismisses. The tip text opens the WechatCheckRealName UI and then dismisses. Views are
 * bound in `initView`, and `initData` then fills them from ChannelManager's current account.
 */
package com.fenvatro.sdk.ui.realname.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

public class RealNameConfirmInfoDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;

    private TextView nameTv;
    private TextView idCardTv;
    private Button confirmBtn;
    private TextView tipTv;

    public RealNameConfirmInfoDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_confirm_real_name_info");
    }

    @Override
    protected void initView() {
        try {
            // The title bar gets this dialog as its click listener, and its close image is matched
            // in `onClick`.
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            nameTv = rootView.findViewById(loadId("faw_name_tv"));
            idCardTv = rootView.findViewById(loadId("faw_id_card_tv"));
            confirmBtn = rootView.findViewById(loadId("faw_confirm_btn"));
            tipTv = rootView.findViewById(loadId("faw_tip_tv"));

            confirmBtn.setOnClickListener(this);
            tipTv.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("红包提现信息确认");
            UserAccount account = ChannelManager.getInstance().getCurrentLoginAccount();
            // After a successful verification in `RealNamePresenter`, these hold the masked forms,
            // such as "**C" and "12******".
            nameTv.setText(account.getRealName());
            idCardTv.setText(account.getIdCard());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // If `initView` failed before creating the title bar, `mTitleBar` is null here and the
            // catch swallows the exception.
            if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
                dismiss();
            } else if (confirmBtn != null && v.getId() == confirmBtn.getId()) {
                // The flag is stored as true under the given preference name and key before the
                // dialog closes.
                SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "isExchangeConfirmRealName", true);
                dismiss();
            } else if (tipTv != null && v.getId() == tipTv.getId()) {
                // The next UI is opened before this dialog is dismissed.
                UiManager.getInstance().showUi(mActivity, UiOperationCode.WechatCheckRealName);
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
