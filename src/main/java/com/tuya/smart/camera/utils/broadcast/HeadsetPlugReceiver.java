package com.tuya.smart.camera.utils.broadcast;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.utils.AudioUtils;

/**
 * Follows a wired or Bluetooth headset coming and going: the camera sound goes to the headset while
 * one is connected and back to the loudspeaker when it goes.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected;
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            connected = intent.getIntExtra("state", 0) == 1;
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            connected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED;
        } else {
            return;
        }
        if (connected) {
            AudioUtils.changeToHeadset(context);
        } else {
            AudioUtils.changeToSpeaker(context);
        }
    }
}
