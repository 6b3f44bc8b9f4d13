/*
 * Shows each gift record's name in a RecyclerView row. A tap on the row's receive button is passed
 * to IGiftReceiverCallback.receiverGift with the bound position and record. The list is held by
 * reference and is only read.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.interfaces.callback.IGiftReceiverCallback;
import com.fenvatro.sdk.models.GiftInfo;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

public class GiftRecyclerAdapter extends RecyclerView.Adapter<GiftRecyclerAdapter.ViewHolder> {
    private final Activity mActivity;
    private final List<GiftInfo> dataList;
    private final IGiftReceiverCallback mCallback;

    public GiftRecyclerAdapter(Activity context, List<GiftInfo> dataList, IGiftReceiverCallback callback) {
        this.mActivity = context;
        this.dataList = dataList;
        this.mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_gift"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GiftInfo info = dataList.get(position);
        holder.nameTv.setText(info.getGiftName());
        // The button is enabled in every row. Setting the listener on each bind ties a reused
        // holder to the current record instead of a former one.
        holder.receiveBtn.setOnClickListener(v -> {
            mCallback.receiverGift(position, info);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * This is an inner class because the view ids are looked up through the adapter's activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public Button receiveBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_name_tv"));
            receiveBtn = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_receive_btn"));
        }
    }
}
