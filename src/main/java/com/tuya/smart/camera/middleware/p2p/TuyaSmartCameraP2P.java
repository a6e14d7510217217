/*
 * Wraps a camera P2P engine that a diff plugin creates per device, fetches the engine's connection
 * settings, and forwards playback, talk, recording and query calls to it. A connect call first
 * looks for a cached camera config JSON in shared preferences, and otherwise asks the network
 * business object for one. It turns that config into a ConfigCameraBean, then calls the engine's
 * createDevice and then connect, reporting to the caller's OperationDelegateCallBack. mCameraP2P,
 * sdkProvider, connectCount and mCameraBusiness are shared by these steps, and the constructor
 * with a device id (or createCameraP2P) must run first, or most calls do nothing.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.business.ICameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.DiffServiceUtil;
import com.tuya.smart.camera.utils.EapilUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The Object type argument matches the untyped view passed to generateCameraView.
 */
public class TuyaSmartCameraP2P implements ITuyaSmartCameraP2P<Object> {

    public static final String TAG = "TuyaSmartCameraP2P";

    /**
     * Engine returned by the diff plugin; stays null when no plugin is available or the plugin
     * returns something that is not an ICameraP2P, which is why most forwarding methods check it
     * first.
     */
    public ICameraP2P mCameraP2P;

    /**
     * Provider code that picks the branch in processCameraInfo: 1 takes the p2pId/password path,
     * any other value takes the p2pConfig path. It stays 0 when the device bean is missing at
     * construction.
     */
    public int sdkProvider;

    /**
     * Network business object; set to null by destroyCameraBusiness and rebuilt on demand by
     * cameraBusiness().
     */
    public ICameraBusiness mCameraBusiness;

    /**
     * Retry counter for LAN connects in connectIPC: 0 means the single retry is still available, 1
     * means it has been used; reset on the second failure and by disconnect.
     */
    public int connectCount = 0;

    /**
     * Device id last passed to createCameraP2P.
     */
    public String devId;


    public TuyaSmartCameraP2P(String devId) {
        // The provider comes from the locally cached device bean; without it sdkProvider keeps 0,
        // so later config handling goes down the non-1 branch.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            sdkProvider = CameraConstant.getSdkProvider(deviceBean);
        } else {
            L.e(TAG, "device bean is null");
        }
        mCameraBusiness = new CameraBusiness();
        createCameraP2P(devId);
    }

    /**
     * Leaves mCameraP2P null and sdkProvider 0, so forwarding calls are no-ops until
     * createCameraP2P is called.
     */
    @Deprecated
    public TuyaSmartCameraP2P() {
        mCameraBusiness = new CameraBusiness();
    }

    /**
     * P2P对象初始化
     *
     * @param p2pType
     * @param devId
     */
    public TuyaSmartCameraP2P(int p2pType, String devId) {
        // Here the provider is derived from the caller's P2P type rather than from the device
        // bean.
        sdkProvider = IPCCameraUtils.transformP2pType(p2pType);
        mCameraBusiness = new CameraBusiness();
        createCameraP2P(devId);
    }


    /**
     * If the plugin is missing or returns a non-ICameraP2P object, any engine set earlier is kept
     * rather than cleared.
     */
    public void createCameraP2P(String devId) {
        this.devId = devId;
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        if (plugin != null) {
            Object cp2p = plugin.createCameraP2P(sdkProvider, devId);
            if (cp2p instanceof ICameraP2P) {
                mCameraP2P = (ICameraP2P) cp2p;
            }
        }
    }

    /**
     * Second step of a connect: once the engine accepts the config through createDevice, the
     * connection is opened; a createDevice failure goes straight to the caller with the engine's
     * codes.
     */
    private void createDeviceIPC(final OperationDelegateCallBack callBack, final ConfigCameraBean configCameraBean) {
        if (mCameraP2P != null) {
            mCameraP2P.createDevice(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Only the non-1 provider branch of processCameraInfo can mark the config as
                    // LAN; the provider-1 path always sets it to false, so it always uses the
                    // plain connect.
                    if (configCameraBean.isLan()) {
                        connectIPC(callBack, configCameraBean.getDevId());
                    } else {
                        connectIPC(callBack);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (callBack != null) {
                        callBack.onFailure(sessionId, requestId, errCode);
                    }
                }
            }, configCameraBean);
        }
    }

    private void connectIPC(OperationDelegateCallBack callBack) {
        if (mCameraP2P != null) {
            mCameraP2P.connect(callBack);
        }
    }

    /**
     * LAN connect with one fallback: on the first failure it fetches a fresh config from the
     * network. That goes through processCameraInfo with isLan false, so the retry runs as a plain
     * connect that does not touch connectCount. The counter then stays 1 until a later LAN failure
     * or disconnect resets it.
     */
    private void connectIPC(OperationDelegateCallBack callBack, String devId) {
        if (mCameraP2P != null) {
            mCameraP2P.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // retry once with a fresh camera config before reporting the failure
                    if (connectCount < 1) {
                        connectCount++;
                        requestCameraConfig(devId, callBack);
                    } else {
                        connectCount = 0;
                        callBack.onFailure(sessionId, requestId, errCode);
                    }
                }
            });
        }
    }

    /**
     * connectMode 2 prefers LAN and mode 1 skips the cache and always fetches the config over the
     * network; any other value makes a smart connect. In every mode configInfo is used as the
     * device id.
     */
    @Override
    public void connect(String configInfo, int connectMode, OperationDelegateCallBack callBack) {
        // 局域网直连
        if (2 == connectMode) {
            connect(configInfo, true, callBack);
        } else if (1 == connectMode) {
            if (mCameraP2P != null && configInfo != null) {
                requestCameraConfig(configInfo, callBack);
            } else {
                // Mode 1 without an engine or id fails with 10001; callBack is not null-checked
                // here.
                callBack.onFailure(0, 0, Integer.parseInt("10001"));
            }
        } else {
            connect(configInfo, callBack);
        }
    }

    /**
     * devId 时的P2P方式连接
     *
     * @param devId
     * @param preferLocal 是否局域网优先,false为智能连接
     * @param callBack
     */
    @Override
    public void connect(final String devId, boolean preferLocal, final OperationDelegateCallBack callBack) {
        L.i(TAG, "CameraP2P is null: " + (mCameraP2P == null) + ", devId is empty: " + TextUtils.isEmpty(devId));
        // Without an engine or device id the caller gets 10001 at the end of this method.
        if (mCameraP2P != null && devId != null) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // The cached config is used only for devices whose P2P type, read from the skills, is
            // above 2; others always wait for the network config.
            if (deviceBean != null && CameraConstant.getDeviceP2PType(deviceBean.getSkills()) > 2) {
                CameraInfoBean cameraInfoBean = null;
                String configInfoStr = SharedPreferencesUtil.getConfigInFoByDevice(devId);
                try {
                    // Any parse exception is swallowed, leaving cameraInfoBean null so the method
                    // falls through to the network request.
                    cameraInfoBean = JSONObject.parseObject(configInfoStr, CameraInfoBean.class);
                } catch (Exception e) {
                }
                if (cameraInfoBean != null) {
                    L.i(TAG, "connect by localCache");
                    // LAN is chosen when the cached policy is 1 or the caller prefers local, and
                    // then only if the device is also locally online. Example: policy 0,
                    // preferLocal true, not locally online gives false.
                    boolean isLanMode = false;
                    if (cameraInfoBean.getP2pPolicy() == 1) {
                        isLanMode = true;
                    }
                    if (preferLocal) {
                        isLanMode = true;
                    }
                    //check if has local p2p connect mode
                    isLanMode = isLanMode && deviceBean.getIsLocalOnline();
                    String clientTraceId = StateServiceUtil.getClientTraceId(devId);
                    processCameraInfo(devId, clientTraceId, cameraInfoBean, isLanMode, callBack);
                    processPanoramicInfo(cameraInfoBean);
                    // Refreshes the cache in the background: with a null callback,
                    // requestCameraConfig only stores the new JSON and does not connect again.
                    requestCameraConfig(devId, null);
                    return;
                }
            }
            // No usable cache, or P2P type 2 or below: the network result drives the connect and
            // the callback.
            requestCameraConfig(devId, callBack);
        } else {
            callBack.onFailure(0, 0, Integer.parseInt("10001"));
        }
    }

    /**
     * devId 时的P2P方式连接
     *
     * @param devId
     * @param callBack
     */
    @Override
    public void connect(final String devId, final OperationDelegateCallBack callBack) {
        connect(devId, false, callBack);
    }

    /**
     * Fetches the camera config with the device's client trace id. On success it caches the raw
     * result under the device id, the entry that connect and isLocalP2P read. With a callback it
     * builds and opens a non-LAN connection. Failures report -10001 (negative, unlike the 10001
     * used in connect).
     */
    private void requestCameraConfig(final String devId, final OperationDelegateCallBack callBack) {
        final String clientTraceId = StateServiceUtil.getClientTraceId(devId);
        cameraBusiness().requestCameraInfo(devId, clientTraceId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraInfoBean cameraInfoBean, String errorMessage) {
                StateServiceUtil.uploadCameraLog(-1, "getConfig");
                if (callBack != null) {
                    callBack.onFailure(0, 0, -10001);
                }
                L.e(TAG, "requestCameraInfo onFailure");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraInfoBean cameraInfoBean, String errorMessage) {
                if (bizResponse != null) {
                    // The raw result is cached before the parsed bean is checked, so the cache is
                    // updated even when parsing yields no bean.
                    SharedPreferencesUtil.setConfigInfoByDevice(devId, bizResponse.getResult());
                }
                StateServiceUtil.uploadCameraLog(0, "getConfig");
                if (cameraInfoBean == null) {
                    if (callBack != null) {
                        callBack.onFailure(0, 0, -10001);
                    }
                    return;
                }
                // A null callback means a cache refresh only; no device is created.
                if (callBack != null) {
                    processCameraInfo(devId, clientTraceId, cameraInfoBean, false, callBack);
                    processPanoramicInfo(cameraInfoBean);
                }
            }
        });

    }

    /**
     * True only when a cached config exists and parses, the device bean is present and locally
     * online, and the cached p2pPolicy is 1; any parse exception yields false.
     */
    private boolean isLocalP2P(String devId) {
        boolean isOpen = false;
        String configInfoStr = SharedPreferencesUtil.getConfigInFoByDevice(devId);
        if (!TextUtils.isEmpty(configInfoStr)) {
            try {
                CameraInfoBean bean = JSONObject.parseObject(configInfoStr, CameraInfoBean.class);
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null && deviceBean.getIsLocalOnline() && bean != null && bean.getP2pPolicy() == 1) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return isOpen;
    }

    @Deprecated
    public void requestCameraSessionInit(final String devId, final OperationDelegateCallBack callBack) {
        final String clientTraceId = StateServiceUtil.getClientTraceId(devId);
        // Same flow as requestCameraConfig over the session-init request, except that a null
        // parsed bean returns without calling back and the success log is sent after processing.
        cameraBusiness().requestCameraSessionInit(devId, clientTraceId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraInfoBean cameraInfo, String error) {
                L.e(TAG, "requestCameraSessionInit onFailure");
                if (callBack != null) {
                    callBack.onFailure(0, 0, -10001);
                }
                StateServiceUtil.uploadCameraLog(-1, "getConfig");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraInfoBean cameraInfo, String error) {
                if (bizResponse != null) {
                    SharedPreferencesUtil.setConfigInfoByDevice(devId, bizResponse.getResult());
                }
                if (cameraInfo == null) {
                    return;
                }
                processCameraInfo(devId, clientTraceId, cameraInfo, false, callBack);
                processPanoramicInfo(cameraInfo);
                StateServiceUtil.uploadCameraLog(0, "getConfig");
            }
        });
    }

    /**
     * Returns without calling back when the device bean is missing. Otherwise it first stores
     * audio and video settings, then builds the engine config from either the p2pId (provider 1)
     * or the p2pConfig (other providers). When the needed field is absent and a callback exists,
     * the caller gets -10001.
     */
    private void processCameraInfo(String devId, String clientTraceId, CameraInfoBean cameraInfoBean, boolean isLan, OperationDelegateCallBack callBack) {
        ConfigCameraBean configCameraBean;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) return;
        setLocalCallMode(devId, cameraInfoBean);

        if (sdkProvider == 1) {
            if (cameraInfoBean.getP2pId() != null) {
                configCameraBean = new ConfigCameraBean();
                configCameraBean.setP2pId(cameraInfoBean.getP2pId());
                configCameraBean.setLocalKey(deviceBean.getLocalKey());
                configCameraBean.setPassword(cameraInfoBean.getPassword());
                // The provider-1 path has a fixed type 1, never LAN, and no device id, trace id or
                // local id.
                configCameraBean.setP2pType(1);
                configCameraBean.setLan(false);
                createDeviceIPC(callBack, configCameraBean);
                return;
            } else if (callBack == null) {
                return;
            }
        } else {
            if (cameraInfoBean.getP2pConfig() != null) {
                configCameraBean = new ConfigCameraBean();
                // The P2P type comes from the server config; types other than 4 and 2 get only the
                // common fields below.
                int p2pType = cameraInfoBean.getP2pSpecifiedType();
                configCameraBean.setP2pType(p2pType);
                if (p2pType == 4) {
                    configCameraBean.setP2pId(cameraInfoBean.getId());
                    if (cameraInfoBean.getP2pConfig() != null) {
                        configCameraBean.setToken(cameraInfoBean.getP2PConfigStr());
                    }
                    configCameraBean.setSkill(cameraInfoBean.getSkill());
                } else if (p2pType == 2) {
                    if (cameraInfoBean.getP2pId() != null) {
                        // Only the first comma-separated id is used, e.g. "a,b" becomes "a".
                        String p2pId = cameraInfoBean.getP2pId().split(",")[0];
                        configCameraBean.setP2pId(p2pId);
                    }
                    // Joined as init string and key with a colon, e.g. init "X" and key "K" give
                    // "X:K".
                    String initStr = cameraInfoBean.getP2pConfig().getInitStr() + ":" + cameraInfoBean.getP2pConfig().getP2pKey();
                    configCameraBean.setInitString(initStr);
                }

                // The local id is the signed-in user's uid and is left unset when no user is
                // loaded.
                if (TuyaHomeSdk.getUserInstance().getUser() != null) {
                    String localId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                    configCameraBean.setLocalId(localId);
                }
                configCameraBean.setLan(isLan);
                configCameraBean.setLocalKey(deviceBean.getLocalKey());
                configCameraBean.setPassword(cameraInfoBean.getPassword());
                configCameraBean.setDevId(devId);
                configCameraBean.setClientTraceId(clientTraceId);
                createDeviceIPC(callBack, configCameraBean);
                return;
            } else if (callBack == null) {
                return;
            }
        }
        // Reached only when the needed p2pId or p2pConfig is absent and a callback was given.
        callBack.onFailure(0, 0, -10001);
    }

    /**
     * The panoramic info is a JSON array of per-clarity entries. Entries marked "SD" or "HD" set
     * the matching fisheye template in EapilUtil, and other clarities are ignored. If both appear
     * more than once, the last entry of each wins.
     */
    private void processPanoramicInfo(CameraInfoBean cameraInfoBean) {
        String panoramicInfo = cameraInfoBean.getPanoramicInfo();
        if (!TextUtils.isEmpty(panoramicInfo)) {
            List<CameraInfoBean.FishEyeClarity> fishEyeClarities = JSONArray.parseArray(panoramicInfo, CameraInfoBean.FishEyeClarity.class);
            for (CameraInfoBean.FishEyeClarity fishEyeClarity : fishEyeClarities) {
                if (fishEyeClarity.getClarity().equals("SD")) {
                    EapilUtil.setEAPILTempleSd(fishEyeClarity.getParam());
                } else if (fishEyeClarity.getClarity().equals("HD")) {
                    EapilUtil.setEAPILTempleHd(fishEyeClarity.getParam());
                }
            }
        }
    }

    /**
     * Per-device preferences: call mode and hardware capability are written only while "callmode"
     * still holds the default -1, and the clarity only while it is unset. Video count, local
     * storage and the full config JSON are overwritten on every call.
     */
    private void setLocalCallMode(String devId, CameraInfoBean cameraInfoBean) {
        if (cameraInfoBean == null) return;
        SharedPreferencesUtil spUtil = new SharedPreferencesUtil(AppUtils.getContext(), devId);
        int callMode = -1;
        int callModeCount = -1;
        int hardwareCapability = -1;
        int hardwareCapabilityCount = -1;
        if (spUtil.getIntValue("callmode", -1) == -1 && cameraInfoBean.getAudioAttributes() != null && cameraInfoBean.getAudioAttributes().getCallMode() != null) {
            // Stores the first entry and the list size, e.g. a call-mode list [2, 1] stores 2 and
            // count 2. An empty list stores -1, so the next config tries again.
            if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                callMode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                callModeCount = cameraInfoBean.getAudioAttributes().getCallMode().size();
            }
            if (cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                hardwareCapabilityCount = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                hardwareCapability = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
            }
            spUtil.putIntValue("callmode", callMode);
            spUtil.putIntValue("callmode_count", callModeCount);
            spUtil.putIntValue("hardwareCapability", hardwareCapability);
            spUtil.putIntValue("hardwareCapability_count", hardwareCapabilityCount);
        }

        if (spUtil.getIntValue("camera_video_clarity", -1) == -1) {
            spUtil.putIntValue("camera_video_clarity", cameraInfoBean.getVedioClarity());
        }
        //存储设备支持的清晰度
        spUtil.putIntValue("video_num", cameraInfoBean.getVideoNum());

        spUtil.putIntValue("localStorage", cameraInfoBean.getLocalStorage());
        // The whole bean is re-serialized, independent of the raw JSON cached by
        // requestCameraConfig.
        spUtil.putStringValue("camera_config_info", JSONObject.toJSONString(cameraInfoBean));
    }

    @Override
    public void setEnableIVA(boolean value) {
        if (mCameraP2P != null) {
            mCameraP2P.setEnableIVA(value);
        }
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener p2pCallback) {
        if (mCameraP2P != null && p2pCallback != null) {
            mCameraP2P.registerP2PCameraListener(p2pCallback);
        }
    }

    @Override
    public void generateCameraView(Object cameraView) {
        if (mCameraP2P != null) {
            mCameraP2P.generateCameraView(cameraView);
        }
    }

    /**
     * The factory is notified even when no engine exists.
     */
    @Override
    public void destroyP2P() {
        if (mCameraP2P != null) {
            mCameraP2P.destroyP2P();
        }
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
    }

    /**
     * Needs an engine; unlike most methods here there is no null check.
     */
    @Override
    public void setLoudSpeakerStatus(boolean enable) {
        mCameraP2P.setLoudSpeakerStatus(enable);
    }

    @Override
    public boolean isRecording() {
        return mCameraP2P != null && mCameraP2P.isRecording();
    }

    @Override
    public int getMute() {
        // The no-argument mute and snapshot variants act on the live stream.
        return getMute(ICameraP2P.PLAYMODE.LIVE);
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE playmode) {
        if (mCameraP2P != null) {
            return mCameraP2P.getMute(playmode);
        }
        // Reports 1 when no engine exists.
        return 1;
    }

    @Override
    public void setMute(int status, OperationDelegateCallBack operationDelegateCallBack) {
        setMute(ICameraP2P.PLAYMODE.LIVE, status, operationDelegateCallBack);
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE playmode, int status, OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.setMute(playmode, status, operationDelegateCallBack);
        }
    }

    @Override
    public void setRecordMute(ICameraP2P.PLAYMODE playmode) {
        if (mCameraP2P != null) {
            mCameraP2P.setRecordMute(playmode);
        }
    }

    @Override
    public void snapshot(String path, Context context, OperationDelegateCallBack operationDelegateCallBack) {
        snapshot(path, context, ICameraP2P.PLAYMODE.LIVE, operationDelegateCallBack);
    }

    @Override
    public void snapshot(String path, Context context, ICameraP2P.PLAYMODE playmode, OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.snapshot(path, context, playmode, operationDelegateCallBack);
        }
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener) {
        if (mCameraP2P != null && onP2PCameraListener != null) {
            mCameraP2P.registorOnP2PCameraListener(onP2PCameraListener);
        }
    }

    @Override
    public void removeOnP2PCameraListener() {
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
        }
    }

    @Override
    public Object getCameraTag() {
        // Read through the interface type, so the tag is one value shared by every instance, not
        // per device.
        return ICameraP2P.tag.tag;
    }

    @Override
    public void setCameraTag(Object tag) {
        ICameraP2P.tag.tag = tag;
    }

    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor speakerEchoProcessor) {
        if (mCameraP2P != null) {
            mCameraP2P.registerSpeakerEchoProcessor(speakerEchoProcessor);
        }
    }

    @Override
    public void unregisterSpeakerEchoProcessor() {
        if (mCameraP2P != null) {
            mCameraP2P.unregisterSpeakerEchoProcessor();
        }
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.pausePlayBack(operationDelegateCallBack);
        }
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.resumePlayBack(operationDelegateCallBack);
        }
    }

    @Override
    public void startRecordLocalMp4(String filePath, Context context, OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            // The file name is the decimal digits of the current time in milliseconds, so two
            // recordings started in the same millisecond get the same name.
            StringBuffer fileName = new StringBuffer().append(System.currentTimeMillis());
            mCameraP2P.startRecordLocalMp4(filePath, fileName.toString(), context, operationDelegateCallBack);
        }
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.stopRecordLocalMp4(operationDelegateCallBack);
        }
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.startAudioTalk(operationDelegateCallBack);
        }
    }

    @Override
    public void sendAudioTalkData(byte[] data, int len) {
        if (mCameraP2P != null) {
            mCameraP2P.sendAudioTalkData(data, len);
        }
    }

    @Override
    public boolean isTalking() {
        return mCameraP2P != null && mCameraP2P.isTalking();
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.stopAudioTalk(operationDelegateCallBack);
        }
    }

    @Override
    public void startPreview(int definition, OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.startPreview(definition, operationDelegateCallBack);
        }
    }

    @Override
    @Deprecated
    public void startPreview(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            // The deprecated variant always asks for definition 4.
            mCameraP2P.startPreview(4, operationDelegateCallBack);
        }
    }

    @Override
    public void stopPreview(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.stopPreview(operationDelegateCallBack);
        }
    }

    @Override
    public void startPlayBack(int playCount,
                              int startTime,
                              int endTime,
                              OperationDelegateCallBack operationDelegateCallBack,
                              OperationDelegateCallBack playListener) {
        if (mCameraP2P != null) {
            mCameraP2P.startPlayBack(playCount, startTime, endTime, operationDelegateCallBack, playListener);
        }
    }

    @Override
    public void connectPlayback() {
        if (mCameraP2P != null) {
            mCameraP2P.connectPlayback();
        }
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.stopPlayBack(operationDelegateCallBack);
        }

    }

    @Override
    public void startPlayBackDownload(int startTime, int endTime, String fileName, String path, final OperationDelegateCallBack operationDelegateCallBack, final ProgressCallBack progressCallBack, final OperationDelegateCallBack downloadComplete) {
        // The four download methods need an engine; none checks for null.
        mCameraP2P.startPlayBackDownload(startTime, endTime, fileName, path, operationDelegateCallBack, progressCallBack, downloadComplete);
    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {
        mCameraP2P.stopPlayBackDownload(operationDelegateCallBack);
    }

    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {
        mCameraP2P.pausePlayBackDownload(operationDelegateCallBack);
    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {
        mCameraP2P.resumePlayBackDownload(operationDelegateCallBack);
    }

    @Override
    public void queryRecordDaysByMonth(int year, int monthOfYear, OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.queryRecordDaysByMonth(year, monthOfYear, operationDelegateCallBack);
        }
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.queryRecordTimeSliceByDay(year, month, day, operationDelegateCallBack);
        }
    }

    @Override
    public double getVideoBitRateKbps() {
        if (mCameraP2P != null) {
            return mCameraP2P.getVideoBitRateKbps();
        }
        // Reports 0.0 when no engine exists.
        return 0.0;
    }

    @Override
    public void snapshotSilence(String path, String snapshotFileName) {
        if (mCameraP2P != null) {
            mCameraP2P.snapshotSilence(path, snapshotFileName);
        }
    }

    @Override
    public void disconnect(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(operationDelegateCallBack);
        }
        // Reset even without an engine, so the next LAN connect gets its retry again.
        connectCount = 0;
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.getVideoClarity(operationDelegateCallBack);
        }
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack operationDelegateCallBack) {
        if (mCameraP2P != null) {
            mCameraP2P.setVideoClarity(clarity, operationDelegateCallBack);
        }
    }

    @Override
    public void setPlayBackSpeed(int speed, OperationDelegateCallBack operationDelegateCallBack) {
        // Speed and delete calls also need an engine and have no null check.
        mCameraP2P.setPlayBackSpeed(speed, operationDelegateCallBack);
    }

    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack delecteCallBack) {
        mCameraP2P.deletePlaybackDataByDay(day, operationDelegateCallBack, delecteCallBack);
    }

    @Override
    public String getDayKey() {
        if (mCameraP2P != null) {
            return mCameraP2P.getDayKey();
        }
        // Day and month keys fall back to an empty string when no engine exists.
        return "";
    }

    @Override
    public String getMonthKey() {
        if (mCameraP2P != null) {
            return mCameraP2P.getMonthKey();
        }
        return "";
    }

    @Override
    public boolean isConnecting() {
        if (mCameraP2P != null) {
            return mCameraP2P.isConnecting();
        }
        // Reports false when no engine exists.
        return false;
    }

    @Override
    public void requestCameraInfo(String devId, final ICameraConfig callback) {
        // An empty id or a null callback returns silently without any request.
        if (TextUtils.isEmpty(devId) || callback == null) {
            return;
        }
        // Builds a ConfigCameraBean for the caller without creating or connecting a device and
        // without caching the result. This request passes no trace id and never sets the LAN flag.
        cameraBusiness().requestCameraInfo(devId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraInfoBean cameraInfo, String error) {

                callback.onFailure(bizResponse, null, error);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraInfoBean cameraInfo, String error) {
                if (cameraInfo == null) {
                    callback.onFailure(bizResponse, null, error);
                    return;
                }
                ConfigCameraBean configCameraBean = new ConfigCameraBean();
                int type = cameraInfo.getP2pSpecifiedType();
                configCameraBean.setP2pType(type);
                if (2 == type) {
                    if (cameraInfo.getP2pId() != null) {
                        String p2pId = cameraInfo.getP2pId().split(",")[0];
                        configCameraBean.setP2pId(p2pId);
                    }
                    // Type 2 reads p2pConfig without a null check, so the config must carry it for
                    // this type.
                    String initStr = cameraInfo.getP2pConfig().getInitStr() + ":" + cameraInfo.getP2pConfig().getP2pKey();
                    configCameraBean.setInitString(initStr);
                } else if (4 == type) {
                    configCameraBean.setP2pId(cameraInfo.getId());
                    if (cameraInfo.getP2pConfig() != null) {
                        configCameraBean.setToken(cameraInfo.getP2PConfigStr());
                    }
                } else if (1 == type) {
                    if (cameraInfo.getP2pId() != null) {
                        configCameraBean.setP2pId(cameraInfo.getP2pId());
                    }
                    configCameraBean.setLan(false);
                }

                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // When the device bean is missing the callback is never called.
                if (deviceBean == null) return;
                configCameraBean.setDevId(devId);
                configCameraBean.setLocalKey(deviceBean.getLocalKey());
                if (TuyaHomeSdk.getUserInstance().getUser() != null) {
                    String localId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                    configCameraBean.setLocalId(localId);
                }
                configCameraBean.setPassword(cameraInfo.getPassword());
                callback.onSuccess(bizResponse, configCameraBean, error);
            }
        });
    }

    @Override
    public void requestCameraInfo(String devId, Business.ResultListener listener) {
        final String clientTraceId = StateServiceUtil.getClientTraceId(devId);
        // Passes the caller's listener straight through; nothing is cached or processed here.
        cameraBusiness().requestCameraInfo(devId, clientTraceId, listener);
    }

    /**
     * The business object, created again on demand, so requests still work after
     * destroyCameraBusiness().
     */
    private ICameraBusiness cameraBusiness() {
        if (mCameraBusiness == null) {
            mCameraBusiness = new CameraBusiness();
        }
        return mCameraBusiness;
    }

    /**
     * The next request made through cameraBusiness() builds a new business object.
     */
    @Override
    public void destroyCameraBusiness() {
        if (mCameraBusiness != null) {
            mCameraBusiness.destroy();
            mCameraBusiness = null;
        }
    }
}
