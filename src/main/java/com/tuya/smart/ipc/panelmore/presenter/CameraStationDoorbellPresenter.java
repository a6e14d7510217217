/*
 * Builds the base station doorbell screen from the controls the camera supports: an enable switch,
 * volume and ring duration seek bars, and a ringtone choice list under a title row. The ringtone
 * rows come from the detection presenter's addChoices and tunes with the prefix ringtone:, and a
 * tap strips that prefix to send the chosen value. Seek bar changes are told apart by their id.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The base station's doorbell: its switch, ring volume and ring duration, and the ring tone
 * picked by tapping its row.
 */
public class CameraStationDoorbellPresenter extends CameraListPresenter {
    /**
     * VOLUME and DURATION must stay distinct, because onProgressChanged branches on them. RINGTONE
     * is a prefix followed by the choice value.
     */
    private static final String DOORBELL = "station_doorbell_set";
    private static final String VOLUME = "station_doorbell_volume";
    private static final String DURATION = "station_doorbell_duration";
    private static final String RINGTONE = "ringtone:";

    public CameraStationDoorbellPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        if (mMQTTCamera.isSupportStationDoorbellSet()) {
            items.add(DelegateUtil.generateSwitchItem(DOORBELL, mContext.getString(R.string.ipc_doorbell_set),
                    NormaItem.LOCATE.START, mMQTTCamera.isStationDoorbellSet()));
        }
        if (mMQTTCamera.isSupportStationDoorbellVolume()) {
            items.add(DelegateUtil.generateSeekBarWithTitleItem(VOLUME, mContext.getString(R.string.ipc_settings_device_sound),
                    toProgress(mMQTTCamera.getStationDoorbellVolume(), mMQTTCamera.getMinValueStationDoorbellVolume(),
                            mMQTTCamera.getMaxValueStationDoorbellVolume())));
        }
        if (mMQTTCamera.isSupportStationDoorbellDuration()) {
            // Duration is scaled like volume: toProgress with the camera's min and max for
            // display, and fromProgress with the same bounds plus its step on change.
            items.add(DelegateUtil.generateSeekBarWithTitleItem(DURATION, mContext.getString(R.string.ipc_doorbell_ring_duration),
                    toProgress(mMQTTCamera.getStationDoorbellDuration(), mMQTTCamera.getMinValueStationDoorbellDuration(),
                            mMQTTCamera.getMaxValueStationDoorbellDuration())));
        }
        if (mMQTTCamera.isSupportStationDoorbellRingtone()) {
            items.add(DelegateUtil.generateTitleItem("", mContext.getString(R.string.ipc_settings_ring_tune_select)));
            CameraStationDetectionPresenter.addChoices(items, RINGTONE, mMQTTCamera.getStationDoorbellRingtoneRange(),
                    mMQTTCamera.getStationDoorbellRingtone(), CameraStationDetectionPresenter.tunes(mContext));
        }
        return items;
    }

    @Override
    public void onClick(String id) {
        // A tap on ringtone:2 sends "2". Taps on the switch, seek bars or title row are ignored
        // here.
        if (id.startsWith(RINGTONE)) {
            mMQTTCamera.setStationDoorbellRingtone(id.substring(RINGTONE.length()));
        }
    }

    @Override
    public void onSwitch(String id, boolean isChecked) {
        // DOORBELL is the only switch, so the id is not read.
        mMQTTCamera.enableStationDoorbellSet(isChecked);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // Each seek bar uses its own min, max and step. A progress event with any other id sends
        // nothing.
        if (VOLUME.equals(id)) {
            mMQTTCamera.setStationDoorbellVolume(fromProgress(progress, mMQTTCamera.getMinValueStationDoorbellVolume(),
                    mMQTTCamera.getMaxValueStationDoorbellVolume(), mMQTTCamera.getStepStationDoorbellVolume()));
        } else if (DURATION.equals(id)) {
            mMQTTCamera.setStationDoorbellDuration(fromProgress(progress, mMQTTCamera.getMinValueStationDoorbellDuration(),
                    mMQTTCamera.getMaxValueStationDoorbellDuration(), mMQTTCamera.getStepStationDoorbellDuration()));
        }
    }
}
