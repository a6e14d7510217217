/*
 * Declares the control contract for a camera device whose state is reached through DP codes over a
 * long-lived connection. The members cover siren, storage, doorbell, base station, PTZ, night
 * vision, motion detection, display adjustment and power features. Most features appear as a
 * boolean capability check, a read of the current value and a write; numeric features also expose
 * minimum, maximum, step and unit. Lifecycle members register and unregister the connection
 * listener and release resources, but the interface itself states no order for them. Generic
 * DP-code members at the end publish a value, check support or read schema and current values for
 * any code by name.
 */
package com.tuya.smart.camera.devicecontrol;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ITuyaMqttCameraDeviceManager {

    // 注册长连接
    void registorTuyaDeviceListener();

    // 取消注册长连接
    void unRegistorTuyaDeviceListener();

    // 释放资源
    void onDestroy();


    // 是否支持报警
    boolean isSupportAlertSiren();

    // 报警 开启true,关闭 false
    void requestAlertSiren(boolean enable);

    // 是否警报中
    boolean isOpenAlertSiren();

    /**************麦克风音量 start*********************/
    // 是否支持麦克风音量
    boolean isSupportVoiceVolume();

    // 设置麦克风音量
    void setMicVolume(int value);
    /**************麦克风音量 end***********************/

    /**************触发报警 start*********************/
    // 是否支持触发报警
    boolean isSupportTriggerSiren();

    // 触发警报 开启true,关闭 false
    void enableTriggerSire(boolean enable);

    // 是否开启触发警报
    boolean isTriggerSireOpen();
    /**************触发报警 end***********************/

    /**************wifi信号质量 start*********************/
    // 是否支持WiFi信号质量
    boolean isSupportWifi();

    // 是否支持wifi信号质量切换
    boolean isSupportWifiSwitch();

    // 请求WiFi信号质量
    void requestWifiSignal();

    // 是否支持AP模式同步时间
    boolean isSupportAPsyncTime();

    // 设置AP模式同步时间
    void setAPsyncTime(String time);

    /**************wifi信号质量 end*********************/

    /**************无线唤醒 start*********************/
    // 是否支持无线唤醒
    boolean isSupportWirelessAwake();

    // 请求无线唤醒值
    void requestWirelessWakeValue();

    // 获取无线唤醒值,true  false
    Object isWirelessAwakeValue();

    // 开启无线唤醒
    void enableWirelessWake();

    /**************无线唤醒 end*********************/

    /**************存储卡 start*********************/
    // 是否支持存储卡
    boolean isSupportStorage();

    // 是否支持存储卡格式化
    boolean isSupportStorageFormat();

    // 是否支持存储卡录像开关
    boolean isSupportSdCardRecordSwitch();

    // 请求存储卡格式化状态
    void requestFormatStatus();

    /**
     * Capability check for the loop-recording switch, which is read by isSDCardRecordLoopSwitch
     * and written by enableSDCardRecordLoopSwitch.
     */
    boolean isSupportSdCardRecordLoopSwitch();

    /**
     * Read side of enableSDCardRecordSwitch; its capability check is isSupportSdCardRecordSwitch.
     */
    boolean isSDCardRecordSwitch();

    void enableSDCardRecordLoopSwitch(boolean enable);

    void enableSDCardRecordSwitch(boolean enable);

    // 是否支持云存储
    boolean isSupportCloudStorage();

    // 请求SD存储
    void requestSDStorage();

    // 请求SD状态
    void requestSDStatus();

    //当前SD卡状态
    Object getSDCardStatusValue();

    // SD卡状态设置，卸载、格式化
    void processDpSDStatus(boolean unload);

    // SD卡容量显示
    Object getSDCardStorageValue();

    // 录像模式
    Object getRecordModelValue();

    // 是否支持SD卡卸载
    boolean isSupportStorageUmount();

    // 卸载SDcard
    void umountSdcard();

    // 格式化SDcard
    void formatSdcard();

    // 录像模式
    void setRecodeMode(RecordMode recodeMode);
    // -----------------设备单向提醒----------------------
    //支持设备提醒消息接收完成状态
    boolean isSupportDoorBellFeedback();
    //支持门铃响铃状态
    boolean isSupportDoorBellRingStatus();
    //支持门铃响声
    boolean isSupportDoorBellRingSounds();
    // 支持门铃响铃音量
    boolean isSupportDoorBellRingVolume();
    // 门铃响铃音量
    Object getDoorBellRingVolume();
    // 门铃响铃状态
    Object getDoorBellRingStatus();
    // 门铃响声
    Object getDoorBellRingSounds();
    // 门铃人狗侦测图片
    Object getDoorBellPicture();
    // 门铃响声列表
    List<String> getBellRingSoundModeRange();
    // 门铃响铃状态设置
    void setDoorBellRingExistStatus(DoorBellRingMode doorBellRingMode);
    // 设置门铃响声
    void setDoorBellRingSounds(DoorBellRingSoundsMode doorBellRingSoundsMode);
    // 设置门铃响声音量
    void setDoorBellRingVolume(int value);
    // 设置门铃消息获取状态
    void setDoorBellFeedback(DoorBellFeedbackMode doorBellFeedbackMode);
    //----------------------------------------------------
    // -----------------设备FPS设置----------------------
    boolean isSupportFPSSet();

    /**
     * The return type is Object, so the signature fixes no value type and callers must check or
     * cast before using it.
     */
    Object getFPSValue();

    /**
     * Write side of getFPSValue, taking an FPSMode rather than a raw value; isSupportFPSSet is the
     * matching capability check.
     */
    void setFPS(FPSMode fpsMode);
    // -----------------灯开关----------------------
    // 是否支持开关灯
    boolean isSupportBulb();

    // 灯开关值
    boolean isBulbOpen();

    // 开关灯
    void enableBulbSwitch(boolean enabled);
    //----------------------------------------------------

    // -----------------镜像反转设置----------------------
    // 是否支持镜像反转
    boolean isSupportMirrorFlip();

    // 获取镜像反转的几种模式
    List<String> getMirrorFlipModeRange();

    // 设置镜像反转的模式
    void setMirrorFlipMode(CameraFlipMode cameraFlipMode);

    // 获取当前镜像反转的模式
    Object getMirrorFlipMode();

    // 是否支持镜像
    boolean isSupportMirror();

    // 镜像反转开关
    void enableMirror(boolean enabled);

    // 当前是否镜像反转
    boolean isMirrorEnable();
    // -----------------基站----------------------
    boolean isSupportStationDoorbellSet();

    /**
     * Read side of enableStationDoorbellSet, guarded by isSupportStationDoorbellSet.
     */
    boolean isStationDoorbellSet();

    boolean isSupportRestartStationDevice();

    boolean isSupportStationStorageType();

    boolean isSupportStationStorageCurSet();

    boolean isSupportStationSDUninstall();

    boolean isSupportRestartDevice();

    boolean isSupportStationIndicatorLight();

    boolean isSupportStationDoorbellVolume();

    boolean isSupportStationSDFormat();

    boolean isSupportStationDoorbellDuration();


    boolean isSupportStationSDState();

    boolean isSupportStationSDStorage();

    boolean isSupportSirenSound();

    boolean isSupportSirenVolumeProgress();

    boolean isSupportSirenDurationProgress();

    boolean isSupportStationAlertSiren();

    boolean isSupportStationSDFormatStatus();

    boolean isStationIndicatorOpen();

    boolean isSupportStationDetection();

    boolean isStationDetection();

    boolean isSupportStationDetectionAlarmAudio();

    boolean isSupportStationDetectionAlarmInterval();

    boolean isSupportStationDoorbellRingtone();

    boolean isSupportStationDetectionAlarmVolume();

    void enableRestartDevice(boolean enabled);

    void enableRestartStationDevice(boolean enabled);
    void enableStationIndication(boolean enabled);

    /**
     * Together with the getters below, this forms a numeric setting described by current value,
     * minimum, maximum, unit and step; for example, a minimum of 0, maximum of 100 and step of 10
     * would give eleven settable values.
     */
    void setStationDoorbellVolume(int value);

    int getStationDoorbellVolume();

    int getMaxValueStationDoorbellVolume();

    int getMinValueStationDoorbellVolume();

    String getUnitStationDoorbellVolume();

    int getStepStationDoorbellVolume();

    /**
     * Uses the same value, minimum, maximum, unit and step layout as the station doorbell volume
     * above.
     */
    void setStationDoorbellDuration(int value);

    int getStationDoorbellDuration();

    int getMaxValueStationDoorbellDuration();

    int getMinValueStationDoorbellDuration();

    String getUnitStationDoorbellDuration();

    int getStepStationDoorbellDuration();

    /**
     * Returns Object; the write side is setStationStorageCurSet, which takes a StationStorageMode.
     */
    Object getStationStorageCurSet();

    Object getStationStorageType();

    void enableStationDoorbellSet(boolean enabled);

    /**
     * Both this and formatStationSdcard return nothing, so the caller learns no outcome from the
     * call itself.
     */
    void uninstallStationSdcard();

    void formatStationSdcard();

    /**
     * These request members return void, so a refreshed value cannot come from the call;
     * getStationSDState is the value-returning member for SD state.
     */
    void requestStationSDState();

    void requestStationSDStorage();

    Object getStationSDState();

    /**
     * Write side of isOpenStationAlertSiren, guarded by isSupportStationAlertSiren.
     */
    void requestStationAlertSiren(boolean enabled);

    void requestStationSDFormatStatus();

    boolean isOpenStationAlertSiren();

    void enableStationDetection(boolean enabled);

    /**
     * The audio is chosen by a media id string, and the available choices come as strings from
     * getStationDetectionAlarmAudioRange.
     */
    void setStationDetectionAlarmAudio(String mediaid);

    List<String> getStationDetectionAlarmAudioRange();

    /**
     * The interval is a string both ways, with getStationDetectionAlarmIntervalRange listing the
     * string choices and setStationDetectionAlarmInterval writing one.
     */
    String getStationDetectionAlarmInterval();

    List<String> getStationDetectionAlarmIntervalRange();

    void setStationDetectionAlarmInterval(String value);

    String getStationDetectionAlarmAudio();

     /**
      * Ringtones follow the same media id and string range pattern as the detection alarm audio.
      */
     void setStationDoorbellRingtone(String mediaid);

    List<String> getStationDoorbellRingtoneRange();

    String getStationDoorbellRingtone();

    /**
     * The value is written as an int but read back as Object, while its minimum, maximum and step
     * are plain ints.
     */
    void setStationDetectionAlarmVolume(int value);

    Object getStationDetectionAlarmVolume();

    int getMinValueStationDetectionAlarmVolume();

    int getMaxValueStationDetectionAlarmVolume();

    int getStepStationDetectionAlarmVolume();

    String getUnitStationDetectionAlarmVolume();



    /**
     * Siren duration and volume expose current values and bounds as Object but steps as int, so
     * only the steps can be used without a cast.
     */
    Object getSirenDurationProgress();

    String getUnitSirenDuration();

    Object getMinDpSirenDurationContrast();

    Object getMaxDpSirenVolumeContrast();

    int getStepSirenDuration();

    Object getSirenVolumeProgress();

    String getSirenVolumeUnit();

    int getSirenVolumeStep();

    Object getMaxDpSirenDurationContrast();

    Object getMinDpSirenVolumeContrast();

    /**
     * The step for PIR sensitivity, which is written by setPIRSensitivity and bounded by
     * getMinValuePIRSensitivity and getMaxValuePIRSensitivity.
     */
    int getStepPIRSensitivity();

    /**
     * Takes the sound as a string; getSirenSoundRange lists the strings and getSirenSoundValue
     * returns the current one as Object.
     */
    void setSirenSoundValue(String value);

    void setSirenVolumeProgress(int progress);

    void setSirenDurationProgress(int progress);

    Object getSirenSoundValue();

    List<String> getSirenSoundRange();

    // 是否支持AI增值服务
    boolean isSupportAIValueAddedService();

    // -----------------夜视设置----------------------
    List<String> getNightModeRange();


    /**
     * Night mode is written through setIRNightMode with a NightStatusMode; night vision mode is a
     * separate setting written with NightVisionMode.
     */
    Object getNightModeValue();

    void setIRNightMode(NightStatusMode nightStatusMode);
    // -----------------人形检测----------------------

    boolean isObjectOutlineOpen();
    // -----------------宠物过滤----------------------

    boolean isPetFilterOpen();

    /**
     * The time piece is a string here and in setMotionMonitorTimePiece, unlike the separation
     * range, which is a list of Object.
     */
    String getMotionMonitorTimePieceValue();

    /**
     * Returns the concrete ArrayList type rather than List, and its elements are Object.
     */
    ArrayList<Object> getMotionMonitorSeparationRangeList();

    Object getMotionMonitorSeparationValue();

    boolean isMotionMonitorAllTimeOpen();

    List<String> getNightVisionModeRange();

    boolean isCrySoundOpen();

    Object getNightVisionModeValue();

    // -----------------人体侦测----------------------

    boolean isSoundCheckOpen();

    /**
     * A boolean on/off state for PIR, written by enableIpcPIR; the PIR mode is a separate value
     * read by getPIR and written by setPIR.
     */
    boolean isIpcPIROpen();

    void setPIRSensitivity(int progress);

    int getMinValuePIRSensitivity();

    int getMaxValuePIRSensitivity();

    void setPIR(PIRMode mode);

    boolean isCameraCruiseOpen();

    /**
     * Returns directions as strings, while startPtz takes a PTZDirection and stopPtz takes
     * nothing.
     */
    List<String> getPtzDirection();

    boolean isMotionMonitorOpen();

    int getStepElectricTip();

    List<String> getVideoLayoutRange();

    void setMotionMonitorSeparation(String value);

    Object getMaxDisplayAdjustBright();

    String getUnitPIRSensitivity();

    /**
     * Returns Object; password changes go through onvifChangePwd as a map of string keys and
     * values whose keys this interface does not define.
     */
    Object getOnvifIp();

    boolean isSupportFaceRecognition();

    void enableCrySoundCheck(boolean enable);

    /**
     * Returns void despite its name, so it yields no value; getCurrentApModel is the member that
     * returns an AP model value.
     */
    void getAPModel();


    Object getCurrentApModel();

    boolean isSupportIndicatorLight();

    /**
     * The custom cruise time is a string both here and in getCruiseCustomTime.
     */
    void setCruiseCustomTime(String time);

    void enablePetFilterSwitch(boolean open);

    boolean isSupportWDR();

    boolean isSupportAntiFlicker();


    /**
     * Preset setting and preset action both take a string mode; getPresetSetPoints lists preset
     * points as strings.
     */
    void setPresetSet(String mode);

    // -----------------其他----------------------

    Object getSoundSensitivityValue();

    void enableOnvif(boolean enabled);

    void enableIpcPIR(boolean enabled);

    void onvifChangePwd(Map<String, String> obj);

    boolean isSupportMicSensitivity();

    /**
     * Written as an int but read by getChimeTimeValue as Object, with getChimeMinRunTime and
     * getChimeMaxRunTime also returning Object.
     */
    void setChimeTimeValue(int value);

    boolean isSupportTocoDeviceVolume();

    Object getAntiFlicker();


    /**
     * Read side of enableSDCardRecordLoopSwitch.
     */
    boolean isSDCardRecordLoopSwitch();

    Object getChimeTimeValue();

    void setAntiFlicker(AntiFlickerMode antiFlickerMode);


    boolean isMotionMonitorRecordOpen();

    /**
     * Device volume reads as Object, with Object bounds from getMinDeviceVolumeValue and
     * getMaxDeviceVolumeValue and an int step from getDeviceVolumeValueStep.
     */
    Object getDeviceVolumeValue();


    /**
     * Written as an int, read by getElectricLowPowerTipValue as Object; its int bounds and step
     * are getMinElectricTip, getMaxElectricTip and getStepElectricTip.
     */
    void setElectricLowPowerTipValue(int value);

    void enableElectricLock(boolean open);

    void enableFullColor(boolean open);


    boolean isSupportElectric();


    void setPresetAction(String mode);

    void enableMovementCheckRecord(boolean open);

    boolean isOpenFaceRecognition();

    List<String> getChimeRange();

    boolean isShowCruiseSet();

    boolean isElectricLock();

    /**
     * Capability check for this action is isSupportCalibration.
     */
    void startCalibrate();

    void setMicSensitivity(String value);


    List<String> getMicSensitivityRange();

    void setCameraWorkMode(CameraWorkMode cameraMode);

    Object getCameraModeValue();


    void setChimeValue(ChimeMode chimeMode);

    // -----------------夜视----------------------


    void setNightVisionMode(NightVisionMode nightVisionMode);

    void enableMotionTracking(boolean open);

    void setCameraFocus(CameraFocus cameraFocus);


    /**
     * Memory points are passed as strings for adding, publishing and deleting.
     */
    void addMemoryPoint(String point);

    void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode);

    void enableHumanFilterSwitch(boolean open);


    int getDeviceVolumeValueStep();

    void setCruiseTimeMode(MemoryTimeCruiseMode cameraTimeMode);

    void publishMemoryPoint(String value);

    Object getMinDeviceVolumeValue();

    String getCruiseCustomTime();

    void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode motionMonitorSensitivityMode);

    void enableSleep(boolean open);



    Object getMaxDeviceVolumeValue();


    int getMaxElectricTip();

    void enableCameraCruiseSwitch(boolean open);

    Object getMaxDpDisplayAdjustContrast();

    void setMotionMonitorTimePiece(String value);

    List<String> getPresetSetPoints();


    void setMotionMonitorAllTime(boolean enabled);


    List<String> getAntiFlickerModeRange();

    void requestCruiseStatus();

    void enableWDR(boolean open);



    void deleteMemoryPoint(String value);


    /**
     * Separate from isMotionTrackingOpen; the interface does not state how the two results differ.
     */
    boolean isMotionTracking();

    String getDisplaySharpnessUnit();

    void enableWaterMark(boolean open);

    boolean isSleepOpen();

    Object getMinDpDisplayAdjustSharpness();

    Object getChimeMaxRunTime();


    void setCruiseMode(MemoryCruiseMode cruiseMode);

    boolean isWaterMarkOpen();

    void startPtz(PTZDirection ptzDirection);

    void setVideoLayoutMode(VideoLayoutMode videoLayoutMode);

    Object getMinDpDisplayAdjustContrast();

    boolean isShowCollection();

    boolean isSupportElectricMode();

    /**
     * Sharpness, brightness and contrast are each written as an int progress but read back as
     * Object, with Object bounds and int steps.
     */
    void setDisplayAdjustSharpnessProgress(int progress);

    void setDisplayAdjustBrightProgress(int progress);

    Object getElectricReportCap();

    Object getDisplayAdjustSharpnessProgress();

    int getDisplayContrastStep();

    String getDisplayContrastUnit();

    void enableObjectOut(boolean open);

    Object getWifiSignalValue();


    void enableFaceRecognition(boolean open);

    void setDisplayAdjustContrastProgress(int progress);

    int getMinElectricTip();

    boolean isWDROpen();

    boolean isSupportCameraFocus();


    Object getDisplayAdjustContrastProgress();

    int getDisplaySharpnessStep();


    Object getMinDisplayAdjustBright();

    /**
     * Takes a string flag instead of a boolean, so the accepted values are not fixed by the
     * signature.
     */
    void enableAPSwitch(String flag);


    boolean isSupportElectricLowPowerTip();

    Object getCruiseMode();

    Object getElectricLowPowerTipValue();

    void enableMovementCheck(boolean open);

    void enableSoundCheck(boolean open);


    boolean isFullColorOpen();

    String getDisplayBrightUnit();

    void enableSDCardRecordMuteSwitch(boolean open);

    Object getDisplayAdjustBrightProgress();


    Object getElectricValue();

    Object getCruiseTimeMode();

    boolean isSupportCameraMode();

    boolean isSupportTemperature();


    Object getMaxDpDisplayAdjustSharpness();

    boolean isSDCardRecordMuteSwitch();

    int getDisplayBrightStep();

    Object getMotionMonitorSensitivityValue();

    void enableIndicatorLight(boolean open);

    Object getChimeMinRunTime();

    Object getChimeValue();

    Object getElectricModeValue();

    Object getHumiditySignalValue();

    Object getMicSensitivityValue();

    int getMultiplePIRSensitivity();

    Object getPIR();

    List<String> getPIRModeRange();

    int getPIRSensitivity();

    Object getTemperatureSignalValue();

    /**
     * Exposes the SDK device object underneath this manager, giving callers access beyond the
     * members declared here.
     */
    ITuyaDevice getTuyaDevice();

    Object getVideoLayoutValue();

    boolean isHumanFilterOpen();

    boolean isIndicatorLightOpen();

    boolean isMotionTrackingOpen();

    boolean isOnvifOpen();

    boolean isSupportCRYSoundSwitch();

    boolean isSupportCalibration();

    boolean isSupportCameraCruiseOpen();

    boolean isSupportChime();

    boolean isSupportChimeTime();

    boolean isSupportCruiseCustomTime();

    boolean isSupportCruiseMode();

    boolean isSupportCruiseStates();

    boolean isSupportCruiseTimeMode();

    boolean isSupportDisplayAdjustBright();

    boolean isSupportDisplayAdjustContrast();

    boolean isSupportDisplayAdjustSharpness();

    boolean isSupportElectricLock();

    boolean isSupportElectricReportCap();

    boolean isSupportFullColor();

    boolean isSupportHumanFilter();

    boolean isSupportHumidity();

    boolean isSupportIpcPIR();

    boolean isSupportMotionLinked();

    boolean isSupportMotionMonitor();

    boolean isSupportMotionMonitorAllTimeOpen();

    boolean isSupportMotionMonitorRecord();

    boolean isSupportMotionMonitorSensitivity();

    boolean isSupportMotionMonitorSeparation();

    boolean isSupportMotionMonitorTimePiece();

    boolean isSupportMotionTracking();

    boolean isSupportNightMode();

    boolean isSupportNightVisionMode();

    boolean isSupportObjectOutline();

    boolean isSupportOnvif();

    boolean isSupportOnvifChangePwd();

    boolean isSupportOnvifIp();

    boolean isSupportPIR();

    boolean isSupportPIRSensitivity();

    boolean isSupportPTZ();

    boolean isSupportPetFilter();

    boolean isSupportPresetAction();

    boolean isSupportPresetPointSwitch();

    boolean isSupportRecordModel();

    /**
     * One of five remote-unlock capability checks; sendRemoteUnlockRequest is the only
     * remote-unlock action declared.
     */
    boolean isSupportRemoteUnlock();

    boolean isSupportRemoteUnlockBluetooth();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockRequest();

    boolean isSupportRemoteUnlockResult();

    boolean isSupportSDcardStatus();

    boolean isSupportSdCardRecordMuteSwitch();

    boolean isSupportSleep();

    boolean isSupportSoundCheck();

    boolean isSupportSoundSensitivity();

    boolean isSupportStopFocus();

    boolean isSupportStopPTZ();

    boolean isSupportVideoLayout();

    boolean isSupportWaterMark();

    /**
     * Returns nothing, so any unlock result is not delivered through this call.
     */
    void sendRemoteUnlockRequest();

    void setStationStorageCurSet(StationStorageMode stationStorageMode);

    /**
     * Stops focus movement started through setCameraFocus; isSupportStopFocus is its capability
     * check.
     */
    void stopCameraFocus();

    /**
     * Stops movement started by startPtz and takes no direction; isSupportStopPTZ is its
     * capability check.
     */
    void stopPtz();

    // -----------------DP 通用操作----------------------
    // 按 DP code 下发数据
    void publishDP(String dpCode, Object value, IPublishDpsCallback callback);

    // 按 DP code 查询 schema 属性
    <T> T querySchemaPropertyByDPCode(String dpCode, Class<T> clazz);

    // 按 DP code 查询设备是否支持
    boolean querySupportByDPCode(String dpCode);

    // 按 DP code 查询当前值
    <T> T queryValueByDPCode(String dpCode, Class<T> clazz);
}
