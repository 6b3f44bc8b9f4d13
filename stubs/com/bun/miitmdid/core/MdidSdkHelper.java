// Stand-in for the OAID device service SDK (com.bun.miitmdid, outside library served by no
// registry). It acts as a device that supports the identifiers: InitSdk answers synchronously
// (1008610) with one OAID made up per process. setDeviceOaId(null) (test hook) makes it a device
// that does not support them (1008612, no callback, as the real SDK answers).
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.util.UUID;

public class MdidSdkHelper {

    private static volatile String deviceOaId = UUID.randomUUID().toString();

    /**
     * Test hook: the OAID this device answers, or null for a device without support.
     */
    public static void setDeviceOaId(String oaId) {
        deviceOaId = oaId;
    }

    /**
     * Accepts any non-empty certificate text.
     */
    public static boolean InitCert(Context context, String cert) {
        return !TextUtils.isEmpty(cert);
    }

    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        final String oaId = deviceOaId;
        if (oaId == null) {
            return 1008612;
        }
        listener.onSupport(new IdSupplierImpl() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaId;
            }
        });
        return 1008610;
    }
}
