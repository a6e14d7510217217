// Stand-in for the Litho template engine's entry: its configuration and debug flag.
package com.tuya.smart.litho.mist.api;

public class MistCore {
    private static final MistCore INSTANCE = new MistCore();
    private final Config mConfig = new Config();
    private boolean mDebug;

    public static MistCore getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return mConfig;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }
}
