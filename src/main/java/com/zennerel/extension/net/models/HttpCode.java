package com.zennerel.extension.net.models;

/**
 * Result kinds of an HttpManager request.
 */
public enum HttpCode {
    /** state.code 1 */
    SUCCESS,
    /** any other state.code */
    REQUEST_FAILED,
    /** state.code 2: session sid invalid or expired */
    REQUEST_CALLBACK_ERROR,
    /** IO error, non-200 answer, unparsable body */
    NETWORK_ERROR
}
