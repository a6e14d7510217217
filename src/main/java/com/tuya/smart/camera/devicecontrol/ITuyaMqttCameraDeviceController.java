/*
 * Declares everything a caller can do with one camera controller: boolean capability checks, lists
 * of allowed option strings, getters for current values and bounds, and void setters that send a
 * new value along with an OperatorMsgBean. As an interface it holds no state and no bodies. What a
 * getter returns for a feature the device lacks, and whether a setter checks its capability first,
 * are decided by the implementing class. The device is reached through getTuyaDevice and
 * getDeviceBean and replaced through updateDevice. The listener register/unregister pair and
 * onDestroy are the lifecycle hooks, and generic lookups keyed by a DP code string sit beside the
 * typed accessors.
 */
package com.tuya.smart.camera.devicecontrol;

import com.tuya.smart.camera.devicecontrol.bean.OperatorMsgBean;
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
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Members come in four shapes: no-argument isSupport checks, List<String> range getters, getters
 * returning int, String, boolean or Object, and void setters. Many getters return Object, so each
 * caller has to work out the runtime type itself; a wrong cast fails with ClassCastException at
 * the call site.
 */
public interface ITuyaMqttCameraDeviceController {
    /**
     * Capability checks take no argument, so each answer can depend only on the controller's own
     * data and not on anything the caller passes. Support is kept apart from state: current values
     * come from the separate is...Open and get...Value methods.
     */
    boolean isSupportMotionTracking();

    boolean isSupportHumanFilter();

    boolean isSupportPresetAction();

    boolean isSupportObjectOutline();

    boolean isSupportCruiseMode();

    boolean isSupportCRYSoundSwitch();

    boolean isSupportCameraStopFocus();

    boolean isSupportCameraFocus();

    boolean isSupportCameraCruiseOpen();

    boolean isSupportCalibration();

    boolean isSupportWirelessAwake();

    boolean isSupportDisplayAdjustBright();

    boolean isSupportDisplayAdjustContrast();

    boolean isSupportDisplayAdjustSharpness();

    boolean isSupportPresetPointSwitch();

    boolean isSupportPetFilter();

    boolean isSupportFullColor();

    boolean isSupportStopPTZ();

    boolean isSupportPTZ();

    boolean isSupportSDcardStatus();

    boolean isSupportStorageFormat();

    boolean isSupportStorageQuery();

    boolean isSupportStorageUmount();

    boolean isSupportSirenDurationProgress();

    boolean isSupportSirenSound();

    boolean isSupportSirenVolumeProgress();

    boolean isSupportDoorBellFeedback();

    boolean isSupportDoorBellPicture();

    boolean isSupportDoorBellRingSoundsSelect();

    boolean isSupportDoorBellRingStatus();

    boolean isSupportDoorBellRingVolume();

    boolean isSupportElectric();

    boolean isSupportElectricLowPowerTip();

    boolean isSupportHumidity();

    boolean isSupportTemperatrue();

    boolean isSupportWifiSwitch();

    boolean isSupportWifi();

    boolean isSupportSleep();

    boolean isSupportWDR();

    boolean isSupportMirror();

    boolean isSupportMirrorFlip();

    boolean isSupportAlertSiren();

    boolean isSupportIndicatorLight();


    /**
     * This is a separate check from isSupportPIR further down, and each has its own methods:
     * enableIpcPIR and isIpcPIROpen here, setPIR, setPIRSensitivity and getPIR there.
     */
    boolean isSupportIpcPIR();

    boolean isSupportAntiFlicker();

    boolean isSupportNightMode();

    boolean isSupportFPSSet();

    boolean isSupportRecordModel();

    boolean isSupportStorage();

    boolean isSupportBulb();

    boolean isSupportRestartDevice();

    boolean isSupportRestartStationDevice();

    boolean isSupportSoundCheck();

    boolean isSupportCameraMode();

    boolean isSupportChime();

    boolean isSupportChimeTime();

    boolean isSupportSdCardRecordSwitch();

    boolean isSupportSdCardRecordMuteSwitch();

    boolean isSupportSdCardRecordLoopSwitch();

    boolean isSupportMotionMonitor();

    boolean isSupportMotionMonitorRecord();

    boolean isSupportMotionMonitorAllTimeOpen();

    boolean isSupportVideoLayout();

    boolean isSupportWaterMark();

    boolean isSupportAPSwitch();

    /**
     * The Station-prefixed checks form a parallel set next to the camera's own storage, siren,
     * indicator and restart checks, and each set has its own getters and setters.
     */
    boolean isSupportStationSDFormat();

    boolean isSupportStationSDUninstall();

    boolean isSupportStationSDState();

    boolean isSupportStationSDFormatStatus();

    boolean isSupportStationSDStorage();

    boolean isSupportStationIndicatorLight();

    boolean isSupportSoundSensitivity();

    boolean isSupportMicSensitivity();

    boolean isSupportPIR();

    boolean isSupportPIRSensitivity();

    boolean isSupportStationDoorbellDuration();

    boolean isSupportStationDoorbellRingtone();

    boolean isSupportStationStorageType();

    boolean isSupportStationStorageCurSet();

    boolean isSupportStationDoorbellVolume();

    boolean isSupportStationAlertSiren();

    boolean isSupportStationDoorbellSet();

    boolean isSupportStationDetection();

    boolean isSupportStationDetectionAlarmVolume();

    boolean isSupportStationDetectionAlarmAudio();

    boolean isSupportStationDetectionAlarmInterval();

    boolean isSupportCloudStorage();

    boolean isSupportTriggerSiren();

    boolean isSupportMotionLinked();

    boolean isSupportElectricLock();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockResult();

    boolean isSupportRemoteUnlockBluetooth();

    boolean isSupportRemoteUnlockRequest();

    boolean isSupportRemoteUnlock();

    boolean isSupportVoiceVolume();

    boolean isSupportFaceRecognition();

    boolean isSupportNightVisionMode();

    boolean isSupportElectricMode();

    boolean isSupportElectricReportCap();

    boolean isSupportAPModel();

    boolean isSupportAPsyncTime();

    boolean isSupportCruiseStates();

    boolean isSupportTocoDeviceVolume();

    boolean isSupportAIValueAddedService();

    boolean isSupportOnvifChangePwd();

    boolean isSupportOnvif();

    boolean isSupportOnvifIp();

    boolean isSupportMotionMonitorSeparation();

    boolean isSupportMotionMonitorSensitivity();

    boolean isSupportMotionMonitorTimePiece();

    boolean isSupportCruiseCustomTime();

    boolean isSupportCruiseTimeMode();

    /**
     * Range getters return plain strings. The setters that take a String, such as
     * setMicSensitivity, setSirenSoundValue, setStationDoorbellRingtone,
     * setStationDetectionAlarmAudio and setStationDetectionAlarmInterval, get no compile-time
     * check that their value is one of these entries.
     */
    List<String> getPtzDirection();

    List<String> getPresetSetPoints();

    List<String> getAntiFlickModeRange();

    List<String> getMirrorFlipModeRange();

    List<String> getNightModeRange();

    List<String> getNightVisionModeRange();

    List<String> getPIRModeRange();

    List<String> getChimeRange();

    List<String> getVideoLayoutRange();

    List<String> getSirenSoundRange();

    List<String> getBellRingSoundModeRange();

    List<String> getMicSensitivityRange();

    List<String> getStationDetectionAlarmAudioRange();

    List<String> getStationDoorbellRingtoneRange();

    List<String> getStationDetectionAlarmIntervalRange();

    /**
     * This returns the device handle, while getDeviceBean returns the data bean and updateDevice
     * takes a replacement DeviceBean. None of the value getters takes a bean argument, so they can
     * only read whatever the controller currently holds.
     */
    ITuyaDevice getTuyaDevice();

    DeviceBean getDeviceBean();

    void updateDevice(DeviceBean bean);

    /**
     * onDestroy is the only method named for teardown. Its signature does not say whether it also
     * undoes registorTuyaDeviceListener.
     */
    void onDestroy();

    /**
     * The signal value comes back as Object. requestWifiSignal further down returns void, so a
     * refreshed value can only be read back through this getter, not from that call.
     */
    Object getWifiSignalValue();

    Object getDoorBellPicture();

    Object getDoorBellRingSounds();

    Object getDoorBellRingStatus();

    Object getDoorBellRingVolume();

    String getUnitSirenDuration();

    Object getSirenSoundValue();

    Object getSirenDurationProgress();

    Object getSirenVolumeProgress();

    int getSirenVolumeStep();

    String getSirenVolumeUnit();

    int getStepSirenDuration();

    int getStepStationDoorbellVolume();

    /**
     * Station doorbell, station alarm volume and PIR sensitivity bounds and steps are typed int,
     * unlike the Object-typed siren and display bounds below.
     */
    int getMinValueStationDoorbellDuration();

    int getMaxValueStationDoorbellDuration();

    int getMinValueStationDoorbellVolume();

    int getMaxValueStationDoorbellVolume();

    int getMinValueStationDetectionAlarmVolume();

    int getMaxValueStationDetectionAlarmVolume();

    int getMinValuePIRSensitivity();

    int getMaxValuePIRSensitivity();

    int getMultiplePIRSensitivity();

    int getPIRSensitivity();

    String getUnitPIRSensitivity();

    String getUnitStationDoorbellDuration();

    String getUnitStationDoorbellVolume();

    String getUnitStationDetectionAlarmVolume();

    int getStepStationDetectionAlarmVolume();

    int getStepStationDoorbellDuration();

    int getStepPIRSensitivity();

    Object getSDCardStorageValue();

    /**
     * Bounds for siren volume and duration and for the display adjustments are typed Object.
     * Callers must check and convert them before comparing them with the int steps from
     * getSirenVolumeStep, getStepSirenDuration and the getDisplay...Step methods.
     */
    Object getMinDpSirenVolumeContrast();

    Object getMaxDpSirenVolumeContrast();

    Object getMinDpSirenDurationContrast();

    Object getMaxDpSirenDurationContrast();

    Object getMinDpDisplayAdjustSharpness();

    Object getMaxDpDisplayAdjustSharpness();

    Object getMinDpDisplayAdjustContrast();

    Object getMaxDpDisplayAdjustContrast();

    Object getMinDisplayAdjustBright();

    Object getMaxDisplayAdjustBright();

    Object getDisplayAdjustBrightProgress();

    Object getDisplayAdjustContrastProgress();

    Object getDisplayAdjustSharpnessProgress();

    /**
     * Display step and unit getters pair with the Object-typed min, max and progress getters
     * above. The matching setters take an int progress.
     */
    int getDisplayBrightStep();

    String getDisplayBrightUnit();

    int getDisplayContrastStep();

    String getDisplayContrastUnit();

    int getDisplaySharpnessStep();

    String getDisplaySharpnessUnit();

    /**
     * Device volume returns its value, min and max as Object but its step as int.
     */
    Object getDeviceVolumeValue();

    int getDeviceVolumeValueStep();

    Object getMinDeviceVolumeValue();

    Object getMaxDeviceVolumeValue();

    Object getElectricLowPowerTipValue();

    Object getMinElectricTip();

    Object getMaxElectricTip();

    /**
     * Here even the step comes back as Object, unlike the int steps for siren, display and device
     * volume, while setElectricLowPowerTipValue takes an int.
     */
    Object getStepElectricTip();

    /**
     * This is the only range getter typed ArrayList<Object> rather than List<String>. Its value
     * getter getMotionMonitorSeparationValue returns Object, while setMotionMonitorSeparation
     * takes a String.
     */
    ArrayList<Object> getMotionMonitorSeparationRangeList();

    Object getNightModeValue();

    Object getMotionMonitorSeparationValue();

    Object getApModel();

    Object getCameraModeValue();

    String getMotionMonitorTimePieceValue();

    Object getSDCardStatusValue();

    Object getOnvifIp();

    Object getRecordModelValue();

    Object getElectricValue();

    Object getVideoLayoutValue();

    Object getTemperatureSignalValue();

    int getStationDoorbellDuration();

    int getStationDoorbellVolume();

    String getStationDoorbellRingtone();

    Object getStationDetectionAlarmVolume();

    String getStationDetectionAlarmAudio();

    String getStationDetectionAlarmInterval();

    Object getStationSDState();

    Object getStationStorageCurSet();

    Object getStationStorageType();

    /**
     * This returns Object rather than boolean like the other is... methods, so its result cannot
     * be used directly as a condition.
     */
    Object isWirelessAwake();

    Object getFPSValue();

    Object getMirrorFlipMode();

    Object getNightVisionModeValue();

    Object getAntiFlicker();

    Object getPIR();

    Object getMicSensitivityValue();

    Object getSoundSensitivityValue();

    Object getMotionMonitorSensitivityValue();

    /**
     * The switch-state getters from here on return a primitive boolean, so an implementation must
     * pick true or false even when it holds no reported value.
     */
    boolean isOpenFaceRecognition();

    boolean isSleepOpen();

    boolean isWDROpen();

    boolean isMirrorEnable();

    boolean isOpenAlertSiren();

    boolean isIndicatorLightOpen();

    boolean isOpenStationAlertSiren();

    boolean isStationIndicatorOpen();

    boolean isIpcPIROpen();

    boolean isSoundCheckOpen();

    boolean isMotionMonitorOpen();

    boolean isMotionMonitorRecordOpen();

    boolean isMotionMonitorAllTimeOpen();

    boolean isWaterMarkOpen();

    boolean isStationDetection();

    boolean isStationDoorbellSet();

    boolean isOnvifOpen();

    boolean isSDCardRecordSwitch();

    boolean isSDCardRecordMuteSwitch();

    boolean isSDCardRecordLoopSwitch();

    boolean isShowCollection();

    boolean isShowCruiseSet();

    boolean isElectricLock();

    boolean isCameraCruiseOpen();

    boolean isBulbOpen();

    boolean isFullColorOpen();

    boolean isCrySoundOpen();

    boolean isObjectOutlineOpen();

    boolean isHumanFilterOpen();

    boolean isPetFilterOpen();

    boolean isMotionTrackingOpen();

    Object getHumiditySignalValue();

    Object getChimeValue();

    Object getChimeTimeValue();

    /**
     * Chime run-time bounds are Object while setChimeTimeValue takes an int, so a caller comparing
     * a value against them has to convert them first.
     */
    Object getChimeMinRunTIme();

    Object getChimeMaxRunTime();

    boolean isTriggerSireOpen();

    Object getElectricModeValue();

    Object getElectricReportCap();


    Object getSupportMotionLinked();

    /**
     * Register and unregister form a pair, and the interface fixes no call order between them or
     * with onDestroy.
     */
    void registorTuyaDeviceListener();

    void unRegistorTuyaDeviceListener();

    /**
     * This is the generic write path: a DP code plus a raw Object value. It is the only setter
     * that also takes an IPublishDpsCallback; every typed setter below returns void and takes no
     * callback.
     */
    void publishDP(String code, Object value, OperatorMsgBean msgBean, IPublishDpsCallback callback);

    /**
     * Typed setters take an enum mode where one exists, and an int, String or boolean otherwise,
     * always followed by an OperatorMsgBean. As void methods they report nothing through their
     * return.
     */
    void setPIR(PIRMode value, OperatorMsgBean msgBean);

    void setPIRSensitivity(int value, OperatorMsgBean msgBean);

    /**
     * This takes a String, whereas setSoundSensitivity takes SoundSensitivityMode;
     * getMicSensitivityRange is the String list with the matching name.
     */
    void setMicSensitivity(String value, OperatorMsgBean msgBean);

    void setSoundSensitivity(SoundSensitivityMode value, OperatorMsgBean msgBean);

    void setStationDetectionAlarmVolume(int value, OperatorMsgBean msgBean);

    void setStationDoorbellDuration(int value, OperatorMsgBean msgBean);

    void setStationDoorbellVolume(int value, OperatorMsgBean msgBean);

    void setStationDoorbellRingtone(String value, OperatorMsgBean msgBean);

    void setStationDetectionAlarmAudio(String value, OperatorMsgBean msgBean);

    void setStationStorageCurSet(StationStorageMode value, OperatorMsgBean msgBean);

    void setStationDetectionAlarmInterval(String value, OperatorMsgBean msgBean);

    void requestWifiSignal(OperatorMsgBean msgBean);

    void requestSDCardStatus(OperatorMsgBean msgBean);

    void requestSDCardStorage(OperatorMsgBean msgBean);

    void setSirenDurationProgress(int progress, OperatorMsgBean msgBean);

    void setSirenSoundValue(String value, OperatorMsgBean msgBean);

    void setSirenVolumeProgress(int progress, OperatorMsgBean msgBean);

    void setDoorBellRingSound(DoorBellRingSoundsMode mode, OperatorMsgBean msgBean);

    void setDoorBellRingVolume(int volume, OperatorMsgBean msgBean);

    void setElectricLowPowerTipValue(int value, OperatorMsgBean msgBean);

    void processDpSDStatus(boolean isAdd);

    /**
     * The argument order is reversed here, OperatorMsgBean first and value second, as it also is
     * in requestStationAlertSiren and requestAlertSiren. Swapped arguments still fail to compile
     * only because the two types differ.
     */
    void setCameraWorkMode(OperatorMsgBean msgBean, CameraWorkMode value);

    void setIRNightMode(NightStatusMode mode, OperatorMsgBean msgBean);

    void setFPS(FPSMode mode, OperatorMsgBean msgBean);

    void setRecodeMode(RecordMode mode, OperatorMsgBean msgBean);

    void setCameraFocus(CameraFocus mode, OperatorMsgBean msgBean);

    void startPtz(PTZDirection value, OperatorMsgBean msgBean);

    /**
     * startPtz takes a direction and a bean, but stopPtz and stopCameraFocus take no argument at
     * all.
     */
    void stopPtz();

    void stopCameraFocus();

    void setPresetAction(String value, OperatorMsgBean msgBean);

    /**
     * Camera and station SD operations are separate methods: formatSdcard and umountSdcard here,
     * formatStationSdcard and uninstallStationSdcard further down.
     */
    void formatSdcard(OperatorMsgBean msgBean);

    void umountSdcard(OperatorMsgBean msgBean);

    void setPresetSet(String value, OperatorMsgBean msgBean);

    void setVideoLayoutMode(VideoLayoutMode mode, OperatorMsgBean msgBean);

    void setNightVisionMode(NightVisionMode mode, OperatorMsgBean msgBean);

    void setAntiFlicker(AntiFlickerMode value, OperatorMsgBean msgBean);

    void enableAPSwitch(String value, OperatorMsgBean msgBean);

    void startCalibrate(OperatorMsgBean msgBean);

    void requestStationAlertSiren(OperatorMsgBean msgBean, boolean state);

    void requestAlertSiren(OperatorMsgBean msgBean, boolean state);

    void enableWDR(boolean enable, OperatorMsgBean msgBean);

    void enableSleep(boolean enable, OperatorMsgBean msgBean);

    void enableMirror(boolean enable, OperatorMsgBean msgBean);

    void enableIndicatorLight(boolean isChecked, OperatorMsgBean msgBean);

    void enableStationIndication(boolean isChecked, OperatorMsgBean msgBean);

    void enableIpcPIR(boolean isChecked, OperatorMsgBean msgBean);

    void enableSoundCheck(boolean isChecked, OperatorMsgBean msgBean);

    void enableStationDetection(boolean isChecked, OperatorMsgBean msgBean);

    void enableStationDoorbellSet(boolean isChecked, OperatorMsgBean msgBean);

    void enableWaterMark(boolean isChecked, OperatorMsgBean msgBean);

    void enableElectricLock(boolean isChecked, OperatorMsgBean msgBean);

    void enableCameraCruiseSwitch(boolean isChecked, OperatorMsgBean msgBean);

    void enableBulbSwitch(boolean isChecked, OperatorMsgBean msgBean);

    void enableFullColor(boolean isChecked, OperatorMsgBean msgBean);

    void enableCrySoundCheck(boolean isChecked, OperatorMsgBean msgBean);

    void enableObjectOut(boolean isChecked, OperatorMsgBean msgBean);

    void enableHumanFilterSwitch(boolean isChecked, OperatorMsgBean msgBean);

    void enablePetFilterSwitch(boolean isChecked, OperatorMsgBean msgBean);

    void enableMotionTrackingSwitch(boolean isChecked, OperatorMsgBean msgBean);

    void setDisplayAdjustBrightProgress(int progress, OperatorMsgBean msgBean);

    void setMicVolume(int progress, OperatorMsgBean msgBean);

    void setDisplayAdjustContrastProgress(int progress, OperatorMsgBean msgBean);

    void setDisplayAdjustSharpnessProgress(int progress, OperatorMsgBean msgBean);

    void sendRemoteUnlockRequest(OperatorMsgBean msgBean);

    /**
     * The new credentials arrive as a Map<String, String>, and this signature does not fix which
     * keys it reads.
     */
    void onvifChangePwd(Map<String, String> map, OperatorMsgBean msgBean);

    void requestFormatStatus(OperatorMsgBean msgBean);

    void requestStationSDFormatStatus(OperatorMsgBean msgBean);

    void uninstallStationSdcard(OperatorMsgBean msgBean);

    void formatStationSdcard(OperatorMsgBean msgBean);

    /**
     * Unlike most request methods, these two station SD requests take no OperatorMsgBean.
     */
    void requestStationSDStorage();

    void requestStationSDState();

    /**
     * Despite the get prefix, this returns void and takes an OperatorMsgBean. The value itself is
     * read through getApModel(), whose name differs only in letter case.
     */
    void getAPModel(OperatorMsgBean msgBean);

    void setDoorBellRingExistStatus(DoorBellRingMode mode, OperatorMsgBean msgBean);

    void setDoorBellFeedback(DoorBellFeedbackMode mode, OperatorMsgBean msgBean);

    void requestWirelessWakeValue(OperatorMsgBean msgBean);

    void enableFaceRecognition(boolean isChecked, OperatorMsgBean msgBean);

    void setAPsyncTime(String value, OperatorMsgBean msgBean);

    void setMirrorFlipMode(CameraFlipMode mode, OperatorMsgBean msgBean);

    void enableOnvif(boolean isChecked, OperatorMsgBean msgBean);

    /**
     * Restart is expressed as a boolean switch, like the enable methods, and
     * enableRestartStationDevice is its station counterpart.
     */
    void enableRestartDevice(boolean isChecked, OperatorMsgBean msgBean);

    void enableRestartStationDevice(boolean isChecked, OperatorMsgBean msgBean);

    void enableTriggerSire(boolean isChecked, OperatorMsgBean msgBean);

    void enableMovementCheckRecord(boolean isChecked, OperatorMsgBean msgBean);

    void enableMovementCheck(boolean isChecked, OperatorMsgBean msgBean);

    void publishMemoryPoint(String data, OperatorMsgBean msgBean);

    void setMotionMonitorTimePiece(String value, OperatorMsgBean msgBean);

    void setCruiseCustomTime(String value, OperatorMsgBean msgBean);

    /**
     * setCruiseTimeMode takes MemoryTimeCruiseMode but getCruiseTimeMode returns Object, so
     * reading the value back needs a type check instead of an assumed enum; setCruiseMode and
     * getCruiseMode relate the same way.
     */
    void setCruiseTimeMode(MemoryTimeCruiseMode value, OperatorMsgBean msgBean);

    String getCruiseCustomTime();

    Object getCruiseTimeMode();

    void setCruiseMode(MemoryCruiseMode value, OperatorMsgBean msgBean);

    void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode value, OperatorMsgBean msgBean);

    void setChimeValue(ChimeMode value, OperatorMsgBean msgBean);

    void setChimeTimeValue(int value, OperatorMsgBean msgBean);

    void requestCruiseStatus(OperatorMsgBean msgBean);

    Object getCruiseMode();

    void setMotionMonitorAllTime(boolean isChecked, OperatorMsgBean msgBean);

    void setMotionMonitorSeparation(String value, OperatorMsgBean msgBean);

    void enableSDCardRecordSwitch(boolean isChecked, OperatorMsgBean msgBean);

    void enableSDCardRecordMuteSwitch(boolean isChecked, OperatorMsgBean msgBean);

    void enableSDCardRecordLoopSwitch(boolean isChecked, OperatorMsgBean msgBean);

    /**
     * This takes no argument and no OperatorMsgBean, whereas requestWirelessWakeValue takes one;
     * isWirelessAwake returns the state as Object.
     */
    void enableWirelessWake();

    boolean notifyTimeout(String key);

    <T> T queryValueByDPCode(String dpCode, Class<T> clazz);

    <T> T querySchemaPropertyByDPCode(String dpCode, Class<T> clazz);

    /**
     * This answers support for any DP code string, beside the typed isSupport checks. The two
     * generic methods just before it return a value or a schema property as the T named by their
     * Class argument.
     */
    boolean querySupportByDPCode(String dpCode);
}
