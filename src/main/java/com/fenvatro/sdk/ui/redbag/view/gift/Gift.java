/*
 * Shows a vertical list of gift packs and lets the user claim one. The constructor copies the
 * given gifts, initView finds the RecyclerView, and initData must come after it because it
 * attaches the adapter to that view. A row click hands the gift to the presenter, and the GiftView
 * methods then show or hide the loading dialog, open the gift-code screen or toast an error.
 */
package com.fenvatro.sdk.ui.redbag.view.gift;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.GiftRecyclerAdapter;
import com.fenvatro.sdk.ui.redbag.RedBagContract;
import com.fenvatro.sdk.ui.redbag.RedBagPresenter;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Gift extends BaseFrameLayout implements RedBagContract.GiftView {

    private final RedBagPresenter mPresenter;

    private final int currentPage = 1;
    private int maxPage = 1;
    private RecyclerView mGiftRecycle;
    private List<GiftInfo> mGiftList;
    private GiftRecyclerAdapter mGiftAdapter;

    public Gift(@NonNull Activity activity, RedBagPresenter presenter, List<GiftInfo> giftInfos, int maxPage) {
        super(activity, true);
        mPresenter = presenter;
        this.maxPage = maxPage;
        // The gifts are copied into a fresh list, so later edits to the caller's list do not reach
        // the adapter. A null giftInfos makes addAll throw NullPointerException.
        mGiftList = new ArrayList<>();
        mGiftList.addAll(giftInfos);
    }


    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_gift");
    }

    @Override
    protected void initView() {
        try {
            mGiftRecycle = rootView.findViewById(loadId("faw_gift_rv"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        // The listener looks the gift up again in mGiftList by position and passes it to the
        // presenter together with this view.
        mGiftAdapter = new GiftRecyclerAdapter(mActivity, mGiftList, ((position, giftInfo) -> {
            Logger.log("receiverGift --> Position : " + position + " , GiftInfo : " + giftInfo);
            mPresenter.getGiftCode(this, mGiftList.get(position));
        }));
        mGiftRecycle.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mGiftRecycle.setAdapter(mGiftAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showLoading(String msg) {
        // runOnUiThread lets any thread call this. On the main thread the block runs at once.
        mActivity.runOnUiThread(() -> {
            UiManager.getInstance().showLoadingDialog(mActivity, msg);
        });
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(() -> UiManager.getInstance().dismissLoadingDialog());
    }

    @Override
    public void showGiftCode(GiftInfo giftInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The gift is stored under the key gift as a Gson JSON string, not as a nested object.
            // The checked JSONException from put is caught and printed below.
            jsonObject.put("gift", new Gson().toJson(giftInfo));
            UiManager.getInstance().showUi(mActivity, UiOperationCode.ReceiveGift, new UiExtension(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestFailed(String msg) {
        mActivity.runOnUiThread(() -> {
            // Because this block already runs on the UI thread, hideLoading dismisses the dialog
            // immediately, before showToast.
            hideLoading();
            showToast(msg);
        });
    }
}
