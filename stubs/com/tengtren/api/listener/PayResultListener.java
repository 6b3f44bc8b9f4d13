// Stand-in for the Tengtren pay SDK's result listener (com.tengtren.api.listener), which no
// registry serves.
package com.tengtren.api.listener;

import com.tengtren.api.dto.RespParams;

public interface PayResultListener {
    void onPayResult(RespParams response);
}
