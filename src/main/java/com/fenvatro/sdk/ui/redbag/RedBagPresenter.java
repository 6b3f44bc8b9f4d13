/*
 * Implements the red bag presenter. Each request reads the logged-in account, and for role-bound
 * calls also the current role data, from ChannelManager. It then sends an ApiManager request,
 * parses the JSON reply with org.json and Gson, and pushes the results into the view passed to
 * that call. The only held state is the container view, which onDetached clears. The red packet
 * list is shown only when the role's server is in the activity's server list. The fetched config
 * is stored on ChannelManager.
 */
package com.fenvatro.sdk.ui.redbag;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.models.RedPacketReward;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.extraData.FawUserExtraData;
import com.fenvatro.sdk.ui.redbag.view.gift.Gift;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedBagPresenter implements RedBagContract.Presenter {
    /**
     * Set once by the dialog; it becomes null after onDetached.
     */
    private RedBagContract.ContentView mView;

    public RedBagPresenter(RedBagContract.ContentView view) {
        mView = view;
    }

    @Override
    public void onDetached() {
        // Call once per dialog; mView is null afterwards.
        mView.dismiss();
        mView = null;
    }

    @Override
    public void getMineInfo(RedBagContract.MineView mineView) {
        try {
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();
            // Name and mobile state come from the local account and are set before the request, so
            // they show even if the request fails.
            mineView.setUserName(userAccount.getUserName());

            // Unbound accounts get isEnable true and a tap prompt in place of a number; bound
            // accounts get false and the stored mobile.
            if(userAccount.isBindMobile()) {
                mineView.setMobileInfo(false,userAccount.getMobile());
            } else {
                mineView.setMobileInfo(true,"请点击绑定手机");
            }

            ApiManager.getInstance().getMineInfo(userAccount.getUid(),userAccount.getUserName(), new IApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        ///余额
                        String amount = jsonObject.optString("bonus","0.0");
                        ///是否通过微信认证
                        boolean isWxAuth = jsonObject.optInt("vStatus") == 1;
                        ///是否绑定过微信
                        boolean isWxBind = jsonObject.optInt("vBind") == 1;
                        ///微信头像
                        String headpicUrl = jsonObject.optString("avatar","");
                        ///微信昵称
                        String userNickName = jsonObject.optString("nickName","");
                        ///绑定微信的规则说明
                        String bindingWeChatRule = jsonObject.optString("wdRule","");
                        /// 公众号名称
                        String wechatPublicAccount = jsonObject.optString("vName","");
                        // ruleList is passed unparsed to showExchangeConfigData.
                        String configList = jsonObject.optString("ruleList","");

                        ///0在线 1离线
                        boolean isOnline = jsonObject.optInt("banService") == 0;
                        ///是否通过支付宝认证
                        boolean isAlipayAuth = jsonObject.optInt("zStatus") == 1;
                        ///是否绑定过支付宝
                        boolean isAlipayBind = jsonObject.optInt("zBind") == 1;
                        ///支付宝账号
                        String alipayAccount = jsonObject.optString("zfbAccount","");

                        // optInt yields 0 for absent keys. A missing status or bind flag therefore
                        // reads as false, a missing banService reads as online, and a missing
                        // sendRewardNum reads as 0.
                        int sendRewardNum = jsonObject.optInt("sendRewardNum");

                        mineView.setRedPacketAmount(amount);
                        mineView.setWeChatInfo(isWxAuth,isWxBind,headpicUrl,userNickName,bindingWeChatRule,wechatPublicAccount);
                        mineView.setAlipayInfo(isAlipayAuth,isAlipayBind,alipayAccount);
                        mineView.showExchangeConfigData(configList);
                        mineView.showCustomerServiceOnline(isOnline);
                        // Whether the send-reward entry shows depends on the account's anchor
                        // flag, which is read again from ChannelManager when the reply arrives.
                        mineView.showSendReward(ChannelManager.getInstance().getCurrentLoginAccount().isAnchor(),sendRewardNum);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // Only a request failure reaches the view; parse errors above are just
                    // printed.
                    mineView.requestFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGiftList(RedBagContract.GiftFrame giftFrame,int page) {

        Logger.log("Get Gift List --> Page : " + page);

        try {

            ApiManager.getInstance().getGiftList(page,new IApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    try {
                        // Each list element is read as a JSON string and mapped to a GiftInfo by
                        // Gson.
                        List<GiftInfo> giftInfoList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for(int i = 0;i < jsonArray.length();i++) {
                            giftInfoList.add(new Gson().fromJson(jsonArray.getString(i),GiftInfo.class));
                        }

                        Logger.log("Data List : " + giftInfoList);

                        ///获取总数
                        int totalCount = jsonObject.getInt("count");
                        /// 总共多少页（每页10条）
                        int maxPage = 1;
                        // Pages hold ten items each, rounded up. A count of 25 gives (25 + 9) / 10
                        // = 3, while counts below 10, including 0, keep one page.
                        if(totalCount >= 10) {
                            maxPage = (totalCount + 9) / 10;
                        }

                        Logger.log("max Page : " + maxPage);

                        // maxPage goes out as the count argument of showGift.
                        giftFrame.showGift(giftInfoList,maxPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // A failed request shows the empty frame rather than an error message.
                    giftFrame.showEmptyFrame();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGiftCode(Gift gift, GiftInfo giftInfo) {
        Logger.log("Get Gift Code --> Gift : " + giftInfo);
        // Loading is shown before the request; on success it is closed through UiManager before
        // the reply is parsed.
        gift.showLoading("正在领取");
        ApiManager.getInstance().getGiftCode(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(),giftInfo.getGiftId(),new IApiCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    UiManager.getInstance().dismissLoadingDialog();

                    JSONObject jsonObject = new JSONObject(msg);
                    // The cdk field is written onto the caller's GiftInfo, so the same object the
                    // view holds now carries the code.
                    giftInfo.setCode(jsonObject.getString("cdk"));
                    Logger.log("GiftInfo : " + giftInfo);
                    gift.showGiftCode(giftInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                gift.requestFailed(msg);
            }
        });
    }

    @Override
    public void getRedBagList(RedBagContract.RedPacketFrame frame) {
        FawUserExtraData fawUserExtraData = ChannelManager.getInstance().getCurrentUserExtraData();
        UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();
        // Without role data there is no server or role to send, so the empty frame is shown and no
        // request is made.
        if(fawUserExtraData == null) {
            frame.showEmptyFrame();
            return;
        }

        // The request carries the account uid and name plus server id, role id, level and creation
        // time from the role data.
        ApiManager.getInstance().getRegBagList(userAccount.getUid(),userAccount.getUserName(),fawUserExtraData.getServerId(),fawUserExtraData.getRoleId(),fawUserExtraData.getRoleLevel(),fawUserExtraData.getRoleCreateTime(), new IApiCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    ///红包配置信息
                    RedPacketConfig redPacketConfig = new Gson().fromJson(jsonObject.getString("config"),RedPacketConfig.class);
                    Logger.log("RedPacketConfig : " + redPacketConfig);
                    // The parsed config is stored on ChannelManager before the server check, so it
                    // is kept even when the frame ends up empty.
                    ChannelManager.getInstance().setRedPacketConfig(redPacketConfig);

                    ///达到标准红包
                    RedPacketReward redPacketReward = new Gson().fromJson(jsonObject.getString("liverReward"),RedPacketReward.class);
                    Logger.log("RedPacketReward : " + redPacketReward);

                    String currentServerId = fawUserExtraData.getServerId();
                    Logger.log("ServerId : " + currentServerId);

                    // activityServer is an array held as text. It is split on commas, and each
                    // piece is stripped of brackets and quotes. For ["101","102"], the pieces
                    // ["101" and "102"] become 101 and 102. These are then matched against the
                    // role's server id by exact string equality.
                    String serverList = redPacketConfig.getActivityServer();
                    List<String> serverIds = new ArrayList<>();
                    String[] splitData = serverList.split(",");
                    Logger.log("split : " + Arrays.toString(splitData));
                    for(String item : splitData) {
                        item = item.replace("[","");
                        item = item.replaceAll("]","");
                        /// 去掉引号
                        item = item.replaceAll("\"","");
                        serverIds.add(item);
                    }

                    Logger.log("serverList : " +serverIds);

                    // Only roles on a listed server see packets; otherwise the frame shows empty.
                    if(serverIds.contains(currentServerId)) {
                        ///新手红包列表
                        List<RedPacketInfo> newRewardList = new ArrayList<>();
                        // newReward is a single object, wrapped in a one-item list so that every
                        // category reaches the view as a list; a missing key leaves it empty.
                        if(jsonObject.has("newReward")) {
                            newRewardList.add(new Gson().fromJson(jsonObject.getString("newReward"),RedPacketInfo.class));
                        }
                        Logger.log("新手红包列表 : " + newRewardList);

                        ///等级红包列表
                        List<RedPacketInfo> levelRewardList = new ArrayList<>();
                        // Each remaining category key is optional, and when a key is absent its
                        // list stays empty. Each array element is read as a string and mapped by
                        // Gson.
                        if(jsonObject.has("level")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("level");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                levelRewardList.add(new Gson().fromJson(jsonArray.getString(i),RedPacketInfo.class));
                            }
                        }
                        Logger.log("等级红包列表 : " + levelRewardList);

                        ///充值红包列表
                        List<RedPacketInfo> chargeRewardList = new ArrayList<>();
                        if(jsonObject.has("pay")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("pay");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                chargeRewardList.add(new Gson().fromJson(jsonArray.getString(i), RedPacketInfo.class));
                            }
                        }
                        Logger.log("充值红包列表 : " + chargeRewardList);

                        /// 闪电红包列表
                        List<RedPacketInfo> chargeIntervalReward = new ArrayList<>();
                        if(jsonObject.has("lt")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("lt");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                chargeIntervalReward.add(new Gson().fromJson(jsonArray.getString(i), RedPacketInfo.class));
                            }
                        }

                        Logger.log("闪电红包列表 : " + chargeIntervalReward);

                        List<RedPacketInfo> carveReward = new ArrayList<>();
                        if(jsonObject.has("carve")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("carve");
                            for(int i = 0;i < jsonArray.length();i++) {
                                carveReward.add(new Gson().fromJson(jsonArray.getString(i),RedPacketInfo.class));
                            }
                        }
                        Logger.log("瓜分红包列表 : " + carveReward);

                        ///登录红包列表
                        List<RedPacketInfo> loginRewardList = new ArrayList<>();
                        if(jsonObject.has("login")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("login");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                loginRewardList.add(new Gson().fromJson(jsonArray.getString(i), RedPacketInfo.class));
                            }
                        }
                        Logger.log("登录红包列表 : " + loginRewardList);

                        // All six lists are handed over before the view mode is chosen, so they
                        // are in place whichever mode follows.
                        frame.setRedPacketData(redPacketConfig,newRewardList,levelRewardList,chargeRewardList,chargeIntervalReward,carveReward,loginRewardList);

                        // A parsed liverReward switches the frame to the reward view; a null
                        // result falls back to the packet list.
                        if(redPacketReward != null) {
                            frame.showReward(redPacketReward);
                        } else {
                            frame.showRedPacket();
                        }
                    } else {
                        frame.showEmptyFrame();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure ends in the empty frame. This includes a missing config or
                    // liverReward key, or a null activityServer.
                    frame.showEmptyFrame();
                }
            }

            @Override
            public void onFailed(String msg) {
                Logger.log("getRedBagList --> Failed : " + msg);
                frame.showEmptyFrame();
            }
        });
    }

    @Override
    public void receiveRedPacket(RedBagContract.RedPacketView redPacketView, int position, RedPacketInfo requestRedPacketInfo) {
        Logger.log("Receive RedPacket --> Position : " + position + " RedPacketInfo : " + requestRedPacketInfo);
        try {

            FawUserExtraData userExtraData = ChannelManager.getInstance().getCurrentUserExtraData();
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();

            // Loading is shown before the request is sent.
            redPacketView.showLoading("正在领取...");

            // Both claim methods send the same receiveRegBag request, with the packet's type and
            // id plus account and role data. They differ only in the success callback and the tip
            // they may show.
            ApiManager.getInstance().receiveRegBag(userAccount.getUid(),userAccount.getUserName(),requestRedPacketInfo.getPacketType(),requestRedPacketInfo.getPacketId(),userExtraData.getServerId(),userExtraData.getServerName(),userExtraData.getRoleId(),userExtraData.getRoleLevel(),userExtraData.getRoleName(),userExtraData.getRoleCreateTime(),new IApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    ///领取成功
                    Logger.log("Receiver RedPacket Data : " + msg);
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // The award text and state 1 are written into the caller's RedPacketInfo,
                        // which is then reported back with its list position.
                        requestRedPacketInfo.setPacketAward(jsonObject.getString("award"));
                        requestRedPacketInfo.setPacketState(1);

                        redPacketView.receiveRedPacketSuccess(position,requestRedPacketInfo);

                        // showWindow is read as an int here; a value of 1 also shows the login
                        // packet tip.
                        if(jsonObject.optInt("showWindow",0) == 1) {
                            redPacketView.showLoginRedPacketTip();
                        }
                    } catch (Exception e) {
                        // A reply without award fails here, and the exception message is shown as
                        // the failure.
                        redPacketView.requestFailed(e.getMessage());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    redPacketView.requestFailed(msg);
                }
            });
        } catch (Exception e) {
            // If a failure happens before the request, such as null role data, it is only printed
            // and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void receiveCarveRedPacket(RedBagContract.RedPacketView redPacketView, int position, RedPacketInfo requestRedPacketInfo) {
        Logger.log("Receive Carve RedPacket --> Position : " + position + " RedPacketInfo : " + requestRedPacketInfo);
        try {

            // Follows the same request path as receiveRedPacket but reports through the carve
            // success callback.
            FawUserExtraData userExtraData = ChannelManager.getInstance().getCurrentUserExtraData();
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();

            redPacketView.showLoading("正在领取...");

            ApiManager.getInstance().receiveRegBag(userAccount.getUid(),userAccount.getUserName(),requestRedPacketInfo.getPacketType(),requestRedPacketInfo.getPacketId(),userExtraData.getServerId(),userExtraData.getServerName(),userExtraData.getRoleId(),userExtraData.getRoleLevel(),userExtraData.getRoleName(),userExtraData.getRoleCreateTime(),new IApiCallback() {
                @Override
                public void onSuccess(String msg) {
                    ///领取成功
                    Logger.log("Receiver Carve RedPacket Data : " + msg);
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        requestRedPacketInfo.setPacketAward(jsonObject.getString("award"));
                        requestRedPacketInfo.setPacketState(1);

                        redPacketView.receiveCarveRedPacketSuccess(position,requestRedPacketInfo);

                        // showWindow is compared as text here: only the string "1" shows the
                        // not-reached-standard tip, and a missing key defaults to "0".
                        if(jsonObject.optString("showWindow","0").equals("1")) {
                            redPacketView.showNoReachStandardTip();
                        }

                    } catch (Exception e) {
                        redPacketView.requestFailed(e.getMessage());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    redPacketView.requestFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
