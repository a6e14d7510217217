/*
 * Builds the base station's detection screen from whichever controls the camera supports: a
 * detection switch, an alarm volume seek bar, and lists of alarm interval and alarm sound choices
 * under title rows. Each choice row carries its value in its id after a prefix, so onClick
 * recovers the value by stripping the prefix and sends it. addChoices and tunes are package
 * static, so the doorbell presenter reuses them.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.func.FuncSelectAlarmInterval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base station's PIR detection: its switch, the alarm volume, and the alarm interval and
 * alarm sound, each picked by tapping its row.
 */
public class CameraStationDetectionPresenter extends CameraListPresenter {
    /**
     * DETECTION and VOLUME are whole ids. INTERVAL and AUDIO end in a colon and serve as prefixes,
     * with each choice's value appended, for example interval:2.
     */
    private static final String DETECTION = "station_detection";
    private static final String VOLUME = "station_alarm_volume";
    private static final String INTERVAL = "interval:";
    private static final String AUDIO = "audio:";

    public CameraStationDetectionPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        if (mMQTTCamera.isSupportStationDetection()) {
            items.add(DelegateUtil.generateSwitchItem(DETECTION, mContext.getString(R.string.ipc_detection_pir),
                    NormaItem.LOCATE.START, mMQTTCamera.isStationDetection()));
        }
        if (mMQTTCamera.isSupportStationDetectionAlarmVolume()) {
            // The seek bar shows the current volume placed by toProgress between the camera's min
            // and max. onProgressChanged maps it back with the same bounds plus the step.
            items.add(DelegateUtil.generateSeekBarWithTitleItem(VOLUME, mContext.getString(R.string.ipc_settings_device_sound),
                    toProgress(mMQTTCamera.getStationDetectionAlarmVolume(), mMQTTCamera.getMinValueStationDetectionAlarmVolume(),
                            mMQTTCamera.getMaxValueStationDetectionAlarmVolume())));
        }
        if (mMQTTCamera.isSupportStationDetectionAlarmInterval()) {
            // Title rows get an empty id, which matches neither prefix in onClick.
            items.add(DelegateUtil.generateTitleItem("", mContext.getString(R.string.ipc_settings_alarm_interval)));
            addChoices(items, INTERVAL, mMQTTCamera.getStationDetectionAlarmIntervalRange(),
                    mMQTTCamera.getStationDetectionAlarmInterval(), FuncSelectAlarmInterval.getRangeValueList());
        }
        if (mMQTTCamera.isSupportStationDetectionAlarmAudio()) {
            items.add(DelegateUtil.generateTitleItem("", mContext.getString(R.string.ipc_settings_ring_tune_select)));
            addChoices(items, AUDIO, mMQTTCamera.getStationDetectionAlarmAudioRange(),
                    mMQTTCamera.getStationDetectionAlarmAudio(), tunes(mContext));
        }
        return items;
    }

    /**
     * One row per choice, titled with the name its value indexes (the value itself past the names).
     */
    static void addChoices(List<IDisplayableItem> items, String prefix, List<String> range, String current, List<String> names) {
        for (String value : range) {
            int index = intOf(value);
            // Example: with names [A, B, C], value "1" is titled B, while value "5" falls past the
            // names and is titled 5.
            String name = index >= 0 && index < names.size() ? names.get(index) : value;
            // A row is checked only when its value equals current exactly. A null or unlisted
            // current leaves every row unchecked.
            items.add(DelegateUtil.generateCheckClickItem(prefix + value, name, "", NormaItem.LOCATE.MIDDLE,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK,
                    true, false));
        }
    }

    static List<String> tunes(Context context) {
        // Uses the names of the ring tune list, so tune value n is titled with the n-th name
        // counted from zero.
        return Arrays.asList(context.getResources().getStringArray(R.array.ipc_ring_sound_modes));
    }

    @Override
    public void onClick(String id) {
        // Row id interval:3 sends "3". Ids with neither prefix, such as the switch or the title
        // rows, are ignored.
        if (id.startsWith(INTERVAL)) {
            mMQTTCamera.setStationDetectionAlarmInterval(id.substring(INTERVAL.length()));
        } else if (id.startsWith(AUDIO)) {
            mMQTTCamera.setStationDetectionAlarmAudio(id.substring(AUDIO.length()));
        }
    }

    @Override
    public void onSwitch(String id, boolean isChecked) {
        // The id is not checked, because DETECTION is the only switch here.
        mMQTTCamera.enableStationDetection(isChecked);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // The id is not checked here either, since VOLUME is the only seek bar on this screen. The
        // camera's step is passed along with its bounds.
        mMQTTCamera.setStationDetectionAlarmVolume(fromProgress(progress, mMQTTCamera.getMinValueStationDetectionAlarmVolume(),
                mMQTTCamera.getMaxValueStationDetectionAlarmVolume(), mMQTTCamera.getStepStationDetectionAlarmVolume()));
    }
}
