package com.zennerel.extension.treaty;

public final class R {
    public R() {
    }

    public static final class layout {
        public static final int treaty_dialog = 2131427449;

        public layout() {
        }
    }

    public static final class id {
        public static final int treaty_close_img = 2131231167;
        public static final int treaty_content_layout = 2131231168;
        public static final int treaty_web = 2131231169;

        public id() {
        }
    }

    public static final class drawable {
        public static final int treaty_close_white = 2131165462;

        public drawable() {
        }
    }

    public static final class color {
        public static final int theme_brown = 2131034214;
        public static final int theme_high_light = 2131034215;
        public static final int theme_light = 2131034216;

        public color() {
        }
    }
}
