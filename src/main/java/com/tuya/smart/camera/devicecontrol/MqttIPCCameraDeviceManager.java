/*
 * Every read goes through DpCamOperatorHelper with a dp code, so support checks, schema limits and
 * current values never contact the device. Every write is a publish of one dp. Its success reaches
 * only the caller's callback; the matching operator hears of the success only when the device's
 * report arrives in onDpUpdate. A query publishes nothing: it wraps the cached value as a report
 * and replays it through onDpUpdate on the main thread. Call registorTuyaDeviceListener before
 * reports are expected, and call onDestroy last, because it releases the device handle.
 */
package com.tuya.smart.camera.devicecontrol;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.devicecontrol.mode.FPSMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.mode.RecordMode;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.devicecontrol.operate.DpCamOperatorHelper;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.devicecontrol.operate.OnDeviceChangedListener;
import com.tuya.smart.camera.devicecontrol.operate.dp.BaseDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpAlertSiren;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpBasicPrivate;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryCruiseSetting;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryCruiseStatus;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryCuriseMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryPoint;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryTimeCruiseSetting;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMemoryTimeCuriseMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMirror;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorObjectOutline;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorOpenAllTime;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorOpenTimePiece;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorRecordSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorSensitivity;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorSeparation;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionMonitorTriggerSiren;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionTrackingSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpNightMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpNightVisionMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpPIR;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpWifiSignal;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpWifiSwitch;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpWirelessAwake;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A camera's features over its data points: each query reads the cloud's device state by dp
 * code, each command publishes the dp, and the device's reports come back as
 * OnDeviceChangedListener calls and CameraNotifyModel events (tagged with the requester's
 * identity hash, like the dp operators' results).
 */
public class MqttIPCCameraDeviceManager implements ITuyaMqttCameraDeviceManager, IDevListener {
    /**
     * Log tag for the publish trace.
     */
    public static final String TAG = "MqttIPCCameraDeviceManager";
    /**
     * type: 0 the camera itself, 1 the gateway (base station) a camera sits behind.
     */
    public static final int TYPE_CAMERA = 0;
    /**
     * Only stored and returned by getType; none of the dp calls below depend on it.
     */
    public static final int TYPE_GATEWAY = 1;

    /**
     * Used to build the helper and the device handle, to log publishes, and as the devId that
     * query passes to onDpUpdate.
     */
    private final String mDevId;
    /**
     * May be null; every call site checks it.
     */
    private final OnDeviceChangedListener mListener;
    private final int mType;
    /**
     * Computed once in the constructor. This same value tags every event this class sends and
     * every operator success or failure.
     */
    private final int mRequestId;
    /**
     * Source of every read (support, schema property and current value) and of the text that gets
     * published.
     */
    private final DpCamOperatorHelper mHelper;
    /**
     * Fixed after the constructor. Reports match operators by dp id; failures match them by dp
     * code.
     */
    private final List<BaseDpOperator> mOperators = new ArrayList<>();
    /**
     * Bound to the main looper, so replays from query always run on the main thread, whatever
     * thread called query.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Not final because onDestroy sets it to null. After that, publishDP fails with "-1" and
     * registering the listener does nothing.
     */
    private ITuyaDevice mTuyaDevice;

    /**
     * Camera type, and this manager's own identity hash tags the results.
     */
    public MqttIPCCameraDeviceManager(String devId, OnDeviceChangedListener listener) {
        this(devId, listener, TYPE_CAMERA);
    }

    /**
     * No requester is given, so the tag falls back to this manager's identity hash.
     */
    public MqttIPCCameraDeviceManager(String devId, OnDeviceChangedListener listener, int type) {
        this(devId, listener, type, null);
    }

    /**
     * requester: the object whose identity hash tags the result events (this manager when null).
     */
    public MqttIPCCameraDeviceManager(String devId, OnDeviceChangedListener listener, int type, Object requester) {
        mDevId = devId;
        mListener = listener;
        mType = type;
        // Two managers built with the same requester share one tag. Two built with a null
        // requester each get their own.
        mRequestId = System.identityHashCode(requester != null ? requester : this);
        mHelper = new DpCamOperatorHelper(devId);
        // A device handle used only for listener registration, for publishing and for onDestroy.
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        // One bean shared by all 24 operators, so they all work on the same device data.
        CameraDeviceBean data = new CameraDeviceBean(devId);
        // The order of this list is the order in which operators are notified when one report
        // covers several of them.
        mOperators.add(new DpMemoryCruiseSetting(data));
        mOperators.add(new DpMemoryCruiseStatus(data));
        mOperators.add(new DpMemoryCuriseMode(data));
        mOperators.add(new DpMemoryPoint(data));
        mOperators.add(new DpMemoryTimeCruiseSetting(data));
        mOperators.add(new DpMemoryTimeCuriseMode(data));
        mOperators.add(new DpMirror(data));
        mOperators.add(new DpMotionMonitorObjectOutline(data));
        mOperators.add(new DpMotionMonitorOpenAllTime(data));
        mOperators.add(new DpMotionMonitorOpenTimePiece(data));
        mOperators.add(new DpMotionMonitorRecordSwitch(data));
        mOperators.add(new DpMotionMonitorSensitivity(data));
        mOperators.add(new DpMotionMonitorSeparation(data));
        mOperators.add(new DpMotionMonitorSwitch(data));
        mOperators.add(new DpMotionMonitorTriggerSiren(data));
        mOperators.add(new DpMotionTrackingSwitch(data));
        mOperators.add(new DpNightMode(data));
        mOperators.add(new DpNightVisionMode(data));
        mOperators.add(new DpPIR(data));
        mOperators.add(new DpWifiSignal(data));
        mOperators.add(new DpWifiSwitch(data));
        mOperators.add(new DpWirelessAwake(data));
        mOperators.add(new DpAlertSiren(data));
        mOperators.add(new DpBasicPrivate(data));
    }

    public int getType() {
        return mType;
    }

    @Override
    public void registorTuyaDeviceListener() {
        // Reports reach onDpUpdate and the status methods only after this registration.
        if (mTuyaDevice != null) {
            mTuyaDevice.registerDevListener(this);
        }
    }

    @Override
    public void unRegistorTuyaDeviceListener() {
        if (mTuyaDevice != null) {
            // Takes no argument; it drops whatever listener is registered on this device handle.
            mTuyaDevice.unRegisterDevListener();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new reports while the rest is torn down.
        unRegistorTuyaDeviceListener();
        // A null token removes every pending callback, so replays already queued by query are
        // dropped. A query made after this posts again.
        mHandler.removeCallbacksAndMessages(null);
        if (mTuyaDevice != null) {
            // After this, getTuyaDevice returns null and publishing takes the failure path.
            mTuyaDevice.onDestroy();
            mTuyaDevice = null;
        }
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        return mTuyaDevice;
    }

    // ---- device reports ----

    /**
     * dpStr is {"id": value, ...}: each operator whose data point is in it reports its new value.
     */
    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // Keys are dp ids. If the parse yields null, no operator is notified, but the listener
        // still gets the raw text.
        JSONObject dps = JSONObject.parseObject(dpStr);
        for (BaseDpOperator operator : mOperators) {
            // One report can notify several operators, one for each of their ids present, in list
            // order. Operators whose dp is missing from the report stay silent.
            if (dps != null && dps.containsKey(operator.getDpId())) {
                // The success is tagged with this manager's id, whatever made the device report,
                // including the replays posted by query.
                operator.notifySuccess(mRequestId);
            }
        }
        if (mListener != null) {
            // The listener gets the raw text after every operator has been told.
            mListener.onDeviceDpUpdate(dpStr);
        }
    }

    @Override
    public void onRemoved(String devId) {
        // In all four status methods the event goes out first and the listener is called after it.
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.DEVICE_REMOVE, CameraNotifyModel.SUB_ACTION.NONE, mRequestId);
        if (mListener != null) {
            mListener.onDeviceRemoved();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The online flag travels as the event's value.
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.DEVICE_STATUS, CameraNotifyModel.SUB_ACTION.NONE, online, mRequestId);
        if (mListener != null) {
            mListener.onDeviceStatusChanged(online);
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.NETWORK_STATUS, CameraNotifyModel.SUB_ACTION.NONE, status, mRequestId);
        if (mListener != null) {
            mListener.onDeviceNetworkStatusChanged(status);
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        // An info update carries no value, just like the removal event.
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.NONE, mRequestId);
        if (mListener != null) {
            mListener.onDeviceInfoUpdate();
        }
    }

    // ---- data points by code ----

    /**
     * Publishes {id: value} for the code. A code the device lacks, or a refused publish, fails
     * the callback and the feature's operator event.
     */
    @Override
    public void publishDP(final String dpCode, Object value, final IPublishDpsCallback callback) {
        // Text of the form {id: value}, built from the dp code and the value.
        String dps = mHelper.generatePublishDps(dpCode, value);
        // An empty result from the helper, or a handle already released by onDestroy, fails at
        // once. The callback then runs before this method returns.
        if (dps.isEmpty() || mTuyaDevice == null) {
            // The "-1" code and a message naming the dp code mark failures found on this side,
            // before anything is sent.
            failed(dpCode, "-1", "dp not supported: " + dpCode, callback);
            return;
        }
        L.d(TAG, "publish " + mDevId + " " + dps);
        // The result arrives later through IResultCallback.
        mTuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The device's error code and message go both to the matching operator and to the
                // callback.
                failed(dpCode, code, error, callback);
            }

            @Override
            public void onSuccess() {
                // Only the caller hears of success here. The operator is notified once the device
                // reports the new value.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Matches operators by dp code, not by id as onDpUpdate does. A code that no operator owns
     * reaches only the callback.
     */
    private void failed(String dpCode, String code, String error, IPublishDpsCallback callback) {
        for (BaseDpOperator operator : mOperators) {
            if (operator.getDpCode().equals(dpCode)) {
                operator.notifyFail(code, error, mRequestId);
            }
        }
        // With a null callback, as publish and query pass, only the operators learn of the
        // failure.
        if (callback != null) {
            callback.onFailure(code, error);
        }
    }

    @Override
    public <T> T querySchemaPropertyByDPCode(String dpCode, Class<T> clazz) {
        // Returns the schema entry converted to clazz, for example JSONObject as property does.
        return mHelper.getSchemaProperty(dpCode, clazz);
    }

    @Override
    public boolean querySupportByDPCode(String dpCode) {
        return mHelper.querySupportByDPCode(dpCode);
    }

    @Override
    public <T> T queryValueByDPCode(String dpCode, Class<T> clazz) {
        return mHelper.getCurrentValue(dpCode, clazz);
    }

    private void publish(String dpCode, Object value) {
        // Fire-and-forget form. Success is seen only through the later device report, and failure
        // only through the operators.
        publishDP(dpCode, value, null);
    }

    /**
     * Asks for the current value: it comes back as a device report, as the device answers a
     * query.
     */
    private void query(String dpCode) {
        // Built from the cached value, so the replayed report mirrors the last state known on this
        // side, not a fresh reading.
        final String dps = mHelper.generatePublishDps(dpCode, value(dpCode));
        if (dps.isEmpty()) {
            // Unknown codes fail the same way publishDP does, but with no callback.
            failed(dpCode, "-1", "dp not supported: " + dpCode, null);
            return;
        }
        // Posted rather than called directly, so the caller returns before the listener and
        // operators run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onDpUpdate(mDevId, dps);
            }
        });
    }

    private boolean support(String dpCode) {
        return mHelper.querySupportByDPCode(dpCode);
    }

    /**
     * The current value: Boolean, Integer or String as the device reports it; null when absent.
     */
    private Object value(String dpCode) {
        // Reads the value as text whatever its schema type, then works out the type from that
        // text.
        String text = mHelper.getCurrentValue(dpCode, String.class);
        if (text == null) {
            return null;
        }
        try {
            Object parsed = JSON.parse(text);
            // Examples: "true" gives Boolean.TRUE. "45" on a dp with no range gives the number 45.
            // "1" on a dp whose range lists options stays the string "1", so enum values keep
            // their text form. A parsed JSON object or array is also returned as the original
            // text.
            return parsed instanceof Boolean || (parsed instanceof Number && range(dpCode).isEmpty()) ? parsed : text;
        } catch (Exception e) {
            // Text that does not parse is returned unchanged.
            return text;
        }
    }

    private boolean bool(String dpCode) {
        // True only for a parsed Boolean true. An absent value, "false" or any enum text gives
        // false.
        return Boolean.TRUE.equals(value(dpCode));
    }

    private int number(String dpCode) {
        Object value = value(dpCode);
        // Numbers are narrowed with intValue. An absent value or a string (such as an enum value
        // from a dp with a range) gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private String string(String dpCode) {
        Object value = value(dpCode);
        // Keeps null for an absent value. Otherwise a Boolean becomes "true"/"false" and a number
        // becomes its digits.
        return value == null ? null : String.valueOf(value);
    }

    private JSONObject property(String dpCode) {
        JSONObject property = mHelper.getSchemaProperty(dpCode, JSONObject.class);
        // An empty object stands in for an unknown code, so the getters below never meet null.
        return property == null ? new JSONObject() : property;
    }

    private int maxOf(String dpCode) {
        // getIntValue gives 0 when the key is missing, so an unknown dp has max, min, step and
        // scale of 0.
        return property(dpCode).getIntValue("max");
    }

    private int minOf(String dpCode) {
        return property(dpCode).getIntValue("min");
    }

    private int stepOf(String dpCode) {
        return property(dpCode).getIntValue("step");
    }

    private int scaleOf(String dpCode) {
        return property(dpCode).getIntValue("scale");
    }

    private String unitOf(String dpCode) {
        // Null when the schema has no unit.
        return property(dpCode).getString("unit");
    }

    private List<String> range(String dpCode) {
        JSONArray range = property(dpCode).getJSONArray("range");
        // Each element is converted to String. A dp with no range gives a new empty list, never
        // null.
        return range == null ? new ArrayList<String>() : range.toJavaList(String.class);
    }

    // ---- features ----

    @Override
    public boolean isSupportAlertSiren() {
        // The support checks below each ask the helper whether the device's schema has that one
        // code.
        return support("siren_switch");
    }

    @Override
    public void requestAlertSiren(boolean enable) {
        publish("siren_switch", enable);
    }

    @Override
    public boolean isOpenAlertSiren() {
        return bool("siren_switch");
    }

    @Override
    public boolean isSupportVoiceVolume() {
        // Checks the same code as isSupportTocoDeviceVolume.
        return support("basic_device_volume");
    }

    @Override
    public void setMicVolume(int value) {
        // Publishes basic_device_volume, the dp that getDeviceVolumeValue reads and
        // isSupportVoiceVolume checks.
        publish("basic_device_volume", value);
    }

    @Override
    public boolean isSupportTriggerSiren() {
        return support("ipc_auto_siren");
    }

    @Override
    public void enableTriggerSire(boolean enable) {
        publish("ipc_auto_siren", enable);
    }

    @Override
    public boolean isTriggerSireOpen() {
        return bool("ipc_auto_siren");
    }

    @Override
    public boolean isSupportWifi() {
        return support("wifi_signal");
    }

    @Override
    public boolean isSupportWifiSwitch() {
        return support("ipc_wifi_switch");
    }

    @Override
    public void requestWifiSignal() {
        // Replays the cached signal. getWifiSignalValue reads the same cache at once, without
        // waiting.
        query("wifi_signal");
    }

    @Override
    public boolean isSupportAPsyncTime() {
        return support("ap_time_sync");
    }

    @Override
    public void setAPsyncTime(String time) {
        // The time string is published exactly as given.
        publish("ap_time_sync", time);
    }

    @Override
    public boolean isSupportWirelessAwake() {
        return support("wireless_awake");
    }

    @Override
    public void requestWirelessWakeValue() {
        query("wireless_awake");
    }

    @Override
    public Object isWirelessAwakeValue() {
        // Returns Boolean, Number or String as value() decides, or null when the device has not
        // reported it.
        return value("wireless_awake");
    }

    @Override
    public void enableWirelessWake() {
        // Always publishes true; this method cannot send false.
        publish("wireless_awake", true);
    }

    @Override
    public boolean isSupportStorage() {
        // isSupportStorage, requestSDStorage and getSDCardStorageValue all use this same code.
        return support("sd_storge");
    }

    @Override
    public boolean isSupportStorageFormat() {
        return support("sd_format");
    }

    @Override
    public boolean isSupportSdCardRecordSwitch() {
        return support("record_switch");
    }

    @Override
    public void requestFormatStatus() {
        // The state reaches listeners only through the replayed report.
        query("sd_format_state");
    }

    @Override
    public boolean isSupportSdCardRecordLoopSwitch() {
        return support("record_loop");
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return bool("record_switch");
    }

    @Override
    public void enableSDCardRecordLoopSwitch(boolean enable) {
        // Loop recording and the record switch are separate dps with separate support checks.
        publish("record_loop", enable);
    }

    @Override
    public void enableSDCardRecordSwitch(boolean enable) {
        publish("record_switch", enable);
    }

    @Override
    public boolean isSupportCloudStorage() {
        return support("cloud_storage");
    }

    @Override
    public void requestSDStorage() {
        query("sd_storge");
    }

    @Override
    public void requestSDStatus() {
        query("sd_status");
    }

    @Override
    public Object getSDCardStatusValue() {
        return value("sd_status");
    }

    @Override
    public void processDpSDStatus(boolean unload) {
        // unload true publishes sd_umount=true, and false publishes sd_format=true. Either way the
        // value sent is true.
        publish(unload ? "sd_umount" : "sd_format", true);
    }

    @Override
    public Object getSDCardStorageValue() {
        return value("sd_storge");
    }

    @Override
    public Object getRecordModelValue() {
        return value("record_mode");
    }

    @Override
    public boolean isSupportStorageUmount() {
        return support("sd_umount");
    }

    @Override
    public void umountSdcard() {
        // Same publish as processDpSDStatus(true).
        publish("sd_umount", true);
    }

    @Override
    public void formatSdcard() {
        // Same publish as processDpSDStatus(false).
        publish("sd_format", true);
    }

    @Override
    public void setRecodeMode(RecordMode recodeMode) {
        // Sends the enum's dp value. getRecordModelValue returns it as text when the dp has a
        // range, and as a number otherwise.
        publish("record_mode", recodeMode.getDpValue());
    }

    @Override
    public boolean isSupportDoorBellFeedback() {
        return support("doorbell_feedback");
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        return support("doorbell_ring_exist");
    }

    @Override
    public boolean isSupportDoorBellRingSounds() {
        return support("doorbell_ring_sounds");
    }

    @Override
    public boolean isSupportDoorBellRingVolume() {
        return support("doorbell_ring_volume");
    }

    @Override
    public Object getDoorBellRingVolume() {
        // The doorbell getters return raw values and give null until the device has reported them.
        return value("doorbell_ring_volume");
    }

    @Override
    public Object getDoorBellRingStatus() {
        return value("doorbell_ring_exist");
    }

    @Override
    public Object getDoorBellRingSounds() {
        return value("doorbell_ring_sounds");
    }

    @Override
    public Object getDoorBellPicture() {
        return value("doorbell_pic");
    }

    @Override
    public List<String> getBellRingSoundModeRange() {
        // The sound options exactly as the schema lists them, or an empty list.
        return range("doorbell_ring_sounds");
    }

    @Override
    public void setDoorBellRingExistStatus(DoorBellRingMode doorBellRingMode) {
        // Every enum-based setter sends its mode's getDpValue().
        publish("doorbell_ring_exist", doorBellRingMode.getDpValue());
    }

    @Override
    public void setDoorBellRingSounds(DoorBellRingSoundsMode doorBellRingSoundsMode) {
        publish("doorbell_ring_sounds", doorBellRingSoundsMode.getDpValue());
    }

    @Override
    public void setDoorBellRingVolume(int value) {
        publish("doorbell_ring_volume", value);
    }

    @Override
    public void setDoorBellFeedback(DoorBellFeedbackMode doorBellFeedbackMode) {
        publish("doorbell_feedback", doorBellFeedbackMode.getDpValue());
    }

    @Override
    public boolean isSupportFPSSet() {
        return support("ipc_fps");
    }

    @Override
    public Object getFPSValue() {
        return value("ipc_fps");
    }

    @Override
    public void setFPS(FPSMode fpsMode) {
        // getFPSValue reads back the same dp.
        publish("ipc_fps", fpsMode.getDpValue());
    }

    @Override
    public boolean isSupportBulb() {
        return support("floodlight_switch");
    }

    @Override
    public boolean isBulbOpen() {
        // False until the device has reported true for floodlight_switch.
        return bool("floodlight_switch");
    }

    @Override
    public void enableBulbSwitch(boolean enabled) {
        publish("floodlight_switch", enabled);
    }

    @Override
    public boolean isSupportMirrorFlip() {
        return support("basic_flip_mode");
    }

    @Override
    public List<String> getMirrorFlipModeRange() {
        // Options for basic_flip_mode. basic_flip, used by the mirror methods below, is a separate
        // boolean dp.
        return range("basic_flip_mode");
    }

    @Override
    public void setMirrorFlipMode(CameraFlipMode cameraFlipMode) {
        publish("basic_flip_mode", cameraFlipMode.getDpValue());
    }

    @Override
    public Object getMirrorFlipMode() {
        return value("basic_flip_mode");
    }

    @Override
    public boolean isSupportMirror() {
        // A separate boolean dp from basic_flip_mode. A device may support either, both or
        // neither.
        return support("basic_flip");
    }

    @Override
    public void enableMirror(boolean enabled) {
        publish("basic_flip", enabled);
    }

    @Override
    public boolean isMirrorEnable() {
        return bool("basic_flip");
    }

    @Override
    public boolean isSupportStationDoorbellSet() {
        // The station support checks each test one code and do not depend on mType.
        return support("station_doorbell_set");
    }

    @Override
    public boolean isStationDoorbellSet() {
        return bool("station_doorbell_set");
    }

    @Override
    public boolean isSupportRestartStationDevice() {
        return support("station_restart");
    }

    @Override
    public boolean isSupportStationStorageType() {
        return support("station_storage_type");
    }

    @Override
    public boolean isSupportStationStorageCurSet() {
        return support("station_storage_set");
    }

    @Override
    public boolean isSupportStationSDUninstall() {
        return support("station_sd_umount");
    }

    @Override
    public boolean isSupportRestartDevice() {
        return support("device_restart");
    }

    @Override
    public boolean isSupportStationIndicatorLight() {
        return support("station_indicator");
    }

    @Override
    public boolean isSupportStationDoorbellVolume() {
        return support("station_doorbell_volume");
    }

    @Override
    public boolean isSupportStationSDFormat() {
        return support("station_sd_format");
    }

    @Override
    public boolean isSupportStationDoorbellDuration() {
        return support("station_doorbell_duration");
    }

    @Override
    public boolean isSupportStationSDState() {
        return support("station_sd_status");
    }

    @Override
    public boolean isSupportStationSDStorage() {
        return support("station_sd_storage");
    }

    @Override
    public boolean isSupportSirenSound() {
        return support("siren_sound");
    }

    @Override
    public boolean isSupportSirenVolumeProgress() {
        return support("siren_volume");
    }

    @Override
    public boolean isSupportSirenDurationProgress() {
        return support("siren_duration");
    }

    @Override
    public boolean isSupportStationAlertSiren() {
        return support("station_siren_switch");
    }

    @Override
    public boolean isSupportStationSDFormatStatus() {
        return support("station_sd_format_state");
    }

    @Override
    public boolean isStationIndicatorOpen() {
        // False when the device has not reported or reports anything but true.
        return bool("station_indicator");
    }

    @Override
    public boolean isSupportStationDetection() {
        return support("station_detection");
    }

    @Override
    public boolean isStationDetection() {
        return bool("station_detection");
    }

    @Override
    public boolean isSupportStationDetectionAlarmAudio() {
        return support("station_alarm_audio");
    }

    @Override
    public boolean isSupportStationDetectionAlarmInterval() {
        return support("station_alarm_interval");
    }

    @Override
    public boolean isSupportStationDoorbellRingtone() {
        return support("station_doorbell_ringtone");
    }

    @Override
    public boolean isSupportStationDetectionAlarmVolume() {
        return support("station_alarm_volume");
    }

    @Override
    public void enableRestartDevice(boolean enabled) {
        // Publishes the flag as given, so false is also sent to the device.
        publish("device_restart", enabled);
    }

    @Override
    public void enableRestartStationDevice(boolean enabled) {
        publish("station_restart", enabled);
    }

    @Override
    public void enableStationIndication(boolean enabled) {
        publish("station_indicator", enabled);
    }

    @Override
    public void setStationDoorbellVolume(int value) {
        publish("station_doorbell_volume", value);
    }

    @Override
    public int getStationDoorbellVolume() {
        // 0 both when the volume is absent and when it is not numeric.
        return number("station_doorbell_volume");
    }

    @Override
    public int getMaxValueStationDoorbellVolume() {
        // 0 when the schema has no max. Together with min 0 and step 0, that describes a dp the
        // device lacks.
        return maxOf("station_doorbell_volume");
    }

    @Override
    public int getMinValueStationDoorbellVolume() {
        return minOf("station_doorbell_volume");
    }

    @Override
    public String getUnitStationDoorbellVolume() {
        // Null when the schema has no unit.
        return unitOf("station_doorbell_volume");
    }

    @Override
    public int getStepStationDoorbellVolume() {
        return stepOf("station_doorbell_volume");
    }

    @Override
    public void setStationDoorbellDuration(int value) {
        publish("station_doorbell_duration", value);
    }

    @Override
    public int getStationDoorbellDuration() {
        // Same rules as the doorbell volume: 0 when absent or not numeric.
        return number("station_doorbell_duration");
    }

    @Override
    public int getMaxValueStationDoorbellDuration() {
        return maxOf("station_doorbell_duration");
    }

    @Override
    public int getMinValueStationDoorbellDuration() {
        return minOf("station_doorbell_duration");
    }

    @Override
    public String getUnitStationDoorbellDuration() {
        return unitOf("station_doorbell_duration");
    }

    @Override
    public int getStepStationDoorbellDuration() {
        return stepOf("station_doorbell_duration");
    }

    @Override
    public Object getStationStorageCurSet() {
        // Raw storage setting; it is a String when the dp's schema has a range.
        return value("station_storage_set");
    }

    @Override
    public Object getStationStorageType() {
        return value("station_storage_type");
    }

    @Override
    public void enableStationDoorbellSet(boolean enabled) {
        publish("station_doorbell_set", enabled);
    }

    @Override
    public void uninstallStationSdcard() {
        // Always publishes true.
        publish("station_sd_umount", true);
    }

    @Override
    public void formatStationSdcard() {
        publish("station_sd_format", true);
    }

    @Override
    public void requestStationSDState() {
        // The replayed state is also readable at once with getStationSDState.
        query("station_sd_status");
    }

    @Override
    public void requestStationSDStorage() {
        query("station_sd_storage");
    }

    @Override
    public Object getStationSDState() {
        return value("station_sd_status");
    }

    @Override
    public void requestStationAlertSiren(boolean enabled) {
        publish("station_siren_switch", enabled);
    }

    @Override
    public void requestStationSDFormatStatus() {
        // Only the replay carries the format state; there is no direct getter for it.
        query("station_sd_format_state");
    }

    @Override
    public boolean isOpenStationAlertSiren() {
        return bool("station_siren_switch");
    }

    @Override
    public void enableStationDetection(boolean enabled) {
        publish("station_detection", enabled);
    }

    @Override
    public void setStationDetectionAlarmAudio(String mediaid) {
        // The media id is sent as a plain string value.
        publish("station_alarm_audio", mediaid);
    }

    @Override
    public List<String> getStationDetectionAlarmAudioRange() {
        // Audio ids offered by the schema, for choosing the value of
        // setStationDetectionAlarmAudio.
        return range("station_alarm_audio");
    }

    @Override
    public String getStationDetectionAlarmInterval() {
        // String.valueOf form, so a numeric value comes back as its digits; null when absent.
        return string("station_alarm_interval");
    }

    @Override
    public List<String> getStationDetectionAlarmIntervalRange() {
        return range("station_alarm_interval");
    }

    @Override
    public void setStationDetectionAlarmInterval(String value) {
        // The value should be one of getStationDetectionAlarmIntervalRange; it is published
        // unchecked.
        publish("station_alarm_interval", value);
    }

    @Override
    public String getStationDetectionAlarmAudio() {
        return string("station_alarm_audio");
    }

    @Override
    public void setStationDoorbellRingtone(String mediaid) {
        publish("station_doorbell_ringtone", mediaid);
    }

    @Override
    public List<String> getStationDoorbellRingtoneRange() {
        return range("station_doorbell_ringtone");
    }

    @Override
    public String getStationDoorbellRingtone() {
        return string("station_doorbell_ringtone");
    }

    @Override
    public void setStationDetectionAlarmVolume(int value) {
        publish("station_alarm_volume", value);
    }

    /**
     * Raw value, a Number when the dp has no range.
     */
    @Override
    public Object getStationDetectionAlarmVolume() {
        return value("station_alarm_volume");
    }

    /**
     * Min, max and step are 0 when the schema lacks them.
     */
    @Override
    public int getMinValueStationDetectionAlarmVolume() {
        return minOf("station_alarm_volume");
    }

    @Override
    public int getMaxValueStationDetectionAlarmVolume() {
        return maxOf("station_alarm_volume");
    }

    @Override
    public int getStepStationDetectionAlarmVolume() {
        return stepOf("station_alarm_volume");
    }

    @Override
    public String getUnitStationDetectionAlarmVolume() {
        return unitOf("station_alarm_volume");
    }

    /**
     * The siren getters return the raw value or the schema figures. The Object ones carry a boxed
     * Integer for min and max.
     */
    @Override
    public Object getSirenDurationProgress() {
        return value("siren_duration");
    }

    @Override
    public String getUnitSirenDuration() {
        return unitOf("siren_duration");
    }

    /**
     * A boxed int, so 0 when the schema has no min.
     */
    @Override
    public Object getMinDpSirenDurationContrast() {
        return minOf("siren_duration");
    }

    /**
     * Boxed max of siren_volume.
     */
    @Override
    public Object getMaxDpSirenVolumeContrast() {
        return maxOf("siren_volume");
    }

    @Override
    public int getStepSirenDuration() {
        return stepOf("siren_duration");
    }

    @Override
    public Object getSirenVolumeProgress() {
        return value("siren_volume");
    }

    @Override
    public String getSirenVolumeUnit() {
        return unitOf("siren_volume");
    }

    @Override
    public int getSirenVolumeStep() {
        return stepOf("siren_volume");
    }

    /**
     * Boxed max of siren_duration, 0 when absent.
     */
    @Override
    public Object getMaxDpSirenDurationContrast() {
        return maxOf("siren_duration");
    }

    @Override
    public Object getMinDpSirenVolumeContrast() {
        return minOf("siren_volume");
    }

    @Override
    public int getStepPIRSensitivity() {
        // Step of pir_sensitivity, 0 when the schema has none.
        return stepOf("pir_sensitivity");
    }

    @Override
    public void setSirenSoundValue(String value) {
        // Sends the sound as text. getSirenSoundRange lists the choices.
        publish("siren_sound", value);
    }

    @Override
    public void setSirenVolumeProgress(int progress) {
        publish("siren_volume", progress);
    }

    @Override
    public void setSirenDurationProgress(int progress) {
        publish("siren_duration", progress);
    }

    @Override
    public Object getSirenSoundValue() {
        return value("siren_sound");
    }

    @Override
    public List<String> getSirenSoundRange() {
        // Empty when siren_sound has no range in the schema.
        return range("siren_sound");
    }

    @Override
    public boolean isSupportAIValueAddedService() {
        return support("ai_service");
    }

    @Override
    public List<String> getNightModeRange() {
        // Options of basic_nightvision, the code that setIRNightMode publishes to.
        return range("basic_nightvision");
    }

    @Override
    public Object getNightModeValue() {
        return value("basic_nightvision");
    }

    @Override
    public void setIRNightMode(NightStatusMode nightStatusMode) {
        publish("basic_nightvision", nightStatusMode.getDpValue());
    }

    @Override
    public boolean isObjectOutlineOpen() {
        return bool("ipc_object_outline");
    }

    @Override
    public boolean isPetFilterOpen() {
        return bool("pet_filter");
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        // Schedule text as the device holds it, or null.
        return string("motion_timer_setting");
    }

    @Override
    public ArrayList<Object> getMotionMonitorSeparationRangeList() {
        // Copies the range strings into a new list, so changes the caller makes to it affect
        // nothing here.
        return new ArrayList<Object>(range("motion_interval"));
    }

    @Override
    public Object getMotionMonitorSeparationValue() {
        return value("motion_interval");
    }

    @Override
    public boolean isMotionMonitorAllTimeOpen() {
        // False unless motion_timer_switch reads as true.
        return bool("motion_timer_switch");
    }

    @Override
    public List<String> getNightVisionModeRange() {
        return range("nightvision_mode");
    }

    @Override
    public boolean isCrySoundOpen() {
        return bool("cry_detection_switch");
    }

    @Override
    public Object getNightVisionModeValue() {
        // nightvision_mode is a different code from basic_nightvision, which getNightModeValue
        // reads.
        return value("nightvision_mode");
    }

    @Override
    public boolean isSoundCheckOpen() {
        return bool("decibel_switch");
    }

    @Override
    public boolean isIpcPIROpen() {
        return bool("pir_switch");
    }

    @Override
    public void setPIRSensitivity(int progress) {
        // Sends the raw progress. It is not checked against the min, max or step below.
        publish("pir_sensitivity", progress);
    }

    @Override
    public int getMinValuePIRSensitivity() {
        return minOf("pir_sensitivity");
    }

    @Override
    public int getMaxValuePIRSensitivity() {
        return maxOf("pir_sensitivity");
    }

    @Override
    public void setPIR(PIRMode mode) {
        // The enum form of pir_switch, which fits the device shape that isSupportPIR detects.
        publish("pir_switch", mode.getDpValue());
    }

    @Override
    public boolean isCameraCruiseOpen() {
        return bool("cruise_switch");
    }

    @Override
    public List<String> getPtzDirection() {
        // Directions offered by the schema for ptz_control, the dp that startPtz publishes to.
        return range("ptz_control");
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return bool("motion_switch");
    }

    @Override
    public int getStepElectricTip() {
        // Step of wireless_lowpower; getMinElectricTip and getMaxElectricTip give the bounds.
        return stepOf("wireless_lowpower");
    }

    @Override
    public List<String> getVideoLayoutRange() {
        return range("video_layout");
    }

    @Override
    public void setMotionMonitorSeparation(String value) {
        // Sends the interval text, one of getMotionMonitorSeparationRangeList.
        publish("motion_interval", value);
    }

    @Override
    public Object getMaxDisplayAdjustBright() {
        // Boxed max of basic_bright, 0 when absent.
        return maxOf("basic_bright");
    }

    @Override
    public String getUnitPIRSensitivity() {
        return unitOf("pir_sensitivity");
    }

    @Override
    public Object getOnvifIp() {
        // Raw address value, or null when it has not been reported.
        return value("onvif_ip_addr");
    }

    @Override
    public boolean isSupportFaceRecognition() {
        return support("face_recognition");
    }

    @Override
    public void enableCrySoundCheck(boolean enable) {
        publish("cry_detection_switch", enable);
    }

    @Override
    public void getAPModel() {
        // Returns nothing. The mode arrives as a replayed report, and getCurrentApModel reads it
        // at once.
        query("ap_mode");
    }

    @Override
    public Object getCurrentApModel() {
        return value("ap_mode");
    }

    @Override
    public boolean isSupportIndicatorLight() {
        return support("basic_indicator");
    }

    @Override
    public void setCruiseCustomTime(String time) {
        // Custom cruise time sent as text. getCruiseCustomTime reads it back.
        publish("cruise_time", time);
    }

    @Override
    public void enablePetFilterSwitch(boolean open) {
        publish("pet_filter", open);
    }

    @Override
    public boolean isSupportWDR() {
        return support("basic_wdr");
    }

    @Override
    public boolean isSupportAntiFlicker() {
        return support("basic_anti_flicker");
    }

    @Override
    public void setPresetSet(String mode) {
        // Sends the given string to memory_point_set, the same dp as addMemoryPoint,
        // publishMemoryPoint and deleteMemoryPoint.
        publish("memory_point_set", mode);
    }

    @Override
    public Object getSoundSensitivityValue() {
        return value("decibel_sensitivity");
    }

    @Override
    public void enableOnvif(boolean enabled) {
        publish("onvif_switch", enabled);
    }

    @Override
    public void enableIpcPIR(boolean enabled) {
        // The boolean form of pir_switch, for devices that isSupportIpcPIR accepts.
        publish("pir_switch", enabled);
    }

    @Override
    public void onvifChangePwd(Map<String, String> obj) {
        // The map is serialized to JSON text and published as one string value; for example, a
        // two-entry map becomes {"k1":"v1","k2":"v2"}.
        publish("onvif_change_pwd", JSON.toJSONString(obj));
    }

    @Override
    public boolean isSupportMicSensitivity() {
        return support("mic_sensitivity");
    }

    @Override
    public void setChimeTimeValue(int value) {
        publish("chime_ring_time", value);
    }

    @Override
    public boolean isSupportTocoDeviceVolume() {
        // Same code as isSupportVoiceVolume.
        return support("basic_device_volume");
    }

    @Override
    public Object getAntiFlicker() {
        return value("basic_anti_flicker");
    }

    @Override
    public boolean isSDCardRecordLoopSwitch() {
        // The read side of enableSDCardRecordLoopSwitch.
        return bool("record_loop");
    }

    @Override
    public Object getChimeTimeValue() {
        return value("chime_ring_time");
    }

    @Override
    public void setAntiFlicker(AntiFlickerMode antiFlickerMode) {
        publish("basic_anti_flicker", antiFlickerMode.getDpValue());
    }

    @Override
    public boolean isMotionMonitorRecordOpen() {
        return bool("motion_record");
    }

    @Override
    public Object getDeviceVolumeValue() {
        return value("basic_device_volume");
    }

    @Override
    public void setElectricLowPowerTipValue(int value) {
        // Sends the threshold unchecked against min, max and step.
        publish("wireless_lowpower", value);
    }

    @Override
    public void enableElectricLock(boolean open) {
        publish("wireless_batterylock", open);
    }

    @Override
    public void enableFullColor(boolean open) {
        publish("full_color_switch", open);
    }

    @Override
    public boolean isSupportElectric() {
        return support("wireless_electricity");
    }

    @Override
    public void setPresetAction(String mode) {
        // Preset action text published as given.
        publish("ptz_preset_action", mode);
    }

    @Override
    public void enableMovementCheckRecord(boolean open) {
        publish("motion_record", open);
    }

    @Override
    public boolean isOpenFaceRecognition() {
        return bool("face_recognition");
    }

    @Override
    public List<String> getChimeRange() {
        // Chime options from the schema, empty when it has none.
        return range("chime_settings");
    }

    @Override
    public boolean isShowCruiseSet() {
        // Same check as isSupportCameraCruiseOpen.
        return support("cruise_switch");
    }

    @Override
    public boolean isElectricLock() {
        return bool("wireless_batterylock");
    }

    @Override
    public void startCalibrate() {
        // Always publishes true to start calibration.
        publish("ptz_calibration", true);
    }

    @Override
    public void setMicSensitivity(String value) {
        publish("mic_sensitivity", value);
    }

    @Override
    public List<String> getMicSensitivityRange() {
        return range("mic_sensitivity");
    }

    @Override
    public void setCameraWorkMode(CameraWorkMode cameraMode) {
        publish("device_work_mode", cameraMode.getDpValue());
    }

    @Override
    public Object getCameraModeValue() {
        // Raw work mode, text when the dp has a range.
        return value("device_work_mode");
    }

    @Override
    public void setChimeValue(ChimeMode chimeMode) {
        publish("chime_settings", chimeMode.getDpValue());
    }

    @Override
    public void setNightVisionMode(NightVisionMode nightVisionMode) {
        publish("nightvision_mode", nightVisionMode.getDpValue());
    }

    @Override
    public void enableMotionTracking(boolean open) {
        publish("motion_tracking", open);
    }

    @Override
    public void setCameraFocus(CameraFocus cameraFocus) {
        publish("zoom_control", cameraFocus.getDpValue());
    }

    @Override
    public void addMemoryPoint(String point) {
        // The value string alone tells the device what to do with the point. This method and the
        // three others that publish to memory_point_set send it in the same way.
        publish("memory_point_set", point);
    }

    @Override
    public void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode) {
        publish("decibel_sensitivity", soundSensitivityMode.getDpValue());
    }

    @Override
    public void enableHumanFilterSwitch(boolean open) {
        publish("humanoid_filter", open);
    }

    @Override
    public int getDeviceVolumeValueStep() {
        return stepOf("basic_device_volume");
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode cameraTimeMode) {
        publish("cruise_time_mode", cameraTimeMode.getDpValue());
    }

    @Override
    public void publishMemoryPoint(String value) {
        publish("memory_point_set", value);
    }

    @Override
    public Object getMinDeviceVolumeValue() {
        // Boxed min of basic_device_volume, 0 when absent.
        return minOf("basic_device_volume");
    }

    @Override
    public String getCruiseCustomTime() {
        return string("cruise_time");
    }

    @Override
    public void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode motionMonitorSensitivityMode) {
        publish("motion_sensitivity", motionMonitorSensitivityMode.getDpValue());
    }

    @Override
    public void enableSleep(boolean open) {
        // basic_private is also what isSleepOpen reads and isSupportSleep checks.
        publish("basic_private", open);
    }

    @Override
    public Object getMaxDeviceVolumeValue() {
        return maxOf("basic_device_volume");
    }

    @Override
    public int getMaxElectricTip() {
        // 0 when the schema has no max for wireless_lowpower.
        return maxOf("wireless_lowpower");
    }

    @Override
    public void enableCameraCruiseSwitch(boolean open) {
        publish("cruise_switch", open);
    }

    @Override
    public Object getMaxDpDisplayAdjustContrast() {
        return maxOf("basic_contrast");
    }

    @Override
    public void setMotionMonitorTimePiece(String value) {
        publish("motion_timer_setting", value);
    }

    @Override
    public List<String> getPresetSetPoints() {
        // Points offered by the schema's range for memory_point_set, not read from the current
        // value.
        return range("memory_point_set");
    }

    @Override
    public void setMotionMonitorAllTime(boolean enabled) {
        publish("motion_timer_switch", enabled);
    }

    @Override
    public List<String> getAntiFlickerModeRange() {
        return range("basic_anti_flicker");
    }

    @Override
    public void requestCruiseStatus() {
        // Replays the cached cruise status.
        query("cruise_status");
    }

    @Override
    public void enableWDR(boolean open) {
        publish("basic_wdr", open);
    }

    @Override
    public void deleteMemoryPoint(String value) {
        // Same dp and same call as addMemoryPoint. Only the value string differs.
        publish("memory_point_set", value);
    }

    @Override
    public boolean isMotionTracking() {
        // Same read as isMotionTrackingOpen.
        return bool("motion_tracking");
    }

    @Override
    public String getDisplaySharpnessUnit() {
        return unitOf("basic_sharpness");
    }

    @Override
    public void enableWaterMark(boolean open) {
        publish("basic_osd", open);
    }

    @Override
    public boolean isSleepOpen() {
        return bool("basic_private");
    }

    @Override
    public Object getMinDpDisplayAdjustSharpness() {
        return minOf("basic_sharpness");
    }

    @Override
    public Object getChimeMaxRunTime() {
        // Boxed max of chime_ring_time; getChimeMinRunTime gives the min.
        return maxOf("chime_ring_time");
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode cruiseMode) {
        publish("cruise_mode", cruiseMode.getDpValue());
    }

    @Override
    public boolean isWaterMarkOpen() {
        return bool("basic_osd");
    }

    @Override
    public void startPtz(PTZDirection ptzDirection) {
        // Sends the direction's dp value. Movement is ended by stopPtz, which publishes
        // ptz_stop=true.
        publish("ptz_control", ptzDirection.getDpValue());
    }

    @Override
    public void setVideoLayoutMode(VideoLayoutMode videoLayoutMode) {
        publish("video_layout", videoLayoutMode.getDpValue());
    }

    @Override
    public Object getMinDpDisplayAdjustContrast() {
        return minOf("basic_contrast");
    }

    @Override
    public boolean isShowCollection() {
        // Same check as isSupportPresetPointSwitch.
        return support("memory_point_set");
    }

    @Override
    public boolean isSupportElectricMode() {
        return support("wireless_powermode");
    }

    @Override
    public void setDisplayAdjustSharpnessProgress(int progress) {
        // The three display sliders publish raw progress to basic_sharpness, basic_bright and
        // basic_contrast.
        publish("basic_sharpness", progress);
    }

    @Override
    public void setDisplayAdjustBrightProgress(int progress) {
        publish("basic_bright", progress);
    }

    @Override
    public Object getElectricReportCap() {
        return value("electricity_report_cap");
    }

    @Override
    public Object getDisplayAdjustSharpnessProgress() {
        // Raw sharpness, a Number when basic_sharpness has no range.
        return value("basic_sharpness");
    }

    @Override
    public int getDisplayContrastStep() {
        // 0 when the schema has no step.
        return stepOf("basic_contrast");
    }

    @Override
    public String getDisplayContrastUnit() {
        return unitOf("basic_contrast");
    }

    @Override
    public void enableObjectOut(boolean open) {
        publish("ipc_object_outline", open);
    }

    /**
     * Last cached signal. Call requestWifiSignal to have it replayed to listeners.
     */
    @Override
    public Object getWifiSignalValue() {
        return value("wifi_signal");
    }

    @Override
    public void enableFaceRecognition(boolean open) {
        publish("face_recognition", open);
    }

    @Override
    public void setDisplayAdjustContrastProgress(int progress) {
        publish("basic_contrast", progress);
    }

    @Override
    public int getMinElectricTip() {
        return minOf("wireless_lowpower");
    }

    @Override
    public boolean isWDROpen() {
        return bool("basic_wdr");
    }

    @Override
    public boolean isSupportCameraFocus() {
        return support("zoom_control");
    }

    @Override
    public Object getDisplayAdjustContrastProgress() {
        // Raw contrast value, null until it has been reported.
        return value("basic_contrast");
    }

    @Override
    public int getDisplaySharpnessStep() {
        return stepOf("basic_sharpness");
    }

    @Override
    public Object getMinDisplayAdjustBright() {
        return minOf("basic_bright");
    }

    @Override
    public void enableAPSwitch(String flag) {
        // The flag is sent as a string, not a boolean.
        publish("ap_switch", flag);
    }

    @Override
    public boolean isSupportElectricLowPowerTip() {
        return support("wireless_lowpower");
    }

    @Override
    public Object getCruiseMode() {
        return value("cruise_mode");
    }

    @Override
    public Object getElectricLowPowerTipValue() {
        // Raw threshold value; use number-style reads only after a type check.
        return value("wireless_lowpower");
    }

    @Override
    public void enableMovementCheck(boolean open) {
        publish("motion_switch", open);
    }

    @Override
    public void enableSoundCheck(boolean open) {
        publish("decibel_switch", open);
    }

    @Override
    public boolean isFullColorOpen() {
        return bool("full_color_switch");
    }

    @Override
    public String getDisplayBrightUnit() {
        return unitOf("basic_bright");
    }

    @Override
    public void enableSDCardRecordMuteSwitch(boolean open) {
        // The read side is isSDCardRecordMuteSwitch.
        publish("record_mute", open);
    }

    @Override
    public Object getDisplayAdjustBrightProgress() {
        return value("basic_bright");
    }

    @Override
    public Object getElectricValue() {
        return value("wireless_electricity");
    }

    @Override
    public Object getCruiseTimeMode() {
        return value("cruise_time_mode");
    }

    @Override
    public boolean isSupportCameraMode() {
        return support("device_work_mode");
    }

    @Override
    public boolean isSupportTemperature() {
        return support("sensor_temperature");
    }

    @Override
    public Object getMaxDpDisplayAdjustSharpness() {
        return maxOf("basic_sharpness");
    }

    @Override
    public boolean isSDCardRecordMuteSwitch() {
        // False until record_mute reads as true.
        return bool("record_mute");
    }

    @Override
    public int getDisplayBrightStep() {
        return stepOf("basic_bright");
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        // Raw sensitivity, text when the dp has a range.
        return value("motion_sensitivity");
    }

    @Override
    public void enableIndicatorLight(boolean open) {
        publish("basic_indicator", open);
    }

    @Override
    public Object getChimeMinRunTime() {
        return minOf("chime_ring_time");
    }

    @Override
    public Object getChimeValue() {
        return value("chime_settings");
    }

    @Override
    public Object getElectricModeValue() {
        return value("wireless_powermode");
    }

    @Override
    public Object getHumiditySignalValue() {
        return value("sensor_humidity");
    }

    @Override
    public Object getMicSensitivityValue() {
        return value("mic_sensitivity");
    }

    @Override
    public int getMultiplePIRSensitivity() {
        // Returns the schema's scale for pir_sensitivity, 0 when absent.
        return scaleOf("pir_sensitivity");
    }

    @Override
    public Object getPIR() {
        // A String when pir_switch has a range (the enum form) and a Boolean in the switch form.
        return value("pir_switch");
    }

    @Override
    public List<String> getPIRModeRange() {
        return range("pir_switch");
    }

    @Override
    public int getPIRSensitivity() {
        // 0 when the sensitivity is absent or not numeric.
        return number("pir_sensitivity");
    }

    @Override
    public Object getTemperatureSignalValue() {
        return value("sensor_temperature");
    }

    @Override
    public Object getVideoLayoutValue() {
        return value("video_layout");
    }

    @Override
    public boolean isHumanFilterOpen() {
        return bool("humanoid_filter");
    }

    @Override
    public boolean isIndicatorLightOpen() {
        return bool("basic_indicator");
    }

    @Override
    public boolean isMotionTrackingOpen() {
        return bool("motion_tracking");
    }

    @Override
    public boolean isOnvifOpen() {
        return bool("onvif_switch");
    }

    @Override
    public boolean isSupportCRYSoundSwitch() {
        return support("cry_detection_switch");
    }

    @Override
    public boolean isSupportCalibration() {
        return support("ptz_calibration");
    }

    @Override
    public boolean isSupportCameraCruiseOpen() {
        return support("cruise_switch");
    }

    @Override
    public boolean isSupportChime() {
        return support("chime_settings");
    }

    @Override
    public boolean isSupportChimeTime() {
        return support("chime_ring_time");
    }

    @Override
    public boolean isSupportCruiseCustomTime() {
        return support("cruise_time");
    }

    @Override
    public boolean isSupportCruiseMode() {
        return support("cruise_mode");
    }

    @Override
    public boolean isSupportCruiseStates() {
        return support("cruise_status");
    }

    @Override
    public boolean isSupportCruiseTimeMode() {
        return support("cruise_time_mode");
    }

    @Override
    public boolean isSupportDisplayAdjustBright() {
        return support("basic_bright");
    }

    @Override
    public boolean isSupportDisplayAdjustContrast() {
        return support("basic_contrast");
    }

    @Override
    public boolean isSupportDisplayAdjustSharpness() {
        return support("basic_sharpness");
    }

    @Override
    public boolean isSupportElectricLock() {
        return support("wireless_batterylock");
    }

    @Override
    public boolean isSupportElectricReportCap() {
        return support("electricity_report_cap");
    }

    @Override
    public boolean isSupportFullColor() {
        return support("full_color_switch");
    }

    @Override
    public boolean isSupportHumanFilter() {
        return support("humanoid_filter");
    }

    @Override
    public boolean isSupportHumidity() {
        return support("sensor_humidity");
    }

    @Override
    public boolean isSupportIpcPIR() {
        // Accepts only the switch form of pir_switch, one without a range. For example, a schema
        // with range ["a","b"] gives false here and true in isSupportPIR, so for a supported dp
        // exactly one of the two is true.
        return support("pir_switch") && range("pir_switch").isEmpty();
    }

    @Override
    public boolean isSupportMotionLinked() {
        return support("ipc_alarm_ind");
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return support("motion_switch");
    }

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        return support("motion_timer_switch");
    }

    @Override
    public boolean isSupportMotionMonitorRecord() {
        return support("motion_record");
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        return support("motion_sensitivity");
    }

    @Override
    public boolean isSupportMotionMonitorSeparation() {
        return support("motion_interval");
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        return support("motion_timer_setting");
    }

    @Override
    public boolean isSupportMotionTracking() {
        return support("motion_tracking");
    }

    @Override
    public boolean isSupportNightMode() {
        return support("basic_nightvision");
    }

    @Override
    public boolean isSupportNightVisionMode() {
        return support("nightvision_mode");
    }

    @Override
    public boolean isSupportObjectOutline() {
        return support("ipc_object_outline");
    }

    @Override
    public boolean isSupportOnvif() {
        return support("onvif_switch");
    }

    @Override
    public boolean isSupportOnvifChangePwd() {
        return support("onvif_change_pwd");
    }

    @Override
    public boolean isSupportOnvifIp() {
        return support("onvif_ip_addr");
    }

    @Override
    public boolean isSupportPIR() {
        // Tests only for a range. An unknown code gives an empty schema, hence an empty range and
        // false.
        return !range("pir_switch").isEmpty();
    }

    @Override
    public boolean isSupportPIRSensitivity() {
        return support("pir_sensitivity");
    }

    @Override
    public boolean isSupportPTZ() {
        return support("ptz_control");
    }

    @Override
    public boolean isSupportPetFilter() {
        return support("pet_filter");
    }

    @Override
    public boolean isSupportPresetAction() {
        return support("ptz_preset_action");
    }

    @Override
    public boolean isSupportPresetPointSwitch() {
        return support("memory_point_set");
    }

    @Override
    public boolean isSupportRecordModel() {
        return support("record_mode");
    }

    @Override
    public boolean isSupportRemoteUnlock() {
        // The remote unlock checks each test one code. Only remote_unlock_request has a publisher
        // here.
        return support("remote_unlock");
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        return support("remote_unlock_bluetooth");
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        return support("remote_unlock_monitor");
    }

    @Override
    public boolean isSupportRemoteUnlockRequest() {
        return support("remote_unlock_request");
    }

    @Override
    public boolean isSupportRemoteUnlockResult() {
        return support("remote_unlock_result");
    }

    /**
     * sd_status is the code requestSDStatus replays and getSDCardStatusValue reads.
     */
    @Override
    public boolean isSupportSDcardStatus() {
        return support("sd_status");
    }

    @Override
    public boolean isSupportSdCardRecordMuteSwitch() {
        return support("record_mute");
    }

    @Override
    public boolean isSupportSleep() {
        return support("basic_private");
    }

    @Override
    public boolean isSupportSoundCheck() {
        return support("decibel_switch");
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        return support("decibel_sensitivity");
    }

    @Override
    public boolean isSupportStopFocus() {
        return support("zoom_stop");
    }

    @Override
    public boolean isSupportStopPTZ() {
        return support("ptz_stop");
    }

    @Override
    public boolean isSupportVideoLayout() {
        return support("video_layout");
    }

    @Override
    public boolean isSupportWaterMark() {
        return support("basic_osd");
    }

    @Override
    public void sendRemoteUnlockRequest() {
        // Always publishes true.
        publish("remote_unlock_request", true);
    }

    @Override
    public void setStationStorageCurSet(StationStorageMode stationStorageMode) {
        // Sends the enum's dp value. getStationStorageCurSet reads it back raw.
        publish("station_storage_set", stationStorageMode.getDpValue());
    }

    @Override
    public void stopCameraFocus() {
        // Always publishes true; isSupportStopFocus checks the same code.
        publish("zoom_stop", true);
    }

    @Override
    public void stopPtz() {
        // Always publishes true; it pairs with startPtz.
        publish("ptz_stop", true);
    }
}
