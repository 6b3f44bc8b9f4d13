/*
 * Backs a list view with a caller-owned List<LocalAccount>, read on every call without copying, so
 * changes show once the owner calls notifyDataSetChanged. Rows are inflated from
 * "faw_item_local_account", whose id is looked up by name through ResourceHelper, and reused
 * through a ViewHolder kept in the view's tag. Tapping a row's delete icon hands that row's
 * account to the listener; removing it from the list and refreshing are left to the listener.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.sdk.interfaces.listener.ILocalAccountAdapterListener;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

/**
 * 本地账号列表适配器: one row per saved account, with a delete icon.
 * The list is kept by reference; the owner refills it and calls notifyDataSetChanged.
 */
public class LocalAccountListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<LocalAccount> dataList;
    private final ILocalAccountAdapterListener mListener;

    public LocalAccountListAdapter(Activity activity, List<LocalAccount> dataList, ILocalAccountAdapterListener listener) {
        this.mActivity = activity;
        this.dataList = dataList;
        this.mListener = listener;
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
        // The position is the id, so ids shift when an earlier account is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row gets the parent's layout
            // params; only a view that is not being reused is inflated.
            convertView = LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_local_account"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocalAccount account = dataList.get(position);
        holder.accountTv.setText(account.getAccount());
        // The click listener is replaced on every bind, so a reused row deletes the account it
        // shows now, not the one it first showed.
        holder.deleteImg.setOnClickListener(v -> {
            // With a null listener the tap does nothing.
            if (mListener != null) {
                mListener.onDeleteAccount(account);
            }
        });
        return convertView;
    }

    /**
     * An inner class, so it can use mActivity to look up view ids.
     */
    class ViewHolder {
        public TextView accountTv;
        public ImageView deleteImg;

        public ViewHolder(View itemView) {
            accountTv = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_account_tv"));
            deleteImg = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_delete_img"));
        }
    }
}
