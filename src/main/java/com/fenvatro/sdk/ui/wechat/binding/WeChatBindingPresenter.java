/*
 * Requests the binding code for the current account through ApiManager and passes the result to
 * its view. onSuccess parses the response as JSON and hands its "code" string to
 * setWeChatBindingCode. onFailed forwards the message to requestFailed. onDetached dismisses the
 * view and drops the reference. After that, a callback still in flight throws on the null view,
 * and its catch absorbs it.
 */
package com.fenvatro.sdk.ui.wechat.binding;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.utils.Logger;

import org.json.JSONObject;

public class WeChatBindingPresenter implements WeChatBindingContract.Presenter {
    private WeChatBindingContract.View mView;

    public WeChatBindingPresenter(WeChatBindingContract.View view) {
        mView = view;
    }

    @Override
    public void onDetached() {
        // The dismiss must run before the field is cleared, because afterwards the view can no
        // longer be reached.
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
                                // If the response is not JSON or has no "code" key, the exception
                                // is caught. The view then gets neither a code nor a failure
                                // message.
                                String code = jsonObject.getString("code");
                                Logger.log("Code : " + code);
                                mView.setWeChatBindingCode(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            // A view detached before the failure arrives makes this throw; the
                            // catch drops it, as in onSuccess.
                            try {
                                mView.requestFailed(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
