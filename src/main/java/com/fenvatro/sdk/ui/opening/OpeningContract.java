/*
 * Pairs a view that shows an amount with a presenter that takes an extension string to produce it.
 */
package com.fenvatro.sdk.ui.opening;

import com.zennerel.extension.common.interfaces.IBasePresenter;
import com.zennerel.extension.common.interfaces.IBaseView;

public interface OpeningContract {

    interface View extends IBaseView {

        void showAmount(String amount);

    }

    interface Presenter extends IBasePresenter {

        void initExtension(String ext);

    }

}
