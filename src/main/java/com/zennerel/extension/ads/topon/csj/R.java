package com.zennerel.extension.ads.topon.csj;

public final class R {
    public static final class xml {
        public static final int anythink_bk_tt_file_path = 0x7f100003;
    }
}
