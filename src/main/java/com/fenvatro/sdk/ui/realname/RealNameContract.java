/*
 * Contract tying `RealNamePresenter` to its views. The container switches child pages by index,
 * and `RealNameView` is the form side that receives validation and request errors.
 */
package com.fenvatro.sdk.ui.realname;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface RealNameContract {

    interface Presenter extends IBasePresenter {

        void parseExtensionData(String data);

        void realName(RealNameView view, String name, String idCard);

        void showRealName();
    }

    interface ContentView extends IBaseView {

        /**
         * In `RealNameDialog`, index 0 is the tip page and 1 is the form page.
         */
        void showChildView(int position);
    }

    interface TipView extends IBaseView {

    }

    interface RealNameView extends IBaseView {
        void requestFailed(String msg);
    }
}
