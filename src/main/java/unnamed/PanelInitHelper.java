/*
 * Initializes the Fresco image pipeline once, with a configuration built on the network library's
 * OkHttp client and the application context.
 */
package unnamed;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.android.network.TuyaSmartNetWork;

/**
 * Sets up what panels need: the image pipeline.
 */
public class PanelInitHelper {
    public static void init(Context context) {
        // The guard makes repeat calls do nothing.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext(),
                    FrescoConfigFactory.create(context.getApplicationContext(), TuyaSmartNetWork.getOkHttpClient()).build());
        }
    }
}
