/*
 * Builds the account page of the red packet screen: user name, phone binding, red packet balance,
 * WeChat and Alipay binding, exchange, send reward and a grid of account functions. initView finds
 * the widgets and routes their clicks to onClick. initData hides the optional parts, fills in what
 * the current login account already holds, builds the function grid and asks the presenter for the
 * rest. The setters called by the presenter store binding flags, WeChat rule text, exchange config
 * and reward count in fields at once, then post the widget updates with runOnUiThread. onClick
 * reads those fields, so what a tap does depends on the latest setter calls.
 */
package com.fenvatro.sdk.ui.redbag.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.operation.BindingPhoneOperationType;
import com.fenvatro.sdk.models.ui.MineFunction;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.MineFunctionRecyclerAdapter;
import com.fenvatro.sdk.ui.redbag.RedBagContract;
import com.fenvatro.sdk.ui.redbag.RedBagPresenter;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Mine extends BaseFrameLayout implements RedBagContract.MineView {

    private final RedBagPresenter mPresenter;
    private TextView userAccountTv;
    private TextView bindingPhoneTv;
    private Button editPasswordBtn;
    private Button switchAccountBtn;
    private ConstraintLayout minePacketLayout;
    private TextView redPacketDetailTv;
    private TextView redPacketAmountTv;
    private LinearLayout wechatLayout;
    private ImageView wechatPortraitImg;
    private TextView wechatNickNameTv;
    private Button bindingWeChatBtn;
    private LinearLayout alipayLayout;
    private ImageView alipayPortraitImg;
    private TextView alipayNickNameTv;
    private Button bindingAlipayBtn;
    private Button exchangeBtn;
    private RecyclerView mineFunctionRecycler;
    private MineFunctionRecyclerAdapter mRecyclerAdapter;
    private ConstraintLayout sendRewardLayout;
    private Button sendRewardBtn;

    /**
     * These values are cached from presenter callbacks for onClick to pass on to the next screen.
     * They stay null, false or 0 until the matching setter runs.
     */
    private String bindingWeChatRule;
    private String wechatPublicAccount;
    private List<MineFunction> functionList;
    /**
     * Each binding flag is written by its own setter. Both flags are read by onClick to gate
     * exchange and to refuse binding the other channel, and each is also read by the other setter
     * when it picks a button background.
     */
    private boolean isBindingAlipay;
    private boolean isBindingWechat;
    private String exchangeConfigList;
    private int sendRewardCount;

    public Mine(@NonNull Activity activity, RedBagPresenter mPresenter) {
        super(activity, true);
        this.mPresenter = mPresenter;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_mine");
    }

    @Override
    protected void initView() {
        try {
            userAccountTv = rootView.findViewById(loadId("faw_user_account_tv"));
            bindingPhoneTv = rootView.findViewById(loadId("faw_wechat_binding_phone_tv"));
            editPasswordBtn = rootView.findViewById(loadId("faw_edit_password_btn"));
            switchAccountBtn = rootView.findViewById(loadId("faw_switch_account_btn"));
            minePacketLayout = rootView.findViewById(loadId("faw_mine_packet_layout"));
            redPacketDetailTv = rootView.findViewById(loadId("faw_red_packet_detail_tv"));
            redPacketAmountTv = rootView.findViewById(loadId("faw_red_packet_amount_tv"));
            wechatLayout = rootView.findViewById(loadId("faw_wechat_layout"));
            wechatPortraitImg = rootView.findViewById(loadId("faw_wechat_portrait_img"));
            wechatNickNameTv = rootView.findViewById(loadId("faw_wechat_nickname_tv"));
            bindingWeChatBtn = rootView.findViewById(loadId("faw_binding_wechat_btn"));
            alipayLayout = rootView.findViewById(loadId("faw_alipay_layout"));
            alipayPortraitImg = rootView.findViewById(loadId("faw_alipay_portrait_img"));
            alipayNickNameTv = rootView.findViewById(loadId("faw_alipay_nickname_tv"));
            bindingAlipayBtn = rootView.findViewById(loadId("faw_binding_alipay_btn"));
            exchangeBtn = rootView.findViewById(loadId("faw_exchange_btn"));
            mineFunctionRecycler = rootView.findViewById(loadId("faw_red_mine_function_rv"));
            sendRewardLayout = rootView.findViewById(loadId("faw_send_reward_layout"));
            sendRewardBtn = rootView.findViewById(loadId("faw_send_reward_btn"));

            // Only these eight views send clicks to onClick. If any lookup above throws, none of
            // these listeners is set and later calls on the null fields fail inside their catch
            // blocks.
            bindingPhoneTv.setOnClickListener(this);
            editPasswordBtn.setOnClickListener(this);
            switchAccountBtn.setOnClickListener(this);
            redPacketDetailTv.setOnClickListener(this);
            bindingWeChatBtn.setOnClickListener(this);
            bindingAlipayBtn.setOnClickListener(this);
            exchangeBtn.setOnClickListener(this);
            sendRewardBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Starts from a hidden state. The binding layouts, nicknames and reward entry stay
            // hidden until setWeChatInfo, setAlipayInfo or showSendReward show them.
            wechatNickNameTv.setVisibility(View.INVISIBLE);
            alipayNickNameTv.setVisibility(View.INVISIBLE);
            wechatLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            // sendRewardLayout is null-checked here and in showSendReward, but sendRewardBtn is
            // not, so the code tolerates a missing layout but not a missing button.
            if (sendRewardLayout != null) {
                sendRewardLayout.setVisibility(View.GONE);
            }
            sendRewardBtn.setVisibility(View.GONE);
            // 存在用户附加数据时才显示绑定手机与兑换入口
            if (ChannelManager.getInstance().getCurrentUserExtraData() == null) {
                bindingPhoneTv.setVisibility(View.INVISIBLE);
                exchangeBtn.setVisibility(View.INVISIBLE);
            } else {
                bindingPhoneTv.setVisibility(View.VISIBLE);
                exchangeBtn.setVisibility(View.VISIBLE);
            }
            // With no login account this line throws and the catch skips the rest. functionList is
            // then left null and the presenter is never asked for data.
            UserAccount account = ChannelManager.getInstance().getCurrentLoginAccount();
            setUserName(account.getUserName());
            // A bound account shows its number with the text disabled, so it cannot be tapped.
            // Otherwise the prompt is shown enabled, and a tap opens phone binding. Without user
            // extra data, setMobileInfo changes nothing in either case.
            if (account.isBindMobile()) {
                setMobileInfo(false, account.getMobile());
            } else {
                setMobileInfo(true, "请点击绑定手机");
            }
            // Default grid order. The same list is given to the adapter, and
            // showCustomerServiceOnline later changes it in place and notifies the adapter.
            functionList = new ArrayList<>();
            functionList.add(MineFunction.UserTreaty);
            functionList.add(MineFunction.UserPrivacy);
            functionList.add(MineFunction.UserInfoManifest);
            functionList.add(MineFunction.DataSharing);
            functionList.add(MineFunction.UserLogout);
            mRecyclerAdapter = new MineFunctionRecyclerAdapter(mActivity, functionList);
            // Three columns: the five entries fill one row of three and one of two. With the
            // customer service entry added, six entries fill two full rows.
            mineFunctionRecycler.setLayoutManager(new GridLayoutManager(mActivity, 3));
            mineFunctionRecycler.setAdapter(mRecyclerAdapter);
            // Asked last, so the grid and its adapter exist before any presenter callback such as
            // showCustomerServiceOnline reads them.
            mPresenter.getMineInfo(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch compares view ids and returns after handling, so at most one action runs per
        // tap. A null field just skips its branch, and a JSONException from put is caught below
        // like any other failure.
        try {
            // 绑定手机号
            if (bindingPhoneTv != null && view.getId() == bindingPhoneTv.getId()) {
                UiManager.getInstance().showRedPacketBindingPhone(mActivity, BindingPhoneOperationType.Nothing);
                return;
            }
            // 修改密码
            if (editPasswordBtn != null && view.getId() == editPasswordBtn.getId()) {
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ResetPasswordRedPacket);
                return;
            }
            // 切换账号
            if (switchAccountBtn != null && view.getId() == switchAccountBtn.getId()) {
                UiManager.getInstance().showUi(mActivity, UiOperationCode.SwitchAccount);
                return;
            }
            // 红包明细
            if (redPacketDetailTv != null && view.getId() == redPacketDetailTv.getId()) {
                UiManager.getInstance().showUi(mActivity, UiOperationCode.RedPacketDetail);
                return;
            }
            // 立即兑换
            if (exchangeBtn != null && view.getId() == exchangeBtn.getId()) {
                Logger.log("Exchange onClick ---->");
                // 如果没有绑定微信和支付宝, 提示先去绑定
                if (!isBindingWechat && !isBindingAlipay) {
                    showToast("请先绑定微信或者支付宝");
                    return;
                }
                if (ChannelManager.getInstance().getCurrentUserExtraData() == null) {
                    showToast("暂无可兑换红包，请先进入游戏再兑换");
                    return;
                }
                // exchangeConfigList is the string last given to showExchangeConfigData. If none
                // has arrived it is null, and org.json then leaves the key out of the object.
                JSONObject exchangeJson = new JSONObject();
                exchangeJson.put("exchangeConfigList", exchangeConfigList);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.RedPacketExchange, new UiExtension(exchangeJson));
                return;
            }
            // 微信绑定
            if (bindingWeChatBtn != null && view.getId() == bindingWeChatBtn.getId()) {
                // 如果支付宝已经绑定, 则不对微信进行绑定操作
                if (isBindingAlipay) {
                    showToast("微信、支付宝,仅能绑定一种方式");
                } else {
                    Logger.log("WeChatBindingRule");
                    JSONObject bindingJson = new JSONObject();
                    bindingJson.put("bindingWeChatRule", bindingWeChatRule);
                    bindingJson.put("wechatPublicAccount", wechatPublicAccount);
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.WechatBinding, new UiExtension(bindingJson));
                }
                return;
            }
            // 支付宝绑定
            if (bindingAlipayBtn != null && view.getId() == bindingAlipayBtn.getId()) {
                // Mirror of the WeChat check: with WeChat bound, Alipay binding is refused.
                if (isBindingWechat) {
                    showToast("微信、支付宝,仅能绑定一种方式");
                } else {
                    Logger.log("AlipayBindingRule");
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.AlipayBinding);
                }
                return;
            }
            // 发送奖励
            if (sendRewardBtn != null && view.getId() == sendRewardBtn.getId()) {
                // Passes the count from the last showSendReward as a decimal string, so 3 becomes
                // "3". It is 0 if showSendReward has not run.
                UiManager.getInstance().showUi(mActivity, UiOperationCode.SendReward, new UiExtension(String.valueOf(sendRewardCount)));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void setUserName(String userName) {
        // Posted to the UI thread so presenter callbacks can call it from any thread.
        mActivity.runOnUiThread(() -> userAccountTv.setText(userName));
    }

    @Override
    public void setMobileInfo(boolean isEnable, String phoneNumber) {
        mActivity.runOnUiThread(() -> {
            // Without user extra data, the phone text keeps the hidden state initData gave it, and
            // neither its text nor its enabled state changes.
            if (ChannelManager.getInstance().getCurrentUserExtraData() != null) {
                bindingPhoneTv.setVisibility(View.VISIBLE);
                bindingPhoneTv.setText(phoneNumber);
                bindingPhoneTv.setEnabled(isEnable);
            }
        });
    }

    @Override
    public void setRedPacketAmount(String amount) {
        mActivity.runOnUiThread(() -> {
            minePacketLayout.setVisibility(View.VISIBLE);
            // The amount is wrapped as given, with no formatting, so "12.5" shows as ￥12.5元. The
            // balance layout becomes visible on the first call and is never hidden here.
            redPacketAmountTv.setText("￥" + amount + "元");
        });
    }

    @Override
    public void showSendReward(boolean isVisible, int count) {
        // Stored before the post whatever isVisible is, so hiding the button does not reset the
        // count that onClick would send.
        sendRewardCount = count;
        mActivity.runOnUiThread(() -> {
            if (isVisible) {
                if (sendRewardLayout != null) {
                    sendRewardLayout.setVisibility(View.VISIBLE);
                }
                sendRewardBtn.setVisibility(View.VISIBLE);
            } else {
                if (sendRewardLayout != null) {
                    sendRewardLayout.setVisibility(View.GONE);
                }
                sendRewardBtn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showCustomerServiceOnline(boolean isOnline) {
        mActivity.runOnUiThread(() -> {
            if (isOnline) {
                // Only ever adds: going offline leaves the entry in place. The contains check
                // keeps repeated online callbacks from adding a second entry, and index 0 puts it
                // first in the grid. Relies on functionList and mRecyclerAdapter from initData.
                if (!functionList.contains(MineFunction.CustomerServer)) {
                    functionList.add(0, MineFunction.CustomerServer);
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setWeChatInfo(boolean isShow, boolean isBindWechat, String portraitUrl, String nickName, String bindingWeChatRule, String wechatPublicAccount) {
        // Fields are set before the post, so onClick sees the new rule text and binding state even
        // when the layout ends up hidden.
        this.bindingWeChatRule = bindingWeChatRule;
        this.wechatPublicAccount = wechatPublicAccount;
        this.isBindingWechat = isBindWechat;
        mActivity.runOnUiThread(() -> {
            // isShow 为 true 且存在用户附加数据时显示微信绑定布局
            if (isShow && ChannelManager.getInstance().getCurrentUserExtraData() != null) {
                // When WeChat is bound, its button is hidden and the Alipay button gets the bound
                // background. When it is unbound, the WeChat background follows isBindingAlipay as
                // read when this runnable runs. setAlipayInfo sets the WeChat background in its
                // own bound branch, so after both setters the backgrounds match whichever runs
                // first.
                if (isBindWechat) {
                    // 当前已经绑定了
                    bindingWeChatBtn.setVisibility(View.INVISIBLE);
                    bindingWeChatBtn.setEnabled(false);
                    bindingWeChatBtn.setText("已绑定");
                    // 连接两个按钮背景
                    bindingAlipayBtn.setBackgroundResource(loadDrawable("faw_bg_rc_solid_binding_30"));
                    wechatNickNameTv.setText(nickName);
                    wechatNickNameTv.setVisibility(View.VISIBLE);
                    // Glide loads the portrait URL into the image. The unbound branch puts the
                    // default icon back instead.
                    Glide.with(mActivity).load(portraitUrl).into(wechatPortraitImg);
                } else {
                    // 没有绑定
                    bindingWeChatBtn.setEnabled(true);
                    bindingWeChatBtn.setText("立即绑定");
                    // 连接两个按钮背景
                    if (isBindingAlipay) {
                        bindingWeChatBtn.setBackgroundResource(loadDrawable("faw_bg_rc_solid_binding_30"));
                    } else {
                        bindingWeChatBtn.setBackgroundResource(loadDrawable("faw_bg_rc_solid_unbinding_30"));
                    }
                    wechatNickNameTv.setVisibility(View.INVISIBLE);
                    wechatPortraitImg.setImageResource(loadDrawable("faw_red_bag_wechat_icon"));
                }
                wechatLayout.setVisibility(View.VISIBLE);
            } else {
                wechatLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setAlipayInfo(boolean isShow, boolean isBindAlipay, String nickName) {
        // Stored before the post so onClick and the background choice in setWeChatInfo see the new
        // value.
        this.isBindingAlipay = isBindAlipay;
        mActivity.runOnUiThread(() -> {
            if (isShow && ChannelManager.getInstance().getCurrentUserExtraData() != null) {
                if (isBindAlipay) {
                    // 已经绑定支付宝
                    bindingAlipayBtn.setVisibility(View.INVISIBLE);
                    bindingAlipayBtn.setEnabled(false);
                    bindingAlipayBtn.setText("已绑定");
                    // 连接两个按钮背景
                    bindingWeChatBtn.setBackgroundResource(loadDrawable("faw_bg_rc_solid_binding_30"));
                    alipayNickNameTv.setText(nickName);
                    alipayNickNameTv.setVisibility(View.VISIBLE);
                    // Both branches set the same Alipay image; only the nickname and button state
                    // differ.
                    alipayPortraitImg.setImageResource(loadDrawable("faw_alipay_rectangle"));
                } else {
                    // 没有绑定支付宝
                    bindingAlipayBtn.setEnabled(true);
                    bindingAlipayBtn.setText("立即绑定");
                    // 连接两个按钮背景
                    if (isBindingWechat) {
                        bindingAlipayBtn.setBackgroundResource(loadDrawable("faw_bg_rc_solid_binding_30"));
                    } else {
                        bindingAlipayBtn.setBackgroundResource(loadDrawable("faw_bg_rc_solid_unbinding_30"));
                    }
                    alipayNickNameTv.setVisibility(View.INVISIBLE);
                    alipayPortraitImg.setImageResource(loadDrawable("faw_alipay_rectangle"));
                }
                alipayLayout.setVisibility(View.VISIBLE);
            } else {
                alipayLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showExchangeConfigData(String exchangeConfigList) {
        // Only cached for the exchange tap; nothing on screen changes.
        this.exchangeConfigList = exchangeConfigList;
    }

    @Override
    public void requestFailed(String error) {
        // Shows the presenter's error text as a toast on the UI thread.
        mActivity.runOnUiThread(() -> showToast(error));
    }
}
