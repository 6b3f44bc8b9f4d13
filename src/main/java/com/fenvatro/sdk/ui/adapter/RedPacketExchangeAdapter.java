/*
 * Lists the amounts that can be exchanged, one string per row, for a ListView-style widget through
 * BaseAdapter. One row is highlighted as selected. Extra labels depend on packetType. Types 0, 2
 * and 3 tag the first-reward amount, and type 4 shows remaining uses and a level read from
 * loginConfig. The setters only store values, and rows pick them up the next time getView runs.
 */
package com.fenvatro.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 兑换红包适配器
 */
public class RedPacketExchangeAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> dataList;
    /**
     * This is the index of the highlighted row, and it starts at 0 so the first amount is selected
     * by default. It is not checked against the list size, so an index outside the list highlights
     * nothing.
     */
    private int selectPosition;
    /**
     * This value decides which extra labels getView shows. With the default of 0, rows compare
     * against firstReward, so firstReward needs to be set before rows render.
     */
    private int packetType = 0;
    private String firstReward;
    /**
     * This holds JSON text keyed by amount string. It is only read for packet type 4.
     */
    private String loginConfig;

    public RedPacketExchangeAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        selectPosition = 0;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A layout is inflated only when no recycled view is available. The holder travels
            // with the view as its tag.
            convertView = LayoutInflater.from(mContext).inflate(ResourceHelper.getLayoutId(mContext, "faw_item_exchange_red_packet"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Amount strings are shown with the unit added, so "10" becomes "10元".
        holder.amountTv.setText(dataList.get(position) + "元");
        // 选中状态的红包
        if (selectPosition == position) {
            holder.dataLayout.setBackgroundResource(ResourceHelper.getDrawableId(mContext, "faw_bg_rcc_s1_exchange_packet_select_5"));
            holder.amountTv.setTextColor(Color.parseColor("#E23D3D"));
        } else {
            holder.dataLayout.setBackgroundResource(ResourceHelper.getDrawableId(mContext, "faw_bg_rcc_s1_exchange_packet_unselect_5"));
            holder.amountTv.setTextColor(Color.parseColor("#7F7F7F"));
        }
        // All three optional labels are hidden first. Each packet type then shows only its own
        // labels. A type outside 0, 2, 3 and 4 shows just the amount.
        holder.residueTv.setVisibility(View.GONE);
        holder.firstRewardTv.setVisibility(View.GONE);
        holder.levelTv.setVisibility(View.GONE);
        switch (packetType) {
            case 0:
            case 2:
            case 3:
                // The tag appears only on the row whose amount string equals firstReward exactly.
                // With firstReward "1", only the "1" row shows it.
                if (firstReward.equals(dataList.get(position))) {
                    holder.firstRewardTv.setVisibility(View.VISIBLE);
                }
                break;
            case 4:// 登录红包类型
                // Both labels are made visible before parsing. The catch block below hides them
                // again if the lookup fails.
                holder.residueTv.setVisibility(View.VISIBLE);
                holder.levelTv.setVisibility(View.VISIBLE);
                try {
                    // loginConfig is a JSON object keyed by amount string, e.g.
                    // {"10":{"num":"3","level":"5"}} shows "（剩余3次）" and "LV:5". Bad JSON or a
                    // missing key hides both labels, so a reused row shows no other amount's
                    // values.
                    JSONObject jsonObject = new JSONObject(loginConfig);
                    jsonObject = jsonObject.getJSONObject(dataList.get(position));
                    String num = jsonObject.optString("num");
                    String level = jsonObject.optString("level");
                    holder.residueTv.setText("（剩余"+num+"次）");
                    holder.levelTv.setText("LV:" + level);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.residueTv.setVisibility(View.GONE);
                    holder.levelTv.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Changing the selection does not redraw anything by itself. The highlight moves when the list
     * next calls getView.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public void setFirstReward(String firstReward) {
        this.firstReward = firstReward;
    }

    public void setLoginConfig(String loginConfig){
        this.loginConfig = loginConfig;
    }

    /**
     * The holder caches the row layout and the four text views so that each bind only sets text,
     * colors and visibility.
     */
    class ViewHolder {
        private LinearLayout dataLayout;
        public TextView amountTv;
        public TextView residueTv;
        public TextView firstRewardTv;
        public TextView levelTv;

        public ViewHolder(View itemView) {
            dataLayout = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_data_layout"));
            amountTv = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_amount_tv"));
            residueTv = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_redisdue_tv"));
            firstRewardTv = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_first_reward_tv"));
            levelTv = itemView.findViewById(ResourceHelper.getViewId(mContext, "faw_level_tv"));
        }
    }
}
