/*
 * Parses the extension JSON and passes its windowMoney field to the view; a null or empty
 * extension dismisses the view instead.
 */
package com.fenvatro.sdk.ui.opening;

import android.text.TextUtils;

import org.json.JSONObject;

public class OpeningPresenter implements OpeningContract.Presenter {

    private OpeningContract.View mView;

    public OpeningPresenter(OpeningContract.View view) {
        mView = view;
    }

    @Override
    public void onDetached() {
        if (mView == null) return;
        mView.dismiss();
        mView = null;
    }

    @Override
    public void initExtension(String ext) {
        if (ext == null || TextUtils.isEmpty(ext)) {
            onDetached();
            return;
        }
        try {
            JSONObject object = new JSONObject(ext);
            // A missing key yields an empty amount, and a malformed string is only printed, so
            // showAmount is not called.
            String windowMoney = object.optString("windowMoney", "");
            mView.showAmount(windowMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
