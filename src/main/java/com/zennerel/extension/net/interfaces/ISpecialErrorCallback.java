package com.zennerel.extension.net.interfaces;

import com.zennerel.extension.net.models.HttpCode;

/**
 * Called on the request's worker thread (which has no Looper) after onFailed, for
 * HttpCode.REQUEST_CALLBACK_ERROR.
 */
public interface ISpecialErrorCallback {

    /**
     * Runs on the worker thread right after onFailed is posted, so it may run before onFailed
     * itself. data is JSON text or "".
     */
    void onCallback(HttpCode code, String message, String data);
}
