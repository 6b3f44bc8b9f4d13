/*
 * Builds the red-packet activity panel: a role header, an optional horizontal list of carve
 * packets, and a vertical list that shows one category at a time. The six category lists come from
 * the constructor and are kept as given. The vertical list is backed by redPacketDataList, which
 * showDataListView empties and refills for type 0 (novice plus level), 1 (recharge), 2 (lighting)
 * or 3 (login). A row click in state 2 goes to the presenter. The RedBagContract callbacks then
 * hide the loading dialog, swap in the claimed item and toast the reward, or toast an error, each
 * posting its work to the UI thread.
 */
package com.fenvatro.sdk.ui.redbag.view.redPacket;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.models.extraData.FawUserExtraData;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.CarvePacketRecyclerAdapter;
import com.fenvatro.sdk.ui.adapter.RedPacketRecyclerAdapter;
import com.fenvatro.sdk.ui.redbag.RedBagContract;
import com.fenvatro.sdk.ui.redbag.RedBagPresenter;
import com.fenvatro.sdk.ui.redbag.view.login.LoginRedPacketTipDialog;
import com.fenvatro.sdk.ui.widget.titlebar.RedPacketTitle;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RedPacket extends BaseFrameLayout implements RedBagContract.RedPacketView {


    private final RedBagPresenter mPresenter;

    /**
     * Used only to switch to the empty frame when there is no current user data.
     */
    private RedBagContract.RedPacketFrame mFrame;

    /**
     * This config goes to the main adapter and, as JSON, to the share and rule screens. The carve
     * section's show flag is read from ChannelManager's config instead.
     */
    private final RedPacketConfig mRedPacketConfig;
    private RedPacketTitle mRedPacketTitle;
    private TextView roleNameTv;
    private TextView serverInfoTv;

    private Button shareBtn;
    private Button ruleBtn;

    private RecyclerView carvePacketRecyclerView;
    private RecyclerView mRedPacketRecyclerView;

    private CarvePacketRecyclerAdapter mCarvePacketRecyclerAdapter;
    private RedPacketRecyclerAdapter mRedPacketRecyclerAdapter;

    private LinearLayout carvePacketLayout;
    private LinearLayout redPacketLayout;
    private LinearLayout redPacketTitleLayout;

    /**
     * These lists are held by reference, not copied. receiveCarveRedPacketSuccess edits carveList,
     * so the caller's list changes too.
     */
    private final List<RedPacketInfo> noviceList;
    private final List<RedPacketInfo> levelList;
    private final List<RedPacketInfo> rechargeList;
    private final List<RedPacketInfo> lightingList;
    private final List<RedPacketInfo> carveList;
    private final List<RedPacketInfo> loginList;

    /**
     * This is the only list given to the main adapter. After initData it is cleared and refilled
     * in place and never reassigned.
     */
    private List<RedPacketInfo> redPacketDataList;

    public RedPacket(@NonNull Activity activity, RedBagPresenter presenter, RedBagContract.RedPacketFrame frame,
                     RedPacketConfig redPacketConfig,
                     List<RedPacketInfo> noviceList,
                     List<RedPacketInfo> levelList,
                     List<RedPacketInfo> rechargeList,
                     List<RedPacketInfo> lightingList,
                     List<RedPacketInfo> carveList,
                     List<RedPacketInfo> loginList) {
        super(activity, true);
        mPresenter = presenter;
        mFrame = frame;
        mRedPacketConfig = redPacketConfig;
        this.noviceList = noviceList;
        this.levelList = levelList;
        this.rechargeList = rechargeList;
        this.lightingList = lightingList;
        this.carveList = carveList;
        this.loginList = loginList;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_red_packet");
    }

    @Override
    protected void initView() {
        // Any lookup failure is printed, and the bindings after it, including the two button
        // listeners, are skipped.
        try {
            // The title view receives this as an argument, and onClick matches its levelTv,
            // rechargeTv, lightingTv and loginTv.
            mRedPacketTitle = new RedPacketTitle(mActivity, rootView.findViewById(loadId("faw_red_packet_title_view")), this);
            roleNameTv = rootView.findViewById(loadId("faw_role_name_tv"));
            serverInfoTv = rootView.findViewById(loadId("faw_server_info_tv"));
            shareBtn = rootView.findViewById(loadId("faw_share_btn"));
            ruleBtn = rootView.findViewById(loadId("faw_rule_btn"));
            redPacketLayout = rootView.findViewById(loadId("faw_red_packet_layout"));
            redPacketTitleLayout = rootView.findViewById(loadId("faw_red_packet_title_layout"));
            carvePacketLayout = rootView.findViewById(loadId("faw_carve_red_packet_layout"));
            carvePacketRecyclerView = rootView.findViewById(loadId("faw_carve_red_packet_rv"));
            mRedPacketRecyclerView = rootView.findViewById(loadId("faw_red_packet_rv"));

            shareBtn.setOnClickListener(this);
            ruleBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {
        try {
            FawUserExtraData data = ChannelManager.getInstance().getCurrentUserExtraData();
            // Without user data the frame switches to its empty view, but the lists below are
            // still set up.
            if (data == null) {
                mFrame.showEmptyFrame();
            } else {
                roleNameTv.setText(data.getRoleName());
                serverInfoTv.setText(data.getRoleLevel() + "级　" + data.getServerName());
            }

            // The carve section appears only when carveList has items and ChannelManager's config
            // enables it. A null carveList throws here, and the catch skips the rest of initData.
            if (carveList.size() != 0 && ChannelManager.getInstance().getRedPacketConfig().isShowCarveRedPacket()) {
                carvePacketLayout.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                layoutManager.setAutoMeasureEnabled(false);

                carvePacketRecyclerView.setHasFixedSize(false);
                carvePacketRecyclerView.setLayoutManager(layoutManager);
                mCarvePacketRecyclerAdapter = new CarvePacketRecyclerAdapter(mActivity, carveList, ((position, carvePacketInfo) -> {
                    Logger.log("Receiver position : " + position);
                    Logger.log("Receiver RedPacket : " + carvePacketInfo);
                    // Only state 2 sends a claim request. States 0, 1, 3 and 4 just toast the
                    // reason (task not done, already claimed, expired, all taken), and any other
                    // value does nothing.
                    switch (carvePacketInfo.getPacketState()) {
                        case 0:
                            showToast("请先在游戏中,按照红包要求完成对应的任务,再领取");
                            break;
                        case 1:
                            showToast("已经领取过了该红包");
                            break;
                        case 2:
                            mPresenter.receiveCarveRedPacket(this, position, carvePacketInfo);
                            break;
                        case 3:
                            showToast("该红包已过期,不能领取了");
                            break;
                        case 4:
                            showToast("该红包已抢光");
                            break;
                        default:
                            break;
                    }
                }));
                carvePacketRecyclerView.setAdapter(mCarvePacketRecyclerAdapter);
            } else {
                carvePacketLayout.setVisibility(View.GONE);
            }


            // The list starts empty and is handed to the adapter. The showDataListView(0) call at
            // the end fills it, so the first category shown is novice plus level.
            redPacketDataList = new ArrayList<>();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setAutoMeasureEnabled(false);

            mRedPacketRecyclerView.setHasFixedSize(false);
            mRedPacketRecyclerView.setLayoutManager(linearLayoutManager);
            mRedPacketRecyclerAdapter = new RedPacketRecyclerAdapter(mActivity, mRedPacketConfig, redPacketDataList, ((position, redPacketInfo) -> {
                Logger.log("Receiver position : " + position);
                Logger.log("Receiver RedPacket : " + redPacketInfo);
                // Same state rule as the carve list, but a claim here goes through
                // receiveRedPacket.
                switch (redPacketInfo.getPacketState()) {
                    case 0:
                        showToast("请先在游戏中,按照红包要求完成对应的任务,再领取");
                        break;
                    case 1:
                        showToast("已经领取过了该红包");
                        break;
                    case 2:
                        mPresenter.receiveRedPacket(this, position, redPacketInfo);
                        break;
                    case 3:
                        showToast("该红包已过期,不能领取了");
                        break;
                    case 4:
                        showToast("该红包已抢光");
                        break;
                    default:
                        break;
                }
            }));
            mRedPacketRecyclerView.setAdapter(mRedPacketRecyclerAdapter);
            showDataListView(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch matches by view id and returns. Share and rule open their screens with the
     * config serialized by Gson under the key config. The four title tabs select types 0 to 3 for
     * showDataListView.
     */
    @Override
    public void onClick(View v) {
        try {
            if (shareBtn != null && v.getId() == shareBtn.getId()) {
                JSONObject param = new JSONObject();
                param.put("config", new Gson().toJson(mRedPacketConfig));
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ShareGame, new UiExtension(param));
                return;
            }
            if (ruleBtn != null && v.getId() == ruleBtn.getId()) {
                JSONObject param = new JSONObject();
                param.put("config", new Gson().toJson(mRedPacketConfig));
                UiManager.getInstance().showUi(mActivity, UiOperationCode.RedPacketActivityRule, new UiExtension(param));
                return;
            }
            // The tabs map to types as follows: level 0, recharge 1, lighting 2, login 3. Null tab
            // views are skipped.
            if (mRedPacketTitle.levelTv != null && v.getId() == mRedPacketTitle.levelTv.getId()) {
                showDataListView(0);
                return;
            }
            if (mRedPacketTitle.rechargeTv != null && v.getId() == mRedPacketTitle.rechargeTv.getId()) {
                showDataListView(1);
                return;
            }
            if (mRedPacketTitle.lightingTv != null && v.getId() == mRedPacketTitle.lightingTv.getId()) {
                showDataListView(2);
                return;
            }
            if (mRedPacketTitle.loginTv != null && v.getId() == mRedPacketTitle.loginTv.getId()) {
                showDataListView(3);
                return;
            }
        } catch (Exception e) {
            // JSONException from put ends here and is printed.
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String msg) {
        mActivity.runOnUiThread(() -> {
            UiManager.getInstance().showLoadingDialog(mActivity, msg);
        });
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void showRedPacketView() {
        mActivity.runOnUiThread(() -> {

            // Reveals the list area, both buttons and the tab row together.
            redPacketLayout.setVisibility(VISIBLE);
            shareBtn.setVisibility(VISIBLE);
            ruleBtn.setVisibility(VISIBLE);
            redPacketTitleLayout.setVisibility(VISIBLE);
        });
    }

    @Override
    public void showNoReachStandardTip() {
        // Each call opens a new LoginRedPacketTipDialog.
        mActivity.runOnUiThread(() -> new LoginRedPacketTipDialog(mActivity).show());
    }


    @Override
    public void showDataListView(int type) {
        mActivity.runOnUiThread(() -> {
            // Clearing first means each type shows only its own items. Example: 2 novice and 3
            // level packets give 5 rows for type 0, with the novice packets first. An unknown type
            // leaves the list empty but still passes the type to the adapter.
            redPacketDataList.clear();
            switch (type) {
                case 0:
                    redPacketDataList.addAll(noviceList);
                    redPacketDataList.addAll(levelList);
                    mRedPacketTitle.showLevel();
                    break;
                case 1:
                    redPacketDataList.addAll(rechargeList);
                    mRedPacketTitle.showRecharge();
                    break;
                case 2:
                    redPacketDataList.addAll(lightingList);
                    mRedPacketTitle.showLighting();
                    break;
                case 3:
                    redPacketDataList.addAll(loginList);
                    mRedPacketTitle.showLogin();
                    break;
                default:
                    break;
            }
            Logger.log("dataList : " + redPacketDataList);
            Logger.log("Size : " + redPacketDataList.size());
            // The adapter receives the type before notifyDataSetChanged redraws every row.
            mRedPacketRecyclerAdapter.setPacketType(type);
            mRedPacketRecyclerAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void receiveRedPacketSuccess(int position, RedPacketInfo redPacketInfo) {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            // Example with rows [A, B, C]: claiming B at position 1 gives [A, C, B'], because the
            // new item is appended. Claiming A at position 0 puts A' back first, giving [A', B,
            // C]. Only redPacketDataList changes, not the category list its items came from.
            redPacketDataList.remove(position);
            if (position == 0) {
                redPacketDataList.add(position, redPacketInfo);
            } else {
                redPacketDataList.add(redPacketInfo);
            }
            mRedPacketRecyclerAdapter.notifyDataSetChanged();
            // Reward type 1, or a null type, shows the award followed by 元. Type 2 shows the award
            // alone, and any other type shows no toast.
            if (redPacketInfo.getPacketRewardType() != null) {
                switch (redPacketInfo.getPacketRewardType()) {
                    case 1:
                        showToast("打开获得了" + redPacketInfo.getPacketAward() + "元");
                        break;
                    case 2:
                        showToast("打开获得了" + redPacketInfo.getPacketAward());
                        break;
                    default:
                        break;
                }
            } else {
                showToast("打开获得了" + redPacketInfo.getPacketAward() + "元");
            }
        });
    }

    @Override
    public void receiveCarveRedPacketSuccess(int position, RedPacketInfo redPacketInfo) {
        mActivity.runOnUiThread(() -> {
            hideLoading();
            // Unlike the main list, the carve item is replaced at the same index. carveList is
            // both the caller's list and the one given to the carve adapter.
            carveList.remove(position);
            carveList.add(position, redPacketInfo);
            mCarvePacketRecyclerAdapter.notifyDataSetChanged();
            if (redPacketInfo.getPacketRewardType() != null) {
                switch (redPacketInfo.getPacketRewardType()) {
                    case 1:
                        showToast("打开获得了" + redPacketInfo.getPacketAward() + "元");
                        break;
                    case 2:
                        showToast("打开获得了" + redPacketInfo.getPacketAward());
                        break;
                    default:
                        break;
                }
            } else {
                showToast("打开获得了" + redPacketInfo.getPacketAward() + "元");
            }
        });
    }

    @Override
    public void showLoginRedPacketTip() {
        // Each call opens a new LoginPacketTipDialog.
        mActivity.runOnUiThread(() -> new LoginPacketTipDialog(mActivity).show());
    }

    @Override
    public void requestFailed(String msg) {
        mActivity.runOnUiThread(() -> {
            // Called here on the UI thread, hideLoading dismisses the dialog at once, before
            // showToast.
            hideLoading();
            showToast(msg);
        });

    }
}
