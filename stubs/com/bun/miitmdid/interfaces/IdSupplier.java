// Stand-in for the OAID device service SDK (com.bun.miitmdid, outside library served by no
// registry): what the device answers about its identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
