/*
 * Builds a dialog from a subclass's layout, with size, position and gravity set by a DialogType, a
 * transparent window and optional enter and exit animations. The constructor fixes size and
 * gravity from the current screen. onCreate applies them to both the inflated view and the window,
 * then hands over to the subclass hooks. dismiss() may wait for the exit animation to end before
 * the real close, and isShowing() already reports false during that wait.
 */
package com.zennerel.extension.common.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.utils.ResourceHelper;

/**
 * 基础 Dialog
 * Template, run once when the dialog is first shown (after the subclass constructor has set its
 * fields): initLayoutId() -> inflate into rootView -> initView() -> initData().
 * The dialog is its own LifecycleOwner: started while showing, destroyed once dismissed, so
 * HgEventBus observers bound to it stop with it.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener, LifecycleOwner {

    /**
     * Milliseconds; the animation setters apply it to any animation without a positive duration of
     * its own.
     */
    private static final long DEFAULT_ANIMATION_DURATION = 300;

    protected Activity mActivity;

    protected View rootView;

    protected String extension;

    /**
     * 内容区域大小（由 DialogType 决定，构造完成时已可读）
     */
    protected ViewGroup.LayoutParams contentLayoutParams;

    private int contentGravity;

    /**
     * Bound to the main looper, so runOnUiThread work runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Backs getLifecycle(); the dialog callbacks below move it, because android.app.Dialog has no
     * lifecycle of its own.
     */
    private final LifecycleRegistry mLifecycleRegistry;

    private Animation enterAnimation;

    private Animation exitAnimation;

    /**
     * 退出动画播放中（此时已视为不再显示）
     */
    private boolean isExiting;

    public BaseDialog(Activity activity) {
        this(activity, DialogType.Normal, null);
    }

    public BaseDialog(Activity activity, String extension) {
        this(activity, DialogType.Normal, extension);
    }

    public BaseDialog(Activity activity, DialogType dialogType) {
        this(activity, dialogType, null);
    }

    public BaseDialog(Activity activity, DialogType dialogType, String extension) {
        // The theme is looked up by name in the host package; if it is absent, getIdentifier
        // yields 0 and Dialog falls back to its default dialog theme.
        super(activity, activity.getResources().getIdentifier("CommonDialogTheme", "style", activity.getPackageName()));
        this.mActivity = activity;
        this.extension = extension;
        this.mLifecycleRegistry = new LifecycleRegistry(this);
        // Screen size and orientation are read once here, so a later rotation does not resize a
        // dialog that is already built.
        initContentLayoutParams(dialogType);
        // Back key and outside touches do not close the dialog; code has to call dismiss() or
        // cancel().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initContentLayoutParams(DialogType dialogType) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        boolean isLandscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int width;
        int height;
        switch (dialogType) {
            case FullScreen:
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentGravity = Gravity.CENTER;
                break;
            case FawFloatMain:
            case FloatWeb5aw:
                // E.g. landscape 2340x1080 gives 1170x1080 at the left edge; portrait 1080x2340
                // gives 1080x1560 at the bottom.
                if (isLandscape) {
                    // 横屏：靠左，半屏宽，全高
                    width = screenWidth / 2;
                    height = screenHeight;
                    contentGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                } else {
                    // 竖屏：靠底，全宽，三分之二屏高
                    width = screenWidth;
                    height = screenHeight * 2 / 3;
                    contentGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                break;
            case FloatHideTip:
                // 底部，全宽，高为屏幕短边的一半
                width = screenWidth;
                // E.g. 1080x2340 in either orientation gives a height of 540, half the shorter
                // side.
                height = Math.min(screenWidth, screenHeight) / 2;
                contentGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            default:
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentGravity = Gravity.CENTER;
                break;
        }
        contentLayoutParams = new ViewGroup.LayoutParams(width, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATED is reached before the subclass hooks run, so observers added in initView or
        // initData start from there and get ON_START once the dialog shows.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // This must come before setContentView; called after it, it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With a null parent the layout root's own size attributes are dropped, so
        // contentLayoutParams supplies the size here, and the window below gets the same size.
        rootView = LayoutInflater.from(mActivity).inflate(initLayoutId(), null);
        setContentView(rootView, contentLayoutParams);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(contentLayoutParams.width, contentLayoutParams.height);
        window.setGravity(contentGravity);

        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A newly shown dialog is not exiting, so isShowing() reports true again.
        isExiting = false;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The registry moves one step at a time, so observers get ON_START and then ON_RESUME.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (enterAnimation != null && rootView != null) {
            rootView.startAnimation(enterAnimation);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isExiting = false;
        // Jumps straight to DESTROYED; on the way the registry sends observers ON_PAUSE and
        // ON_STOP.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * 关闭：有退出动画时先播放动画再关闭；isShowing() 立即变为 false，重复调用无效
     */
    @Override
    public void dismiss() {
        // With no exit animation, no inflated view yet, or a window already closed, the dialog
        // closes at once.
        if (exitAnimation == null || rootView == null || !super.isShowing()) {
            super.dismiss();
            return;
        }
        // Repeat calls during the animation neither restart it nor queue a second close.
        if (isExiting) {
            return;
        }
        isExiting = true;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog.dismiss directly, because this override would return early here
                // while isExiting is set.
                BaseDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(exitAnimation);
    }

    @Override
    public boolean isShowing() {
        // Reports false while the exit animation plays, so callers treat the dialog as closed from
        // the moment dismiss() is called.
        return super.isShowing() && !isExiting;
    }

    protected void setEnterAnimation(Animation animation) {
        // An Animation's duration defaults to 0, so an unset one becomes 300 ms; the passed object
        // itself is changed.
        if (animation.getDuration() <= 0) {
            animation.setDuration(DEFAULT_ANIMATION_DURATION);
        }
        this.enterAnimation = animation;
    }

    protected void setExitAnimation(Animation animation) {
        if (animation.getDuration() <= 0) {
            animation.setDuration(DEFAULT_ANIMATION_DURATION);
        }
        this.exitAnimation = animation;
    }

    /**
     * 投递到主线程执行（总是排队，不在当前调用中直接执行）
     */
    protected void runOnUiThread(Runnable runnable) {
        // The runnable is queued even when already on the main thread, unlike showToast, whose
        // Activity.runOnUiThread runs at once there.
        mHandler.post(runnable);
    }

    protected void showToast(String message) {
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show());
    }

    protected int loadLayout(String name) {
        return ResourceHelper.getLayoutId(mActivity, name);
    }

    protected int loadId(String name) {
        return ResourceHelper.getViewId(mActivity, name);
    }

    /**
     * @return drawable id, -1 when there is no drawable of that name
     */
    protected int loadDrawable(String name) {
        return ResourceHelper.findDrawableId(mActivity, name);
    }

    protected int loadString(String name) {
        // Returns the string's resource id, or 0 when no string of that name exists.
        return mActivity.getResources().getIdentifier(name, "string", mActivity.getPackageName());
    }

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
