// Stand-in for the merge SDK (a host program): the pay part a channel plug-in implements.
package com.zennerel.sdk.interfaces.plugin;

import com.zennerel.sdk.models.MergePayParams;

public interface IPay {
    void pay(MergePayParams payParams);
}
