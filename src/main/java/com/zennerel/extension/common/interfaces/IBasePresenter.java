package com.zennerel.extension.common.interfaces;

/**
 * Base of every contract's Presenter.
 */
public interface IBasePresenter {

    /**
     * Closes the view and drops the presenter's reference to it.
     */
    void onDetached();
}
