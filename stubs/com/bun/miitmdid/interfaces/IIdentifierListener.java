// Stand-in for the OAID device service SDK (com.bun.miitmdid, outside library served by no
// registry): the callback that receives the device's answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
