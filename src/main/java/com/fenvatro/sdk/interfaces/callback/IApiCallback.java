/*
 * Reports an API call's outcome: result data on success, a message on failure.
 */
package com.fenvatro.sdk.interfaces.callback;

public interface IApiCallback {

    void onSuccess(String data);

    void onFailed(String errMsg);
}
