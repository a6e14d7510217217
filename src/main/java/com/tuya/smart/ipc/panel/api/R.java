package com.tuya.smart.ipc.panel.api;

public final class R {
    public static final class string {
        public static final int app_name = 2131886237;

        private string() {
        }
    }

    private R() {
    }
}
