package com.sensetime.stmobilejni;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2131231714;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886211;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131951632;
        public static final int AppTheme = 2131951633;

        private style() {
        }
    }

    private R() {
    }
}
