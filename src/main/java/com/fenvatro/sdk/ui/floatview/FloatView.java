/*
 * Floating button view. The constructor nests a 50 by 50 dp image inside its own ConstraintLayout
 * and adds that layout to the base float view. startFloatAnim plays a two second fade to half
 * opacity on the content layout, optionally combined with a caller's animation, and marks the view
 * as animating; stopFloatAnim cancels it and clears the flag. touchHideArea stops the animation
 * and then either shows the float hide tip or, once the saved preference says not to, starts the
 * sensor and hides the float.
 */
package com.fenvatro.sdk.ui.floatview;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFloatView;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

/**
 * Description : 浮标View
 */
public class FloatView extends BaseFloatView {

    /**
     * Wrapper that receives the animations, so their transforms apply to the image inside it; it
     * stays null if the constructor fails before creating it.
     */
    private ConstraintLayout contentLayout;

    public FloatView(@NonNull Activity activity) {
        super(activity);

        try {
            // 外层ConstraintLayout，用于播放动画
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DimensionsUtils.dp2px(50), DimensionsUtils.dp2px(50));
            contentLayout = new ConstraintLayout(activity);
            ConstraintLayout.LayoutParams imgLayoutParams = new ConstraintLayout.LayoutParams(DimensionsUtils.dp2px(50), DimensionsUtils.dp2px(50));
            floatImg = new ImageView(activity);
            floatImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image comes from the drawable named channel_float_view, stretched by FIT_XY to
            // fill 50 by 50 dp.
            floatImg.setImageResource(loadDrawable("channel_float_view"));
            contentLayout.addView(floatImg, imgLayoutParams);

            addView(contentLayout, layoutParams);

            // Starts idle, so the first startFloatAnim call is accepted.
            isRunAnim = false;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void startFloatAnim(Animation animation) {
        Logger.log("startFloatAnim --> Animation : " + animation);
        try {
            // Calls made while a run is active are ignored, so a new animation does not restart
            // or replace the running one.
            if (isRunAnim) {
                Logger.log("startAnim --> Animation is Running");
                return;
            }

            // true makes the set's children share its interpolator.
            floatAnimation = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
            floatAnimation.addAnimation(alphaAnimation);
            if (animation != null) {
                floatAnimation.addAnimation(animation);
            }
            // The set's duration is pushed to every child, including the caller's animation, so
            // both run for 2000 ms.
            floatAnimation.setDuration(2000);
            // Keeps the final state after the run ends, so the button stays at 0.5 alpha until
            // stopFloatAnim clears the animation.
            floatAnimation.setFillAfter(true);
            // The listener only logs; onAnimationEnd does not reset isRunAnim, so later starts
            // stay ignored until stopFloatAnim runs.
            floatAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.log("onAnimationStart --> Animation:" + animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.log("onAnimationEnd --> Animation:" + animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger.log("onAnimationRepeat --> Animation:" + animation);
                }
            });

            contentLayout.startAnimation(floatAnimation);

            // 修改状态
            isRunAnim = true;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void stopFloatAnim() {
        Logger.log("stopFloatAnim");
        try {
            // 停止动画
            if (floatAnimation != null) {
                floatAnimation.cancel();
            }
            if (contentLayout != null) {
                // Clearing the animation drops the filled-after state, so the content returns to
                // full opacity.
                contentLayout.clearAnimation();
            }

            // 修改状态
            isRunAnim = false;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void touchHideArea() {
        Logger.log("touchHideArea , Animation : " + floatAnimation);
        try {
            stopFloatAnim();

            // Dropping the set means the next startFloatAnim builds a fresh one.
            if (floatAnimation != null) {
                floatAnimation = null;
            }

            // The flag defaults to true, so the tip is shown whenever no value has been saved
            // under this key.
            boolean showTip = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", "ShellHideFloatWithoutTip", true);
            Logger.log("showTip : " + showTip);

            if (showTip) {
                UiManager.getInstance().showUi(mActivity, UiOperationCode.FloatHideTip);
            } else {
                // 开启传感器
                ChannelManager.getInstance().initSensor();
                FloatViewManager.getInstance().hideFloat();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
