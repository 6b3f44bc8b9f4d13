/*
 * Lists red-packet withdrawal records for a ListView-style widget through BaseAdapter. It uses the
 * convertView-tag holder pattern. Each row shows the time, the amount with a plus sign, and a
 * status. Statuses 0, 3 and 4 show "审核中" in blue, 1 shows "成功" in grey, and 2 shows "失败" in red
 * with an icon. A tap on a failed row shows the record's message in a long Toast.
 */
package com.fenvatro.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

public class RedPacketDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<RedPacketInfo> dataList;

    public RedPacketDetailAdapter(Context context, List<RedPacketInfo> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle, and its holder is stored as
        // the tag. A recycled view gets its holder back from the tag instead of repeating the
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceHelper.getLayoutId(mContext, "faw_item_red_packet_detail"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedPacketInfo info = dataList.get(position);
        holder.timeTv.setText(info.getTime());
        // The amount is shown as given with a plus sign in front, so "5.00" becomes "+5.00".
        holder.amountTv.setText("+" + info.getAmount());
        // 复用的条目不应保留上一个失败条目的点击事件
        holder.statusLayout.setOnClickListener(null);
        // Every case sets the icon visibility, the text and the color, because a recycled row may
        // still show a different status.
        switch (info.getStatus()) {
            case 0:
                holder.statusImg.setVisibility(View.GONE);
                holder.statusTv.setText("审核中");
                holder.statusTv.setTextColor(Color.parseColor("#3AA0E9"));
                break;
            case 1:
                holder.statusImg.setVisibility(View.GONE);
                holder.statusTv.setText("成功");
                holder.statusTv.setTextColor(Color.parseColor("#666666"));
                break;
            case 2:
                // Only the failure status shows the icon and installs a listener. The message is
                // read from the record captured at this bind.
                holder.statusImg.setVisibility(View.VISIBLE);
                holder.statusTv.setText("失败");
                holder.statusTv.setTextColor(Color.parseColor("#E23D3D"));
                holder.statusLayout.setOnClickListener(v -> {
                    Logger.log("失败原因弹窗");
                    Toast.makeText(mContext, info.getMessage(), Toast.LENGTH_LONG).show();
                });
                break;
            // Case 3 has no break and runs on into case 4. Both set the same values, so the result
            // is the same "审核中" in blue.
            case 3:
                holder.statusImg.setVisibility(View.GONE);
                holder.statusTv.setText("审核中");
                holder.statusTv.setTextColor(Color.parseColor("#3AA0E9"));
            case 4:
                holder.statusImg.setVisibility(View.GONE);
                holder.statusTv.setText("审核中");
                holder.statusTv.setTextColor(Color.parseColor("#3AA0E9"));
                break;
        }
        return convertView;
    }

    /**
     * The holder caches the row views so getView only looks them up when a row is first inflated.
     */
    class ViewHolder {
        public TextView titleTv;
        public TextView timeTv;
        public TextView amountTv;
        private final LinearLayout statusLayout;
        public TextView statusTv;
        public ImageView statusImg;

        public ViewHolder(View itemView) {
            titleTv = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_title_tv"));
            timeTv = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_time_tv"));
            amountTv = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_amount_tv"));
            statusLayout = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_status_layout"));
            statusTv = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_status_tv"));
            statusImg = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_status_img"));
        }
    }
}
