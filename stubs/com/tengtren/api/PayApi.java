// Stand-in for the Tengtren pay SDK entry (com.tengtren.api.PayApi), which no registry serves.
// Billing service: it never pays. toPay answers PayStatus.CANCEL on the main thread unless a test
// sets another status with setStubPayStatus.
package com.tengtren.api;

import android.os.Handler;
import android.os.Looper;

import com.tengtren.api.dto.ReqParams;
import com.tengtren.api.dto.RespParams;
import com.tengtren.api.enums.PayStatus;
import com.tengtren.api.listener.PayResultListener;

public class PayApi {

    private static volatile PayApi instance;

    public static PayApi getInstance() {
        if (null == instance) {
            synchronized (PayApi.class) {
                if (null == instance) {
                    instance = new PayApi();
                }
            }
        }
        return instance;
    }

    private static volatile PayStatus stubPayStatus = PayStatus.CANCEL;

    /** Test hook: the status the next toPay calls answer. */
    public static void setStubPayStatus(PayStatus payStatus) {
        stubPayStatus = payStatus;
    }

    private PayResultListener listener;

    public void setPayResultListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void toPay(ReqParams params) {
        final PayResultListener target = listener;
        if (target == null) {
            return;
        }
        final RespParams resp = new RespParams();
        resp.payStatus = stubPayStatus;
        resp.errorMsg = "";
        new Handler(Looper.getMainLooper()).post(() -> target.onPayResult(resp));
    }
}
