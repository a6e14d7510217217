/*
 * Implements TangramApiService by forwarding each path overload to the matching TuyaConfig.path
 * factory. The activity or fragment passed in decides which register TuyaConfig uses for change
 * callbacks.
 */
package com.tuya.smart.android.tangram;

import android.app.Activity;
import android.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.tangram.api.ConfigValueGetter;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.tuyatangramapi.TangramApiService;

public class TangramServiceImpl extends TangramApiService {
    @Override
    public ConfigValueGetter path(String path) {
        return TuyaConfig.path(path);
    }

    @Override
    public ConfigValueGetter path(Activity activity, String path) {
        return TuyaConfig.path(activity, path);
    }

    @Override
    public ConfigValueGetter path(Fragment fragment, String path) {
        return TuyaConfig.path(fragment, path);
    }

    @Override
    public ConfigValueGetter path(FragmentActivity activity, String path) {
        return TuyaConfig.path(activity, path);
    }

    /**
     * This is the androidx Fragment overload; the platform android.app.Fragment version is handled
     * separately above.
     */
    @Override
    public ConfigValueGetter path(androidx.fragment.app.Fragment fragment, String path) {
        return TuyaConfig.path(fragment, path);
    }
}
