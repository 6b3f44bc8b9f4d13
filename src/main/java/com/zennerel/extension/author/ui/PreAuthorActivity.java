/*
 * Start screen shown before the game. Every screen is a layout inflated into one FrameLayout after
 * it is cleared, so only one screen is up at a time. The splash hands over after a delay on a
 * main-looper handler and then reads the meta-data switches again. Agreeing to the notice, or
 * passing it, leads through next() to the presenter. next() either requests permissions or starts
 * the game. Refusing leads to an exit prompt that can return to the notice.
 */
package com.zennerel.extension.author.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.extension.author.manager.PreAuthorConfigs;
import com.zennerel.extension.author.utils.Logger;
import com.zennerel.extension.common.manager.CommonConfigs;
import com.zennerel.extension.common.ui.LoadingDialog;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.io.InputStream;

/**
 * Launcher before the game: shows the channel splash and the pre-authorization notice when the
 * meta-data switches ask for them, then lets the presenter request permissions and start the game.
 */
public class PreAuthorActivity extends Activity implements ActivityContract.View {

    /**
     * 闪屏显示时长
     */
    private static final long SPLASH_MILLIS = 2000;
    /**
     * 渠道闪屏图片（assets）
     */
    private static final String SPLASH_PNG = "channel_splash.png";

    /**
     * Runs the delayed step after the splash; onDestroy clears it so that step cannot fire on a
     * finished Activity.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ActivityContract.Presenter mPresenter;
    private FrameLayout mFrameLayout;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "author_activity_pre_author"));
        mFrameLayout = findViewById(ResourceHelper.getViewId(this, "author_frame_layout"));
        // The presenter gets this Activity as its View; init comes last because any screen it
        // leads to inflates into mFrameLayout, which must already be found.
        mPresenter = new ActivityPresenter(this);
        mPresenter.init(this);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message, including the posted splash step, so neither next() nor
        // showPreAuthorization runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showChannelSplashActivity() {
        // Both splash variants share one screen: the assets image followed by the timed step.
        showSplash();
    }

    @Override
    public void showChannelSplashPng() {
        showSplash();
    }

    @Override
    public void showPreAuthorization() {
        Logger.log("showPreAuthorization");
        // Clears the frame and any loading dialog first, so the notice replaces the current screen
        // instead of stacking on it.
        closeAllDialog();
        // attachToRoot is true, so the notice joins the Activity's hierarchy and the findViewById
        // calls below can reach its views.
        LayoutInflater.from(this).inflate(ResourceHelper.getLayoutId(this, "author_dialog_author"), mFrameLayout, true);
        ((TextView) findViewById(ResourceHelper.getViewId(this, "author_title_tv"))).setText("温馨提示");
        ((TextView) findViewById(ResourceHelper.getViewId(this, "author_content_tv"))).setText(
                "为了保障游戏正常运行及账号安全，我们需要获取以下权限：\n"
                        + "设备信息：用于识别设备、保障账号安全；\n"
                        + "存储空间：用于保存游戏资源与缓存。\n"
                        + "您可以在系统设置中随时关闭授权。");
        // Agree goes on to the permission request or the game; disagree and close both open the
        // exit prompt.
        findViewById(ResourceHelper.getViewId(this, "author_agree_btn")).setOnClickListener(v -> next());
        findViewById(ResourceHelper.getViewId(this, "author_disagree_btn")).setOnClickListener(v -> showExit());
        findViewById(ResourceHelper.getViewId(this, "author_close_img")).setOnClickListener(v -> showExit());
    }

    @Override
    public void closeAllDialog() {
        // Hides the loading dialog too, so a screen switch never leaves it over the new content.
        hideLoading();
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
    }

    @Override
    public void showLoading(String message) {
        // A second call replaces the current dialog instead of leaving the old one open.
        hideLoading();
        mLoadingDialog = new LoadingDialog(this, message);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next showLoading always builds a
        // fresh one.
        mLoadingDialog = null;
    }

    @Override
    public void dismiss() {
        // Dismissing the View ends the whole Activity.
        finish();
    }

    /**
     * Channel splash (the assets image SPLASH_PNG) for SPLASH_MILLIS, then the pre-authorization
     * notice or the next step.
     */
    private void showSplash() {
        Logger.log("showSplash");
        closeAllDialog();
        LayoutInflater.from(this).inflate(ResourceHelper.getLayoutId(this, "author_layout_pre_author"), mFrameLayout, true);
        ImageView channelImg = findViewById(ResourceHelper.getViewId(this, "author_channel_img"));
        // try-with-resources closes the asset stream. A missing file is only printed, and
        // undecodable data leaves the ImageView empty; either way the timed step is still posted.
        try (InputStream in = getAssets().open(SPLASH_PNG)) {
            channelImg.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After SPLASH_MILLIS (2000 ms) the switch is read again: the notice if isPreAuthorization
        // is on, otherwise straight to next().
        mHandler.postDelayed(() -> {
            if (PreAuthorConfigs.isPreAuthorization(this)) {
                showPreAuthorization();
            } else {
                next();
            }
        }, SPLASH_MILLIS);
    }

    /**
     * Refusing the notice: leave the game, or read it again.
     */
    private void showExit() {
        closeAllDialog();
        LayoutInflater.from(this).inflate(ResourceHelper.getLayoutId(this, "author_layout_exit"), mFrameLayout, true);
        // Exit finishes only this Activity; consider rebuilds the notice from scratch.
        findViewById(ResourceHelper.getViewId(this, "author_exit_btn")).setOnClickListener(v -> finish());
        findViewById(ResourceHelper.getViewId(this, "author_consider_btn")).setOnClickListener(v -> showPreAuthorization());
    }

    /**
     * After the splash or the notice: the permission request when asked for, else the game.
     */
    private void next() {
        // With the switch off the game starts at once; with it on, the presenter handles the
        // permission request.
        if (CommonConfigs.isRequestPermission(this)) {
            mPresenter.requestPermission(this);
        } else {
            mPresenter.jumpToGame(this);
        }
    }
}
