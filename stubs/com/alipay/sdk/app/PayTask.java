// Stand-in for the Alipay client SDK's PayTask (com.alipay.sdk.app), which no registry serves.
// Billing service: it never pays. payV2 answers "6001" (user cancelled) unless a test sets
// another status with setStubResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String stubResultStatus = "6001";

    /** Test hook: the resultStatus the next payV2 calls answer. */
    public static void setStubResultStatus(String resultStatus) {
        stubResultStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /** Blocking call, as the real one; the caller runs it on a worker thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", stubResultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(stubResultStatus) ? "用户取消" : "");
        return result;
    }
}
