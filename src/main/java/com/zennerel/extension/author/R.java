package com.zennerel.extension.author;

public final class R {
    public static final class layout {
        public static final int author_activity_pre_author = 0x7f0b00c5;
        public static final int author_dialog_author = 0x7f0b00c6;
        public static final int author_dialog_web = 0x7f0b00c9;
        public static final int author_item_devices = 0x7f0b00ca;
        public static final int author_item_storage = 0x7f0b00cb;
        public static final int author_layout_exit = 0x7f0b00cc;
        public static final int author_layout_pre_author = 0x7f0b00cd;
    }

    public static final class id {
        public static final int author_agree_btn = 0x7f0802b8;
        public static final int author_channel_img = 0x7f0802b9;
        public static final int author_close_img = 0x7f0802ba;
        public static final int author_consider_btn = 0x7f0802bb;
        public static final int author_content_tv = 0x7f0802bc;
        public static final int author_disagree_btn = 0x7f0802bd;
        public static final int author_exit_btn = 0x7f0802be;
        public static final int author_frame_layout = 0x7f0802bf;
        public static final int author_line_tv = 0x7f0802c0;
        public static final int author_title_tv = 0x7f0802c1;
        public static final int author_web = 0x7f0802c2;
        public static final int faw_content_layout = 0x7f08009d;
    }

    public static final class drawable {
        public static final int author_bg_rc_gradient_theme_30 = 0x7f0701a8;
        public static final int author_bg_rc_solid_white_s1_gray_15 = 0x7f0701a9;
        public static final int author_bg_rc_solid_white_s1_gray_30 = 0x7f0701aa;
        public static final int author_circle_rc_solid_black_s1_black_10 = 0x7f0701ab;
        public static final int author_close = 0x7f0701ac;
        public static final int author_devices = 0x7f070057;
        public static final int author_storage = 0x7f070058;
    }

    public static final class color {
        public static final int author_black = 0x7f050099;
        public static final int author_gray = 0x7f05009a;
        public static final int author_transparent_black = 0x7f05009b;
        public static final int author_white = 0x7f05009c;
    }
}
