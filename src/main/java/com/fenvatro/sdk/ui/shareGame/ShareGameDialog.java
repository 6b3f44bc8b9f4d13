/*
 * Shows a dialog for sharing the game, filled from a RedPacketConfig. initView looks up the title
 * bar, image, link text and copy button in the named layout, initData fills them from the config,
 * and onClick handles close and copy. initData uses the views that initView found, so the base
 * dialog must run initView first; if a lookup throws, the catch leaves later fields null.
 */
package com.fenvatro.sdk.ui.shareGame;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class ShareGameDialog extends BaseDialog {
    private final RedPacketConfig mRedPacketConfig;

    private RedBagDialogTitleBar mTitleBar;

    private ImageView gameImg;

    private TextView gameLinkTv;

    private Button copyBtn;

    public ShareGameDialog(Activity activity, RedPacketConfig redPacketConfig) {
        super(activity);
        mRedPacketConfig = redPacketConfig;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_share_game");
    }

    @Override
    protected void initView() {
        try {
            // The title bar is given this dialog as its listener, which is how a tap on its
            // closeImg reaches onClick below.
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            gameImg = rootView.findViewById(loadId("faw_game_img"));
            gameLinkTv = rootView.findViewById(loadId("faw_game_link_tv"));
            copyBtn = rootView.findViewById(loadId("faw_copy_btn"));

            copyBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("分享游戏");

            // The share code from the config goes straight to Glide, so it must be something Glide
            // can load, such as a URL. Glide ties the load to the activity's lifecycle.
            Glide.with(mActivity).load(mRedPacketConfig.getShareGameCode()).into(gameImg);
            gameLinkTv.setText(mRedPacketConfig.getShareGameLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Views are matched by id, and each reference is null-checked first, because initView
            // may have stopped partway.
            if (mTitleBar.closeImg != null
                    && v.getId() == mTitleBar.closeImg.getId()) {
                dismiss();
            } else if (copyBtn != null && v.getId() == copyBtn.getId()) {
                // The link is read again from the config rather than from gameLinkTv. The toast is
                // shown without checking whether the copy worked.
                CommonFunctionUtils.copyText(mActivity, mRedPacketConfig.getShareGameLink());
                showToast("复制成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
