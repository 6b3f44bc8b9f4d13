/*
 * Declares the view and presenter contracts for the red bag screens: a container view that
 * switches pages, a mine page, gift list and gift code views, and red packet list and claim views.
 * One presenter serves all of them. Each call takes the target view as a parameter rather than the
 * presenter holding it, so a single instance can drive whichever child page is shown and report
 * results back through these callbacks.
 */
package com.fenvatro.sdk.ui.redbag;

import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.models.RedPacketReward;
import com.fenvatro.sdk.ui.redbag.view.gift.Gift;
import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

import java.util.List;

public interface RedBagContract {
    /**
     * 福袋容器界面
     */
    interface ContentView extends IBaseView{
        /**
         * page selects the child: 0 is mine, 1 is red packet and 2 is gift, as RedBagDialog
         * implements it.
         */
        void showChildView(int page);
    }

    /**
     * 福袋我的界面
     */
    interface MineView extends IBaseView{
        void showExchangeConfigData(String configData);
        void showCustomerServiceOnline(boolean isOnline);
        void setUserName(String name);
        void setWeChatInfo(boolean isAuth,boolean isBind,String headpicUrl,String userNickName,String bindingWeChatRule,String wechatPublicAccount);
        void setAlipayInfo(boolean isAuth,boolean isBind,String alipayAccount);
        /**
         * isEnable is true when no mobile is bound; phoneNumber then carries a prompt instead of a
         * number (see RedBagPresenter.getMineInfo).
         */
        void setMobileInfo(boolean isEnable,String phoneNumber);
        void setRedPacketAmount(String amount);
        void showSendReward(boolean isShow,int amount);
        void requestFailed(String msg);
    }

    /**
     * 礼包码
     */
    interface GiftView extends IBaseView{
        void showGiftCode(GiftInfo giftInfo);
        void requestFailed(String msg);
    }

    /**
     * 礼包码页面
     */
    interface GiftFrame extends IBaseView{
        void showEmptyFrame();
        /**
         * count is the number of pages, not items; the presenter derives it at ten items per page.
         */
        void showGift(List<GiftInfo> giftlist,int count);
    }

    /**
     * 福袋界面
     */
    interface RedPacketFrame extends IBaseView{
        void showEmptyFrame();
        void showRedPacket();
        void setRedPacketData(RedPacketConfig config,List<RedPacketInfo> newRewardList,List<RedPacketInfo> levelRewardList,List<RedPacketInfo> chargeRewardList,List<RedPacketInfo> chargeIntervalReward,List<RedPacketInfo> carveReward,List<RedPacketInfo> loginReward);
        void showReward(RedPacketReward redPacketReward);
        void showRewardDataList(RedPacketReward redPacketReward);
    }

    /**
     * 福袋界面
     */
    interface RedPacketView extends IBaseView{
        void showRedPacketView();
        void showLoginRedPacketTip();
        void showNoReachStandardTip();
        void showDataListView(int showType);

        /**
         * position is the index of the claimed item in its list; updateRedPacketInfo is the same
         * object that was sent in, now with its award set and state 1.
         */
        void receiveRedPacketSuccess(int position,RedPacketInfo updateRedPacketInfo);
        void receiveCarveRedPacketSuccess(int position,RedPacketInfo updateRedPacketInfo);
        void requestFailed(String msg);
    }

    /**
     * 福袋Presenter
     */
    interface Presenter extends IBasePresenter {

        ///福袋我的界面
        void getMineInfo(MineView view);

        /**
         * page is passed straight to the gift list request.
         */
        void getGiftList(GiftFrame frame,int page);
        void getGiftCode(Gift gift,GiftInfo giftInfo);

        void getRedBagList(RedPacketFrame view);

        void receiveRedPacket(RedPacketView view,int position,RedPacketInfo requestRedPacketInfo);
        void receiveCarveRedPacket(RedPacketView view,int position,RedPacketInfo requestRedPacketInfo);
    }
}
