/*
 * A dialog that lists the user's red packet records fetched from the API. initData hides both the
 * list and the empty-state text, attaches an adapter over mDataList, then sends the request. The
 * success callback switches to the UI thread and parses the reply's wdList array into
 * RedPacketInfo objects. It then reveals the list, or the empty message if the array has no
 * entries. A failed request only shows a toast, and the title bar's close image dismisses the
 * dialog.
 */
package com.fenvatro.sdk.ui.redPacket.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.ui.adapter.RedPacketDetailAdapter;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailDialog extends BaseDialog {
    private RedBagDialogTitleBar mTitleBar;
    TextView emptyDataTv;
    ListView mListView;
    // 数据源
    List<RedPacketInfo> mDataList;
    // 适配器
    RedPacketDetailAdapter mAdapter;

    public RedPacketDetailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_red_packet_detail");
    }

    @Override
    protected void initView() {
        mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
        mListView = rootView.findViewById(loadId("faw_red_packet_ls"));
        emptyDataTv = rootView.findViewById(loadId("faw_empty_data_tv"));
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("红包明细");

            // Both views start invisible, so nothing shows until the reply decides which of them
            // to reveal.
            mListView.setVisibility(View.INVISIBLE);
            emptyDataTv.setVisibility(View.INVISIBLE);

            mDataList = new ArrayList<>();

            // The adapter is given mDataList, which the success callback fills in place before
            // calling notifyDataSetChanged.
            mAdapter = new RedPacketDetailAdapter(mActivity, mDataList);
            mListView.setAdapter(mAdapter);

            //请求红包列表数据，显示
            ApiManager.getInstance().redPacketDetails(new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    // Parsing and the view changes run on the UI thread because the API callback
                    // may arrive on another thread.
                    runOnUiThread(() -> {
                        try {
                            JSONObject json = new JSONObject(result);
                            // getJSONArray throws if the key is missing or is not an array. The
                            // catch then logs the error and both views stay invisible.
                            JSONArray wdList = json.getJSONArray("wdList");

                            if (wdList.length() == 0) {
                                emptyDataTv.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < wdList.length(); i++) {
                                    // Each element is read as a string and parsed on its own with
                                    // Gson. For example, a wdList of three objects adds three
                                    // RedPacketInfo entries in the same order.
                                    String pack = wdList.getString(i);
                                    Gson gson = new Gson();
                                    RedPacketInfo redPacketInfo = gson.fromJson(pack, RedPacketInfo.class);
                                    mDataList.add(redPacketInfo);
                                }
                                // The adapter is notified once, after all entries are added,
                                // rather than once per item.
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    // On failure only the toast appears, so both the list and the empty message
                    // remain invisible.
                    runOnUiThread(() -> showToast(msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
