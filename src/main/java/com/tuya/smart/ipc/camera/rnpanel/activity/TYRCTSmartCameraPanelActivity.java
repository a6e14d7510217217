/*
 * Hosts the smart camera panel and adds camera-specific lifecycle handling on top of the base
 * panel activity. Creation registers the activity with ActivityUtils and schedules a background
 * change, and start closes any floating camera window. Resume keeps the screen on, listens for
 * headset changes and picks an audio mode, while pause undoes the screen flag and the receiver.
 * Destroy detaches the activity and cancels pending callbacks. A result from request 1092 that
 * carries the exit flag closes the panel.
 */
package com.tuya.smart.ipc.camera.rnpanel.activity;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;

import unnamed.ServiceManager;

public class TYRCTSmartCameraPanelActivity extends TYRCTSmartPanelActivity {

    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private Handler mHandler;

    @Override
    public void onActivityResult(int tempFinalRequestCode, int tempFinalResultCode, Intent intent) {
        super.onActivityResult(tempFinalRequestCode, tempFinalResultCode, intent);
        // Only request 1092 with RESULT_OK and a true EXTRA_RESULT_NEED_EXIT finishes the panel;
        // every other result is left to the base class.
        if(tempFinalRequestCode == 1092) {
            if (tempFinalResultCode == RESULT_OK) {
                if (intent != null && intent.getBooleanExtra(PanelMorePresenter.EXTRA_RESULT_NEED_EXIT, false)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AudioUtils.getModel(this);
        ActivityUtils.attachActivity(this);
        // The handler is created on the main thread, so the delayed task runs there. onDestroy
        // clears pending tasks, so a task still waiting at that point never runs.
        mHandler = new Handler();
        // Turn the React root view background black after a short delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setReactRootViewBgColor(Color.BLACK);
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AbsCameraFloatWindowService absCameraFloatWindowService = ((AbsCameraFloatWindowService) ServiceManager.getInstance().getService(AbsCameraFloatWindowService.class.getName()));
        if (absCameraFloatWindowService != null) {
            absCameraFloatWindowService.closeFloatWindow();
        }
    }

    @Override
    public void onPause() {
        if (null != mHeadsetPlugReceiver) {
            try {
                // The receiver is registered in every onResume, so it is unregistered in every
                // onPause. A failure here, such as the receiver not being registered, is ignored.
                unregisterReceiver(mHeadsetPlugReceiver);
            }catch (Exception e) {

            }
        }
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reuses one receiver across resume and pause cycles and listens for wired headset plugs and
     * Bluetooth headset connection changes.
     */
    private void registerHeadSetPlugListener() {
        if (null == mHeadsetPlugReceiver) {
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        registerHeadSetPlugListener();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHeadsetPlugReceiver = null;
        ActivityUtils.detachActivity(this);
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
