package com.zennerel.extension.common.ui.base.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.models.DialogType;

/**
 * 带 Presenter 的基础 Dialog
 * The presenter is created by initPresenter() when the dialog is first shown, before initView()
 * and initData(). Closing goes through the presenter's onDetached(), which calls dismiss(), so
 * dismiss() here does not call the presenter back.
 */
public abstract class BasePresenterDialog<P extends IBasePresenter> extends BaseDialog {

    protected P mPresenter;

    public BasePresenterDialog(Activity activity) {
        super(activity);
    }

    public BasePresenterDialog(Activity activity, String extension) {
        super(activity, extension);
    }

    public BasePresenterDialog(Activity activity, DialogType dialogType) {
        super(activity, dialogType);
    }

    public BasePresenterDialog(Activity activity, DialogType dialogType, String extension) {
        super(activity, dialogType, extension);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which runs initView() and initData() that may use the
        // presenter.
        mPresenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P initPresenter();
}
