/*
 * Binds a list of red packet entries into RecyclerView rows, finding the row layout, drawables and
 * view ids by name through ResourceHelper. Each bind runs two independent passes. First the
 * adapter-wide packet type sets the title, image, level, remaining count and banner. Then the
 * entry's own state picks which of the two layouts shows and how the status button looks. Only the
 * status button reports back, calling the receiver callback with the row position and its entry.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.interfaces.callback.IRedPacketReceiverCallback;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

public class RedPacketRecyclerAdapter extends RecyclerView.Adapter<RedPacketRecyclerAdapter.ViewHolder> {

    private final Activity mActivity;
    /**
     * Read only by type 3 rows, for the bonus pool amount and the reach status, so it must be
     * non-null while the packet type is 3.
     */
    private RedPacketConfig mConfig;
    /**
     * The caller's list reference is stored as given, so later edits to that list show up once the
     * adapter is notified.
     */
    private final List<RedPacketInfo> dataList;
    /**
     * Chooses the type-specific styling in onBindViewHolder; 0 through 3 are handled, and any
     * other value leaves those views as the recycled row last had them.
     */
    private int packetType = 0;
    /**
     * Called from the status button of every row, and the click lambda calls it without a null
     * check.
     */
    private final IRedPacketReceiverCallback mCallback;

    public RedPacketRecyclerAdapter(Activity mActivity, RedPacketConfig mConfig,
                                    List<RedPacketInfo> dataList, IRedPacketReceiverCallback mCallback) {
        this.mActivity = mActivity;
        this.mConfig = mConfig;
        this.dataList = dataList;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent applies its layout params, while attach is false because
        // RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(mActivity)
                .inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_red_packet"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RedPacketInfo info = dataList.get(position);
        // Rows are recycled, so views that only some types show are hidden first and turned back
        // on below where needed; descTv is set here and may be replaced by the received-state
        // branch.
        holder.remainCountTv.setVisibility(View.GONE);
        holder.descTv.setText(info.getPacketDesc());
        holder.levelTv.setVisibility(View.GONE);

        switch (packetType) {
            case 0:
                holder.bannerLayout.setVisibility(View.GONE);
                holder.titleTv.setText(info.getPacketName());
                // A non-empty level condition such as "5" is shown as "LV:5"; a null or empty one
                // keeps the level hidden.
                if (info.getLevelCondition() != null && !info.getLevelCondition().isEmpty()) {
                    holder.levelTv.setVisibility(View.VISIBLE);
                    holder.levelTv.setText("LV:" + info.getLevelCondition());
                } else {
                    holder.levelTv.setVisibility(View.GONE);
                }
                holder.unreceiverImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_red_packet_normal"));
                break;
            case 1:
                // Type 1 only hides the banner; no title or image is set for it here.
                holder.bannerLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.bannerLayout.setVisibility(View.GONE);
                // Type 2 shows the award value as the title and reveals the remaining count, so a
                // count of 3 renders as "剩余3个".
                holder.titleTv.setText(info.getPacketAward());
                holder.unreceiverImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_lighting_red_packet"));
                holder.remainCountTv.setVisibility(View.VISIBLE);
                holder.remainCountTv.setText("剩余" + info.getRemainCount() + "个");
                break;
            case 3:
                // Only the first row of type 3 shows the banner; the banner views are still filled
                // for every row but stay hidden below position 0.
                if (position == 0) {
                    holder.bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bannerLayout.setVisibility(View.GONE);
                }
                holder.titleTv.setText(info.getPacketName());

                // A vertical gradient runs from white at the top to yellow at one line height, and
                // REPEAT restarts the same fade on each further line; it is set on this TextView's
                // own paint.
                Shader shader = new LinearGradient(0, 0, 0, holder.reachAmountTv.getLineHeight(),
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#FFF18A"),
                        Shader.TileMode.REPEAT);
                holder.reachAmountTv.getPaint().setShader(shader);
                holder.reachAmountTv.setText("奖金池 : " + mConfig.getLoginBonusPoolAmount());
                // The reach flag picks both the label and its success or failed background.
                if (mConfig.isLoginReachStandard()) {
                    holder.reachStatusTv.setText("已达标");
                    holder.reachStatusTv.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_reached_status_success"));
                } else {
                    holder.reachStatusTv.setText("未达标");
                    holder.reachStatusTv.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_reached_status_failed"));
                }
                holder.unreceiverImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_red_packet_normal"));
                break;
            default:
                break;
        }

        // The state styles the button independently of the packet type; only state 2 enables it,
        // so the listener set below fires only for claimable packets.
        switch (info.getPacketState()) {
            case 0:
                holder.unReceiverLayout.setVisibility(View.VISIBLE);
                holder.receiverLayout.setVisibility(View.GONE);
                holder.statusBtn.setText("未达到");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_fall_short_red_packet_30"));
                holder.statusBtn.setEnabled(false);
                break;
            case 1:
                holder.unReceiverLayout.setVisibility(View.GONE);
                // Received state swaps in the layout that shows the won amount instead of the
                // unopened packet.
                holder.receiverLayout.setVisibility(View.VISIBLE);
                // 区分金钱或金币
                if (info.getPacketRewardType() != null) {
                    // Reward type 1 is money: award "8.8" shows "￥8.8" and a description with 8.8
                    // in red followed by 元; type 2 shows the bare value; other types leave the
                    // amount and the earlier description unchanged.
                    switch (info.getPacketRewardType()) {
                        case 1:
                            holder.receiverAmountTv.setText("￥" + info.getPacketAward());
                            holder.descTv.setText(Html.fromHtml("打开获得了<font color=#E23D3D>" + info.getPacketAward() + "</font>元"));
                            break;
                        case 2:
                            holder.receiverAmountTv.setText(info.getPacketAward());
                            holder.descTv.setText(Html.fromHtml("打开获得了<font color=#E23D3D>" + info.getPacketAward() + "</font>"));
                            break;
                        default:
                            break;
                    }
                } else {
                    // A missing reward type is treated like type 1.
                    holder.receiverAmountTv.setText("￥" + info.getPacketAward());
                    holder.descTv.setText(Html.fromHtml("打开获得了<font color=#E23D3D>" + info.getPacketAward() + "</font>元"));
                }
                holder.statusBtn.setText("已领取");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_received_red_packet_30"));
                holder.statusBtn.setEnabled(false);
                break;
            case 2:
                holder.unReceiverLayout.setVisibility(View.VISIBLE);
                holder.receiverLayout.setVisibility(View.GONE);
                // The only state that enables the button.
                holder.statusBtn.setText("领取");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_theme_red_packet_30"));
                holder.statusBtn.setEnabled(true);
                break;
            case 3:
                holder.unReceiverLayout.setVisibility(View.VISIBLE);
                holder.receiverLayout.setVisibility(View.GONE);
                holder.statusBtn.setText("已过期");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_expired_red_packet_30"));
                holder.statusBtn.setEnabled(false);
                break;
            case 4:
                holder.unReceiverLayout.setVisibility(View.VISIBLE);
                holder.receiverLayout.setVisibility(View.GONE);
                holder.statusBtn.setText("已抢光");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_run_out_red_packet_30"));
                holder.statusBtn.setEnabled(false);
                break;
            default:
                break;
        }

        // Set on every bind so the lambda carries this row's entry and the position captured at
        // bind time.
        holder.statusBtn.setOnClickListener(view -> mCallback.receiverRedPacket(position, info));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setPacketType(int packetType) {
        // Does not notify the adapter, so rows already on screen keep their old styling until they
        // are rebound.
        this.packetType = packetType;
    }

    /**
     * Non-static so its constructor can use the adapter's mActivity to resolve each view id by
     * name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout bannerLayout;
        private TextView reachAmountTv;
        private TextView reachStatusTv;

        public ConstraintLayout unReceiverLayout, receiverLayout;
        public ImageView unreceiverImg;
        public TextView titleTv, remainCountTv, descTv;
        public TextView receiverAmountTv, levelTv;
        public Button statusBtn;

        public ViewHolder(@NonNull View view) {
            super(view);
            // Ids are looked up by string at runtime, so these names must match the ids in the
            // inflated layout.
            bannerLayout = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_banner_layout"));
            reachAmountTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_reached_amount_tv"));
            reachStatusTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_reached_status_tv"));
            unReceiverLayout = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_unreceiver_layout"));
            unreceiverImg = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_unreceiver_img"));
            levelTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_level_tv"));
            receiverLayout = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_receiver_layout"));
            receiverAmountTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_receiver_amount_tv"));
            titleTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_packet_title_tv"));
            remainCountTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_reward_number_tv"));
            descTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_reward_desc_tv"));
            statusBtn = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_status_btn"));
        }
    }
}
