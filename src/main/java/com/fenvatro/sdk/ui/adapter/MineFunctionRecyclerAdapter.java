/*
 * Renders a list of MineFunction values as icon-and-label rows for an account menu. Each enum
 * value maps to a fixed drawable, a label and a tap action. Customer service and account
 * cancellation open screens through UiManager with a UiOperationCode. The agreement, privacy,
 * info-collection and data-sharing entries show a document through TreatyManager with the matching
 * TreatyType. The order and choice of entries come entirely from the list the caller passes in.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.MineFunction;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.treaty.manager.TreatyManager;
import com.zennerel.extension.treaty.models.TreatyType;

import java.util.List;

public class MineFunctionRecyclerAdapter extends RecyclerView.Adapter<MineFunctionRecyclerAdapter.ViewHolder> {
    private final Activity mActivity;
    private List<MineFunction> dataList;

    public MineFunctionRecyclerAdapter(Activity activity, List<MineFunction> dataList) {
        this.mActivity = activity;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated into parent without attaching, leaving insertion to RecyclerView.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_common_function"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MineFunction function = dataList.get(position);
        // Each case sets the icon, the text and the click listener together, so a reused holder
        // never keeps another entry's action. A value with no case here leaves the holder exactly
        // as it was last bound.
        switch (function) {
            case CustomerServer:
                holder.functionImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_red_bag_customer_service"));
                holder.functionTv.setText("客服中心");
                // The listener is on the whole content layout, so a tap anywhere on the row
                // triggers the action, not just on the icon or text.
                holder.contentLayout.setOnClickListener(v -> {
                    // The customer-service entry opens the online service screen variant tied to
                    // red packets, not a generic one.
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.CustomerServiceOnlineRedPacket);
                });
                break;
            case UserTreaty:
                holder.functionImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_red_bag_user_treaty"));
                holder.functionTv.setText("用户协议");
                holder.contentLayout.setOnClickListener(v -> {
                    // The four document entries differ only in drawable, label and TreatyType.
                    // Adding another means a new enum case here plus its drawable resource.
                    TreatyManager.getInstance().showTreaty(mActivity, TreatyType.USER_TREATY);
                });
                break;
            case UserPrivacy:
                holder.functionImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_red_bag_user_privacy"));
                holder.functionTv.setText("隐私政策");
                holder.contentLayout.setOnClickListener(v -> {
                    TreatyManager.getInstance().showTreaty(mActivity, TreatyType.USER_PRIVACY);
                });
                break;
            case UserInfoManifest:
                holder.functionImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_red_bag_user_info_manifest"));
                holder.functionTv.setText("个人信息收集清单");
                holder.contentLayout.setOnClickListener(v -> {
                    TreatyManager.getInstance().showTreaty(mActivity, TreatyType.USER_INFO_MANIFEST);
                });
                break;
            case DataSharing:
                holder.functionImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_red_bag_data_sharing"));
                holder.functionTv.setText("第三方信息数据共享");
                holder.contentLayout.setOnClickListener(v -> {
                    TreatyManager.getInstance().showTreaty(mActivity, TreatyType.DATA_SHARING);
                });
                break;
            case UserLogout:
                holder.functionImg.setImageResource(ResourceHelper.getDrawableId(mActivity, "faw_red_bag_user_logout"));
                // Account cancellation goes through UiManager, like customer service, rather than
                // TreatyManager.
                holder.functionTv.setText("帐号注销");
                holder.contentLayout.setOnClickListener(v -> {
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.UserLogout);
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * All three views are resolved once when the holder is built, using ids looked up through the
     * outer activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private ImageView functionImg;
        private TextView functionTv;

        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_content_layout"));
            functionImg = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_function_img"));
            functionTv = itemView.findViewById(ResourceHelper.getViewId(mActivity, "faw_function_tv"));
        }
    }
}
