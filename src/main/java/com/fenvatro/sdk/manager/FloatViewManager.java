/*
 * Shows a draggable 50dp icon over the given activity as an application-level window, and turns
 * taps and drags on it into UI actions. init must run first: it stores the activity, window
 * manager, screen size, layout params, two nudge animations and a 4-second countdown. showFloat
 * and hideFloat add and remove the icon, and recycle drops the window manager. The touch listener
 * shares the isMoving and isRunAnimLeft flags with the countdown. A drag past the touch slop shows
 * a drop area at the top centre. Releasing inside it calls touchHideArea; releasing elsewhere
 * snaps the icon half off the nearer side edge and restarts the countdown, whose finish nudges the
 * icon toward that edge.
 */
package com.fenvatro.sdk.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.floatview.FloatView;
import com.fenvatro.sdk.ui.floatview.hide.FloatHideAreaView;
import com.fenvatro.sdk.ui.floatview.redPacket.RedPacketFloatView;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.interfaces.ICountDownListener;
import com.zennerel.extension.common.ui.base.BaseFloatView;
import com.zennerel.extension.common.utils.CountTimeUtils;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.ScreenUtils;

/**
 * 悬浮显示管理类
 * 支持拖动
 */
public class FloatViewManager {

    /**
     * Volatile, so a thread that passes the unlocked check in getInstance sees a fully built
     * instance.
     */
    private static volatile FloatViewManager instance;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (null == instance) {
            synchronized (FloatViewManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (null == instance) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    private WindowManager.LayoutParams mFloatLayoutParams;                  //浮标布局参数
    private WindowManager.LayoutParams mFloatHideLayoutParams;              //悬浮移动时隐藏区布局参数
    private Activity mActivity;
    private WindowManager mWindowManager;
    /**
     * The icon currently added to the window, or null while hidden; showFloat builds a fresh one
     * each time it actually adds a view.
     */
    private BaseFloatView mFloatView;
    private CountTimeUtils mCountTimeUtils;                                 //倒计时管理类
    private FloatHideAreaView mFloatHideAreaView;                           //悬浮可移动时的隐藏区
    /**
     * Guards showFloat so a second call cannot add a second icon while one is already on screen.
     */
    private boolean isShowFloatView = false;
    private boolean isMoving = false;                                       //是否在移动
    /**
     * The touch slop kept squared, so the drag test compares squared distances without a square
     * root; for example, a slop of 8 px is stored as 64.
     */
    private int mTouchSlopSquare;
    /**
     * 50dp in pixels, the icon's size. It is used to centre the icon under the finger and to push
     * half of it past a side edge.
     */
    private int mIconSize;
    private int screenWidth;									            //屏幕宽度
    private int screenHeight;									            //屏幕高度
    private boolean isRunAnimLeft = true;                                   //是否是向左动画
    /**
     * Built once in init and reused for every nudge; the direction is picked in onFinish from
     * isRunAnimLeft.
     */
    private Animation leftAnimation;
    private Animation rightAnimation;

    @SuppressLint("ClickableViewAccessibility")
    public void init(Activity activity) {
        Logger.log("FloatView --> init");
        try {
            this.mActivity = activity;
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            int touchSlop = configuration.getScaledTouchSlop();
            mTouchSlopSquare = touchSlop * touchSlop;
            // Must match the 50dp width and height set in initLayoutParams, or the centring and
            // edge-snapping maths would be off.
            mIconSize = DimensionsUtils.dp2px(50);
            // Screen size is read on each init and used by all later layout and drop-zone maths
            // until init runs again.
            screenWidth = DimensionsUtils.getPhoneWidthPixels(activity);
            screenHeight = DimensionsUtils.getPhoneHeightPixels(activity);
            Logger.log("init --> Screen Width : " + screenWidth);
            Logger.log("init --> Screen Height : " + screenHeight);
            // The window manager, layout params, animations and countdown are created only on the
            // first init. Later calls refresh the activity, slop and screen size but keep these
            // objects, so mFloatLayoutParams keeps the last drag position.
            if (null == mWindowManager) {
                mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            }
            if (null == mFloatLayoutParams) {
                mFloatLayoutParams = initLayoutParams(true);//悬浮布局
            }
            if (null == mFloatHideLayoutParams) {
                mFloatHideLayoutParams = initLayoutParams(false);//隐藏区布局
            }
            if (null == leftAnimation) {
                leftAnimation = new TranslateAnimation(
                        0f,
                        -DimensionsUtils.dp2px(25),
                        0.0f,
                        0.0f);
            }
            if (null == rightAnimation) {
                rightAnimation = new TranslateAnimation(
                        0f,
                        DimensionsUtils.dp2px(25),
                        0.0f,
                        0.0f);
            }
            if (null == mCountTimeUtils) {
                // Counts 4000 ms; ticks only log, and onFinish plays the nudge.
                mCountTimeUtils = new CountTimeUtils(4000L, new ICountDownListener() {
                    @Override
                    public void onTick(long time) {
                        Logger.log("浮标动画开始倒计时 : " + time);
                    }

                    @Override
                    public void onFinish() {
                        try {
                            Logger.log("onFinish --> 开始浮标动画 , isMoving : " + isMoving);
                            // Skips the nudge while a drag is in progress, so the animation never
                            // fights the finger.
                            if (null != mFloatView && !isMoving) {
                                if (isRunAnimLeft) {
                                    mFloatView.startFloatAnim(leftAnimation);
                                } else {
                                    mFloatView.startFloatAnim(rightAnimation);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Keeps the current layout params, so the icon reappears where it was last left.
     */
    public void showFloat() {
        Logger.log("showFloat , isShowFloatView : " + isShowFloatView);
        showFloat(false);
    }

    /**
     * 悬浮按钮显示
     */
    public void showFloat(boolean resetParams) {
        Logger.log("showFloat , isShowFloatView : " + isShowFloatView + " , resetParams : " + resetParams);
        try {
            if (null != mWindowManager) {
                // A new view is built only when none is shown. The dismiss calls below still run,
                // so calling showFloat while the icon is visible still closes the menu UI.
                if (!isShowFloatView) {
                    // The account flag picks the icon type. The same flag is checked again below
                    // and on tap, so the UI that gets dismissed or shown matches the icon.
                    if (ChannelManager.getInstance().getCurrentLoginAccount().getShowRedBagFloat()) {
                        mFloatView = new RedPacketFloatView(mActivity);
                    } else {
                        mFloatView = new FloatView(mActivity);
                    }
                    mFloatView.setOnTouchListener(new FloatViewTouchListener());
                    // Resetting rebuilds the params, which puts the icon back at the left edge at
                    // half screen height, and sets the nudge direction back to left.
                    if (resetParams) {
                        mFloatLayoutParams = initLayoutParams(true);
                        isRunAnimLeft = true;
                    }
                    // The flag is set only after addView returns; if addView throws, it stays
                    // false and the next showFloat tries again.
                    mWindowManager.addView(mFloatView, mFloatLayoutParams);
                    isShowFloatView = true;
                    // Clears isMoving and starts the countdown, so the first nudge plays 4 s after
                    // the icon appears.
                    startAnim();
                }
                if (ChannelManager.getInstance().getCurrentLoginAccount().getShowRedBagFloat()) {
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedPacketFloatMain);
                }
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatDialog);
            }
            SensorManager.getInstance().unRegister(mActivity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 悬浮按钮隐藏
     */
    public void hideFloat() {
        Logger.log("hideFloat");
        try {
            // Returns early unless an icon is on screen, so repeated calls do nothing.
            if (null == mWindowManager || null == mFloatView || !isShowFloatView) {
                return;
            }
            mFloatView.stopFloatAnim();
            mWindowManager.removeViewImmediate(mFloatView);
            mFloatView = null;
            // Cancelling keeps a pending countdown from firing after the icon is gone.
            if (null != mCountTimeUtils && (mCountTimeUtils.isStart())) {
                mCountTimeUtils.cancel();
            }
            // Cleared last: if removal throws, the flag stays true and mFloatView is still set.
            isShowFloatView = false;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 拖拽时显示隐藏区
     */
    protected void showFloatHideArea() {
        Logger.log("showFloatHideArea");
        try {
            if (null == mWindowManager) {
                return;
            }
            // ACTION_MOVE calls this on every move past the slop, so this guard keeps only one
            // drop area in the window.
            if (null != mFloatHideAreaView) {
                Logger.log("showFloatHideArea --> FloatHideView is not Null");
                return;
            }
            mFloatHideAreaView = new FloatHideAreaView(mActivity);
            mWindowManager.addView(mFloatHideAreaView, mFloatHideLayoutParams);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 隐藏拖拽隐藏区域
     */
    protected void hideFloatHideArea() {
        Logger.log("hideFloatHideArea");
        try {
            if (null != mFloatHideAreaView && null != mWindowManager) {
                mWindowManager.removeViewImmediate(mFloatHideAreaView);
                // Nulled so the next drag creates and adds a fresh drop area.
                mFloatHideAreaView = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 回收
     */
    public void recycle() {
        Logger.log("FloatView --> recycle");
        try {
            if (null != mWindowManager) {
                // hideFloat does the removal. recycle then clears the window manager and float
                // params, so showFloat does nothing until init runs again, and that init rebuilds
                // the params at the default position.
                if (null != mFloatView) {
                    hideFloat();
                    mFloatView = null;
                }
                if (null != mCountTimeUtils && (mCountTimeUtils.isStart())) {
                    mCountTimeUtils.cancel();
                }
                mWindowManager = null;
                mFloatLayoutParams = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * 更新浮标布局
     */
    private void updateViewLayout(int x, int y) {
        Logger.log("updateViewLayout --> x:" + x + " , y:" + y + " , Params X:" + mFloatLayoutParams.x + " , Params Y:" + mFloatLayoutParams.y);
        try {
            // Writes into the shared params object, so the new position stays in place across hide
            // and show.
            mFloatLayoutParams.x = x;
            mFloatLayoutParams.y = y;
            mWindowManager.updateViewLayout(mFloatView, mFloatLayoutParams);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void startAnim() {
        Logger.log("startAnim");
        try {
            // isMoving is cleared first, or onFinish would skip the nudge. The countdown is
            // started only when not already running.
            isMoving = false;
            if (!mCountTimeUtils.isStart()) {
                mCountTimeUtils.start();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 初始化布局参数
     *
     * @param isFloatView (true : 悬浮布局 , false : 悬浮移动时隐藏区域布局)
     */
    private WindowManager.LayoutParams initLayoutParams(boolean isFloatView) {
        // TYPE_APPLICATION added through the activity's window manager, so the window is tied to
        // that activity and sits above its content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
        try {
            params.x = 0;
            params.format = PixelFormat.RGBA_8888;
            // NOT_TOUCH_MODAL lets touches outside this small window reach the activity,
            // NOT_FOCUSABLE leaves key input with the activity, and LAYOUT_IN_SCREEN lines
            // positions up with the raw screen coordinates used while dragging.
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (isFloatView) {
                params.gravity = Gravity.START | Gravity.TOP;
                params.width = DimensionsUtils.dp2px(50);
                params.height = DimensionsUtils.dp2px(50);
                // The icon starts at the left edge with its top at mid-screen; on a 1920 px tall
                // screen, y is 960.
                params.y = screenHeight / 2;
            } else {
                // The drop area is pinned to the top centre. In portrait on a 1080x1920 screen it
                // measures 756 x 192 px; in landscape it uses 30% and 15%.
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.y = 0;
                if (ScreenUtils.isScreenLandscape(mActivity)) {//横屏
                    params.width = (int) (screenWidth * 0.3);
                    params.height = (int) (screenHeight * 0.15);
                } else {
                    params.width = (int) (screenWidth * 0.7);
                    params.height = (int) (screenHeight * 0.1);
                }
            }
            Logger.log("init --> LayoutParam Width : " + params.width);
            Logger.log("init --> LayoutParam Height : " + params.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 触摸拖拽事件
     */
    private class FloatViewTouchListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates of the last ACTION_DOWN, which the drag distance is measured
         * from.
         */
        private float mDownX;
        private float mDownY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger.log("onTouch");
            if (null == event) {
                return false;
            }
            // Any touch stops the countdown and the nudge, so the icon holds still under the
            // finger.
            if (mCountTimeUtils.isStart()) {
                mCountTimeUtils.cancel();
            }
            mFloatView.stopFloatAnim();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    isMoving = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the down point, not from the previous move. Once
                    // the slop is passed, every later move passes too; for example, with slop 64,
                    // a move of (6,6) gives 72 and counts as a drag.
                    int deltaX = (int) (event.getRawX() - mDownX);
                    int deltaY = (int) (event.getRawY() - mDownY);
                    if (deltaX * deltaX + deltaY * deltaY > mTouchSlopSquare) {
                        showFloatHideArea();//显示隐藏区域
                        // Centres the icon on the finger; a rawX of 500 with a 150 px icon gives x
                        // = 425.
                        int layoutX = (int) event.getRawX() - mIconSize / 2;
                        int layoutY = (int) event.getRawY() - mIconSize / 2;
                        updateViewLayout(layoutX, layoutY);
                        isMoving = true;
                        return true;
                    }
                    break;
                // Catches cancel and other actions; the case order in a switch does not matter. A
                // drag that ends this way only removes the drop area, with no snap and no
                // countdown restart.
                default:
                    if (isMoving) {
                        isMoving = false;
                        hideFloatHideArea();//隐藏拖拽显示区域
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    if (isMoving) {
                        isMoving = false;
                        hideFloatHideArea();//隐藏拖拽显示区域
                        int areaWidth = mFloatHideLayoutParams.width;
                        int areaHeight = mFloatHideLayoutParams.height;
                        // The drop zone is the drop area's rectangle at the top centre. With width
                        // 1080 and area 756x192, a drop counts when x is between 162 and 918 and y
                        // is under 192.
                        if (rawX > (screenWidth - areaWidth) / 2
                                && rawX < (screenWidth + areaWidth) / 2
                                && rawY < areaHeight) {
                            if (mCountTimeUtils.isStart()) {
                                mCountTimeUtils.cancel();
                            }
                            // The icon is left where it was dropped, with the countdown stopped;
                            // touchHideArea decides what happens next.
                            mFloatView.touchHideArea();
                            return true;
                        }
                        Logger.log("onTouch --> 自动贴边");
                        // Snaps to the nearer side with half the icon off screen: with width 1080
                        // and a 150 px icon, x becomes -75 or 1005. The side is remembered for the
                        // nudge direction.
                        int middleWidth = screenWidth / 2;
                        if (event.getRawX() <= middleWidth) {
                            isRunAnimLeft = true;
                            int layoutX = -mIconSize/2;
                            int layoutY = (int) event.getRawY() - mIconSize / 2;
                            updateViewLayout(layoutX, layoutY);
                        } else {
                            isRunAnimLeft = false;
                            int layoutX = screenWidth - mIconSize/2;
                            int layoutY = (int) event.getRawY() - mIconSize / 2;
                            updateViewLayout(layoutX, layoutY);
                        }
                        // Restarts the countdown, so the nudge plays 4 s after release.
                        startAnim();
                    } else {//点击
                        Logger.log("onTouch --> 点击 , " + mCountTimeUtils.isStart());
                        if (mCountTimeUtils.isStart()) {
                            mCountTimeUtils.cancel();
                        }
                        mFloatView.stopFloatAnim();
                        //点击进入浮标菜单
                        if (ChannelManager.getInstance().getCurrentLoginAccount().getShowRedBagFloat()) {
                            // The icon is removed before the menu UI opens; a later showFloat
                            // rebuilds the icon and dismisses that UI.
                            hideFloat();
                            UiManager.getInstance().showUi(mActivity, UiOperationCode.RedPacketFloatMain);
                        } else {
                            hideFloat();
                            UiManager.getInstance().showUi(mActivity, UiOperationCode.FloatDialog);
                        }
                    }
                    break;
            }
            // Consumes every event, so the view's own click handling never runs.
            return true;
        }
    }
}
