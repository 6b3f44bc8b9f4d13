package com.zennerel.extension.common.interfaces;

/**
 * Base of every contract's View; dismiss() is supplied by the base dialogs and frames.
 */
public interface IBaseView {

    void showLoading(String message);

    void hideLoading();

    /**
     * Closes the whole view; for PreAuthorActivity this finishes the activity.
     */
    void dismiss();
}
