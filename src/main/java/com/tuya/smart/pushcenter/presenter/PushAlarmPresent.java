/*
 * Finds which of the user's homes holds an alarm's device and, when one does, opens the alarm's
 * link through the app's router action and closes the calling screen. The view shows a loading
 * dialog while the home list is queried, and an error dialog when the query fails or no home lists
 * the device.
 */
package com.tuya.smart.pushcenter.presenter;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.view.IPushAlarmView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the link of an alarm once the device is found in one of the user's homes.
 */
public class PushAlarmPresent {
    private final Context context;
    private final IPushAlarmView view;

    public PushAlarmPresent(Context context, IPushAlarmView view) {
        this.context = context;
        this.view = view;
    }

    public void getFamilyByDevice(final String devId, final String link) {
        view.showLoadingDialog();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                view.dismissLoaddingDialog();
                for (HomeBean home : homes) {
                    // The copy lets shared devices be appended without touching the home's own
                    // list; owned devices are checked before shared ones.
                    List<DeviceBean> devices = new ArrayList<>(home.getDeviceList());
                    devices.addAll(home.getSharedDeviceList());
                    for (DeviceBean device : devices) {
                        // The first match in home order wins, and the return skips the error
                        // dialog below.
                        if (device.getDevId().equals(devId)) {
                            Intent intent = new Intent("com.tuya.smart.action.router");
                            // Setting the package keeps the router action inside this app.
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("url", link);
                            context.startActivity(intent);
                            view.finishActivity();
                            return;
                        }
                    }
                }
                // Reached only when no home lists the device, owned or shared, including when the
                // home list is empty.
                view.showErrorDialog(context.getString(R.string.push_alarm_device_removed));
            }

            @Override
            public void onError(String errorCode, String error) {
                view.dismissLoaddingDialog();
                // Shows the message the home query failed with.
                view.showErrorDialog(error);
            }
        });
    }
}
