/*
 * Builds a red packet exchange dialog from a JSON config string with up to five sections: level,
 * pay, lt, carve and login. Each section becomes a visible tab only if it exists and has a
 * non-empty quota array; every section except level must also be enabled in the channel's red
 * packet config. Choosing a tab fills a grid with that section's amounts, shows its bonus and rule
 * text, and records its rewardType. The exchange button sends that reward type and the chosen
 * amount to the presenter, which reports back through the View methods, each posted to the UI
 * thread.
 */
package com.fenvatro.sdk.ui.redPacket.exchange;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.RedPacketExchangeAdapter;
import com.fenvatro.sdk.ui.widget.FawGridView;
import com.fenvatro.sdk.ui.widget.titlebar.ExchangeRedPacketTitle;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketExchangeDialog extends BasePresenterDialog<RedPacketExchangePresenter> implements RedPacketExchangeContract.View {

    private RedBagDialogTitleBar mTitleBar;
    private ExchangeRedPacketTitle mRedPacketTitle;
    private FawGridView mGridView;
    private RedPacketExchangeAdapter mAdapter;
    private Button exchangeBtn;
    /**
     * Backing list for the grid adapter. It is cleared and refilled in place, never replaced,
     * because the adapter keeps this same list instance.
     */
    private List<String> mDataList;
    /**
     * Raw JSON that is parsed again on every showView call, so tab visibility is always worked out
     * from this one string.
     */
    private final String exchangeConfigList;
    private TextView exchangeAmountTv;
    /**
     * The amount sent on exchange. It is set to the first quota entry when a tab is shown and
     * replaced whenever a grid cell is clicked.
     */
    private String exchangeAmountData;
    private TextView tipTv;
    /**
     * Taken from the current tab's rewardType in showView and passed unchanged to the presenter,
     * so an exchange always uses the last tab shown.
     */
    private int rewardType;

    public RedPacketExchangeDialog(Activity activity, String exchangeConfigList) {
        super(activity);
        this.exchangeConfigList = exchangeConfigList;
    }


    @Override
    protected RedPacketExchangePresenter initPresenter() {
        return new RedPacketExchangePresenter(this);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_red_packet_exchange");
    }

    @Override
    protected void initView() {
        // Any failure while binding views is only printed, so a missing view id leaves the
        // matching field null and later code sees that null.
        try{
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            mRedPacketTitle = new ExchangeRedPacketTitle(mActivity, rootView.findViewById(loadId("faw_red_packet_title_view")), this);
            exchangeAmountTv = rootView.findViewById(loadId("faw_exchange_amount_tv"));
            mGridView = rootView.findViewById(loadId("faw_grid_view"));
            tipTv = rootView.findViewById(loadId("faw_tip_tv"));
            exchangeBtn = rootView.findViewById(loadId("faw_exchange_btn"));
            exchangeBtn.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("兑换金额");
            Logger.log("ExchangeConfig : " + exchangeConfigList);
            mDataList = new ArrayList<>();
            mAdapter = new RedPacketExchangeAdapter(mActivity, mDataList);
            mGridView.setAdapter(mAdapter);
            // A click stores both the highlighted position and the amount string at that position,
            // so the grid highlight and the amount that gets submitted stay the same.
            mGridView.setOnItemClickListener((parent, view, position, id) -> {
                Logger.log("Position : " + position + " , Data : " + mDataList.get(position));
                mAdapter.setSelectPosition(position);
                mAdapter.notifyDataSetChanged();
                exchangeAmountData = mDataList.get(position);
            });
            // Picks the starting tab. Type 3 (carve) is used when the title view reports carve as
            // shown, and type 0 (level) otherwise.
            if (mRedPacketTitle.isShowCarve()) {
                showView(3);
            } else {
                showView(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try{
            // Closing goes through the presenter, which dismisses this dialog and drops its view
            // reference. The title tabs below map to the same type codes that showView uses.
            if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
                mPresenter.onDetached();
                return;
            }
            if (mRedPacketTitle.levelTv != null && v.getId() == mRedPacketTitle.levelTv.getId()) {
                showView(0);
                return;
            }
            if (mRedPacketTitle.rechargeTv != null && v.getId() == mRedPacketTitle.rechargeTv.getId()) {
                showView(1);
                return;
            }
            if (mRedPacketTitle.lightingTv != null && v.getId() == mRedPacketTitle.lightingTv.getId()) {
                showView(2);
                return;
            }
            if (mRedPacketTitle.carveTv != null && v.getId() == mRedPacketTitle.carveTv.getId()) {
                showView(3);
                return;
            }
            if (mRedPacketTitle.loginTv != null && v.getId() == mRedPacketTitle.loginTv.getId()) {
                showView(4);
                return;
            }
            if (exchangeBtn != null && v.getId() == exchangeBtn.getId()) {
                Logger.log("ExChange Amount Data : " + exchangeAmountData);
                // Sends the rewardType and amount chosen by the last showView call or grid click.
                // No check is made here on the amount.
                mPresenter.exchange(mActivity, rewardType, exchangeAmountData);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call re-parses the config, recomputes which tabs are visible, then loads the requested
     * tab. For example, type 1 reads pay's bonus, quota, wdRule and rewardType and highlights the
     * recharge tab. A section that is missing leaves its object as an empty JSONObject, so
     * getString on it throws, and the catch at the end stops the update part-way.
     */
    @Override
    public void showView(int type) {
        Logger.log("Show View : " + type);
        try {
            JSONObject jsonObject = new JSONObject(exchangeConfigList);
            JSONObject levelObj = new JSONObject();
            JSONObject payObj = new JSONObject();
            JSONObject litObj = new JSONObject();
            JSONObject carveObj = new JSONObject();
            JSONObject loginObj = new JSONObject();
            if (jsonObject.has("level")) {
                levelObj = jsonObject.getJSONObject("level");
                // The quota value is read as a string and parsed as a JSON array. Its length alone
                // decides whether the tab is shown.
                JSONArray quotaArr = new JSONArray(levelObj.getString("quota"));
                if (quotaArr.length() > 0) {
                    mRedPacketTitle.showLevel();
                } else {
                    mRedPacketTitle.hideLevel();
                }
            } else {
                mRedPacketTitle.hideLevel();
            }
            // Unlike level, this section and the three after it need both the key in the JSON and
            // the matching flag in the channel's red packet config.
            if (jsonObject.has("pay") && ChannelManager.getInstance().getRedPacketConfig().isShowReChargeRedPacket()) {
                payObj = jsonObject.getJSONObject("pay");
                JSONArray quotaArr = new JSONArray(payObj.getString("quota"));
                if (quotaArr.length() > 0) {
                    mRedPacketTitle.showRecharge();
                } else {
                    mRedPacketTitle.hideRecharge();
                }
            } else {
                mRedPacketTitle.hideRecharge();
            }
            if (jsonObject.has("lt") && ChannelManager.getInstance().getRedPacketConfig().isShowLightingRedPacket()) {
                litObj = jsonObject.getJSONObject("lt");
                JSONArray quotaArr = new JSONArray(litObj.getString("quota"));
                if (quotaArr.length() > 0) {
                    mRedPacketTitle.showLighting();
                } else {
                    mRedPacketTitle.hideLighting();
                }
            } else {
                mRedPacketTitle.hideLighting();
            }
            if (jsonObject.has("carve") && ChannelManager.getInstance().getRedPacketConfig().isShowCarveRedPacket()) {
                carveObj = jsonObject.getJSONObject("carve");
                JSONArray quotaArr = new JSONArray(carveObj.getString("quota"));
                if (quotaArr.length() > 0) {
                    mRedPacketTitle.showCarve();
                } else {
                    mRedPacketTitle.hideCarve();
                }
            } else {
                mRedPacketTitle.hideCarve();
            }

            if (jsonObject.has("login") && ChannelManager.getInstance().getRedPacketConfig().isShowLoginRedPacket()) {
                loginObj = jsonObject.getJSONObject("login");
                JSONArray quotaArr = new JSONArray(loginObj.getString("quota"));
                if (quotaArr.length() > 0) {
                    mRedPacketTitle.showLogin();
                } else {
                    mRedPacketTitle.hideLogin();
                }
            } else {
                mRedPacketTitle.hideLogin();
            }

            // The adapter is told the tab type before the data list changes, so it can render
            // cells for that type.
            mAdapter.setPacketType(type);
            String bonus = "0";
            String wdRule = "";
            JSONArray quotaArr = null;
            switch (type) {
                case 0:
                    bonus = levelObj.getString("bonus");
                    quotaArr = new JSONArray(levelObj.getString("quota"));
                    wdRule = levelObj.getString("wdRule");
                    // optString is used for onceWd, so a missing key does not throw. The pay tab
                    // (type 1) does not set a first reward, so the adapter keeps whatever value it
                    // had before.
                    mAdapter.setFirstReward(levelObj.optString("onceWd"));
                    rewardType = levelObj.getInt("rewardType");
                    mRedPacketTitle.selectLevel();
                    break;
                case 1:
                    bonus = payObj.getString("bonus");
                    quotaArr = new JSONArray(payObj.getString("quota"));
                    wdRule = payObj.getString("wdRule");
                    rewardType = payObj.getInt("rewardType");
                    mRedPacketTitle.selectRecharge();
                    break;
                case 2:
                    bonus = litObj.getString("bonus");
                    quotaArr = new JSONArray(litObj.getString("quota"));
                    wdRule = litObj.getString("wdRule");
                    mAdapter.setFirstReward(litObj.optString("onceWd"));
                    rewardType = litObj.getInt("rewardType");
                    mRedPacketTitle.selectLighting();
                    break;
                case 3:
                    bonus = carveObj.getString("bonus");
                    quotaArr = new JSONArray(carveObj.getString("quota"));
                    wdRule = carveObj.getString("wdRule");
                    mAdapter.setFirstReward(carveObj.optString("onceWd"));
                    rewardType = carveObj.getInt("rewardType");
                    mRedPacketTitle.selectCarve();
                    break;
                case 4:
                    bonus = loginObj.getString("bonus");
                    quotaArr = new JSONArray(loginObj.getString("quota"));
                    wdRule = loginObj.getString("wdRule");
                    // Only the login tab passes quotaRule, and here getString makes the key
                    // required.
                    mAdapter.setLoginConfig(loginObj.getString("quotaRule"));
                    rewardType = loginObj.getInt("rewardType");
                    mRedPacketTitle.selectLogin();
                    break;
            }
            // quotaArr stays null only when type is outside 0 to 4. In that case the grid is
            // hidden and the amount and rule text fall back to "0" and an empty string.
            if (quotaArr != null) {
                mDataList.clear();
                for (int i = 0; i < quotaArr.length(); i++) {
                    mDataList.add(quotaArr.getString(i));
                }
                // After a refill the first quota entry is preselected, both as the highlighted
                // cell and as the amount to send.
                exchangeAmountData = mDataList.get(0);
                mAdapter.setSelectPosition(0);
                mAdapter.notifyDataSetChanged();
                mGridView.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.GONE);
            }
            exchangeAmountTv.setText(bonus + "元");
            // The raw bonus string is also stored as the view's tag, without the appended unit.
            exchangeAmountTv.setTag(bonus);

            // 规则中 [] 包裹的内容标红，换行转为 <br>
            String cvtStr = wdRule.replaceAll("\\[", "<font color=#E40000>")
                    .replaceAll("\\]", "</font>")
                    .replaceAll("\\r\\n", "<\\br>");
            tipTv.setText(Html.fromHtml(cvtStr));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showNotReachDialog(String msg) {
        // A new not-reached dialog is built for each call, on the UI thread.
        runOnUiThread(() -> new NotReachTargetDialog(mActivity, msg).show());
    }

    @Override
    public void exchangeSuccess() {
        // Only the success path ends the loading dialog here, because the presenter's success
        // callback does not call hideLoading first. After the toast it posts a refresh event,
        // closes this dialog through the presenter and dismisses the red packet float UI.
        runOnUiThread(() -> {
            UiManager.getInstance().dismissLoadingDialog();
            showToast("兑换成功");
            HgEventBus.get().with("refreshMineData").post(null);
            mPresenter.onDetached();
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedPacketFloatMain);
        });
    }

    @Override
    public void exchangeFailed(String msg) {
        // Only the toast is shown here. On the API failure path the presenter has already hidden
        // the loading dialog before calling this.
        runOnUiThread(() -> showToast(msg));
    }

    @Override
    public void showLoading(String msg) {
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
