/*
 * Shows a form for sending a reward: a count of at most 20, an amount of at most 200 and a
 * duration picked from 5, 10, 15 or 20 minutes. Text watchers warn by toast while the user types.
 * onClick repeats the size checks before handing the three strings to the presenter. The close
 * button also goes through the presenter, whose onDetached dismisses the dialog. The duration
 * label swaps places with a row of clickable spans built by showTimeSelect, and a span click
 * writes the choice back and swaps the two views again.
 */
package com.fenvatro.sdk.ui.sendReward;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.ui.base.dialog.BasePresenterDialog;

public class SendRewardDialog extends BasePresenterDialog<SendRewardContract.Presenter> implements SendRewardContract.View {

    private ImageView closeImg;
    private EditText rewardCountEdt;
    private EditText rewardAmountEdt;
    private TextView rewardTimeSelectTv;
    private TextView rewardTimeTv;
    private TextView sendRewardCountTv;
    private TextView amountTv;
    private Button sendBtn;
    /**
     * Remaining sends for the day as passed by the caller; it is only shown in sendRewardCountTv
     * and never changed here.
     */
    private int sendRewardCount = 0;

    /**
     * Takes the remaining-sends figure to display; nothing else in the form depends on it.
     */
    public SendRewardDialog(Activity activity, int sendRewardCount) {
        super(activity);
        this.sendRewardCount = sendRewardCount;
    }

    @Override
    public void showLoading(String msg) {
        // Posted to the UI thread so the UiManager loading dialog can be shown or hidden from
        // whichever thread the caller is on.
        runOnUiThread(() -> UiManager.getInstance().showLoadingDialog(mActivity, msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    protected int initLayoutId() {
        // The layout and every view id are looked up by resource name through loadLayout and
        // loadId, not through generated R constants.
        return loadLayout("faw_dialog_send_reward");
    }

    @Override
    protected void initView() {
        // A failed lookup is printed and swallowed, which can leave later fields null; onClick
        // checks closeImg, rewardTimeTv and sendBtn for null before comparing ids.
        try {
            closeImg = rootView.findViewById(loadId("faw_close_img"));
            rewardCountEdt = rootView.findViewById(loadId("faw_reward_count_edt"));
            rewardAmountEdt = rootView.findViewById(loadId("faw_reward_amount_edt"));
            rewardTimeSelectTv = rootView.findViewById(loadId("faw_reward_time_select_tv"));
            rewardTimeTv = rootView.findViewById(loadId("faw_reward_time_tv"));
            sendRewardCountTv = rootView.findViewById(loadId("faw_send_reward_count_tv"));
            amountTv = rootView.findViewById(loadId("faw_amount_tv"));
            sendBtn = rootView.findViewById(loadId("faw_send_btn"));

            // Only these three views get this dialog as their click listener; the duration choices
            // in rewardTimeSelectTv are spans and receive clicks through LinkMovementMethod
            // instead.
            rewardTimeTv.setOnClickListener(this);
            closeImg.setOnClickListener(this);
            sendBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The watchers only warn: a rejected entry stays in the field, so onClick has to check
        // again before sending.
        try {
            rewardCountEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String countText = rewardCountEdt.getText().toString();
                    if (!TextUtils.isEmpty(countText)){
                        // A leading zero is rejected before parsing, which covers both "0" and
                        // padded text such as "05".
                        if(countText.startsWith("0")){
                            showToast("红包最小个数为1个");
                            return;
                        }

                        // Three or more digits exceed 20 whatever they are, so "123" stops here,
                        // while "25" is parsed and stops at the next test.
                        if(countText.length() > 2){
                            showToast("红包最大个数为20个");
                            return;
                        }

                        // Only one- or two-digit text without a leading zero gets here, so the
                        // value is 1 to 99 and only the upper limit remains to check.
                        int rewardCount = Integer.parseInt(countText);
                        Logger.log("rewardCount : " + rewardCount);
                        if (rewardCount > 20) {
                            showToast("红包最大个数为20个");
                            return;
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            rewardAmountEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String amountText = rewardAmountEdt.getText().toString();
                    if (!TextUtils.isEmpty(amountText)){
                       // Same checks as for the count, with a limit of 200 and three digits: "250"
                       // parses and fails the limit, while "1000" fails on length.
                       if(amountText.startsWith("0")){
                            showToast("红包最小金额为1元");
                            return;
                        }

                        if(amountText.length() > 3){
                            showToast("红包最大金额为200元");
                            return;
                        }

                        int amount = Integer.parseInt(amountText);
                        Logger.log("rewardAmount : " + amount);
                        if (amount > 200) {
                            showToast("红包最大金额为200元");
                            return;
                        }

                        // Only an accepted amount reaches this line, so "150" shows "¥150.00"; a
                        // rejected or cleared amount leaves the previous figure on screen.
                        amountTv.setText("¥"+amountText+".00");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Default duration; onClick strips "min" from this label, so "5min" is sent as "5".
            rewardTimeTv.setText("5min");
            sendRewardCountTv.setText("当天剩余次数："+sendRewardCount);

            amountTv.setText("¥0.00");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected SendRewardContract.Presenter initPresenter() {
        // The presenter keeps this dialog as its view and is what onClick reaches through
        // mPresenter.
        return new SendRewardPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Closing goes through the presenter, whose onDetached dismisses this dialog and drops its
        // reference to it.
        if(closeImg != null && v.getId() == closeImg.getId()){
            mPresenter.onDetached();
            return;
        }

        // Tapping the duration label hides it, shows the span row in its place and rebuilds that
        // row so the current choice is highlighted.
        if(rewardTimeTv != null && v.getId() == rewardTimeTv.getId()){
            rewardTimeSelectTv.setVisibility(View.VISIBLE);
            rewardTimeTv.setVisibility(View.GONE);
            showTimeSelect();
            return;
        }

        if(sendBtn != null && v.getId() == sendBtn.getId()){
            String count = rewardCountEdt.getText().toString();
            String amount = rewardAmountEdt.getText().toString();
            // The label is only ever set by this class to a number followed by "min", so "15min"
            // becomes "15".
            String time = rewardTimeTv.getText().toString().replace("min","");
            // Empty fields are refused with a prompt before any parse, since parseInt throws on
            // empty text.
            if(TextUtils.isEmpty(count)){
                showToast("请输入发送红包个数");
                return;
            }

            // Unlike the text watcher, this path does not check for a leading zero, so "0" or a
            // padded value reaches the presenter; like it, the length is checked before parseInt,
            // so a very long count cannot overflow it.
            if(count.length() > 2 || Integer.parseInt(count) > 20){
                showToast("红包最大个数为20个");
                return;
            }

            if(TextUtils.isEmpty(amount)){
                showToast("请输入发送红包金额");
                return;
            }

            // Length is tested first, so a four-digit amount stops before parsing; "200" passes
            // and "201" fails.
            if(amount.length() > 3 || Integer.parseInt(amount) > 200){
                showToast("红包最大金额为200元");
                return;
            }

            // All three values go to the presenter as strings; loading, the request and the
            // dismissal all happen there.
            mPresenter.sendReward(mActivity,count,amount,time);
            return;
        }
    }

    private void showTimeSelect() {
        try {
            // Captured once when the row is built, so each span's colour reflects the selection at
            // the moment the label was tapped.
            String currentSelect = rewardTimeTv.getText().toString();
            SpannableString spanString1 = new SpannableString("5");
            ClickableSpan cs1 = new ClickableSpan() {
                public void updateDrawState(@NonNull TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setUnderlineText(false);
                    // White marks the option whose number starts the current label and grey marks
                    // the rest; "5min" lights only "5", because "15min" starts with "1".
                    if(currentSelect.startsWith("5")){
                        tp.setColor(Color.parseColor("#FFFFFF"));
                    }else {
                        tp.setColor(Color.parseColor("#656565"));
                    }
                }

                @Override
                public void onClick(@NonNull View view) {
                    // Writes the choice back to the label and swaps the label and the row back,
                    // which ends the selection.
                    rewardTimeTv.setText("5min");
                    rewardTimeTv.setVisibility(View.VISIBLE);
                    rewardTimeSelectTv.setVisibility(View.GONE);
                }
            };
            // The span covers only the number, so the separators and the trailing unit are not
            // clickable.
            spanString1.setSpan(cs1, 0, spanString1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spanString2 = new SpannableString("10");
            ClickableSpan cs2 = new ClickableSpan() {
                public void updateDrawState(@NonNull TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setUnderlineText(false);
                    if(currentSelect.startsWith("10")){
                        tp.setColor(Color.parseColor("#FFFFFF"));
                    }else {
                        tp.setColor(Color.parseColor("#656565"));
                    }
                }

                @Override
                public void onClick(@NonNull View view) {
                    rewardTimeTv.setText("10min");
                    rewardTimeTv.setVisibility(View.VISIBLE);
                    rewardTimeSelectTv.setVisibility(View.GONE);
                }
            };
            spanString2.setSpan(cs2, 0, spanString2.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spanString3 = new SpannableString("15");
            ClickableSpan cs3 = new ClickableSpan() {
                public void updateDrawState(@NonNull TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setUnderlineText(false);
                    if(currentSelect.startsWith("15")){
                        tp.setColor(Color.parseColor("#FFFFFF"));
                    }else {
                        tp.setColor(Color.parseColor("#656565"));
                    }
                }

                @Override
                public void onClick(@NonNull View view) {
                    rewardTimeTv.setText("15min");
                    rewardTimeTv.setVisibility(View.VISIBLE);
                    rewardTimeSelectTv.setVisibility(View.GONE);
                }
            };
            spanString3.setSpan(cs3, 0, spanString3.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spanString4 = new SpannableString("20");
            ClickableSpan cs4 = new ClickableSpan() {
                public void updateDrawState(@NonNull TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setUnderlineText(false);
                    if(currentSelect.startsWith("20")){
                        tp.setColor(Color.parseColor("#FFFFFF"));
                    }else {
                        tp.setColor(Color.parseColor("#656565"));
                    }
                }

                @Override
                public void onClick(@NonNull View view) {
                    rewardTimeTv.setText("20min");
                    rewardTimeTv.setVisibility(View.VISIBLE);
                    rewardTimeSelectTv.setVisibility(View.GONE);
                }
            };
            spanString4.setSpan(cs4, 0, spanString4.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder builder =  new SpannableStringBuilder();
            builder.append(spanString1).append("　").append(spanString2).append("　").append(spanString3).append("　")
                    .append(spanString4).append("　").append("min");

            // LinkMovementMethod routes touches to the ClickableSpans, and a transparent highlight
            // keeps a pressed span from being tinted.
            rewardTimeSelectTv.setMovementMethod(LinkMovementMethod.getInstance());
            rewardTimeSelectTv.setHighlightColor(Color.TRANSPARENT);
            rewardTimeSelectTv.setText(builder);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
