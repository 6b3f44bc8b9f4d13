/*
 * Binds a list of red-packet records to RecyclerView rows. Each row shows a duration badge, the
 * packet name, a description with highlighted parts, and a status button. The button's label,
 * background and enabled flag all come from getPacketState. The adapter keeps the caller's list by
 * reference and never edits it. A tap on the status button is handed to IRedPacketReceiverCallback
 * with the row's position and record, so any state change must come from the owner updating the
 * data.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.interfaces.callback.IRedPacketReceiverCallback;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

/**
 * Row views are looked up once per holder, and every visible field is rewritten on each bind,
 * because holders are reused across positions.
 */
public class CarvePacketRecyclerAdapter extends RecyclerView.Adapter<CarvePacketRecyclerAdapter.ViewHolder> {
    private final Activity mActivity;
    private final List<RedPacketInfo> dataList;
    private final IRedPacketReceiverCallback mCallback;

    public CarvePacketRecyclerAdapter(Activity activity, List<RedPacketInfo> dataList, IRedPacketReceiverCallback callback) {
        this.mActivity = activity;
        this.dataList = dataList;
        this.mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params but lets
        // RecyclerView add the view itself.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_red_packet_carve"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RedPacketInfo info = dataList.get(position);
        // 绑定小标题栏数据
        if (info.getLimitDate().equals("0")) {
            holder.titleImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_packet_gift"));
            holder.titleTv.setText("永久瓜分");
        } else {
            holder.titleImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_limited_discount"));
            holder.titleTv.setText("限时" + info.getLimitDate() + "天");
        }
        // 红包主标题栏数据
        holder.packetTitleTv.setText(info.getPacketName());
        // Square brackets become red font tags and CRLF becomes a line break. For example,
        // "得[5]元\r\n次日" renders as "得" followed by a red "5", then "元", a line break and "次日".
        // Brackets must come in pairs for the markup to stay balanced.
        String desc = info.getPacketDesc().replaceAll("\\[", "<font color=#E23D3D>").replaceAll("\\]", "</font>").replaceAll("\\r\\n", "<br>");
        holder.descTv.setText(Html.fromHtml(desc));
        // 右侧图片以及按钮
        switch (info.getPacketState()) {
            case 0:// 未达到
                holder.normalImg.setVisibility(View.VISIBLE);
                holder.receiverImg.setVisibility(View.GONE);
                holder.statusBtn.setText("未达到");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_fall_short_red_packet_30"));
                holder.statusBtn.setEnabled(false);
                break;
            case 1:// 已领取
                holder.normalImg.setVisibility(View.GONE);
                holder.receiverImg.setVisibility(View.VISIBLE);
                // A null reward type is shown as a cash amount with "元". Type 2 omits the unit.
                // Any other non-null type keeps the description bound above.
                if (info.getPacketRewardType() != null) {
                    switch (info.getPacketRewardType()) {
                        case 1:// 红包
                            holder.descTv.setText(Html.fromHtml("打开获得了<font color=#E23D3D>" + info.getPacketAward() + "</font>元"));
                            break;
                        case 2:// 礼包
                            holder.descTv.setText(Html.fromHtml("打开获得了<font color=#E23D3D>" + info.getPacketAward() + "</font>"));
                            break;
                    }
                } else {
                    holder.descTv.setText(Html.fromHtml("打开获得了<font color=#E23D3D>" + info.getPacketAward() + "</font>元"));
                }
                holder.statusBtn.setText("已领取");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_received_red_packet_30"));
                // Only state 2 (领取) enables the button, and a disabled button does not deliver
                // clicks. The listener below therefore fires only for claimable packets.
                holder.statusBtn.setEnabled(false);
                break;
            case 2:// 领取
                holder.normalImg.setVisibility(View.VISIBLE);
                holder.receiverImg.setVisibility(View.GONE);
                holder.statusBtn.setText("领取");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_theme_red_packet_30"));
                holder.statusBtn.setEnabled(true);
                break;
            case 3:// 过期
                holder.normalImg.setVisibility(View.VISIBLE);
                holder.receiverImg.setVisibility(View.GONE);
                holder.statusBtn.setText("已过期");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_expired_red_packet_30"));
                holder.statusBtn.setEnabled(false);
                break;
            case 4:// 领完
                holder.normalImg.setVisibility(View.VISIBLE);
                holder.receiverImg.setVisibility(View.GONE);
                holder.statusBtn.setText("已抢光");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "faw_white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_run_out_red_packet_30"));
                holder.statusBtn.setEnabled(false);
                break;
        }
        // The listener is replaced on every bind, so it always carries this row's record and the
        // position as of this bind.
        holder.statusBtn.setOnClickListener(v -> {
            mCallback.receiverRedPacket(position, info);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * This is a non-static inner class so its constructor can use the adapter's activity to look
     * up view ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView titleImg;
        private final TextView titleTv;
        private final TextView packetTitleTv;
        private final ImageView normalImg;
        private final ImageView receiverImg;
        private final TextView descTv;
        private final Button statusBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            titleImg = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_title_img"));
            titleTv = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_title_tv"));
            packetTitleTv = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_packet_title_tv"));
            normalImg = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_normal_img"));
            receiverImg = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_receiver_img"));
            descTv = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_desc_tv"));
            statusBtn = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_status_btn"));
        }
    }
}
