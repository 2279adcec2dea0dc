package com.example.map;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int img_point_end = 2131230989;
        public static final int img_point_must_normal = 2131230990;
        public static final int img_point_must_pass = 2131230991;
        public static final int img_point_normal = 2131230992;
        public static final int img_point_normal_pass = 2131230993;
        public static final int img_point_start = 2131230994;
        public static final int run_point_fifth = 2131231059;
        public static final int run_point_fifth_lock = 2131231060;
        public static final int run_point_first = 2131231061;
        public static final int run_point_first_lock = 2131231062;
        public static final int run_point_fourth = 2131231063;
        public static final int run_point_fourth_lock = 2131231064;
        public static final int run_point_second = 2131231065;
        public static final int run_point_second_lock = 2131231066;
        public static final int run_point_third = 2131231067;
        public static final int run_point_third_lock = 2131231068;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2131886111;

        private string() {}
    }
}
