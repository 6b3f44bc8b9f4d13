/*
 * Callback that receives a red packet outcome as an int result plus a RedPacketInfo.
 */
package com.fenvatro.sdk.interfaces.callback;

import com.fenvatro.sdk.models.RedPacketInfo;

public interface IRedPacketReceiverCallback {

    /**
     * 红包接收回调
     */
    void receiverRedPacket(int result, RedPacketInfo info);
}
