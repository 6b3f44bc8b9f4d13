/*
 * Panel with only a role header and a tip, shown in place of the red-packet lists. It fills the
 * role name, a level-and-server line and the tip, and uses placeholder texts when ChannelManager
 * has no current user data.
 */
package com.fenvatro.sdk.ui.redbag.view.redPacket;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.extraData.FawUserExtraData;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

public class RedPacketEmpty extends BaseFrameLayout {

    private TextView roleNameTv;
    private TextView serverInfoTv;
    private TextView redPacketTipTv;

    public RedPacketEmpty(@NonNull Activity activity) {
        super(activity, true);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_red_packet_empty");
    }

    @Override
    protected void initView() {
        try {
            roleNameTv = rootView.findViewById(loadId("faw_role_name_tv"));
            serverInfoTv = rootView.findViewById(loadId("faw_server_info_tv"));
            redPacketTipTv = rootView.findViewById(loadId("faw_red_packet_tip_tv"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // If a lookup in initView failed, the field is null, and the setText exception is caught
        // and printed.
        try {
            FawUserExtraData data = ChannelManager.getInstance().getCurrentUserExtraData();
            // Without data, three fixed placeholders appear, ending with a prompt to enter the
            // game to view the activity. With data, the tip instead asks the player to join the
            // newest server.
            if (data == null) {
                roleNameTv.setText("暂无角色信息");
                serverInfoTv.setText("暂无等级信息");
                redPacketTipTv.setText("请进入游戏后查看红包活动");
            } else {
                roleNameTv.setText(data.getRoleName());
                serverInfoTv.setText(data.getRoleLevel() + "级　" + data.getServerName());
                redPacketTipTv.setText("请进入最新区服参与活动");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
