/*
 * Shows binding steps and the binding code, using its own layout and WeChatBindingRulePresenter.
 * initData makes a fixed phrase in the rule text a red, bold link that copies wechatPublicAccount
 * and calls AppUtils.jumpToWeChat. It then hides codeTv and requests the code. The code arrives
 * through setWeChatBindingCode, which posts to the UI thread and shows it. The close icon and the
 * copy button both finish with mPresenter.onDetached, which closes the dialog and releases the
 * view.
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

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;
import com.zennerel.extension.common.utils.AppUtils;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class WechatBindingRuleDialog extends BasePresenterDialog<WeChatBindingRulePresenter> implements WeChatBindingRuleContract.View {
    /**
     * Rule text for ruleTv. initData looks for the link phrase inside it.
     */
    private final String bindingWeChatRule;
    /**
     * Value that the tappable phrase copies.
     */
    private final String wechatPublicAccount;
    private RedBagDialogTitleBar mTitleBar;

    private TextView ruleTv;
    private TextView codeTv;
    private Button copyBtn;

    public WechatBindingRuleDialog(Activity activity, String bindingWeChatRule, String wechatPublicAccount) {
        super(activity);
        this.bindingWeChatRule = bindingWeChatRule;
        this.wechatPublicAccount = wechatPublicAccount;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_wechat_binding_rule");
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
            // The tap copies the account and shows a toast before trying the jump. A failed jump
            // only produces another toast.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    CommonFunctionUtils.copyText(mActivity, wechatPublicAccount);
                    showToast("复制成功");
                    try {
                        AppUtils.jumpToWeChat(mActivity);
                    } catch (Exception e) {
                        showToast("请先安装微信应用");
                    }
                }
            };
            // The span end is start plus 8, the phrase's character count. A phrase at index 5 is
            // styled from 5 to 13. SPAN_EXCLUSIVE_EXCLUSIVE stops the spans from taking in text
            // added at their edges.
            spannableString.setSpan(clickableSpan, startIndex, startIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E23D3D")), startIndex, startIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ruleTv.setText(spannableString);
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            ruleTv.setMovementMethod(LinkMovementMethod.getInstance());

            // Hidden with INVISIBLE so its space stays reserved until the code is shown.
            codeTv.setVisibility(View.INVISIBLE);

            // Requested only after every view is ready, since the callback writes into codeTv.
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
                // Closing is routed through the presenter, which dismisses the dialog and drops
                // its view.
                mPresenter.onDetached();
            } else if (copyBtn != null && v.getId() == copyBtn.getId()) {
                // Copies codeTv's current text, which is the layout's initial text if the code has
                // not yet arrived.
                CommonFunctionUtils.copyText(mActivity, codeTv.getText().toString());
                showToast("复制成功");

                try {
                    AppUtils.jumpToWeChat(mActivity);
                } catch (Exception e) {
                    showToast("请先安装微信应用");
                }

                // Runs after the jump attempt whatever its outcome, so a successful copy is
                // followed by closing the dialog.
                mPresenter.onDetached();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected WeChatBindingRulePresenter initPresenter() {
        return new WeChatBindingRulePresenter(this);
    }

    @Override
    public void setWeChatBindingCode(String code) {
        // The API callback may run off the UI thread, so setting and revealing the code is posted
        // to it.
        runOnUiThread(() -> {
            codeTv.setText(code);
            codeTv.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void requestFailed(String msg) {
        // The failure toast is posted to the UI thread as well.
        runOnUiThread(() -> showToast(msg));
    }

    @Override
    public void showLoading(String msg) {
        // Loading display is handed to UiManager's shared loading dialog on the UI thread.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
