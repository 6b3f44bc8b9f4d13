/*
 * Declares the callback for an exchange request, adding a message-only outcome to IApiCallback.
 */
package com.fenvatro.sdk.ui.redPacket.exchange;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;

public interface IRedPacketExchangeCallback extends IApiCallback {

    void onShowMessage(String msg);
}
