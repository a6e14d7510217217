// Stand-in for the device cloud SDK's main-looper handler that forwards to a callback while its owner lives.
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private final WeakReference<Object> mOwner;

    public SafeHandler(Object owner, Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
        mOwner = new WeakReference<>(owner);
    }

    public SafeHandler(Handler.Callback callback) {
        this(callback, callback);
    }

    @Override
    public void dispatchMessage(android.os.Message msg) {
        if (mOwner.get() != null) {
            super.dispatchMessage(msg);
        }
    }

    public void destroy() {
        mOwner.clear();
        removeCallbacksAndMessages(null);
    }
}
