/*
 * Lists the entries of a red packet's reward list under the sender's portrait and a title built
 * from the reward. initView finds the views and wires the close button. initData, which depends on
 * those views, loads the portrait, fills the title and turns the reward's JSON list into the
 * adapter's rows. Closing hands control back to the frame's packet screen.
 */
package com.fenvatro.sdk.ui.redbag.view.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fenvatro.sdk.models.RedPacketReward;
import com.fenvatro.sdk.ui.adapter.RewardDataListAdapter;
import com.fenvatro.sdk.ui.redbag.RedBagContract;
import com.fenvatro.sdk.ui.redbag.RedBagPresenter;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RewardDataList extends BaseFrameLayout {

    private final RedBagPresenter mPresenter;
    private final RedPacketReward mReward;

    /**
     * Used only by the close button to return to the packet screen.
     */
    private RedBagContract.RedPacketFrame mFrame;

    private ImageView userPortraitImg;
    private ImageView closeImg;
    private TextView titleTv;
    private ListView mListView;

    private RewardDataListAdapter mDataListAdapter;

    public RewardDataList(@NonNull Activity activity, RedBagPresenter presenter, RedPacketReward reward, RedBagContract.RedPacketFrame frame) {
        super(activity, true);
        this.mPresenter = presenter;
        this.mReward = reward;
        this.mFrame = frame;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_reward_data_list");
    }

    @Override
    protected void initView() {
        try {
            userPortraitImg = rootView.findViewById(loadId("faw_user_portrait_img"));
            closeImg = rootView.findViewById(loadId("faw_close_img"));
            titleTv = rootView.findViewById(loadId("faw_title_tv"));
            mListView = rootView.findViewById(loadId("faw_reward_data_list"));

            // If a lookup or this call throws, the error is printed and closeImg may stay null,
            // which onClick checks.
            closeImg.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            Glide.with(mActivity).load(mReward.getProfile()).into(userPortraitImg);

            // The "\n" puts the count line under the nickname line in the title.
            titleTv.setText(mReward.getNickName() + "发出的红包\n已领取"
                    + mReward.getRewardCount() + "/" + mReward.getRewardCount() + "个");

            List<String> rewardList = new ArrayList<>();
            // getRewardList must be a JSON array string; elements are read with getString in
            // order, so rows keep the array's order. An empty array "[]" gives an empty list, and
            // a parse failure skips the adapter entirely through the catch.
            JSONArray rewardArray = new JSONArray(mReward.getRewardList());
            for (int i = 0; i < rewardArray.length(); i++) {
                rewardList.add(rewardArray.getString(i));
            }

            mDataListAdapter = new RewardDataListAdapter(mActivity, rewardList);
            mListView.setAdapter(mDataListAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The null check covers the case where initView failed before closeImg was found.
        if (closeImg != null && v.getId() == closeImg.getId()) {
            mFrame.showRedPacket();
        }
    }
}
