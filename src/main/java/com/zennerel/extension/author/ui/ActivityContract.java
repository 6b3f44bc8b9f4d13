/*
 * MVP contract for the start screen. The Activity builds the presenter and calls init with itself.
 * The View side lists the screens it can switch between. When the user moves past the splash or
 * the notice, the Activity calls requestPermission or jumpToGame.
 */
package com.zennerel.extension.author.ui;

import android.app.Activity;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

/**
 * Contract pairing the pre-authorization start screen with its presenter.
 */
public interface ActivityContract {

    interface View extends IBaseView {
        /**
         * 显示渠道闪屏（Activity）
         */
        void showChannelSplashActivity();

        /**
         * 显示渠道闪屏图片
         */
        void showChannelSplashPng();

        /**
         * 显示预授权弹窗
         */
        void showPreAuthorization();

        /**
         * 关闭当前显示的所有弹窗
         */
        void closeAllDialog();
    }

    interface Presenter extends IBasePresenter {
        void init(Activity activity);

        /**
         * 申请权限，结果无论如何都进入游戏
         */
        void requestPermission(Activity activity);

        /**
         * 启动 GAME_ACTIVITY 元数据指定的游戏 Activity
         */
        void jumpToGame(Activity activity);
    }
}
