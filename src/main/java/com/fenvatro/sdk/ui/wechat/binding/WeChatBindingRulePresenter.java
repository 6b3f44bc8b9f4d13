/*
 * Requests the binding code for the current account through ApiManager for
 * WechatBindingRuleDialog. A successful response is parsed as JSON, and its "code" value goes to
 * the view. A failure message is passed on unchanged. onDetached closes the view, then clears the
 * reference.
 */
package com.fenvatro.sdk.ui.wechat.binding;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.utils.Logger;

import org.json.JSONObject;

public class WeChatBindingRulePresenter implements WeChatBindingRuleContract.Presenter {
    private WeChatBindingRuleContract.View mView;

    public WeChatBindingRulePresenter(WeChatBindingRuleContract.View view) {
        mView = view;
    }

    @Override
    public void onDetached() {
        // The view is dismissed before the reference is nulled, since it cannot be reached
        // afterwards.
        mView.dismiss();
        mView = null;
    }

    @Override
    public void getWeChatBindingCode() {
        try {
            ApiManager.getInstance()
                    .getWeChatBindCode(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(),new IApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A non-JSON body or a missing "code" key ends up in the catch,
                                // and the view is left without a code.
                                String code = jsonObject.getString("code");
                                Logger.log("Code : " + code);
                                mView.setWeChatBindingCode(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            // The server's message goes straight to the view, which shows it as a
                            // toast on the UI thread.
                            mView.requestFailed(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
