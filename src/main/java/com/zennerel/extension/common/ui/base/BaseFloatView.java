package com.zennerel.extension.common.ui.base;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennerel.extension.common.utils.ResourceHelper;

/**
 * 基础悬浮球 View（由 FloatViewManager 加到 WindowManager）
 */
public abstract class BaseFloatView extends FrameLayout {

    protected Activity mActivity;

    /**
     * 悬浮球图片
     */
    protected ImageView floatImg;

    /**
     * 悬浮球贴边动画
     */
    protected AnimationSet floatAnimation;

    /**
     * 动画是否正在播放
     */
    protected boolean isRunAnim;

    public BaseFloatView(Activity activity) {
        super(activity);
        // Kept for name-based resource lookups such as loadDrawable.
        this.mActivity = activity;
    }

    /**
     * @return drawable id, -1 when there is no drawable of that name
     */
    protected int loadDrawable(String name) {
        return ResourceHelper.findDrawableId(mActivity, name);
    }

    /**
     * 开始贴边半透明动画
     */
    public abstract void startFloatAnim(Animation animation);

    /**
     * 停止动画
     */
    public abstract void stopFloatAnim();

    /**
     * 拖到隐藏区域
     */
    public abstract void touchHideArea();
}
