/*
 * Wraps one dynamically registered BroadcastReceiver that listens for ACTION_CLOSE_SYSTEM_DIALOGS
 * and maps its "reason" extra to the KeyFun callbacks. startListen registers the receiver on the
 * given context and stopListen unregisters it; a flag keeps both calls idempotent. The callback
 * can be set or replaced at any time, and stopListen must run before the context ends or the
 * receiver stays registered.
 */
package com.tuya.smart.camera.utils.homekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the system keys that leave the app (home, long home, recent apps) through the system's
 * close-dialogs broadcast, between startListen and stopListen.
 */
public class HomeListener {
    private static final String REASON = "reason";
    private final Context mContext;
    private KeyFun mKeyFun;
    /**
     * Guards register and unregister: unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, and a second startListen would register it twice.
     */
    private boolean mListening;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(REASON);
            // Broadcasts arrive with no callback set or without a reason are dropped; reasons
            // other than the three below are ignored too.
            if (mKeyFun == null || reason == null) {
                return;
            }
            if ("homekey".equals(reason)) {
                mKeyFun.home();
            } else if ("recentapps".equals(reason)) {
                mKeyFun.recent();
            } else if ("assist".equals(reason)) {
                // The "assist" reason is reported as a long press on home.
                mKeyFun.longHome();
            }
        }
    };

    public HomeListener(Context context) {
        mContext = context;
    }

    public void setInterface(KeyFun keyFun) {
        mKeyFun = keyFun;
    }

    public void startListen() {
        if (!mListening) {
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            mListening = true;
        }
    }

    public void stopListen() {
        if (mListening) {
            mContext.unregisterReceiver(mReceiver);
            mListening = false;
        }
    }

    public interface KeyFun {
        void home();

        void recent();

        void longHome();
    }
}
