/*
 * Hosts the red bag main dialog: a navigation bar with mine, red packet and gift tabs above a
 * frame that holds one child page at a time. Tab clicks call showChildView, which tears down the
 * current child and builds the new one with the shared presenter; the red packet page opens first.
 * The close area goes through the presenter's onDetached, which calls back into dismiss. A
 * refreshMineData event reloads mine info only while the mine page is shown.
 */
package com.fenvatro.sdk.ui.redbag;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.redbag.view.GiftFrame;
import com.fenvatro.sdk.ui.redbag.view.Mine;
import com.fenvatro.sdk.ui.redbag.view.RedPacketFrame;
import com.fenvatro.sdk.ui.widget.RedBagNavigation;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;
import com.zennerel.extension.common.utils.ScreenUtils;

/**
 * 福袋、兑换、我的主界面
 */
public class RedBagDialog extends BasePresenterDialog<RedBagPresenter>  implements RedBagContract.ContentView{
    private RedBagNavigation mNavigation;
    private FrameLayout mFrameLayout;
    private FrameLayout closeLayout;

     /**
      * The child page currently in mFrameLayout, or null before the first showChildView; it is
      * dismissed whenever it is replaced or the dialog closes.
      */
     private BaseFrameLayout childView;

    public RedBagDialog(Activity activity) {
        super(activity, DialogType.FawFloatMain);

        Logger.log("Width : " + contentLayoutParams.width);
        Logger.log("Height : " + contentLayoutParams.height);

        // In landscape the dialog slides in from the left edge by the content width; in portrait
        // it slides in from the bottom by the content height. It leaves the same way it came in.
        if(ScreenUtils.isScreenLandscape(activity)) {
            setEnterAnimation(new TranslateAnimation(-contentLayoutParams.width, 0, 0, 0));
            setExitAnimation(new TranslateAnimation(0, -contentLayoutParams.width, 0, 0));
        } else {
            setEnterAnimation(new TranslateAnimation(0, 0, contentLayoutParams.height, 0));
            setExitAnimation(new TranslateAnimation(0, 0, 0, contentLayoutParams.height));
        }
    }

    @Override
    protected RedBagPresenter initPresenter() {
        return new RedBagPresenter(this);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_red_bag");
    }

    @Override
    protected void initView() {
        try {
            mNavigation = new RedBagNavigation(mActivity,rootView.findViewById(loadId("faw_title_bar")),RedBagDialog.this);
            mFrameLayout = rootView.findViewById(loadId("faw_frame_layout"));
            closeLayout = rootView.findViewById(loadId("faw_close_layout"));
            closeLayout.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
       // The exact class check means the event only reloads data when the mine page is the current
       // child; other pages ignore it.
       HgEventBus.get().with("refreshMineData",void.class).observe(this,(ignored)->{
           Logger.log("Refeash Mine Data");
           if(childView != null) {
               if(childView.getClass() == Mine.class) {
                   mPresenter.getMineInfo((Mine)childView);
               }
           }
       });

        showChildView(1);
    }

    @Override
    public void onClick(View v) {
        try {
            if(mNavigation.mineLayout != null && v.getId() == mNavigation.mineLayout.getId()) {
                showChildView(0);
                return;
            }

            if(mNavigation.redPacketLayout != null && v.getId() == mNavigation.redPacketLayout.getId()) {
                showChildView(1);
                return;
            }

            if(mNavigation.giftLayout != null && v.getId() == mNavigation.giftLayout.getId()) {
                showChildView(2);
                return;
            }

            if(closeLayout != null && v.getId() == closeLayout.getId()) {
                // onDetached dismisses this dialog through the view contract and then drops the
                // presenter's reference, so no later presenter call may use mView.
                mPresenter.onDetached();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String msg) {
        // Posted to the UI thread because it may be called from request callbacks.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity,msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void dismiss() {
        // The child is dismissed before the dialog so that its own teardown runs first.
        if(childView != null) {
            childView.dismiss();
        }

        super.dismiss();
    }

    @Override
    public void showChildView(int page) {
        Logger.log("Show View : " + page);

        try {

            // The old child is dismissed and detached before the new one is built, so only one
            // page is in the frame at a time.
            if(childView != null) {
                childView.dismiss();
            }

            mFrameLayout.removeAllViews();
            childView = null;

            // 0 opens mine, 1 opens red packet and 2 opens gift, and each case also highlights the
            // matching navigation tab. Any other value leaves childView null.
            switch (page) {
                case 0: {
                    childView = new Mine(mActivity,mPresenter);
                    mNavigation.showMine();
                } break;
                case 1: {
                    childView = new RedPacketFrame(mActivity,mPresenter);
                    mNavigation.showRedPacket();
                } break;
                case 2: {
                    childView = new GiftFrame(mActivity,mPresenter);
                    mNavigation.showGift();
                } break;

                default: break;
            }
            mFrameLayout.addView(childView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
