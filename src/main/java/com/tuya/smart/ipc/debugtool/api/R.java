package com.tuya.smart.ipc.debugtool.api;

public final class R {

    private R() {

    }

    public static final class string {

        public static final int app_name = 2131886237;

        private string() {

        }
    }

}
