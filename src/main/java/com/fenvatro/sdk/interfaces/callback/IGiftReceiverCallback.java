/*
 * Callback that receives a gift outcome as an int result plus a GiftInfo.
 */
package com.fenvatro.sdk.interfaces.callback;

import com.fenvatro.sdk.models.GiftInfo;

public interface IGiftReceiverCallback {

    /**
     * 礼包接收回调
     */
    void receiverGift(int result, GiftInfo info);
}
