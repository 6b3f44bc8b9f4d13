/*
 * Shows binding steps and a binding code. initData turns a fixed phrase inside the rule text into
 * a red, bold, tappable link. The link copies wechatPublicAccount and then calls
 * AppUtils.jumpToWeChat. initData also hides the code view and asks the presenter for the code.
 * The presenter's callback calls setWeChatBindingCode, which posts the code to the UI thread and
 * reveals it. The close icon and the copy button both end in mPresenter.onDetached, which
 * dismisses this dialog and drops the presenter's reference to it.
 */
package com.fenvatro.sdk.ui.wechat.binding;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;
import com.zennerel.extension.common.utils.AppUtils;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class WechatBindingDialog extends BasePresenterDialog<WeChatBindingPresenter> implements WeChatBindingContract.View {
    /**
     * Rule text shown in ruleTv. It is searched for the link phrase in initData.
     */
    private final String bindingWeChatRule;
    /**
     * Text that the link inside the rule text copies to the clipboard.
     */
    private final String wechatPublicAccount;
    private RedBagDialogTitleBar mTitleBar;

    private TextView ruleTv;
    private TextView codeTv;
    private Button copyBtn;

    public WechatBindingDialog(Activity activity, String bindingWeChatRule, String wechatPublicAccount) {
        super(activity);
        this.bindingWeChatRule = bindingWeChatRule;
        this.wechatPublicAccount = wechatPublicAccount;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_wechat_binding");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            ruleTv = rootView.findViewById(loadId("faw_rule_tv"));
            codeTv = rootView.findViewById(loadId("faw_code_tv"));
            copyBtn = rootView.findViewById(loadId("faw_copy_btn"));
            copyBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("微信绑定步骤");
            //绑定规则
            int startIndex = bindingWeChatRule.indexOf("点击可复制并跳转");
            SpannableString spannableString = new SpannableString(bindingWeChatRule);
            // Copies and toasts first, then tries the jump. If the jump throws, a second toast is
            // shown instead of failing the tap.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CommonFunctionUtils.copyText(mActivity, wechatPublicAccount);
                    showToast("复制成功");
                    try {
                        AppUtils.jumpToWeChat(mActivity);
                    } catch (Exception e) {
                        showToast("请先安装微信应用");
                    }
                }
            };
            // 8 is the character count of the searched phrase, so all three spans cover exactly
            // that phrase. For example, with the phrase at index 12 they cover 12 to 20.
            // EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at either edge.
            spannableString.setSpan(clickableSpan, startIndex, startIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E23D3D")), startIndex, startIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ruleTv.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            ruleTv.setMovementMethod(LinkMovementMethod.getInstance());

            // INVISIBLE keeps the view's space in the layout, unlike GONE, so nothing shifts when
            // the code appears.
            codeTv.setVisibility(View.INVISIBLE);

            // Requested last, once the views are set, because the callback writes into codeTv.
            mPresenter.getWeChatBindingCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mTitleBar.closeImg != null
                    && v.getId() == mTitleBar.closeImg.getId()) {
                // Closing goes through the presenter, which dismisses the dialog and detaches this
                // view.
                mPresenter.onDetached();
            } else if (copyBtn != null && v.getId() == copyBtn.getId()) {
                // Copies whatever codeTv currently holds. Before the code arrives, that is the
                // layout's initial text.
                CommonFunctionUtils.copyText(mActivity, codeTv.getText().toString());
                showToast("复制成功");

                try {
                    AppUtils.jumpToWeChat(mActivity);
                } catch (Exception e) {
                    showToast("请先安装微信应用");
                }

                // Reached whether or not the jump worked, so after a copy the dialog closes either
                // way.
                mPresenter.onDetached();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected WeChatBindingPresenter initPresenter() {
        return new WeChatBindingPresenter(this);
    }

    @Override
    public void setWeChatBindingCode(String code) {
        // The presenter calls this from the API callback, which may not be on the UI thread, so
        // the view update is posted there.
        runOnUiThread(() -> {
            codeTv.setText(code);
            codeTv.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void requestFailed(String msg) {
        // Posted to the UI thread for the same reason as the code update.
        runOnUiThread(() -> showToast(msg));
    }

    @Override
    public void showLoading(String msg) {
        // Loading is shown through UiManager's shared loading dialog, with the call posted to the
        // UI thread.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
