/*
 * Exposes a React Native module through which a JavaScript camera panel controls one device. It
 * covers the live P2P stream, SD-card and cloud playback, recording, snapshots, two-way audio,
 * mute, clarity, PTZ movement and jumps to other screens. The camera objects are built in
 * onHostResume, and only when the host activity's intent sets the needCamera extra; until then
 * every bridge method that needs a camera returns without acting. The live path runs connect →
 * requestCameraInfo (first time only) → createDeviceIPC → connectIPC, and startPreview then opens
 * the stream and the playback channel. Results go back through one-shot callbacks or through
 * events from sendEvent, while the shared flags isPlaying, isPlaybacking and isCloud choose which
 * play mode and which camera later calls target.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsDispatcher;
import unnamed.ResultUtil;
import unnamed.ServiceManager;
import unnamed.ToastUtil2;
import unnamed.ActivityNavigator;

/**
 * 处理RN摄像机相关接口
 */

public class TYRCTCameraManager extends ReactContextBaseJavaModule implements LifecycleEventListener, PermissionListener {

    private final static String TAG = "TYRCTCameraManager";
    /**
     * Request code that gotoActivity uses when it launches another screen for a result;
     * mActivityEventListener matches the same code in onActivityResult and then emits
     * backFromActivityBrowser to JavaScript.
     */
    private static final int REQUEST_ACTIVITY_BROWSER = 1101;

    protected Map<String, List<String>> mBackDataMonthCache;
    /**
     * Day cache: parsePlaybackData stores each non-empty list of time pieces under the key from
     * mP2PCamera.getDayKey(), so a new query for the same day key replaces the earlier list.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache;
    // 当前是否为云存储播放
    private boolean isCloud;
    /**
     * Set only when the camera-info type is 2, where it is appended to mInitString after a colon.
     */
    private String mP2pKey = null;
    /**
     * Filled from the camera-info response in connect. A non-null value marks that the request has
     * already succeeded, so a later connect skips it and goes straight to connectIPC;
     * onHostDestroy resets it together with mLocalKey and mPwd.
     */
    private String mP2pId = null;
    /**
     * Stays the empty string unless the type is 4 and the P2P config carries an ICE list, in which
     * case it holds that list's toString(); connectIPC passes it on unchanged.
     */
    private String token = "";
    /**
     * Set only for type 4 from bean.getId(); createDeviceIPC passes it in place of mP2pId for that
     * type.
     */
    private String mP2p3Id = null;
    /**
     * Stays -1 until the camera-info response arrives; createDeviceIPC reads it to pick the id
     * argument.
     */
    private int p2pType = -1;
    private String mLocalKey;
    private String mPwd;
    /**
     * Last clarity value reported to isHDOn, parsed from the SDK's string result; -1 until the
     * first successful query.
     */
    private int mVideoClarity = -1;
    /**
     * Call mode that setLocalCallMode loads from or writes to the per-device preferences; -1 means
     * none is stored.
     */
    private int callmode = -1;
    /**
     * For type 2 this becomes initStr + ":" + p2pKey; otherwise it stays null. createDevice
     * receives it for every type.
     */
    private String mInitString;
    /**
     * isPlaying follows the startPreview and stopPreview callbacks, and isPlaybacking follows
     * playbackStart. snapShoot, startRecord, isMuting and enableMute test isPlaying first, so live
     * mode wins when both flags are true.
     */
    private boolean isPlaying;
    private boolean isPlaybacking;
    private String mPicturePath;
    /**
     * Created in initTuyaCamera. It stays null until onHostResume has seen the needCamera extra,
     * so each P2P bridge method checks for null first.
     */
    private ICameraP2P mP2PCamera;
    /**
     * Device-control channel used for PTZ, wireless wake, Wi‑Fi signal requests and the
     * cloud-storage support query; initTuyaCamera creates it for the current device id.
     */
    private ITuyaMqttCameraDeviceManager mMqttCamera;
    /**
     * Pending answer for obtainWifiSignal. parseWifiSignal invokes it once for status 1 or 2 and
     * then clears it, so each request gets at most one reply, and a newer request replaces an
     * unanswered one.
     */
    private Callback mWifiCallback;
    /**
     * The current user's uid, set only in the type 4 branch of connect; for other types it stays
     * null when passed to createDevice.
     */
    private String mlocalId;

    /**
     * Built anew by every requestCameraInfo call; onHostDestroy calls onDestroy on whichever
     * instance is current and then clears the field.
     */
    private CameraBusiness mCameraBusiness;
    /**
     * Created in initialize(); queryCameraThemeUI returns early while it is still null.
     */
    private HBusiness mHBusiness;

    /**
     * Boxed so that null means the intent has not been read yet. onHostResume reads the needCamera
     * extra once and keeps the answer for every later resume.
     */
    private Boolean mIsNeedInitial;
    private static final String NEED_CAMERA = "needCamera";

    /**
     * Ensures initTuyaCamera and event-bus registration run once per module; onHostDestroy
     * unregisters from the bus only when this is true.
     */
    private boolean mIsInitial = false;
    private Handler mHandler;
    /**
     * Failure text read from the context in the constructor; most error callbacks send it wrapped
     * by ResultUtil.createResult.
     */
    private String resultFail;
    /**
     * Cloud playback object, created together with the P2P camera. createDevice, the
     * cloudPlayback* methods, enableCloudMute and the tuya* snapshot and recording methods act on
     * it.
     */
    private ITYCloudCamera mCloudCamera;


    /**
     * Registers the activity-result listener at construction, before initialize() runs, so a
     * REQUEST_ACTIVITY_BROWSER result is caught from the start. The failure text and both playback
     * caches are also prepared here.
     */
    public TYRCTCameraManager(ReactApplicationContext reactContext) {
        super(reactContext);
        resultFail = reactContext.getString(R.string.fail);
        reactContext.addActivityEventListener(mActivityEventListener);
        mBackDataMonthCache = new HashMap<>();
        mBackDataDayCache = new HashMap<>();
    }


    @Override
    public String getName() {
        // JavaScript finds this module by this exact string, so changing it breaks every
        // NativeModules lookup on the JS side.
        return "TYRCTCameraManager";
    }


    /**
     * Registers for host resume, pause and destroy callbacks and creates mHBusiness before any
     * theme query, because queryCameraThemeUI needs it. getDevId() reads the current activity's
     * intent; if no activity is attached at this point the id is empty and the query returns
     * early.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
        mHBusiness = new HBusiness();

        // 查询下当前设备的界面版本是什么。在服务端配置
        if (CameraUIThemeUtils.getCameraThemeUI(getReactApplicationContext(), getDevId(),
                1, 2)) {
            // Fetches the theme only when CameraUIThemeUtils.getCameraThemeUI returns true for
            // this device id.
            queryCameraThemeUI();
        }
    }

    /**
     * Fetches the device's UI configuration from the server and stores settingPanelVersion and
     * settingTheme through CameraUIThemeUtils.setCameraThemeUI. A missing key passes null along.
     * Both values are cast to String, so a response with a non-string value makes the cast throw
     * inside onSuccess. Failures leave the stored theme unchanged.
     */
    public void queryCameraThemeUI() {
        if (mHBusiness == null || TextUtils.isEmpty(getDevId())) {
            return;
        }
        mHBusiness.getCameraUIConfig(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject object, String errorMessage) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject object, String errorMessage) {
                // Turns the fastjson object into a plain Map so the two settings can be read by
                // key.
                Map resultMap = JSONObject.toJavaObject(object, Map.class);
                String version = (String) resultMap.get("settingPanelVersion");
                String theme = (String) resultMap.get("settingTheme");
                CameraUIThemeUtils.setCameraThemeUI(getReactApplicationContext(), getDevId(), version, theme);
            }
        });
    }
    /** -----------------------云存储---------------------------------*/
    @ReactMethod
    public void createDevice(String agentId, String authKey) {
        // Switches to cloud mode before anything else, so onHostResume and onHostPause move the
        // shared listener to the cloud camera from now on. The cloud device is created with the
        // application cache directory and the current device id; an exception there is printed and
        // swallowed, and isCloud stays true.
        isCloud = true;
        if (null != mCloudCamera) {
            mCloudCamera.registorOnP2PCameraListener(p2PCameraListener);
            try {
                String path = ServiceManager.getApplication().getCacheDir().getPath();
                mCloudCamera.createCloudDevice(path, getDevId());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 销毁云存储
     */
    @ReactMethod
    public void destoryDevice() {
        // Clears cloud mode first, then detaches the listener and tears down the cloud camera. The
        // P2P camera gets the listener back on the next onHostResume or connect call, not here.
        isCloud = false;
        if (null != mCloudCamera) {
            mCloudCamera.removeOnP2PCameraListener();
            mCloudCamera.deinitCloudCamera();
        }
    }

    /**
     * 配置云存储数据
     */
    @ReactMethod
    public void configCloudData(String cloudDataTag) {
        // Passes the tag string straight to the cloud camera; neither outcome reaches JavaScript.
        if (null != mCloudCamera) {
            mCloudCamera.configCloudDataTags(cloudDataTag, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    /**
     * 云存储播放接口
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param successCallback 成功回调方法
     * @param errorCallback 失败回调方法
     */
    @ReactMethod
    public void cloudPlaybackStart(String startTime,
                                   String endTime,
                                   boolean add,
                                   String filePath,
                                   String iv,
                                   final Callback successCallback,
                                   final Callback errorCallback) {
        // startTime and endTime arrive as strings and go through Long.parseLong, so non-numeric
        // input throws NumberFormatException before the cloud camera is called. The first callback
        // answers the request with the raw data string or the bare numeric error code. The second
        // callback fires when playback ends and becomes a cloudPlaybackFinished event.
        if (null != mCloudCamera) {
            mCloudCamera.playCloudDataWithStartTime(Long.parseLong(startTime), Long.parseLong(endTime), add, filePath, iv,
                    new OperationCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data, Object o) {
                            try {
                                // A React Native Callback may be invoked only once; the try/catch
                                // absorbs the exception raised if the SDK reports twice.
                                successCallback.invoke(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                            try {
                                errorCallback.invoke(errCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new OperationCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data, Object o) {
                            // Event without a payload; the failure branch of this end-of-stream
                            // callback emits nothing.
                            sendEvent(getReactApplicationContext(), "cloudPlaybackFinished", null);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode, Object o) {

                        }
                    });
        }
    }

    /**
     * Pause, resume and stop share one shape: success answers with the TY_SUCCESS result, failure
     * with the localized failure text, and with no cloud camera neither callback fires.
     */
    @ReactMethod
    public void cloudPlaybackPause(final Callback successCallback, final Callback errorCallback) {
        if (null != mCloudCamera) {
            mCloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        errorCallback.invoke(ResultUtil.createResult(resultFail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same reply shape as cloudPlaybackPause, applied to resuming cloud playback.
     */
    @ReactMethod
    public void cloudPlaybackResume(final Callback successCallback, final Callback errorCallback) {
        if (null != mCloudCamera) {
            mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        errorCallback.invoke(ResultUtil.createResult(resultFail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same reply shape as cloudPlaybackPause; it does not change isCloud or detach the listener,
     * which only destoryDevice does.
     */
    @ReactMethod
    public void cloudPlaybackStop(final Callback successCallback, final Callback errorCallback) {
        if (null != mCloudCamera) {
            mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        errorCallback.invoke(ResultUtil.createResult(resultFail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Takes a snapshot of the cloud stream. Write-storage permission is checked only on API 23 and
     * above; below that it counts as granted. Without it, a permission-aware host activity is
     * asked under request code 10 and neither callback fires; onRequestPermissionsResult shows a
     * toast on denial, and JavaScript must call again once access is granted.
     */
    @ReactMethod
    public void tuyaSnapShoot(final Callback successCallback, final Callback errorCallback) {
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isPermission = false;
            }
        }
        if (isPermission) {
            // The path comes from IPCCameraUtils.recordSnapshotPath for this device and is also
            // stored in mPicturePath.
            String path = IPCCameraUtils.recordSnapshotPath(getDevId());
            mPicturePath = path;
            if (null != mCloudCamera) {
                mCloudCamera.snapshot(path, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        try {
                            successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, this);
        }
    }

    /**
     * 开始录像
     */
    @ReactMethod
    public void tuyaStartRecord(final Callback successCallback, final Callback errorCallback) {
        // Records the cloud stream to a local MP4. Unlike tuyaSnapShoot, a missing permission also
        // fails the request with a "Permission" result right after asking, so JavaScript hears
        // back at once and must retry after the grant. A host that is not permission-aware gets no
        // request and no reply.
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isPermission = false;
            }
        }

        if (isPermission) {
            String path = IPCCameraUtils.recordPath(getDevId());
            if (null != mCloudCamera) {
                // The file name is the current epoch time in milliseconds, in the folder given by
                // IPCCameraUtils.recordPath for this device.
                mCloudCamera.startRecordLocalMp4(path, String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        try {
                            successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, this);
            errorCallback.invoke(ResultUtil.createResult("Permission"));
        }
    }

    /**
     * Stops the local MP4 recording of the cloud stream and answers with the usual success or
     * failure result.
     */
    @ReactMethod
    public void tuyaStopRecord(final Callback successCallback, final Callback errorCallback) {
        if (null != mCloudCamera) {
            mCloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        errorCallback.invoke(ResultUtil.createResult(resultFail));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void tuyaIsRecording(Callback callback) {
        // True only when a cloud camera exists and reports that it is recording; it never queries
        // the P2P camera.
        callback.invoke(null != mCloudCamera && mCloudCamera.isRecording());
    }

    /**
     * 获取request 请求拉取的云存储文件 参数
     */
    @ReactMethod
    public void getCloudRequestInfo(Callback callback) {
        // Returns without calling back when no device id is available. Otherwise it answers with a
        // map holding the logged-in user's uid and the device uuid from the device data cache.
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId", (TuyaHomeSdk.getUserInstance().getUser().getUid()));
        writableMap.putString("uuid", TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId()).getUuid());
        try {
            callback.invoke(writableMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * connect
     */
    @ReactMethod
    public synchronized void connectIPC(final Callback successCallback, final Callback errorCallback) {
        // Returns without invoking either callback when the device is unknown or no P2P camera
        // exists. The protocol version comes from the device bean.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (bean == null || null == mP2PCamera) {
            return;
        }
        // connect reaches this method directly, and createDeviceIPC's success callback reaches it
        // later; synchronized keeps it from running alongside connect or startRecord on this
        // module. It hands over the cached P2P id, password, local key, token and the device
        // bean's protocol version. On failure JavaScript gets the raw errCode rather than a
        // wrapped result, and exceptions from invoking either callback are dropped without
        // printing.
        mP2PCamera.connect(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (null != successCallback) {
                    try {
                        successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (null != errorCallback) {
                    try {
                        errorCallback.invoke(errCode);
                    } catch (Exception e) {
                    }
                }
            }
        }, mP2pId, mPwd, mLocalKey, token, bean.getPv());
    }

    /**
     * connect
     */
    @ReactMethod
    public synchronized void connect(final Callback successCallback, final Callback errorCallback) {
        // Entry point for the live connection. It forces non-cloud mode and attaches the shared
        // listener to the P2P camera. It then fetches camera info when mP2pId is null (first use,
        // or after onHostDestroy cleared it), or reuses the cached parameters and calls connectIPC
        // at once.
        isCloud = false;
        if (null != mP2PCamera) {
            mP2PCamera.registorOnP2PCameraListener(p2PCameraListener);
        }
        if (mP2pId == null) {
            // First-time path: the response supplies the P2P id, password and type-specific
            // settings, and createDeviceIPC then creates the device, whose success chains into
            // connectIPC with the same callbacks.
            requestCameraInfo(new Business.ResultListener<CameraInfoBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, CameraInfoBean bean, String errorMessage) {
                    L.d(TAG, "requestCameraInfo failue");
                    if (null != errorCallback) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, CameraInfoBean bean, String errorMessage) {
                    L.d(TAG, "requestCameraInfo success");
                    String devId = getDevId();
                    // A response without a P2P id, or no current device id, ends the flow here and
                    // neither callback is invoked.
                    if (bean == null || bean.getP2pId() == null || TextUtils.isEmpty(devId)) {
                        return;
                    }
                    // Caches the audio call mode and hardware capability first, so isSupportedTalk
                    // and supportedAudioMode can answer from preferences.
                    setLocalCallMode(bean);
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    // Storing the id is what makes every later connect call skip this request.
                    mP2pId = bean.getP2pId();
                    mLocalKey = deviceBean.getLocalKey();
                    mPwd = bean.getPassword();

                    p2pType = bean.getP2pSpecifiedType();
                    // Type 2 joins the init string and key with a colon, e.g. initStr "A" and
                    // p2pKey "B" give "A:B".
                    if (p2pType == 2) {
                        mInitString = bean.getP2pConfig().getInitStr();
                        mP2pKey = bean.getP2pConfig().getP2pKey();
                        mInitString = mInitString + ":" + mP2pKey;
                    } else if (p2pType == 4) {
                        mP2p3Id = bean.getId();
                        mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                        if (null != bean.getP2pConfig().getIces()) {
                            token = bean.getP2pConfig().getIces().toString();
                        }
                    }
                    createDeviceIPC(successCallback, errorCallback);
                }
            });
        } else {
            connectIPC(successCallback, errorCallback);
        }

    }

    /**
     * A new CameraBusiness replaces the previous one on each call; only the most recent one is
     * destroyed in onHostDestroy.
     */
    private void requestCameraInfo(Business.ResultListener listener) {
        mCameraBusiness = new CameraBusiness();
        mCameraBusiness.requestCameraInfo(getDevId(), listener);
    }

    /**
     * Both branches make the same createDevice call and differ only in the id argument: mP2p3Id
     * for type 4, mP2pId for any other type. Success chains into connectIPC with the original
     * callbacks; failure answers with TY_FAILURE. With no P2P camera, nothing is created and no
     * callback fires.
     */
    private void createDeviceIPC(final Callback successCallback, final Callback errorCallback) {
        if (null != mP2PCamera) {
            if (4 == p2pType) {
                try {
                    mP2PCamera.createDevice(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            connectIPC(successCallback, errorCallback);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            try {
                                if (null != errorCallback) {
                                    errorCallback.invoke(ResultUtil.createResult("TY_FAILURE"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, p2pType, getDevId(), mP2p3Id, mInitString, mlocalId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mP2PCamera.createDevice(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            connectIPC(successCallback, errorCallback);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            try {
                                if (null != errorCallback) {
                                    errorCallback.invoke(ResultUtil.createResult("TY_FAILURE"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, p2pType, getDevId(), mP2pId, mInitString, mlocalId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将设备的对讲模式和硬件能力缓存到本地
     */
    private void setLocalCallMode(CameraInfoBean bean) {

        if (TextUtils.isEmpty(getDevId())) {
            return;
        }

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getReactApplicationContext(),
                getDevId());

        // A stored call mode wins: once "callmode" holds anything other than -1, the server values
        // are ignored and none of the four keys is rewritten.
        callmode = sharedPreferencesUtil.getIntValue("callmode", -1);
        int callcount = -1;
        int hardwareCapability = -1;
        int hardwareCapabilityCount = -1;

        // Only the first list entry is cached, with the list size stored beside it; e.g. call
        // modes [1, 2] store callmode 1 and callmode_count 2, while an empty list stores -1 for
        // both.
        if (callmode == -1 && bean != null &&
                bean.getAudioAttributes() != null
                && bean.getAudioAttributes().getCallMode() != null) {

            if (bean.getAudioAttributes().getCallMode().size() > 0) {
                callmode = bean.getAudioAttributes().getCallMode().get(0);
                callcount = bean.getAudioAttributes().getCallMode().size();
            } else {
                callcount = -1;
                callmode = -1;
            }

            // An empty capability list leaves both hardwareCapability and hardwareCapability_count
            // at -1.
            if (bean.getAudioAttributes().getHardwareCapability().size() > 0) {
                hardwareCapabilityCount = bean.getAudioAttributes().getHardwareCapability().size();
                hardwareCapability = bean.getAudioAttributes().getHardwareCapability().get(0);
            } else {
                hardwareCapability = -1;
            }

            // The four keys are written together to the preference store opened for this device
            // id, which isSupportedTalk and supportedAudioMode read back.
            sharedPreferencesUtil.putIntValue("callmode", callmode);
            sharedPreferencesUtil.putIntValue("callmode_count", callcount);
            sharedPreferencesUtil.putIntValue("hardwareCapability", hardwareCapability);
            sharedPreferencesUtil.putIntValue("hardwareCapability_count", hardwareCapabilityCount);
        }
    }


    @ReactMethod
    private void isConnected(Callback callback) {
        callback.invoke(mP2PCamera != null && mP2PCamera.isConnecting());
    }

    /**
     * disconnect
     */
    @ReactMethod
    public void disconnect() {
        // Detaches the shared listener first, so session status changes during teardown no longer
        // reach p2PCameraListener. The disconnect result is ignored. The cached connection fields
        // are kept, so a later connect goes straight to connectIPC.
        if (null != mP2PCamera) {
            mP2PCamera.removeOnP2PCameraListener();
            mP2PCamera.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    /**
     * startPreview
     */
    @ReactMethod
    public void startPreview(final Callback successCallback, final Callback errorCallback) {
        // Success sets isPlaying and then opens the playback channel through connectPlayback,
        // swallowing any exception from it. The flag changes only when the matching callback is
        // non-null, because the update sits inside that check.
        if (null != mP2PCamera) {
            mP2PCamera.startPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != successCallback) {
                        isPlaying = true;
                        successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        if (null != mP2PCamera) {
                            //预览成功后,拉起回放通道
                            try {
                                mP2PCamera.connectPlayback();
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != errorCallback) {
                        isPlaying = false;
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * stopPreview
     */
    @ReactMethod
    public void stopPreview(final Callback successCallback, final Callback errorCallback) {
        // Clears isPlaying on success only; after a failed stop the flag stays true, and snapshot,
        // record and mute calls keep targeting live mode.
        if (null != mP2PCamera) {
            mP2PCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != successCallback) {
                        isPlaying = false;
                        try {
                            successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != errorCallback) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs both an attached activity and a P2P camera, otherwise it returns silently. The play
     * mode comes from the flags: live if isPlaying, playback if only isPlaybacking; with neither
     * set, no snapshot is taken and no callback fires. Permission handling matches tuyaSnapShoot:
     * ask under code 10 and stay silent.
     */
    @ReactMethod
    public void snapShoot(final Callback successCallback, final Callback errorCallback) {
        if (null != getCurrentActivity() && null != mP2PCamera) {
            CheckPermissionUtils permissionUtils = new CheckPermissionUtils(getCurrentActivity());
            boolean isPermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!permissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    isPermission = false;
                }
            }
            if (isPermission) {
                String path = IPCCameraUtils.recordSnapshotPath(getDevId());
                mPicturePath = path;
                if (isPlaying) {
                    mP2PCamera.snapshot(path, getCurrentActivity(), ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            if (null != successCallback) {
                                try {
                                    successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            if (null != errorCallback) {
                                try {
                                    errorCallback.invoke(ResultUtil.createResult(resultFail));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                } else if (isPlaybacking) {
                    mP2PCamera.snapshot(path, getCurrentActivity(), ICameraP2P.PLAYMODE.PLAYBACK, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            if (null != successCallback) {
                                try {
                                    successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            if (null != errorCallback) {
                                try {
                                    errorCallback.invoke(ResultUtil.createResult(resultFail));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, this);
            }
        }
    }

    /**
     * Returns when there is no device id. It opens the old camera motion activity when
     * Constants.mCurrentPanelVersion is 1, passing the fixed argument 2, and otherwise the newer
     * one with the current theme id.
     */
    @ReactMethod
    public void alarm() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        if (Constants.mCurrentPanelVersion == 1) {
            UrlRouterUtils.gotoOldCameraMotionActivity(getCurrentActivity(), getDevId(), 2);
        } else {
            UrlRouterUtils.gotoCameraMotionActivity(getCurrentActivity(), getDevId(), Constants.mCurrentThemeId);
        }
    }

    /**
     * Returns when there is no device id; otherwise it opens the local video and photo screen with
     * the current theme id.
     */
    @ReactMethod
    public void photos() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        UrlRouterUtils.gotoLocalVideoPhoto(getCurrentActivity(), getDevId(), Constants.mCurrentThemeId);

    }

    /**
     * Before recording, setRecordMute is applied to the active mode, live first; if neither
     * preview nor playback is active, recording starts without that call. With storage denied, a
     * permission-aware host is asked under code 10 and the request fails with "Permission"; any
     * other host only shows the storage toast and no callback fires.
     */
    @ReactMethod
    public synchronized void startRecord(final Callback successCallback, final Callback errorCallback) {
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isPermission = false;
            }
        }

        if (isPermission) {
            if (null != mP2PCamera) {
                if (isPlaying) {
                    //设置录制视频静音
                    mP2PCamera.setRecordMute(ICameraP2P.PLAYMODE.LIVE);
                } else if (isPlaybacking) {
                    mP2PCamera.setRecordMute(ICameraP2P.PLAYMODE.PLAYBACK);
                }

                String path = IPCCameraUtils.recordPath(getDevId());
                mPicturePath = path;
                // Uses the module's application context, and the file is named after the current
                // time in milliseconds in the device's record folder.
                mP2PCamera.startRecordLocalMp4(path, String.valueOf(System.currentTimeMillis()),
                        getReactApplicationContext(), new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                if (null != successCallback) {
                                    try {
                                        successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                if (null != errorCallback) {
                                    try {
                                        errorCallback.invoke(ResultUtil.createResult(resultFail));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, this);
            try {
                errorCallback.invoke(ResultUtil.createResult("Permission"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil2.show(ServiceManager.getApplication(), R.string.pps_not_storage);
        }
    }

    /**
     * Stops the P2P local recording started by startRecord and answers with the usual success or
     * failure result.
     */
    @ReactMethod
    public void stopRecord(final Callback successCallback, final Callback errorCallback) {
        if (null != mP2PCamera) {
            mP2PCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != successCallback) {
                        try {
                            successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != errorCallback) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Same permission flow as startRecord, but for RECORD_AUDIO under request code 11, which is
     * the code onRequestPermissionsResult pairs with the recording toast.
     */
    @ReactMethod
    public void startTalk(final Callback successCallback, final Callback errorCallback) {
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                isPermission = false;
            }
        }
        if (isPermission) {
            if (null != mP2PCamera) {
                mP2PCamera.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != successCallback) {
                            try {
                                successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != errorCallback) {
                            try {
                                errorCallback.invoke(ResultUtil.createResult(resultFail));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11, this);
            try {
                errorCallback.invoke(ResultUtil.createResult("Permission"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil2.show(ServiceManager.getApplication(), R.string.pps_not_recording);

        }
    }

    /**
     * Ends two-way audio and answers with the usual success or failure result.
     */
    @ReactMethod
    public void stopTalk(final Callback successCallback, final Callback errorCallback) {
        if (null != mP2PCamera) {
            mP2PCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != successCallback) {
                        try {
                            successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != errorCallback) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Year, month and day arrive as strings and go through Integer.parseInt, so non-numeric input
     * throws before any callback. isPlaybacking follows the first callback. The second callback
     * reports the end of playback, and both its success and failure emit playbackFinished.
     */
    @ReactMethod
    public void playbackStart(String year, String month, String day, final Callback successCallback, final Callback errorCallback) {
        if (null != mP2PCamera) {
            mP2PCamera.startPlayBack(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day),
                    new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            if (null != successCallback) {
                                try {
                                    isPlaybacking = true;
                                    successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            if (null != errorCallback) {
                                try {
                                    isPlaybacking = false;
                                    errorCallback.invoke(ResultUtil.createResult(resultFail));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            sendEvent(getReactApplicationContext(), "playbackFinished", null);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            sendEvent(getReactApplicationContext(), "playbackFinished", null);
                        }
                    });
        }
    }

    /**
     * 停止回放
     */
    @ReactMethod
    public void playbackStop(final Callback callback, final Callback callback1) {
        if (null != mP2PCamera) {
            mP2PCamera.stopPlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    /**
     * Pauses SD-card playback without touching isPlaybacking, so mute and snapshot keep targeting
     * playback mode while paused.
     */
    @ReactMethod
    public void playbackPause(final Callback successCallback, final Callback errorCallback) {
        if (null != mP2PCamera) {
            mP2PCamera.pausePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != successCallback) {
                        try {
                            successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != errorCallback) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Resumes SD-card playback and answers with the usual success or failure result; the playback
     * flag is left as it is.
     */
    @ReactMethod
    public void playbackResume(final Callback successCallback, final Callback errorCallback) {
        if (null != mP2PCamera) {
            mP2PCamera.resumePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != successCallback) {
                        try {
                            successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != errorCallback) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 唤醒门铃
     */
    @ReactMethod
    public void wakeUpDoorBell() {
        // Sends the wireless-wake command over the device-control channel; no result goes back to
        // JavaScript.
        if (null != mMqttCamera) {
            mMqttCamera.enableWirelessWake();
        }
    }

    /**
     * 播放seek动作
     */
    @ReactMethod
    public void playbackSeek(String year, String month, String day, final Callback successCallback, final Callback errorCallback) {
        // Makes the same startPlayBack call as playbackStart, but leaves isPlaybacking unchanged,
        // so a seek cannot flip the playback flag; playbackFinished is still emitted when it ends.
        if (null != mP2PCamera) {
            mP2PCamera.startPlayBack(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day),
                    new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            if (null != successCallback) {
                                try {
                                    successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            if (null != errorCallback) {
                                try {
                                    errorCallback.invoke(ResultUtil.createResult(resultFail));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            sendEvent(getReactApplicationContext(), "playbackFinished", null);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            sendEvent(getReactApplicationContext(), "playbackFinished", null);
                        }
                    });
        }
    }

    /**
     * The argument order is month then year, unlike the playback methods. Days are sorted as
     * strings and then reversed, so zero-padded days come out newest first: ["03", "12", "07"]
     * becomes ["12", "07", "03"]. Failure answers through errorCallback with an empty array
     * result.
     */
    @ReactMethod
    public void getBackDataByMonth(int month, int year, final Callback successCallback, final Callback errorCallback) {
        if (null != mP2PCamera) {
            mP2PCamera.queryRecordDaysByMonth(month, year, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                    if (null != successCallback) {
                        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
                        List<String> days = monthDays.getDataDays();
                        Collections.sort(days);
                        Collections.reverse(days);
                        try {
                            successCallback.invoke(Arguments.fromList(days));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                    if (null != errorCallback) {
                        try {
                            errorCallback.invoke(ResultUtil.createArrayResult(new JSONArray()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * True only when a P2P camera exists and reports an active two-way audio session.
     */
    @ReactMethod
    public void isTalkBacking(Callback callback) {
        callback.invoke(null != mP2PCamera && mP2PCamera.isTalking());
    }

    /**
     * Reports the cached flag from startPreview and stopPreview; the camera is not queried.
     */
    @ReactMethod
    public void isPreviewOn(Callback callback) {
        callback.invoke(isPlaying);
    }

    @ReactMethod
    public void isRecording(Callback callback) {
        callback.invoke(null != mP2PCamera && mP2PCamera.isRecording());
    }

    /**
     * getMute is read for the active mode, live first, and a value of 1 counts as muted, matching
     * transformMute. With no camera or no active mode, false is reported.
     */
    @ReactMethod
    public void isMuting(Callback callback) {
        boolean isMute = false;
        if (mP2PCamera != null) {
            if (isPlaying) {
                isMute = mP2PCamera.getMute(ICameraP2P.PLAYMODE.LIVE) == 1 ? true : false;
            } else if (isPlaybacking) {
                isMute = mP2PCamera.getMute(ICameraP2P.PLAYMODE.PLAYBACK) == 1 ? true : false;
            }
        }
        callback.invoke(isMute);
    }

    /**
     * Reports the cached isPlaybacking flag, which only playbackStart's callbacks change.
     */
    @ReactMethod
    public void isPlaybackStarting(Callback callback) {
        callback.invoke(isPlaybacking);
    }

    /**
     * 本地相机mute
     */
    @ReactMethod
    public void enableMute(boolean isMute, final Callback successCallback, final Callback errorCallback) {

        // Converts the flag with transformMute and applies it to the active mode, live first. When
        // neither preview nor playback is active, nothing is set and neither callback fires.
        if (null != mP2PCamera) {
            if (isPlaying) {
                mP2PCamera.setMute(ICameraP2P.PLAYMODE.LIVE, transformMute(isMute), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != successCallback) {
                            try {
                                successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != errorCallback) {
                            try {
                                errorCallback.invoke(ResultUtil.createResult(resultFail));
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                });

            } else if (isPlaybacking) {
                mP2PCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, transformMute(isMute), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != successCallback) {
                            try {
                                successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != errorCallback) {
                            try {
                                errorCallback.invoke(ResultUtil.createResult(resultFail));
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 云存储mute
     */
    @ReactMethod
    public void enableCloudMute(boolean isMute, final Callback successCallback, final Callback errorCallback) {

        // Applies the same 1/0 mute value to cloud playback; with no cloud camera neither callback
        // fires.
        if (null != mCloudCamera) {
            mCloudCamera.setCloudMute(transformMute(isMute), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != successCallback) {
                        successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != errorCallback) {
                        errorCallback.invoke(ResultUtil.createResult(resultFail));
                    }
                }
            });
        }
    }

    /**
     * HD
     */
    @ReactMethod
    public void enableHd(boolean isHd, final Callback successCallback, final Callback errorCallback) {
        // Maps the flag to clarity 4 for HD and 2 otherwise; isHDOn treats only 4 as HD.
        int quality = 2;
        if (isHd) {
            quality = 4;
        }
        if (null != mP2PCamera) {
            mP2PCamera.setVideoClarity(quality, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != successCallback) {
                        try {
                            successCallback.invoke(ResultUtil.createResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != errorCallback) {
                        try {
                            errorCallback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            });
        }
    }

    /**
     * On success the answer goes out as an hd_status event whose hdStatus is true when the clarity
     * is 4, and the callback is not invoked; the callback only carries the failure result.
     * Integer.valueOf throws if the returned string is not numeric.
     */
    @ReactMethod
    public void isHDOn(final Callback callback) {
        if (null != mP2PCamera) {
            mP2PCamera.getVideoClarity(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != callback) {
                        mVideoClarity = Integer.valueOf(data);
                        WritableMap map = Arguments.createMap();
                        map.putBoolean("hdStatus", mVideoClarity == 4);
                        sendEvent(getReactApplicationContext(), "hd_status", map);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != callback) {
                        try {
                            callback.invoke(ResultUtil.createResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 0 requests portrait and 1 landscape on the current activity; any other value is ignored.
     */
    @ReactMethod
    public void setScreenOrientation(int orientation) {
        if (orientation == 0) {
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 1) {
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Looks up the framework's internal status_bar_height dimension id by reflection, turns it
     * into pixels through the application resources, and converts the result to dp with
     * DensityUtil.px2dip. If any step fails, for example because the internal class is missing,
     * the stack trace is printed and the callback is never invoked.
     */
    @ReactMethod
    public void getStatusBarHeight(Callback callback) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // Field.get needs a receiver object, but for a static field such as this one the
            // receiver is ignored.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            int ret = ServiceManager.getApplication().getResources().getDimensionPixelSize(x);

            callback.invoke(DensityUtil.px2dip(ret));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////云台控制相关////////////////////////////////////
    @ReactMethod
    public void startPtzUp() {
        // Each direction method starts PTZ movement in that direction over the device-control
        // channel, and stopPtz ends it; without that channel the calls do nothing.
        if (null != mMqttCamera) {
            mMqttCamera.startPtz(PTZDirection.UP);
        }
    }

    @ReactMethod
    public void startPtzDown() {
        if (null != mMqttCamera) {
            mMqttCamera.startPtz(PTZDirection.DOWN);
        }
    }

    @ReactMethod
    public void startPtzLeft() {
        if (null != mMqttCamera) {
            mMqttCamera.startPtz(PTZDirection.LEFT);
        }
    }

    @ReactMethod
    public void startPtzRight() {
        if (null != mMqttCamera) {
            mMqttCamera.startPtz(PTZDirection.RIGHT);
        }
    }

    @ReactMethod
    public void stopPtz() {
        if (null != mMqttCamera) {
            mMqttCamera.stopPtz();
        }
    }

    /**
     * 监听wifi
     */
    @ReactMethod
    public void obtainWifiSignal(Callback callback) {
        // Stores the callback before sending the request, because the answer arrives later as a
        // WIFI_SIGNAL event that onEventMainThread hands to parseWifiSignal.
        this.mWifiCallback = callback;
        if (null != mMqttCamera) {
            mMqttCamera.requestWifiSignal();
        }
    }

    /**
     * 获取是否支持云存储
     */
    @ReactMethod
    public void isSupportedCloudStorage(Callback callback) {
        // Answers only when the device-control channel exists; otherwise the callback is never
        // invoked.
        if (null != mMqttCamera) {
            try {
                callback.invoke(mMqttCamera.isSupportCloudStorage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the capability values cached by setLocalCallMode. A count of 2 means supported; a
     * count of 1 means supported only when that single capability is 2; anything else, including
     * the -1 of an empty cache, means unsupported. This one opens the store with the current
     * activity, while the others use the application context.
     */
    @ReactMethod
    public void isSupportedTalk(final Callback callback) {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
        int hardwareCount = sharedPreferencesUtil.getIntValue("hardwareCapability_count", -1);
        if (hardwareCount == 2) {
            callback.invoke(true);
        } else if (hardwareCount == 1) {
            int hardware = sharedPreferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardware == 2) {
                callback.invoke(true);
            } else {
                callback.invoke(false);
            }
        } else {
            callback.invoke(false);
        }
    }

    /**
     * 支持的音频模式
     */
    @ReactMethod
    public void supportedAudioMode(Callback callback) {
        // Answers with the first call mode cached by setLocalCallMode, or -1 if none was stored;
        // the local variable shadows the callmode field and leaves it untouched.
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getReactApplicationContext(),
                getDevId());
        int callmode = sharedPreferencesUtil.getIntValue("callmode", -1);
        callback.invoke(callmode);
    }

    /**
     * Success goes through parsePlaybackData, which fills the day cache and answers; failure
     * answers with an empty array result.
     */
    @ReactMethod
    public void requestPlaybackTimeSliceDataByDay(int year, int month, int day, final Callback callback) {
        if (null != mP2PCamera) {
            mP2PCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                    parsePlaybackData(data, callback);

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                    if (null != callback) {
                        try {
                            callback.invoke(ResultUtil.createArrayResult(new JSONArray()));

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            });
        }
    }

    /**
     * 通用弹框
     */
    @ReactMethod
    public void showTip(final String msg) {
        // The toast is posted to the UI thread because React Native runs bridge methods on its own
        // module thread.
        if (null != getCurrentActivity()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.show(getReactApplicationContext(), msg);
                }
            });
        }
    }

    /**
     * Opens the given URL through AnalyticsDispatcher.openUrl using the application context; no
     * activity is needed.
     */
    @ReactMethod
    public void gotoHybridContainer(String url) {
        AnalyticsDispatcher.openUrl(ServiceManager.getApplication(), url);
    }

    /**
     * 更多界面路由
     */
    @ReactMethod
    public void gotoCameraPanelMore() {
        // Same version switch as alarm: panel version 1 opens the old "more" activity with the
        // fixed argument 2, any other version opens the newer one with the current theme id.
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }

        if (Constants.mCurrentPanelVersion == 1) {
            UrlRouterUtils.gotoOldCameraPanelMoreActivity(getCurrentActivity(), getDevId(), 2);
        } else {
            UrlRouterUtils.gotoCameraPanelMoreActivity(getCurrentActivity(), getDevId(), Constants.mCurrentThemeId);
        }
    }

    /**
     * Receives CameraNotifyModel events from the SDK event bus once onHostResume has registered
     * this module. WIFI_SIGNAL answers a pending obtainWifiSignal, and SESSION becomes a
     * sessionDidDisconnected event for JavaScript; other actions are ignored.
     */
    public void onEventMainThread(CameraNotifyModel model) {
        L.d(TAG, model.toString());
        switch (model.getAction()) {
            case WIFI_SIGNAL:
                parseWifiSignal(model);
                break;
            case SESSION:
                sendEvent(getReactApplicationContext(), "sessionDidDisconnected", null);
                break;
            default:
                break;
        }
    }

    /**
     * wifi回调
     */
    private void parseWifiSignal(CameraNotifyModel model) {
        // Status 1 delivers the signal as the string form of model.getObj(), and status 2 delivers
        // 0. Status 0 and any other value leave the callback pending. After a reply the field is
        // cleared, so a repeated event cannot invoke the same callback twice.
        switch (model.getStatus()) {
            case 0:
                break;
            case 1:
                String signal = String.valueOf(model.getObj());
                if (null != mWifiCallback) {
                    try {
                        mWifiCallback.invoke(signal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mWifiCallback = null;
                }
                break;
            case 2:
                if (null != mWifiCallback) {
                    try {
                        mWifiCallback.invoke(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mWifiCallback = null;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Parses the day's record info, caches a non-empty item list under the camera's current day
     * key, and answers with that list serialized back to JSON and wrapped by createArrayResult.
     * Any exception, such as malformed data, is printed and the callback is not invoked.
     */
    private void parsePlaybackData(Object data, Callback calbck) {
        try {
            RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
            List<TimePieceBean> piecelist = recordInfoBean.getItems();
            if (null != piecelist && piecelist.size() != 0 && null != mP2PCamera) {
                mBackDataDayCache.put(mP2PCamera.getDayKey(), piecelist);
            }
            if (null != calbck) {
                calbck.invoke(ResultUtil.createArrayResult(JSONArray.parseArray(JSON.toJSONString(piecelist))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the shared listener back on the camera that isCloud selects, mirroring onHostPause. On
     * the first resume with an activity, the needCamera extra is read; if it is true, the module
     * registers on the event bus and creates the cameras once. The listener step runs before
     * initTuyaCamera, so on that first resume the cameras are still null, and connect or
     * createDevice attach the listener later.
     */
    @Override
    public void onHostResume() {
        if (isCloud) {
            if (null != mCloudCamera) {
                mCloudCamera.registorOnP2PCameraListener(p2PCameraListener);
            }
        } else {
            if (null != mP2PCamera) {
                mP2PCamera.registorOnP2PCameraListener(p2PCameraListener);
            }
        }
        if ((getCurrentActivity() != null)) {
            // 后台activity到前台时初始化宿主activity的camera
            if (mIsNeedInitial == null) {
                mIsNeedInitial = getCurrentActivity().getIntent().getBooleanExtra(NEED_CAMERA, false);
            }

            if (mIsNeedInitial && !mIsInitial) {
                TuyaSmartSdk.getEventBus().register(this);
                initTuyaCamera();
                mIsInitial = true;
            }
        }
    }

    /**
     * An unknown device finishes the camera activity. The SDK provider comes from the device's
     * skills; provider 1 is refused below API 21 with a toast, and the activity is finished.
     * Otherwise all three camera objects come from the RNTuyaCameraManager singleton, which
     * onHostDestroy later releases.
     */
    private void initTuyaCamera() {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());

        if (null == devBean) {
            ActivityUtils.finishCamera();
            return;
        }

        int sdkType = CameraConstant.getsdkProvider(devBean.getSkills());

        //实例化Camera
        if (sdkType == 1 && Build.VERSION.SDK_INT < 21) {
            ToastUtil.showToast(getCurrentActivity(), R.string.ipc_tutk_not_support);
            ActivityUtils.finishCamera();
            return;
        }

        mP2PCamera = RNTuyaCameraManager.getInstance().createP2PCamera(sdkType);
        mMqttCamera = RNTuyaCameraManager.getInstance().createMqttCamera(devBean.getDevId());
        mCloudCamera = RNTuyaCameraManager.getInstance().createCloudCamera();
    }

    /**
     * Single listener shared by the P2P and cloud cameras; connect, createDevice, onHostResume,
     * onHostPause, disconnect and destoryDevice attach or detach it.
     */
    private OnP2PCameraListener p2PCameraListener = new OnP2PCameraListener() {
        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            // Any session status change is reported as a connect failure carrying sessionStatus as
            // the code. It is tagged with this module's identity hash so it can be matched to this
            // instance, and then the P2P session is dropped.
            CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.SESSION, CameraNotifyModel.SUB_ACTION.START, String.valueOf(sessionStatus), "connect failure", System.identityHashCode(TYRCTCameraManager.this));
            if (null != mP2PCamera) {
                mP2PCamera.disconnect(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                    }
                });
            }
        }

        // Frames meant for MediaCodec decoding are not used by this module.
        @Override
        public void receiveFrameDataForMediaCodec(int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {

        }

        // Each YUV frame of video produces a success event that carries only the frame timestamp
        // and this instance's identity hash; the pixel buffers are not read.
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long progress, long duration, Object camera) {
            CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CLOUD_VIDEO, CameraNotifyModel.SUB_ACTION.VIDEO_INFO, (Object) timestamp, System.identityHashCode(TYRCTCameraManager.this));
        }
    };

    /**
     * Detaches the shared listener from the camera that isCloud selects, so a backgrounded panel
     * stops getting session and frame callbacks, then releases audio through AudioUtils.dispose.
     */
    @Override
    public void onHostPause() {
        if (isCloud) {
            if (null != mCloudCamera) {
                mCloudCamera.removeOnP2PCameraListener();
            }
        } else {
            if (null != mP2PCamera) {
                mP2PCamera.removeOnP2PCameraListener();
            }
        }

        com.tuya.smart.camera.utils.AudioUtils.dispose(ServiceManager.getApplication());
    }

    /**
     * Clears the cached credentials so a new connect requests camera info again, and unregisters
     * from the event bus only if it registered. It then destroys the current business helper,
     * disconnects with no callback, and releases the shared camera manager.
     */
    @Override
    public void onHostDestroy() {
        mP2pId = null;
        mLocalKey = null;
        mPwd = null;
        if (mIsInitial) {
            TuyaSmartSdk.getEventBus().unregister(this);
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
            mCameraBusiness = null;
        }
        if (mP2PCamera != null) {
            mP2PCamera.disconnect(null);
        }
        RNTuyaCameraManager.getInstance().destroyRNCameraManager();
        mHandler = null;
    }

    /**
     * Calls the base implementation, then turns a result for REQUEST_ACTIVITY_BROWSER into a
     * backFromActivityBrowser event with no payload; other request codes are ignored here.
     */
    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            if (requestCode == REQUEST_ACTIVITY_BROWSER) {
                sendEvent(getReactApplicationContext(), "backFromActivityBrowser", null);
            }
        }
    };

    /**
     * Launches the intent under REQUEST_ACTIVITY_BROWSER from the current activity, so its return
     * is reported by mActivityEventListener.
     */
    private void gotoActivity(Intent intent) {
        ActivityNavigator.launch(getCurrentActivity(),
                intent,
                REQUEST_ACTIVITY_BROWSER, 0, false);
    }

    /**
     * Emits through RCTDeviceEventEmitter, which JavaScript subscribes to by event name; params
     * may be null for events without a payload. A null context is reported and the event is
     * dropped.
     */
    private void sendEvent(ReactContext reactContext, String eventName,
                           WritableMap params) {
        if (null == reactContext) {
            L.i(TAG, "reactContext==null");
            return;
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);

    }

    /**
     * Reads the "devId" extra from the current activity's intent on every call, so it always
     * follows whichever activity is current. With no activity it returns an empty string, which
     * the TextUtils.isEmpty guards elsewhere treat as no device.
     */
    public String getDevId() {
        if (null != getCurrentActivity()) {
            return getCurrentActivity().getIntent().getStringExtra("devId");
        } else {
            return "";
        }

    }

    // 权限申请
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10 is used for the storage requests and 11 for the audio requests made in this
        // class; a denial of either shows the matching toast. Returning true tells React Native
        // the listener can be removed.
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils(getCurrentActivity());
        if (requestCode == 10) {
            if (!permissionUtils.isAllGranted(permissions, grantResults)) {
                ToastUtil2.show(getCurrentActivity(), R.string.pps_not_storage);
            }
        }
        if (requestCode == 11) {
            if (!permissionUtils.isAllGranted(permissions, grantResults)) {
                ToastUtil2.show(getCurrentActivity(), R.string.pps_not_recording);
            }
        }
        return true;
    }

    /**
     * Maps true to 1 and false to 0, the same encoding isMuting reads back from getMute.
     */
    private int transformMute(boolean isMute) {
        return isMute ? 1 : 0;
    }

}
