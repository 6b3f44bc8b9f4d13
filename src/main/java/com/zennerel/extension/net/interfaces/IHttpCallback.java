package com.zennerel.extension.net.interfaces;

import com.zennerel.extension.net.models.HttpCode;

/**
 * Called on the request's worker thread.
 */
public interface IHttpCallback {

    /**
     * HttpManager posts this to the main thread. data is the answer's data as JSON text, or ""
     * when data is absent or null.
     */
    void onSuccess(HttpCode code, String msg, String data);

    /**
     * Also posted to the main thread. msg is the server's msg, "HTTP <status>", or the exception
     * text.
     */
    void onFailed(HttpCode code, String msg);
}
