/*
 * Container dialog that hosts one real-name child page at a time inside a frame layout. The
 * extension string given to the constructor goes to the presenter in `initData`. The presenter
 * parses it and calls back `showChildView` with the starting page. The title bar shows a title and
 * back button only on the form page, and back returns to the tip page. Loading is delegated to the
 * UiManager loading dialog.
 */
package com.fenvatro.sdk.ui.realname;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.realname.view.RealName;
import com.fenvatro.sdk.ui.realname.view.RealNameTip;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

public class RealNameDialog extends BasePresenterDialog<RealNamePresenter> implements RealNameContract.ContentView {
    private TitleBar mTitleBar;
    private FrameLayout mFrameLayout;
    private BaseFrameLayout childView;

    public RealNameDialog(Activity activity, String data) {
        super(activity, data);
    }

    @Override
    protected RealNamePresenter initPresenter() {
        // The presenter keeps this dialog as its content view and later calls `showChildView` and
        // `dismiss` on it.
        return new RealNamePresenter(this);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_real_name");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            mFrameLayout = rootView.findViewById(loadId("faw_frame_layout"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The presenter, not this dialog, picks the first page from the parsed data.
        mPresenter.parseExtensionData(extension);
    }

    @Override
    public void onClick(View v) {
        if (mTitleBar.backLayout != null && v.getId() == mTitleBar.backLayout.getId()) {
            // Back is only shown on page 1, so this returns to the tip page.
            showChildView(0);
        }
    }

    @Override
    public void showChildView(int index) {
        Logger.log("Show View : " + index);
        // Posting to the UI thread lets callers on any thread switch pages.
        runOnUiThread(() -> {
            try {
                // The previous child is dismissed and the frame cleared before the new page is
                // built, so the frame holds at most one page.
                if (childView != null)
                    childView.dismiss();
                mFrameLayout.removeAllViews();
                childView = null;
                switch (index) {
                    case 0:
                        childView = new RealNameTip(mActivity, extension, mPresenter);
                        mTitleBar.hideTitle();
                        mTitleBar.hideBackLayout();
                        break;
                    case 1:
                        childView = new RealName(mActivity, extension, mPresenter);
                        mTitleBar.showTitle("实名认证");
                        mTitleBar.showBackLayout();
                        break;
                    // For any index other than 0 or 1, `childView` stays null and `addView` below
                    // throws. The catch prints it and leaves the frame empty.
                    default:
                        break;
                }
                mFrameLayout.addView(childView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        // Both loading calls run on the UI thread through the UiManager singleton.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
