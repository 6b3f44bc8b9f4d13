package com.zennerel.extension.payment;

public final class R {

    public static final class id {
        public static final int webview = 2131231183;
        public static final int viewStub_top_title_bar = 2131231177;
        public static final int container_top_title_bar = 2131230822;
        public static final int container_right_title_bar = 2131230821;
        public static final int viewStub_right_title_bar = 2131231176;
    }

    public static final class layout {

        public static final int dialog_app_pay_launcher_webview = 2131427548;

    }

}
