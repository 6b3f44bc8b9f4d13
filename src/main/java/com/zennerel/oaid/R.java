package com.zennerel.oaid;

public final class R {

    private R() {
    }

}
