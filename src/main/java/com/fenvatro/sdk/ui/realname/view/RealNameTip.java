/*
 * Shows a notice asking the player to complete real-name verification, and hands control to the
 * presenter to show the real-name form when its button is clicked. initData builds the notice as
 * one styled text: a plain prefix, a highlighted rule title and a plain suffix. The title is
 * wrapped in a ClickableSpan whose drawing uses the theme highlight colour with no underline. The
 * loading callbacks post to the activity's UI thread in the same way as the input view.
 */
package com.fenvatro.sdk.ui.realname.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.realname.RealNameContract;
import com.fenvatro.sdk.ui.realname.RealNamePresenter;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.ResourceHelper;

public class RealNameTip extends BaseFrameLayout implements RealNameContract.TipView {

    private final RealNamePresenter mPresenter;
    private TextView tipTv;
    private Button realNameBtn;

    public RealNameTip(@NonNull Activity activity, String extension, RealNamePresenter presenter) {
        super(activity, extension);
        mPresenter = presenter;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_real_name_tip");
    }

    @Override
    protected void initView() {
        try {
            tipTv = rootView.findViewById(loadId("faw_tip_tv"));
            realNameBtn = rootView.findViewById(loadId("faw_real_name_btn"));

            // If any lookup throws, the exception is logged and realNameBtn may stay null, which
            // onClick checks before comparing ids.
            realNameBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // This title is placed between tip1 and tip2 when the builder appends below, so the final
        // text reads prefix, title, suffix.
        String rule = "关于进一步严格管理切实防止 未成年人沉迷网络游戏的通知》相关规定";
        SpannableString ruleSpan = new SpannableString(rule);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calling super first applies the default link colour and underline, which the
                // next two calls then override.
                super.updateDrawState(ds);

                //文字显示颜色
                ds.setUnderlineText(false);
                ds.setColor(
                        ResourceHelper.getColor(mActivity, "theme_high_light")
                );
            }
        };

        //给规则文字设置点击事件
        ruleSpan.setSpan(clickableSpan, 0, ruleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String tip1 = "根据国家新闻出版署";
        String tip2 = "，游戏用户需完成实名认证，请您尽快完善相关信息，否则将无法继续游玩！";
        spannable.append(tip1).append(ruleSpan).append(tip2);

        // A LinkMovementMethod is needed for the TextView to pass touches to the ClickableSpan.
        // The transparent highlight hides the background flash when the title is pressed.
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setHighlightColor(Color.TRANSPARENT);
        // setLineHeight exists only from API 28 (P), so older devices keep the layout's default
        // line spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tipTv.setLineHeight(DimensionsUtils.dp2px(24));
        }
        tipTv.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        try {
            if (realNameBtn != null && v.getId() == realNameBtn.getId()) {
                // This view does no submission itself; the presenter takes over from here to show
                // the input form.
                mPresenter.showRealName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading(String title) {
        mActivity.runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, title));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }
}
