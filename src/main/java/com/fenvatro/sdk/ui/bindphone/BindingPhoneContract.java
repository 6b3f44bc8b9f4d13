/*
 * Declares the views and presenter of the phone-binding flow: a content view that switches child
 * pages by position, a tip page, a page that requests an SMS code, and a code page that can resend
 * the code and submit the binding. One presenter serves all pages, and each call takes the page
 * that should receive the result.
 */
package com.fenvatro.sdk.ui.bindphone;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface BindingPhoneContract {

    interface ContentView extends IBaseView {


        public void showChildView(int position);


    }

    interface TipView extends IBaseView {

    }

    interface BindingPhoneView extends IBaseView {


        public void requestSmsCodeSuccess();

        public void requestFailed(String msg);
    }

    interface CodeView extends IBaseView {


        public void requestSmsCodeSuccess();

        public void requestBindingPhoneSuccess();

        public void requestFailed(String msg);
    }

    interface Presenter extends IBasePresenter {

        public void parseExtensionData(String data);


        //app点不再提示时
        public void noPromptTip(TipView view);

        //获取短信验证码
        public void getSmsCode(BindingPhoneView view, String phone);

        //重新获取短信验证码
        public void getSmsCode(CodeView view, String phone);

        // 绑定手机号
        public void bindingPhone(CodeView view, String phone, String code);

    }

}
