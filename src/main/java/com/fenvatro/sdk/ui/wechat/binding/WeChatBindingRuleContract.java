/*
 * Has the same shape as WeChatBindingContract but is a separate type, so the rule dialog and its
 * presenter pair only with each other.
 */
package com.fenvatro.sdk.ui.wechat.binding;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface WeChatBindingRuleContract {
    interface View extends IBaseView {
        void setWeChatBindingCode(String code);
        void requestFailed(String msg);
    }

    interface Presenter extends IBasePresenter {
        void getWeChatBindingCode();
    }
}
