/*
 * Drives the live panel: screen lifecycle calls move the model through connecting, playing and
 * tearing down. The model is built with the presenter's handler, and its asynchronous answers are
 * handled in handleMessage. refresh picks the next step from the device's state: offline shows an
 * error, connected starts the preview, and otherwise it connects. In that last case the preview
 * starts from the MSG_CONNECT answer, and only while the screen is in front. A successful play
 * then asks for the Wi-Fi signal. The orientation flag set in onConfigurationChanged decides
 * whether taps on the video toggle the bars.
 */
package com.tuya.smart.ipc.camera.tocopanel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.blackpanel.model.CameraPanelModel;
import com.tuya.smart.camera.blackpanel.model.ITYCameraPanelModel;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPanelView;

import java.util.Locale;

/**
 * The TOCO live panel on the camera panel model: connect, live video in the TOCO video view,
 * sound on or off and the Wi-Fi signal. Results come back through handleMessage.
 */
public class CameraPanelPresenter extends BasePresenter {
    private static final String TAG = "TOCOCameraPanelPresenter";
    private final ICameraPanelView mView;
    private final Intent mIntent;
    private final ITYCameraPanelModel mModel;
    /**
     * Starts true and only onConfigurationChanged changes it, so a screen created in landscape
     * counts as portrait until the first configuration change.
     */
    private boolean isPortrait = true;

    public CameraPanelPresenter(Context context, Intent intent, ICameraPanelView view) {
        super(context);
        mView = view;
        mIntent = intent;
        // The model answers through mHandler; the device is chosen by the uuid extra of the
        // launching intent.
        mModel = new CameraPanelModel(context, mHandler, intent.getStringExtra(IPanelModel.EXTRA_CAMERA_UUID));
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public String getDevId() {
        return mModel.getDevId();
    }

    public boolean isConnect() {
        return mModel.isConnect();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void onResume() {
        // Live mode is set before the model resumes and refresh runs, so the preview refresh may
        // start is the live stream.
        mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        mModel.onResume();
        refresh();
    }

    public void onRestart() {
        // the video view's surface is new after the screen was stopped
        onChangeSurface();
    }

    public void onPause() {
        // Play stops before the model pauses and the link drops; the next onResume's refresh
        // connects again.
        mModel.stopPlay();
        mModel.onPause();
        mModel.disconnect();
    }

    /**
     * Connects, or starts the live video when connected already.
     */
    public void refresh() {
        // Offline is checked first, so an offline device shows the error even while a link is
        // still up.
        if (!mModel.inOnline()) {
            mView.startErrorVideoLoading(R.string.equipment_offline);
        } else if (mModel.isConnect()) {
            startPreview();
        } else {
            mView.startVideoLoading(R.string.ipc_errmsg_stream_connect);
            // The preview is not started here; a successful MSG_CONNECT starts it in
            // handleMessage.
            mModel.connect();
        }
    }

    private void startPreview() {
        mView.startVideoLoading(R.string.ipc_status_stream);
        // The monitor is bound to the video view before play starts; the mute state is then
        // fetched so the button can match it.
        onChangeSurface();
        mModel.startPlay();
        mModel.getMuteValue();
    }

    public void stopPreview() {
        mModel.stopPlay();
    }

    /**
     * Home drops the link only; onResume connects again.
     */
    public void disconnectOnlyP2P() {
        mModel.disconnect();
    }

    public void onChangeSurface() {
        // The presenter's context must be an Activity whose layout holds toco_video_view, as the
        // cast and lookup require.
        mModel.generateMonitor(((Activity) mContext).findViewById(R.id.toco_video_view));
    }

    public void onConfigurationChanged(Configuration configuration) {
        // Anything but landscape, including an undefined orientation, counts as portrait.
        isPortrait = configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
        if (isPortrait) {
            mView.protraitScreen();
        } else {
            mView.landscapeScreen();
        }
    }

    public void videoViewClick() {
        // the bars over the video are toggled in landscape only
        if (!isPortrait) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public void muteClick() {
        mModel.setMuteValue(ICameraP2P.PLAYMODE.LIVE);
    }

    public void displayWifi() {
        mModel.requestWifiSignal();
    }

    /**
     * The day picked in the calendar: its playback opens on that day.
     */
    public void chooseCalenderData(int year, int month, int day) {
        // Example: year 7, month 3, day 5 gives "00070305"; the month goes in as passed, and
        // Locale.US keeps the digits ASCII whatever the device language.
        mIntent.putExtra(IPanelModel.EXTRA_CAMERA_DAY, String.format(Locale.US, "%04d%02d%02d", year, month, day));
        mView.gotoTOCOCameraPlaybackActivity();
    }

    public void getIFrameCallback() {
        // Only hides the loading view.
        mView.stopVideoLoading();
    }

    /**
     * A played recording ended: the live video comes back.
     */
    public void recPlayOverCallback() {
        mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        refresh();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.MSG_CONNECT:
                // A successful connect while the screen is not in front starts nothing; the next
                // onResume's refresh finds it connected and starts the preview.
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS && mView.isFront()) {
                    startPreview();
                } else if (msg.arg1 != IPanelModel.ARG1_OPERATE_SUCCESS) {
                    mView.startErrorVideoLoading(R.string.ipc_errmsg_stream_connectfail);
                }
                break;
            case IPanelModel.MSG_PLAY_MONITOR:
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                    // The signal is requested only after play succeeds; it arrives as
                    // MSG_UPDATE_WIFI_SIGNAL or MSG_UPDATE_WIFI_SIGNAL_ERROR.
                    displayWifi();
                } else {
                    mView.startErrorVideoLoading(R.string.ipc_status_stream_failed);
                }
                break;
            case IPanelModel.MSG_MUTE:
            case IPanelModel.MSG_GET_MUTE:
                // On success obj must hold an Integer for the cast; on failure the model's own
                // isMuting flag is shown instead.
                mView.setBtMuteStatus(msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS ? (int) msg.obj : (mModel.isMuting() ? 1 : 0));
                break;
            case IPanelModel.MSG_UPDATE_WIFI_SIGNAL:
                Result result = (Result) msg.obj;
                // A missing result or value shows as null, just as in the error case.
                mView.updateWifiSignal(result == null || result.getObj() == null ? null : String.valueOf(result.getObj()));
                break;
            case IPanelModel.MSG_UPDATE_WIFI_SIGNAL_ERROR:
                mView.updateWifiSignal(null);
                break;
            case IPanelModel.MSG_DEVICE_UPDATE:
                mView.updateTitle();
                break;
        }
        // Every message, handled here or not, is passed on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}
