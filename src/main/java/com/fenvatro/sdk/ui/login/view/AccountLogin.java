/*
 * Builds the username and password login page, driven by a LoginPresenter supplied by the caller.
 * initView binds the widgets and click handlers; initData then uses them to wire the
 * password-visibility toggle and a dropdown of saved accounts, and asks the presenter to load
 * cached credentials, so initView must run first. The presenter answers through showMoreAccount,
 * setUsernamePassword and the request methods, which move UI work onto the main thread. Picking a
 * saved account goes through the presenter, while an account's delete action opens the
 * delete-confirmation screen with that account as JSON. A login request is sent only once the user
 * agreement is accepted.
 */
package com.fenvatro.sdk.ui.login.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.LocalAccountListAdapter;
import com.fenvatro.sdk.ui.login.LoginContract;
import com.fenvatro.sdk.ui.login.LoginPresenter;
import com.fenvatro.sdk.ui.widget.UserTreaty;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AccountLogin extends BaseFrameLayout implements LoginContract.AccountLoginView {
    /**
     * Supplied by the caller rather than created here; every user action and every cached-data
     * load in this view goes through it.
     */
    private final LoginPresenter mPresenter;

    private EditText usernameEdt;
    private ImageView moreAccountImg;
    private EditText passwordEdt;
    private CheckBox passwordCheckBox;
    private UserTreaty mUserTreaty;
    private TextView forgetPasswordTv;
    private Button loginBtn;
    private ListView localAccountListView;
    /**
     * Passed to the adapter in initData and refilled in place by showMoreAccount, followed by
     * notifyDataSetChanged; the item click handler indexes into this same list.
     */
    private List<LocalAccount> localAccountList;
    private LocalAccountListAdapter mLocalAccountListAdapter;

    public AccountLogin(@NonNull Activity activity, String extension, LoginPresenter presenter) {
        super(activity, extension);
        this.mPresenter = presenter;
        Logger.log("AccountLogin --> Constructor");
    }


    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_account_login");
    }

    @Override
    protected void initData() {
        Logger.log("AccountLogin --> initData , " + mPresenter);


        try {
            //配置密码可见性
            passwordCheckBox.setChecked(false);
            passwordCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
                // The cursor position is saved before the transformation method is swapped and
                // restored afterwards, so toggling visibility keeps the cursor where the user left
                // it.
                int index = passwordEdt.getSelectionStart();
                if (b) {
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                passwordEdt.setSelection(index);
            });
            // The listener is attached after setChecked(false), so it never ran for the initial
            // state; the mask is applied here directly instead.
            passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());

            usernameEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any change to the username, including text written by setUsernamePassword,
                    // closes the dropdown.
                    localAccountListView.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            localAccountListView.setVisibility(View.GONE);
            localAccountList = new ArrayList<>();
            // The adapter's callback hands over the account to delete; it is serialized with Gson
            // as LocalAccount JSON and passed as the delete-confirmation UI's extension, and the
            // dropdown is closed.
            mLocalAccountListAdapter = new LocalAccountListAdapter(mActivity, localAccountList, account -> {
                UiManager.getInstance().showUi(
                        mActivity,
                        UiOperationCode.deleteAccountConfirm,
                        new UiExtension(new Gson().toJson(account)));
                localAccountListView.setVisibility(View.GONE);
            });
            localAccountListView.setAdapter(mLocalAccountListAdapter);
            localAccountListView.setOnItemClickListener((parent, view, position, id) -> {
                // The presenter receives the whole list plus the clicked position, so the list
                // must still match what the adapter is showing.
                mPresenter.getSelectLocalAccountData(this, localAccountList, position);
                localAccountListView.setVisibility(View.GONE);
            });

            // The arrow is hidden when no local accounts are stored; this check is made only here
            // in initData, not after later additions or deletions.
            if (ChannelManager.getInstance().getLocalAccountList().size() == 0) {
                moreAccountImg.setVisibility(View.GONE);
            } else {
                moreAccountImg.setVisibility(View.VISIBLE);
            }
            // The raw extension string is passed along unparsed; this view never reads it itself.
            mPresenter.loadCacheAccount(this, extension);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            usernameEdt = rootView.findViewById(loadId("faw_username_edt"));
            moreAccountImg = rootView.findViewById(loadId("faw_more_account_img"));
            passwordEdt = rootView.findViewById(loadId("faw_password_edt"));
            passwordCheckBox = rootView.findViewById(loadId("faw_password_checkbox"));
            mUserTreaty = new UserTreaty(mActivity, rootView);
            forgetPasswordTv = rootView.findViewById(loadId("faw_forget_password_tv"));
            loginBtn = rootView.findViewById(loadId("faw_login_btn"));
            localAccountListView = rootView.findViewById(loadId("faw_local_account_ls"));

            moreAccountImg.setOnClickListener(this);
            forgetPasswordTv.setOnClickListener(this);
            loginBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        try {
            if (forgetPasswordTv != null && view.getId() == forgetPasswordTv.getId()) {
                mPresenter.onDetached();
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ForgetPassword);
            } else if (moreAccountImg != null && view.getId() == moreAccountImg.getId()) {
                // This only asks the presenter for the list; the dropdown is opened or closed in
                // showMoreAccount.
                mPresenter.loadLocalAccountList(this);
            } else if (loginBtn != null && view.getId() == loginBtn.getId()) {
                if (mUserTreaty.isAgreeUserTreaty()) {
                    // requireNonNull throws if an EditText returns null text; the outer catch only
                    // prints it, so no login request is sent.
                    String username = Objects.requireNonNull(usernameEdt.getText()).toString();
                    String password = Objects.requireNonNull(passwordEdt.getText()).toString();
                    mPresenter.accountLogin(this, username, password);
                } else {
                    // Goes through the failure path so the agreement prompt appears as a toast on
                    // the main thread and any loading dialog is dismissed.
                    requestLoginFailed("请先阅读并同意用户协议");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showMoreAccount(List<LocalAccount> accountList) {
        try {
            // Refilled in place rather than replaced, because the adapter and the item click
            // handler both hold this list object.
            localAccountList.clear();
            localAccountList.addAll(accountList);
            Logger.log("Local Account List : " + localAccountList.toString());
            mLocalAccountListAdapter.notifyDataSetChanged();

            if (localAccountList.size() == 0) {
                showToast("没有更多账号");
            } else {

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) localAccountListView.getLayoutParams();
                // More than two accounts anchor the list's bottom to the top of the login button,
                // while one or two let it wrap its content. For example, three saved accounts set
                // bottomToTop to the login button's id, and two set the height to WRAP_CONTENT.
                if (localAccountList.size() > 2) {
                    params.bottomToTop = loginBtn.getId();
                } else {
                    params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                }
                localAccountListView.setLayoutParams(params);

                // Each call flips visibility, so tapping the arrow twice opens and then closes the
                // list; the data is refreshed on both taps.
                if (localAccountListView.getVisibility() == View.GONE) {
                    localAccountListView.setVisibility(View.VISIBLE);
                } else {
                    localAccountListView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUsernamePassword(String username, String password) {
        // Only a fixed mask is logged in place of the password.
        Logger.log("setUsernamePassword --> " + username + " , ******");
        try {
            if (usernameEdt != null) {
                // A null or empty value leaves the current field text in place rather than
                // clearing it, so a partial cache fills only what it has.
                if (!TextUtils.isEmpty(username)) {
                    usernameEdt.setText(username);
                }
            }
            if (passwordEdt != null) {
                if (!TextUtils.isEmpty(password)) {
                    passwordEdt.setText(password);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestLoginSuccess() {
        Logger.log("requestLoginSuccess");
        // The loading dialog is hidden before the presenter is detached, both in one main-thread
        // task, so the call may come from any thread.
        mActivity.runOnUiThread(() -> {
            hideLoading();
            mPresenter.onDetached();
        });
    }

    @Override
    public void requestLoginFailed(String message) {
        Logger.log("requestLoginFailed --> message : " + message);
        mActivity.runOnUiThread(() -> {
            hideLoading();
            showToast(message);
        });

    }

    @Override
    public void showLoading(String message) {
        mActivity.runOnUiThread(() ->
                UiManager.getInstance().showLoadingDialog(mActivity, message));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() ->
                UiManager.getInstance().dismissLoadingDialog());

    }
}
