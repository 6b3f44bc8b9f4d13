package com.zennerel.extension.ads.topon.tencent_adnet;

public final class R {
    public static final class xml {
        public static final int anythink_bk_gdt_file_path = 0x7f100002;
    }
}
