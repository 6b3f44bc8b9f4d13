/*
 * Pairs the float menu dialog's view and presenter; neither adds members to its base interface.
 */
package com.fenvatro.sdk.ui.floatview.normal;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface FloatViewContract {
    interface Presenter extends IBasePresenter {
    }

    interface View extends IBaseView {

    }
}
