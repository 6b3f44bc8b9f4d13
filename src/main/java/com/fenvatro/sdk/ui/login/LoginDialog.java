/*
 * Shows a login dialog that hosts one of three child screens in a frame, switched by bottom
 * navigation buttons, and hands all logic to LoginPresenter. At init the presenter parses the
 * extension JSON and calls back showChildView with the starting position. Later, an event-bus
 * message carrying a new extension refreshes the account screen and may replace the stored
 * extension. Only one child view exists at a time, and it is dismissed before being replaced or
 * when the dialog closes.
 */
package com.fenvatro.sdk.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.login.view.AccountLogin;
import com.fenvatro.sdk.ui.login.view.PhoneCodeLogin;
import com.fenvatro.sdk.ui.login.view.RegisterAccount;
import com.fenvatro.sdk.ui.widget.BottomNavigation;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

/**
 * 登录主页面
 * 手机验证码登录，账号登录，注册界面显示
 */

public class LoginDialog extends BasePresenterDialog<LoginPresenter> implements LoginContract.ContentView {

    // 视图控件
    private TitleBar mTitleBar;
    private FrameLayout mFrameLayout;
    /**
     * The child screen now in the frame, or null before the first switch or after an unknown
     * position.
     */
    private BaseFrameLayout childView;
    private BottomNavigation mBottomNavigation;

    /**
     * -1 means no child shown yet, so the first showChildView call always builds a view. Any later
     * call with the current position does nothing.
     */
    private int lastChildViewPosition = -1;

    public LoginDialog(Activity activity, String extension) {
        super(activity, extension);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_login");
    }

    @Override
    protected void initView() {
        try {
            // An exception here is only printed, so any widget after the failing one stays null.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);

            mFrameLayout = rootView.findViewById(loadId("faw_frame_layout"));

            mBottomNavigation = new BottomNavigation(mActivity, rootView.findViewById(loadId("faw_navigation_layout")), this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // parseExtensionData calls back showChildView with the extension's position, so the
            // first screen is chosen here.
            mPresenter.parseExtensionData(extension);

            // Inside the lambda, extension is the new value from the event, while this.extension
            // is still the old one. The account screen is refreshed first because the following
            // call may replace this.extension with a position-only JSON.
            HgEventBus.get().with("refreshLocalAccountData", String.class).observe(this, extension -> {
                Logger.log("Event onChanged --> " + extension);
                // Exact class match, so only the account login screen gets this refresh.
                if(childView != null && childView.getClass() == AccountLogin.class){
                    mPresenter.refreshExtension((LoginContract.AccountLoginView) childView, this.extension,extension);
                }

                mPresenter.refreshExtension(this.extension,extension);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each button is null-checked before its id is compared. A click on any other view matches
        // no branch and is ignored.
        if(mBottomNavigation.phoneLoginBtn != null && view.getId() == mBottomNavigation.phoneLoginBtn.getId()){
            // 手机验证码登录
            showChildView(0);
        } else if(mBottomNavigation.accountLoginBtn != null && view.getId() == mBottomNavigation.accountLoginBtn.getId()){
            // 账号登录
            showChildView(1);
        } else if(mBottomNavigation.registerBtn != null && view.getId() == mBottomNavigation.registerBtn.getId()){
            // 账号注册
            showChildView(2);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Posted to the UI thread so presenter code can call it from any thread; hideLoading does
        // the same.
        runOnUiThread(()-> UiManager.getInstance().showLoadingDialog(mActivity, msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(()-> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void dismiss() {
        Logger.log("LoginDialog --> dismiss");
        // The current child is dismissed before the dialog itself.
        if(childView != null){
            childView.dismiss();
        }
        super.dismiss();
    }

    @Override
    protected LoginPresenter initPresenter() {
        // The presenter receives this dialog as its content view and calls back showChildView and
        // updateExtension on it.
        return new LoginPresenter(this);
    }

    @Override
    public void showChildView(int position) {
        Logger.log("Show View : " + position + " , Last Child View Position : " + lastChildViewPosition);
        // The whole switch runs on the UI thread, so lastChildViewPosition is only read and
        // written there.
        runOnUiThread(()->{
            try {
                // 是否为重复
                if(lastChildViewPosition == position) return;

                // The old child is dismissed and removed before a new one is made. For a position
                // other than 0, 1 or 2, the frame stays empty, childView stays null and that
                // position is still recorded.
                if(childView != null) childView.dismiss();
                mFrameLayout.removeAllViews();
                childView = null;

                // 根据位置显示 / 隐藏视图
                switch (position){
                    case 0:
                        // 手机验证码登录
                        childView = new PhoneCodeLogin(mActivity, this.mPresenter);
                        mFrameLayout.addView(childView);
                        mBottomNavigation.showPhoneLogin();
                        mTitleBar.showTitle("手机登录");
                        break;
                    case 1:
                        // 账号登录
                        childView = new AccountLogin(mActivity, this.extension, this.mPresenter);
                        mFrameLayout.addView(childView);
                        mBottomNavigation.showAccountLogin();
                        mTitleBar.showTitle("账号登录");
                        break;
                    case 2:
                        // 账号注册
                        childView = new RegisterAccount(mActivity, this.mPresenter);
                        mFrameLayout.addView(childView);
                        mBottomNavigation.showRegister();
                        mTitleBar.showTitle("账号注册");
                        break;
                }

                lastChildViewPosition = position;

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void updateExtension(String extension) {
        try {
            // Only the stored string changes and the visible child is not rebuilt. The new value
            // is used when the account screen is next created or refreshed by an event.
            this.extension = extension;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
