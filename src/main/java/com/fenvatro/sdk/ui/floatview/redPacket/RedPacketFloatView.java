/*
 * Shows a 50dp floating red-packet image inside a ConstraintLayout wrapper and animates it.
 * startFloatAnim cross-fades the image to a second picture while the wrapper fades to half
 * opacity. stopFloatAnim undoes this, and the two methods share the inherited isRunAnim flag, so a
 * second start is ignored until a stop. touchHideArea stops the animation, drops the AnimationSet,
 * and then either shows a hide tip or hides the float, based on a cached preference. Each method
 * catches exceptions and logs them rather than throwing.
 */
package com.fenvatro.sdk.ui.floatview.redPacket;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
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
 * 功能描述: 悬浮的小红包 View
 *
 */

public class RedPacketFloatView extends BaseFloatView {
    /**
     * Wrapper that receives the view animation, so the alpha change applies to the image as a
     * whole; kept as a field so stopFloatAnim can clear it.
     */
    private ConstraintLayout contentLayout;

    public RedPacketFloatView(@NonNull Activity activity) {
        super(activity);
        try {
            // Wrapper and image share the same 50dp square size, so the FIT_XY image fills the
            // wrapper exactly.
            ConstraintLayout.LayoutParams contentLayoutParams = new ConstraintLayout.LayoutParams(DimensionsUtils.dp2px(50), DimensionsUtils.dp2px(50));
            contentLayout = new ConstraintLayout(activity);


            ConstraintLayout.LayoutParams imgParams = new ConstraintLayout.LayoutParams(DimensionsUtils.dp2px(50), DimensionsUtils.dp2px(50));
            floatImg = new ImageView(activity);
            floatImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // The resource id is looked up by name through the inherited loadDrawable;
            // stopFloatAnim restores this same image after a cross-fade has replaced it.
            floatImg.setImageResource(loadDrawable("faw_red_bag_float_view"));
            contentLayout.addView(floatImg, imgParams);
            this.addView(contentLayout, contentLayoutParams);
            // Starts idle, so the first startFloatAnim call is not rejected by its running check.
            isRunAnim = false;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void startFloatAnim(Animation animation) {
        Logger.log("startFloatAnim --> Animation : " + animation);
        try {
            // Without this guard, a repeated call would wrap the current TransitionDrawable in a
            // new one and restart the AnimationSet.
            if (isRunAnim) {
                Logger.log("startAnim --> Animation is Running");
                return;
            }
            // The first layer is whatever the image shows now, and the second is the "_2" picture;
            // startTransition(2000) moves from the first to the second over 2000 ms.
            TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{floatImg.getDrawable(), mActivity.getResources().getDrawable(loadDrawable("faw_red_bag_float_view_2"))});
            floatImg.setImageDrawable(drawable);
            drawable.startTransition(2000);
            // With cross-fade on, the first layer fades out while the second fades in, instead of
            // the second being drawn over an opaque first layer.
            drawable.setCrossFadeEnabled(true);
            // The true argument makes the children share the set's interpolator.
            floatAnimation = new AnimationSet(true);
            // Fades the wrapper from fully opaque to half transparent.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
            floatAnimation.addAnimation(alphaAnimation);
            // The caller's animation is optional; with null, only the fade runs.
            if (animation != null) floatAnimation.addAnimation(animation);
            // The set's duration is pushed down to its children, so a caller-supplied animation
            // also runs for 2000 ms whatever duration it had.
            floatAnimation.setDuration(2000);
            // Keeps the half-transparent end state after the animation finishes, until
            // stopFloatAnim clears it.
            floatAnimation.setFillAfter(true);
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
            // Set only after startAnimation succeeds; if an earlier step throws, the flag stays
            // false and a later call can try again.
            isRunAnim = true;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void stopFloatAnim() {
        Logger.log("stopFloatAnim");
        try {
            // floatAnimation is null if no animation was ever started, or after touchHideArea has
            // dropped it.
            if (floatAnimation != null) {
                floatAnimation.cancel();
            }
            if (contentLayout != null) {
                // clearAnimation removes the filled-after half opacity, and resetting the image
                // resource replaces the TransitionDrawable with the original picture.
                contentLayout.clearAnimation();
                floatImg.setImageResource(loadDrawable("faw_red_bag_float_view"));
            }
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
            // Dropping the set after stopping means the next startFloatAnim builds a fresh one.
            if (floatAnimation != null) floatAnimation = null;
            // The preference defaults to true, so the tip is shown unless false has been stored
            // under these keys.
            boolean showTip = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", "ShellHideFloatWithoutTip", true);
            Logger.log("showTip : " + showTip);
            if (showTip) UiManager.getInstance().showUi(mActivity, UiOperationCode.FloatHideTip);
            else {
                ChannelManager.getInstance().initSensor();
                FloatViewManager.getInstance().hideFloat();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
