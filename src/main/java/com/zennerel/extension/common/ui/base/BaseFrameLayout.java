/*
 * Base page placed inside dialogs. It keeps the owning Activity and an optional extension string,
 * and builds its content only when it is attached. Helpers resolve layouts, view ids and drawables
 * by name and show toasts on the UI thread. Subclasses give the layout and fill in views and data;
 * dismiss is the hook for releasing their own resources before the container removes the page.
 */
package com.zennerel.extension.common.ui.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zennerel.extension.common.utils.ResourceHelper;

/**
 * 基础页面（对话框内的子页面）
 * Template, run once when the page is first attached to a window (after the subclass constructor
 * has set its fields): initLayoutId() -> inflate into rootView -> initView() -> initData().
 */
public abstract class BaseFrameLayout extends FrameLayout implements View.OnClickListener {

    protected Activity mActivity;

    protected View rootView;

    protected String extension;

    /**
     * 页面布局是否铺满本容器（否则保留布局文件中的宽高）
     */
    private final boolean isMatchParent;

    /**
     * Set on the first attach, so detaching and reattaching the page does not inflate a second
     * copy of its layout.
     */
    private boolean isInit;

    public BaseFrameLayout(Activity activity) {
        this(activity, null, false);
    }

    public BaseFrameLayout(Activity activity, String extension) {
        this(activity, extension, false);
    }

    public BaseFrameLayout(Activity activity, boolean isMatchParent) {
        this(activity, null, isMatchParent);
    }

    private BaseFrameLayout(Activity activity, String extension, boolean isMatchParent) {
        super(activity);
        this.mActivity = activity;
        this.extension = extension;
        this.isMatchParent = isMatchParent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInit) {
            return;
        }
        isInit = true;
        // attachToRoot is false, so the inflated root keeps layout params built for this
        // FrameLayout; it is added below with those params or with MATCH_PARENT both ways.
        rootView = LayoutInflater.from(mActivity).inflate(initLayoutId(), this, false);
        if (isMatchParent) {
            addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            addView(rootView);
        }
        // initView runs once rootView is in the tree, so subclasses look views up through it;
        // initData comes after and can rely on those views.
        initView();
        initData();
    }

    /**
     * 关闭页面：页面被替换或所在对话框关闭前调用，子类在此释放自身资源（如倒计时）；
     * 从容器中移除由容器负责
     */
    public void dismiss() {
    }

    protected void showToast(String message) {
        // Posts to the UI thread, so subclasses may call it from background callbacks.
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

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
