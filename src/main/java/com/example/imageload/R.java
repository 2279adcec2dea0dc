package com.example.imageload;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent = 2131099709;
        public static final int colorPrimary = 2131099710;
        public static final int colorPrimaryDark = 2131099711;

        private color() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689475;
        public static final int ic_launcher_round = 2131689476;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131886111;

        private string() {}
    }
}
