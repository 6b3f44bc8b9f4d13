/*
 * Shows a dialog with the customer-service account and a QR code image, both taken from the
 * ChannelManager config. `initView` binds the views and registers this dialog as their click
 * listener. `initData` builds the label text and loads the image. `onClick` either goes back to
 * the floating dialog UI or copies the account. The config is read again at click time, so the
 * copied value is whatever the config holds then.
 */
package com.fenvatro.sdk.ui.publicAccount;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.SdkConfigInfo;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.CommonFunctionUtils;
import com.zennerel.extension.common.utils.ResourceHelper;

public class PublicDialog extends BaseDialog {
    private ImageView closeImg;
    private TextView publicTv;
    private ImageView qrCodeImg;
    private Button copyBtn;

    public PublicDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_public");
    }

    @Override
    protected void initView() {
        try {
            // Views are found by resource name through `loadId`. If a lookup yields null, the
            // listener call throws and the catch swallows it, leaving later fields null. `onClick`
            // null-checks each view before comparing ids.
            closeImg = rootView.findViewById(loadId("faw_close_img"));
            publicTv = rootView.findViewById(loadId("faw_public_tv"));
            qrCodeImg = rootView.findViewById(loadId("faw_qr_code_img"));
            copyBtn = rootView.findViewById(loadId("faw_copy_btn"));
            closeImg.setOnClickListener(this);
            copyBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            SdkConfigInfo configInfo = ChannelManager.getInstance().getConfigInfo();
            SpannableString string = new SpannableString(configInfo.getCustomerServiceWeChatAccount());
            // The span is only used for styling. Its `onClick` is empty, so tapping the account
            // does nothing. `updateDrawState` drops the underline and applies the theme colour
            // looked up by name.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                    paint.setColor(ResourceHelper.getColor(mActivity, "theme_high_light"));
                }

                @Override
                public void onClick(@NonNull View widget) {

                }
            };
            // The span covers the whole account text, from 0 to its length. Being exclusive at
            // both ends, it does not grow over the quote appended right after it, so only the
            // account itself is highlighted.
            string.setSpan(clickableSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The result is the fixed prefix, then the account inside double quotes. For account
            // `abc`, the text reads prefix plus `"abc"`, with only `abc` coloured.
            builder.append("关注公众号").append("\"").append(string).append("\"");
            // A movement method is needed for ClickableSpan to receive touches, and a transparent
            // highlight colour hides the press highlight.
            publicTv.setMovementMethod(LinkMovementMethod.getInstance());
            publicTv.setHighlightColor(Color.TRANSPARENT);
            publicTv.setText(builder);
            // `Glide.with(mActivity)` ties the asynchronous image request to the activity's
            // lifecycle, and the image fills in once loaded.
            Glide.with(mActivity).load(configInfo.getQrCodeUrl()).into(qrCodeImg);
        } catch (Exception e) {
            // A null config or an unbound view ends up here, and the dialog keeps whatever text
            // and image were already set.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (closeImg != null && v.getId() == closeImg.getId()) {
            // 重定向浮窗
            UiManager.getInstance().showUi(mActivity, UiOperationCode.FloatDialog);
            dismiss();
            return;
        }
        if (copyBtn != null && v.getId() == copyBtn.getId()) {
            // Copies the account shown in the dialog.
            CommonFunctionUtils.copyText(mActivity, ChannelManager.getInstance().getConfigInfo().getCustomerServiceWeChatAccount());
            // The toast appears after the copy call returns normally.
            showToast("复制成功");
        }
    }
}
