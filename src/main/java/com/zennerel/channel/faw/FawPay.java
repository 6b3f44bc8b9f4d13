/*
 * Routes IPay payment requests to the shared FawSdk, which turns them into channel payment calls.
 */
package com.zennerel.channel.faw;

import com.zennerel.sdk.interfaces.plugin.IPay;
import com.zennerel.sdk.models.MergePayParams;

public class FawPay implements IPay {
    @Override
    public void pay(MergePayParams payParams) {
        FawSdk.getInstance().pay(payParams);
    }
}
