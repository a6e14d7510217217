/*
 * Listens for Wi-Fi broadcasts and forwards connection progress to a camera AP view. On a network
 * state change it reads the current SSID. While connecting it shows a loading state with that
 * name, and once connected it reports the name as the finish result. A Wi-Fi enabled state change
 * is only logged.
 */
package com.tuya.smart.ipc.ap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.ap.view.ICameraAPView;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiBroadcastReceiver";
    /**
     * May be null. Each view call below is guarded, so a receiver built without a view still logs
     * but updates nothing.
     */
    private ICameraAPView mView;

    public WifiBroadcastReceiver(ICameraAPView view) {
        this.mView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

            // Defaults to 0 when the extra is missing. Only the enabled state leads to any action,
            // and that action is a log line.
            int wifiStat = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            switch (wifiStat) {
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.i(TAG, "已经打开");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    //正在打开...不用处理
                    break;
                default:
                    break;
            }


        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
            Log.i(TAG, "--NetworkInfo--" + networkInfo.toString());

            // Read once before the switch, from the application context instead of the receiver's
            // context, so CONNECTING and CONNECTED report the same name.
            String wifiName = WiFiUtil.getCurrentSSID(AppUtils.getContext());

            switch (networkInfo.getState()) {
                case CONNECTING:
                    if (mView != null) {
                        mView.showWifiLoading(wifiName);
                    }
                    break;
                case CONNECTED:
                    if (mView != null) {
                        mView.setFinishResult(wifiName);
                    }
                    //wifi连接上了
                    break;
                default:
                    break;
            }
        }
    }

}
