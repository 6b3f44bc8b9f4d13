/*
 * Shows a caller-owned list of strings, one per row, inflated from "faw_item_reward" and read by
 * reference on each call. Recycled rows keep the TextView itself as their tag, instead of a holder
 * object, so a reused row is only looked up once.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

/**
 * 红包领取记录适配器: one row per claim, showing the claim's text.
 */
public class RewardDataListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<String> dataList;

    public RewardDataListAdapter(Activity activity, List<String> dataList) {
        this.mActivity = activity;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView moneyTv;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_reward"), parent, false);
            moneyTv = convertView.findViewById(ResourceHelper.getViewId(mActivity, "faw_money_tv"));
            convertView.setTag(moneyTv);
        } else {
            // The cast holds only for views this adapter created, since only they carry a TextView
            // tag.
            moneyTv = (TextView) convertView.getTag();
        }
        // The string is shown exactly as stored in the list.
        moneyTv.setText(dataList.get(position));
        return convertView;
    }
}
