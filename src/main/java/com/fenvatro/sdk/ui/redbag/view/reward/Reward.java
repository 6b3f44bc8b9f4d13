/*
 * Shows a red packet's sender portrait and nickname, counts down to the packet's survival time,
 * then lets the user open it. initView looks up and wires the views that initData fills and
 * onClick reads. Both initView and initData wrap their work in a try block, so a failure leaves
 * later fields null instead of crashing. initData picks one of three states from the seconds left:
 * leave at once through the frame, show the open button, or run a countdown whose finish shows the
 * button. Opening flips the card, then after a one-second timer hands the same reward to the
 * frame's data list screen.
 */
package com.fenvatro.sdk.ui.redbag.view.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.fenvatro.sdk.models.RedPacketReward;
import com.fenvatro.sdk.ui.redbag.RedBagContract;
import com.fenvatro.sdk.ui.redbag.RedBagPresenter;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.interfaces.ICountDownListener;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.utils.CountTimeUtils;

import java.util.concurrent.TimeUnit;

public class Reward extends BaseFrameLayout {

    private final RedBagPresenter mPresenter;
    private final RedPacketReward mReward;

    /**
     * Navigation target: expiry, back and the end of the opening sequence all leave this view
     * through showRedPacket or showRewardDataList on it.
     */
    private RedBagContract.RedPacketFrame mFrame;

    private ImageView userPortraitImg;
    private ImageView rewardOpenImg;

    private ConstraintLayout rewardLayout;
    private ConstraintLayout rewardEmptyLayout;
    private LinearLayout rewardUserLayout;

    private TextView rewardEmptyNicknameTv;
    private TextView rewardNicknameTv;
    private TextView rewardCountTimeTv;
    private TextView rewardBackTv;

    /**
     * Only stores the collaborators; the reward is not read until initData.
     */
    public Reward(@NonNull Activity activity, RedBagPresenter presenter, RedPacketReward reward, RedBagContract.RedPacketFrame frame) {
        super(activity, true);
        this.mPresenter = presenter;
        this.mReward = reward;
        mFrame = frame;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_reward");
    }

    @Override
    protected void initView() {
        try {
            rewardLayout = rootView.findViewById(loadId("faw_reward_layout"));
            rewardEmptyLayout = rootView.findViewById(loadId("faw_reward_empty_layout"));

            rewardEmptyNicknameTv = rootView.findViewById(loadId("faw_reward_nickname_empty_tv"));
            rewardUserLayout = rootView.findViewById(loadId("faw_reward_user_layout"));
            userPortraitImg = rootView.findViewById(loadId("faw_user_portrait_img"));
            rewardOpenImg = rootView.findViewById(loadId("faw_reward_open_img"));
            rewardNicknameTv = rootView.findViewById(loadId("faw_reward_nickname_tv"));
            rewardCountTimeTv = rootView.findViewById(loadId("faw_reward_count_time_tv"));
            rewardBackTv = rootView.findViewById(loadId("faw_back_tv"));

            // findViewById gives null for a missing view, and these calls then throw; the catch
            // prints the error and leaves the fields null, which is why onClick checks them.
            rewardOpenImg.setOnClickListener(this);
            rewardBackTv.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Resets the four views to the waiting state before the time check, so each branch
            // below only changes what differs from it.
            rewardUserLayout.setVisibility(View.VISIBLE);
            rewardEmptyLayout.setVisibility(View.GONE);
            rewardOpenImg.setVisibility(View.GONE);
            rewardCountTimeTv.setVisibility(View.VISIBLE);

            Glide.with(mActivity).load(mReward.getProfile()).into(userPortraitImg);
            rewardNicknameTv.setText(mReward.getNickName() +"的红包");
            rewardEmptyNicknameTv.setText(mReward.getNickName() +"的红包");

            // Both sides are whole seconds, since now is epoch milliseconds divided by 1000; a
            // survival time 90 seconds ahead gives countTime 90, and one 30 seconds past gives
            // -30.
            long nowTime = System.currentTimeMillis() / 1000;
            long countTime = mReward.getSurvivalTime() - nowTime;

            Logger.log("Count Time : " + countTime);

            // A negative gap means the time has passed, so the view goes straight back to the
            // packet screen without showing the open button.
            if (countTime < 0) {
                mFrame.showRedPacket();
            } else if (countTime == 0) {
                rewardOpenImg.setVisibility(View.VISIBLE);
                rewardCountTimeTv.setVisibility(View.GONE);
            } else {
                // The remaining seconds times 1000 are passed as the countdown length.
                CountTimeUtils timeUtils = new CountTimeUtils(countTime * 1000, new ICountDownListener() {
                    @Override
                    public void onTick(long remainingSeconds) {
                        // 将剩余时间拆分为分和秒
                        long totalSeconds = remainingSeconds / TimeUnit.SECONDS.toSeconds(1);
                        // Dividing by TimeUnit.SECONDS.toSeconds(1), which is 1, leaves the value
                        // unchanged; 125 splits into 2 minutes and 5 seconds and shows as "02:05".
                        // Minutes have no cap, so 6000 shows "100:00".
                        int minutes = Math.toIntExact(totalSeconds / 60);
                        int seconds = Math.toIntExact(totalSeconds - (long) minutes * 60);

                        String minuteStr = String.valueOf(minutes);
                        // Padding applies only below 10, so each part gets at least two digits.
                        if (minutes < 10) {
                            minuteStr = "0" + minuteStr;
                        }

                        String secondStr = String.valueOf(seconds);
                        if (seconds < 10) {
                            secondStr = "0" + secondStr;
                        }

                        rewardCountTimeTv.setText(minuteStr + ":" + secondStr);
                    }

                    @Override
                    public void onFinish() {
                        rewardOpenImg.setVisibility(View.VISIBLE);
                        rewardCountTimeTv.setVisibility(View.GONE);
                    }
                });
                timeUtils.start();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both views come from initView; if it failed they may be null, and these checks make such
        // a click do nothing.
        if (rewardOpenImg != null && v.getId() == rewardOpenImg.getId()) {
            // Camera distance grows with screen density, e.g. 30000 at density 3.0, so the
            // rotationY flip is not stretched or clipped by perspective.
            rewardLayout.setCameraDistance(getResources().getDisplayMetrics().density * 10000);

            // One full turn about the vertical axis over 1000 ms, so the card ends facing the way
            // it started.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rewardLayout, "rotationY", 0, 360);
            animator.setDuration(1000);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The layouts swap only when the flip ends, so the change is not seen
                    // mid-turn.
                    rewardEmptyLayout.setVisibility(View.VISIBLE);
                    rewardOpenImg.setVisibility(View.GONE);

                    CountTimeUtils timeUtils = new CountTimeUtils(1000, new ICountDownListener() {
                        @Override
                        public void onTick(long remainingSeconds) { }

                        @Override
                        public void onFinish() {
                            mFrame.showRewardDataList(mReward);
                        }
                    });
                    // This one-second timer with an empty onTick only delays the switch; the data
                    // list screen receives the same reward object shown here.
                    timeUtils.start();
                }
            });
            animator.start();
        } else if (rewardBackTv != null && v.getId() == rewardBackTv.getId()) {
            // Back returns to the packet screen without opening, whatever state the countdown is
            // in.
            mFrame.showRedPacket();
        }
    }
}
