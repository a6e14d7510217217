/*
 * Wraps the native camera SDK for one P2P camera. createDevice stores the device ids and runs
 * native init and device creation on a worker thread; connect derives a hashed password and opens
 * a session whose id is kept in sessionId. Preview, playback, talk, recording, snapshot and
 * SD-card calls then pass that device id and session id to the native layer, tagged with this
 * instance's identity hash. Callback adapters forward results to the caller and upload a log
 * entry. The native layer calls back with YUV frames, PCM audio, echo data and session status,
 * which are relayed to the registered listeners.
 */
package com.tuya.smart.camera.ipccamerasdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorTalkListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.AudioParams;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.FrescoUtils;
import com.tuya.smart.camera.utils.LoadUtils;
import com.tuya.smart.camera.utils.MD5Utils;
import com.tuya.smart.camera.utils.MediaScannerUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Acts both as the command side of the camera (ICameraP2P) and as the native listener that
 * receives frames, audio and talk echo. It also receives MQTT messages as string results from
 * ITuyaGetBeanCallback.
 */
public class IPCTuyaP2PCamera implements IRegistorIOTCListener, IRegistorTalkListener,
        ICameraP2P, ITuyaGetBeanCallback<String> {
    public static final String TAG = IPCTuyaP2PCamera.class.getName();
    /**
     * Process-wide flag, read and written under the class lock in loadLibrariesOnce. It is
     * volatile so the unlocked check in deAllModule sees the latest value.
     */
    public static volatile boolean mIsLibLoaded = false;
    /**
     * Stays -1 until createDevice sets it; connect only opens a session for types 2 and 4.
     */
    public int mP2PType = -1;
    /**
     * Used as the client trace id whenever none is supplied or the supplied one is empty.
     */
    public static final String INVALID_ID = "invalid";
    /**
     * Default loader used when a caller passes no loader; it hands each name to LoadUtils.
     */
    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String name) {
            LoadUtils.loadLibrary(name);
        }
    };
    /**
     * Local key from the device config; together with the password it forms the hash in mPwd.
     */
    public String mLocalkey;
    public String mDevID;
    /**
     * P2P id of the device; every native media call is addressed with it, and connect, disconnect
     * and destroyP2P do nothing while it is null.
     */
    public String mDid;
    public String mPid = "";
    /**
     * Token passed to the type-4 connect calls; the deprecated connect turns an empty token into
     * "".
     */
    public String token = "";
    public String clientTraceId;
    /**
     * Set together with videoPath when a local recording starts, and cleared to null when it
     * stops.
     */
    public String thumbPath;
    public String videoPath;
    public String localId;
    public boolean isLan;
    /**
     * Skill string from the config bean, passed only to the type-4 connect variants.
     */
    public String skills;

    /**
     * Loads the native libraries at most once per process. The class lock makes concurrent
     * constructors wait, so none runs before loading ends. A null loader falls back to
     * LOCAL_LIB_LOADER.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (IPCTuyaP2PCamera.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = LOCAL_LIB_LOADER;
                }
                // The libraries load in this fixed order, and the SDK library comes before
                // initLogModule because that native call needs it loaded.
                libLoader.loadLibrary("avutil");
                libLoader.loadLibrary("avcodec");
                libLoader.loadLibrary("avfilter");
                libLoader.loadLibrary("avformat");
                libLoader.loadLibrary("swresample");
                libLoader.loadLibrary("swscale");
                libLoader.loadLibrary("tuya_webrtc_apms");
                libLoader.loadLibrary("tuyaice");
                libLoader.loadLibrary("tymedia");
                libLoader.loadLibrary("TYCameraSDK");
                TuyaCameraSDK.initLogModule();
                // Set last, so a failed load leaves the flag false and a later constructor tries
                // again.
                mIsLibLoaded = true;
            }
        }
    }

    /**
     * Weak reference to the rendering target set by generateCameraView. Holding it weakly lets the
     * view be collected without this camera keeping it alive.
     */
    public WeakReference<IRegistorIOTCListener> monitorRegistorIOTCListenerWeak;
    /**
     * Volatile because frame and status callbacks on native threads read it while register and
     * remove calls write it on other threads.
     */
    public volatile OnP2PCameraListener mOnP2PCameraListener;
    public TuyaIOTCameraInfo mCameraInfo;
    /**
     * Base64 MD5 of password + "||" + local key. For password "p" and key "k" the hashed input is
     * "p||k".
     */
    public String mPwd;
    /**
     * Becomes true only after getAudioParams parses talk parameters. Talk and PCM playback wait
     * for it.
     */
    public boolean initAudioParams;

    public IPCTuyaP2PCamera() {
        this(LOCAL_LIB_LOADER);
    }

    /**
     * Makes sure the native libraries are loaded before anything else, then logs the SDK version
     * read from the native layer.
     */
    public IPCTuyaP2PCamera(ITuyaLibLoader libLoader) {
        loadLibrariesOnce(libLoader);
        StateServiceUtil.sendIPCSDKVisionLog(getAPIVersion());
    }

    @Deprecated
    public void setLogPath(String logPath) {
        TuyaCameraSDK.setLogPath(logPath);
    }

    public String getAPIVersion() {
        return TuyaCameraSDK.getApiVersion();
    }

    /**
     * Current native session handle; -1 means no session. connect sets it, and disconnect,
     * destroyP2P and onSessionStatusChanged reset it to -1.
     */
    public int sessionId = -1;
    /**
     * When true and no echo processor is registered, receiveSpeakerEchoDataV2 hands echo PCM to
     * the listener instead of sending it to the camera.
     */
    public boolean isEchoData = false;

    @Override
    public void connect(final OperationDelegateCallBack connectCall) {
        if (mBean == null) {
            L.i(TAG, "connect failed params is null");
            if (connectCall != null) {
                connectCall.onFailure(sessionId, 0, Integer.parseInt("10001"));
            }
            return;
        }
        // All connection settings are copied from the bean on the caller's thread before the task
        // runs, so the task sees one consistent set.
        String password = mBean.getPassword();
        mLocalkey = mBean.getLocalKey();
        mP2PType = mBean.getP2pType();
        isLan = mBean.isLan();
        mInitString = mBean.getInitString();
        clientTraceId = mBean.getClientTraceId();
        token = mBean.getToken();
        mPwd = MD5Utils.md5AsBase64(password + "||" + mLocalkey);
        skills = mBean.getSkill();
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "connect did " + mDid + " " + Thread.currentThread().getName());
                // Returns without calling connectCall, so a caller that skipped createDevice or
                // hit an ongoing connect gets no callback.
                if (mDid == null) {
                    return;
                }
                // isConnecting is a plain field, checked and set inside the task, so a second
                // connect submitted while one is running returns silently.
                if (isConnecting) {
                    return;
                }
                isConnecting = true;
                if (TextUtils.isEmpty(clientTraceId)) {
                    clientTraceId = INVALID_ID;
                }
                // Type 2 uses the init string; type 4 picks the LAN or remote variant and passes
                // token and skills. For any other type no native connect runs and sessionId keeps
                // its previous value, which then decides the outcome below.
                if (2 == mP2PType) {
                    sessionId = TuyaCameraSDK.connect_v2(mDid, "admin", mPwd, mInitString, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                } else if (4 == mP2PType) {
                    if (isLan) {
                        sessionId = TuyaCameraSDK.connectByLanModeE(mDid, "admin", mPwd, token, skills, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                        L.i(TAG, "connectByLanModeE sessionId：" + sessionId);
                    } else {
                        sessionId = TuyaCameraSDK.connect_v3E(mDid, "admin", mPwd, token, skills, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                        L.i(TAG, "connect_v3E sessionId：" + sessionId);
                    }
                }
                isConnecting = false;
                // A non-negative session id counts as success. Talk parameters are requested right
                // away so startAudioTalk and receivePCMData can proceed later.
                if (sessionId >= 0) {
                    getAudioParams();
                    L.i(TAG, "connect success ... ");
                    if (connectCall != null) {
                        connectCall.onSuccess(sessionId, 0, "connect success");
                    }
                } else {
                    L.i(TAG, "connect failure, sessionId: " + sessionId);
                    if (connectCall != null) {
                        connectCall.onFailure(sessionId, 0, -1);
                    }
                }
                StateServiceUtil.uploadCameraLog(sessionId, "connect");
            }
        });
    }

    @Override
    @Deprecated
    public void connect(final OperationDelegateCallBack connectCall, String... params) {
        if (params == null || params[1] == null || params[2] == null) {
            L.i(TAG, "connect failed params is null");
            if (connectCall != null) {
                connectCall.onFailure(sessionId, 0, Integer.parseInt("10001"));
            }
            return;
        }
        String password = params[1];
        mLocalkey = params[2];
        // An empty token becomes "" so the native call gets a non-null string.
        token = TextUtils.isEmpty(params[3]) ? "" : params[3];
        mPwd = MD5Utils.md5AsBase64(password + "||" + mLocalkey);
        clientTraceId = params.length > 5 ? params[5] : INVALID_ID;
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "connect " + System.identityHashCode(IPCTuyaP2PCamera.this) + " IPCTuyaP2PCamera " + IPCTuyaP2PCamera.this + " Thread " + Thread.currentThread().getName());
                if (mDid == null) {
                    return;
                }
                if (isConnecting) {
                    return;
                }
                isConnecting = true;
                if (TextUtils.isEmpty(clientTraceId)) {
                    clientTraceId = INVALID_ID;
                }
                if (2 == mP2PType) {
                    sessionId = TuyaCameraSDK.connect_v2(mDid, "admin", mPwd, mInitString, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                } else if (4 == mP2PType) {
                    // Unlike the bean variant, this one has no LAN branch and no skills, and it
                    // skips the log upload after connecting.
                    sessionId = TuyaCameraSDK.connect_v3(mDid, "admin", mPwd, token, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                }
                isConnecting = false;
                if (sessionId >= 0) {
                    getAudioParams();
                    L.i(TAG, "connect success ... ");
                    if (connectCall != null) {
                        connectCall.onSuccess(sessionId, 0, "connect success");
                    }
                } else {
                    L.i(TAG, "connect failure, sessionId:" + sessionId);
                    if (connectCall != null) {
                        connectCall.onFailure(sessionId, 0, -1);
                    }
                }
            }
        });
    }

    @Override
    @Deprecated
    public void connectPlayback() {

    }

    public boolean isConnecting;

    @Override
    public boolean isConnecting() {
        return sessionId >= 0;
    }

    @Override
    public void disconnect(final OperationDelegateCallBack callBack) {
        L.i(TAG, "disconnect ... ");
        if (mDid != null) {
            // The id is captured before sessionId is reset below, so the queued task still closes
            // the session that was open when disconnect was called.
            final int disconnectSessionId = sessionId;
            UPThreadPoolManager.getInstance().execute(this, new Runnable() {
                @Override
                public void run() {
                    int ret = TuyaCameraSDK.disconnect(mDid, disconnectSessionId, System.identityHashCode(IPCTuyaP2PCamera.this));
                    L.i(TAG, "disconnect ... did " + mDid + " " + Thread.currentThread().getName() + " ret =" + ret);
                    if (callBack != null) {
                        if (ret >= 0) {
                            callBack.onSuccess(0, 0, "success");
                        } else {
                            L.i(TAG, "disconnect failer, ret: " + ret);
                            callBack.onFailure(0, 0, ret);
                        }
                    }
                }
            });
        }
        // Reset at once on the caller's thread, so isConnecting() reports false even before the
        // native disconnect finishes.
        sessionId = -1;
    }

    @Override
    @Deprecated
    public void createDevice(final OperationDelegateCallBack createDeviceCall, final int mode, String... params) {
        mDid = params[1];
        // A null P2P id stops here without invoking the callback.
        if (mDid == null) {
            L.e(TAG, "createDevice did is not null, please review your code  !!! ");
            return;
        }
        mDevID = params[0];
        localId = params[3];
        mInitString = params[2];
        clientTraceId = params.length > 4 ? params[4] : INVALID_ID;
        mP2PType = mode;

        UPThreadPoolManager.getInstance().execute(IPCTuyaP2PCamera.this, new Runnable() {
            @Override
            public void run() {
                initNativeOnce(mInitString, mP2PType, localId);
                // In this variant the product id is looked up on the worker thread; the bean
                // variant looks it up on the caller's thread.
                DeviceBean mDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
                if (mDevice != null) {
                    mPid = mDevice.getProductId();
                }
                L.i(TAG, "createDevice " + System.identityHashCode(IPCTuyaP2PCamera.this) + " IPCTuyaP2PCamera " + IPCTuyaP2PCamera.this + " Thread " + Thread.currentThread().getName());
                // Registers this object as the native listener for the device; a non-negative
                // return counts as success.
                int ret = TuyaCameraSDK.createDevice(mDid, mPid, IPCTuyaP2PCamera.this, System.identityHashCode(IPCTuyaP2PCamera.this));
                if (createDeviceCall != null) {
                    if (ret >= 0) {
                        createDeviceCall.onSuccess(0, 0, "");
                    } else {
                        createDeviceCall.onFailure(0, 0, ret);
                    }
                }
            }
        });
    }

    /**
     * Init string for type-2 modules; destroyP2P sets it to null.
     */
    public String mInitString = "";
    /**
     * Config kept from createDevice so that connect can read password, key, token and the other
     * settings later.
     */
    public ConfigCameraBean mBean;

    @Override
    public void createDevice(final OperationDelegateCallBack createDeviceCall, final ConfigCameraBean bean) {
        mBean = bean;
        if (mBean == null) {
            L.e(TAG, "createDevice configCameraBean is null.");
            return;
        }
        mDid = mBean.getP2pId();
        mDevID = mBean.getDevId();
        mInitString = mBean.getInitString();
        mP2PType = mBean.getP2pType();
        localId = mBean.getLocalId();
        // Product id comes from the home data cache; if the device is not cached, mPid keeps its
        // previous value ("" at first).
        DeviceBean mDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
        if (mDevice != null) {
            mPid = mDevice.getProductId();
        }
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                initNativeOnce(mInitString, mP2PType, localId);
                L.i(TAG, "createDevice " + System.identityHashCode(IPCTuyaP2PCamera.this) + " IPCTuyaP2PCamera " + IPCTuyaP2PCamera.this + " Thread " + Thread.currentThread().getName());
                int ret = TuyaCameraSDK.createDevice(mDid, mPid, IPCTuyaP2PCamera.this, System.identityHashCode(IPCTuyaP2PCamera.this));
                if (createDeviceCall != null) {
                    if (ret >= 0) {
                        createDeviceCall.onSuccess(0, 0, "");
                    } else {
                        createDeviceCall.onFailure(0, 0, ret);
                    }
                }
                StateServiceUtil.uploadCameraLog(ret, "createDevice");
            }
        });
    }

    @Override
    public void destroyP2P() {
        if (mDid != null) {
            UPThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    TuyaCameraSDK.audioUninit();
                    TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(IPCTuyaP2PCamera.this));
                    L.i(TAG, "destroyCamera " + mDid);

                    StateServiceUtil.uploadCameraLog(0, "destroyCamera");
                    destroyCameraView();
                    // Runs last inside the task, after the native camera is destroyed, so the
                    // keyed queue ends only once teardown is done.
                    UPThreadPoolManager.getInstance().quite(IPCTuyaP2PCamera.this);
                }
            });
        }
        // Cleared on the caller's thread, so later commands see no session even before the queued
        // teardown runs.
        sessionId = -1;
        mInitString = null;
    }

    @Override
    public void destroyCameraView() {
        L.i(TAG, "destroyCameraView, do nothing");
    }

    /**
     * Uses the sample rate fetched by getAudioParams, or the 8000 default if none has arrived.
     */
    private void audioSetPlaybackParams() {
        TuyaCameraSDK.audioSetPlaybackParams(mSamplerateinhz, 1);
    }

    public void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    public void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }


    private void audioSetCaptureParams() {
        TuyaCameraSDK.audioSetCaptureParams(mSamplerateinhz, 1);
    }

    /**
     * Picks audio mode 3 while live audio playback is on and 0 otherwise, so capture and playback
     * can share the device.
     */
    private void audioOpenCapture() {
        TuyaCameraSDK.audioOpenCapture();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), mIsAudioPlaying ? 3 : 0);
    }

    private void audioCloseCapature() {
        TuyaCameraSDK.audioCloseCapture();
    }

    // AudioTalk
    @Override
    public void startAudioTalk(final OperationDelegateCallBack callBack) {
        L.i(TAG, "startAudioTalk start");
        if (!initAudioParams) {
            getAudioParams();
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, Integer.parseInt("-1"));
            }
            return;
        }
        int ret = TuyaCameraSDK.startAudioTalk(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object object) {
                L.i(TAG, "startAudioTalk onSuccess");
                // Set before capture opens, because the echo callbacks send microphone data only
                // while this flag is true.
                mIsTalking = true;
                audioSetCaptureParams();
                audioOpenCapture();
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, "");
                }

                StateServiceUtil.uploadCameraLog(0, "talk");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object object) {
                L.i(TAG, "startAudioTalk onFailure " + errCode);
                mIsTalking = false;
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "talk");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "startAudioTalk ret = " + ret);
    }

    @Override
    public int stopAudioTalk(OperationDelegateCallBack callBack) {
        int ret = -1;
        if (mDid != null) {
            ret = TuyaCameraSDK.stopAudioTalk(mDid, sessionId, System.identityHashCode(this));
            if (ret == 0) {
                L.i(TAG, "stopAudioTalk onSuccess");
                mIsTalking = false;
                audioCloseCapature();
                // If live audio is muted (1), the audio setup is released; otherwise it goes back
                // to mode 0 for playback only.
                if (getMute(PLAYMODE.LIVE) == 1) {
                    AudioUtils.dispose(AppUtils.getContext(), null);
                } else {
                    AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
                }

                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, "");
                }
            } else {
                L.i(TAG, "stopAudioTalk onFailure " + ret);
                if (callBack != null) {
                    callBack.onFailure(sessionId, 0, ret);
                }
            }
        }
        StateServiceUtil.uploadCameraLog(ret, "stopTalk");
        return ret;
    }

    @Override
    public boolean isTalking() {
        return mIsTalking;
    }


    @Override
    public void sendAudioTalkData(byte[] audioData, int length) {
        L.i(TAG, "sendAudioTalkData " + mDid);
        if (mDid != null) {
            TuyaCameraSDK.sendAudioTalkData(mDid, sessionId, audioData, length, System.identityHashCode(this));
        }
    }

    //PlayBack
    @Override
    public void startPlayBack(final int recordId, final int offsetTime, final int playBackSpeed, final OperationDelegateCallBack callBack, final OperationDelegateCallBack controlBackCall) {
        L.i(TAG, "startPlayBack ...");
        int ret = TuyaCameraSDK.startPlayBack(mDid, sessionId, recordId, offsetTime, playBackSpeed, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                L.i(TAG, "startPlayBack success ");

                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "startPlayBack");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                L.i(TAG, "startPlayBack onFailure " + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "startPlayBack");
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                L.i(TAG, "finishPlayBack success " + data);
                if (controlBackCall != null) {
                    controlBackCall.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "finishPlayBack");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                L.i(TAG, "finishPlayBack onFailure " + errCode);
                if (controlBackCall != null) {
                    controlBackCall.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "finishPlayBack");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "startPlayBack ret =" + ret);
    }

    @Override
    public void pausePlayBack(final OperationDelegateCallBack callBack) {
        L.i(TAG, "pausePlayBack ...");
        int ret = TuyaCameraSDK.pausePlayBack(mDid, sessionId, System.identityHashCode(this));
        L.i(TAG, "pausePlayBack ret =" + ret);
        if (ret == 0) {
            if (callBack != null) {
                callBack.onSuccess(sessionId, 10008, "10008");
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(sessionId, 10008, ret);
            }
        }
        StateServiceUtil.uploadCameraLog(ret, "pausePlayback");
    }

    @Override
    public void resumePlayBack(final OperationDelegateCallBack callBack) {
        L.i(TAG, "resumePlayBack ...");
        int ret = TuyaCameraSDK.resumePlayBack(mDid, sessionId, System.identityHashCode(this));
        L.i(TAG, "resumePlayBack ret =" + ret);
        if (ret == 0) {
            if (callBack != null) {
                callBack.onSuccess(sessionId, 10009, "10009");
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(sessionId, 10009, ret);
            }
        }
        StateServiceUtil.uploadCameraLog(ret, "resumePlayback");
    }

    @Override
    public void stopPlayBack(final OperationDelegateCallBack callBack) {
        L.i(TAG, "stopPlayback ...");
        int ret = TuyaCameraSDK.stopPlayBack(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                L.i(TAG, "stopPlayback onSuccess");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "stopPlayback");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                L.i(TAG, "stopPlayback onFailure " + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "stopPlayback");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "stopPlayback ret =" + ret);
    }

    @Override
    public int snapshot(String path, final Context context, PLAYMODE playmode, final OperationDelegateCallBack callBack) {
        L.i(TAG, "snapshot ");
        final String fileName = path + System.currentTimeMillis() + ".png";
        int ret = TuyaCameraSDK.snapshot(mDid, fileName, System.identityHashCode(this));
        L.i(TAG, "snapshot ret " + ret);
        if (ret == 0) {
            if (callBack != null) {
                callBack.onSuccess(sessionId, 0, fileName);
            }
            MediaScannerUtils scannerUtils = new MediaScannerUtils(context);
            scannerUtils.notifyAlbum(fileName, "image/png");
        } else {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }

        StateServiceUtil.uploadCameraLog(ret, "snapshot");
        return ret;
    }

    @Override
    public int snapshotSilence(String path, String name) {
        L.i(TAG, "snapshotSilence ");
        int ret;
        final String fileName = path + name + ".png";
        ret = TuyaCameraSDK.snapshot(mDid, fileName, System.identityHashCode(this));
        L.i(TAG, "snapshotSilence ret =" + ret);
        if (ret == 0) {
            FrescoUtils.evictFromCache(fileName);
        }
        StateServiceUtil.uploadCameraLog(ret, "snapshotSilence");
        return ret;
    }

    @Override
    public int startRecordLocalMp4(String path, String fileName, Context context, final OperationDelegateCallBack callBack) {
        int ret;
        String thumbName = fileName + ".jpg";
        ret = TuyaCameraSDK.startRecordLocalMp4(mDid, path, fileName + ".mp4", thumbName, System.identityHashCode(this));
        if (ret == 0) {
            L.i(TAG, "startRecordLocalMp4 success");
            mIsRecording = true;
            thumbPath = path + thumbName;
            videoPath = path + fileName + ".mp4";
            if (callBack != null) {
                callBack.onSuccess(sessionId, 0, thumbPath);
            }
        } else {
            L.i(TAG, "startRecordLocalMp4 failure " + ret);
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }

        StateServiceUtil.uploadCameraLog(ret, "record");
        return ret;
    }

    @Override
    public int startRecordLocalMp4WithoutAudio(String path, String fileName, Context context) {
        return 0;
    }

    @Override
    public int stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        int ret = -1;
        if (mDid != null) {
            ret = TuyaCameraSDK.stopRecordLocalMp4(mDid, System.identityHashCode(this));
            if (ret == 0) {
                L.i(TAG, "stopRecordLocalMp4 success");
                mIsRecording = false;

                if (callBack != null) {
                    // The thumbnail path is passed to the callback before the fields are cleared
                    // below.
                    callBack.onSuccess(sessionId, 0, thumbPath);
                }

                MediaScannerUtils scannerUtils = new MediaScannerUtils(AppUtils.getContext());
                scannerUtils.notifyAlbum(videoPath, "video/mp4");
                thumbPath = videoPath = null;
            } else {
                L.i(TAG, "stopRecordLocalMp4 failure " + ret);
                mIsRecording = false;
                thumbPath = videoPath = null;
                if (callBack != null) {
                    callBack.onFailure(sessionId, 0, ret);
                }
            }
        }

        StateServiceUtil.uploadCameraLog(ret, "stopRecord");
        return ret;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        // Definition 4 is the default used when the caller gives none.
        startPreview(4, callBack);
    }

    @Override
    public void startPreview(int definition, final OperationDelegateCallBack callBack) {
        L.i(TAG, "startPreview ...");
        StateServiceUtil.uploadCameraLog(0, "preview");

        int ret = TuyaCameraSDK.startPreview(mDid, sessionId, definition, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object bArray) {
                L.i(TAG, "startPreview ... onSuccess");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "preview");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object bArray) {
                L.i(TAG, "startPreview ... onFailure, errCode: " + errCode + ", sessionId: " + sessionId);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "preview");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "startPreview ret = " + ret);

        // The IVA flag is read from preferences named by the device id, false if never stored, and
        // applied right after the preview request.
        SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(AppUtils.getContext(), mDevID);
        boolean isEnableIVA = sharedPreferences.getBooleanValue("ipc_camera_motion_iva", false);

        setEnableIVA(isEnableIVA);
    }

    /**
     * True between a talk start the native side accepted and a successful stop; it gates the echo
     * callbacks.
     */
    public boolean mIsTalking;

    @Override
    public void stopPlayBackDownload(final OperationDelegateCallBack callBack) {
        int ret = TuyaCameraSDK.stopPlayBackDownload(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object bArray) {
                L.i(TAG, "SD Card DownLoad Stop succeeded");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "stopPlayBackDownload");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object bArray) {
                L.i(TAG, "SD Card DownLoad Stop failed");
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "stopPlayBackDownload");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "stopPlayBackDownload ret..." + ret);
        if (ret != 0) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public void resumePlayBackDownload(final OperationDelegateCallBack callBack) {
        int ret = TuyaCameraSDK.resumePlayBackDownload(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object bArray) {
                L.i(TAG, "SD Card DownLoad Resume success");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "resumePlayBackDownload");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object bArray) {
                L.i(TAG, "SD Card DownLoad Resume failed");
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "resumePlayBackDownload");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "resumePlayBackDownload ret..." + ret);
        if (ret != 0) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public void pausePlayBackDownload(final OperationDelegateCallBack callBack) {
        int ret = TuyaCameraSDK.pausePlayBackDownload(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object bArray) {
                L.i(TAG, "SD Card DownLoad Pause success");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "pausePlayBackDownload");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object bArray) {
                L.i(TAG, "SD Card DownLoad Pause failed");
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "pausePlayBackDownload");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "pausePlayBackDownload ret..." + ret);
        if (ret != 0) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public void startPlayBackDownload(int recordId, int offsetTime, String path, String fileName,
                                      OperationDelegateCallBack callBack, ProgressCallBack progressCallBack, final OperationDelegateCallBack finishCallBack) {
        L.i(TAG, "SD Card DownLoad startTime:" + recordId + ", stopTime:" + offsetTime + ", path:" + path + "_" + fileName);
        int ret = TuyaCameraSDK.startPlayBackDownload(mDid, sessionId, recordId, offsetTime, path, fileName, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                L.i(TAG, "SD Card DownLoad success....");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "startPlayBackDownload");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                L.i(TAG, "SD Card DownLoad failed....");
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "startPlayBackDownload");
            }
        }, new ProgressCallBack() {
            @Override
            public void onProgress(int sessionId, int requestId, int progress, Object object) {
                L.i(TAG, "SD Card DownLoad progress " + progress);
                if (progressCallBack != null) {
                    progressCallBack.onProgress(sessionId, requestId, progress, object);
                }
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                L.i(TAG, "SD Card DownLoad finished success");
                //generate thumbnail
                String outPath = path + fileName;
                TuyaCameraSDK.genMp4Thumbnail(outPath, outPath.replace("mp4", "jpg"));

                if (finishCallBack != null) {
                    finishCallBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "startPlayBackDownloadFinish");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                L.i(TAG, "SD Card DownLoad finished failed");
                if (finishCallBack != null) {
                    finishCallBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "startPlayBackDownloadFinish");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "startPlayBackDownload ret..." + ret);
        if (ret != 0) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public int stopPreview(final OperationDelegateCallBack callBack) {
        L.i(TAG, "stopPreview ...");


        int ret = TuyaCameraSDK.stopPreview(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object bArray) {
                L.i(TAG, "stopPlay onSuccess");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "stopPreview");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object bArray) {
                L.i(TAG, "stopPlay onFailure, sessionId: " + sessionId + ", errCode: " + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "stopPreview");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "stopPreview ret =" + ret);

        return ret;
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, final OperationDelegateCallBack callBack) {
        String dateStr = String.valueOf(year);
        if (month < 10) {
            dateStr += "0" + month;
        } else {
            dateStr += String.valueOf(month);
        }

        if (TextUtils.isEmpty(mDid)) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, -1);
            }
            L.e(TAG, "queryRecordDaysByMonth mDid err");
            return;
        }
        final String queryMonth = dateStr;
        int ret = TuyaCameraSDK.getRecordDaysByMonth(mDid, sessionId, dateStr, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object bArray) {
                L.i(TAG, "getRecordDaysByMonth onSuccess " + data);
                // The month key is remembered only after a successful query, so getMonthKey tells
                // which month the last result belongs to; failure clears it to null.
                mMonthKey = queryMonth;
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "SDRecordDays");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object bArray) {
                L.i(TAG, "getRecordDaysByMonth onFailure " + errCode);
                mMonthKey = null;

                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "SDRecordDays");
            }
        }, System.identityHashCode(this));

        L.i(TAG, "queryRecordDaysByMonth ret " + ret);
    }

    @Override
    public String getMonthKey() {
        return mMonthKey;
    }

    @Override
    public String getDayKey() {
        return mDayKey;
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, final OperationDelegateCallBack callBack) {
        int ret;
        String dateStr = String.valueOf(year);
        if (month < 10) {
            dateStr += "0" + month;
        } else {
            dateStr += String.valueOf(month);
        }

        if (day < 10) {
            dateStr += "0" + day;
        } else {
            dateStr += String.valueOf(day);
        }
        final String finalDayStr = dateStr;

        ret = TuyaCameraSDK.getRecordFragmentsByDay(mDid, sessionId, dateStr, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                L.i(TAG, "getRecordFragmentsByDay onSuccess " + data);
                // Stored only on success, so getDayKey matches the last fragments actually
                // received; failure sets it to null.
                mDayKey = finalDayStr;
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "SDRecordFragment");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                L.i(TAG, "getRecordFragmentsByDay onFailure ===" + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                mDayKey = null;

                StateServiceUtil.uploadCameraLog(errCode, "SDRecordFragment");
            }
        }, System.identityHashCode(this));

        L.i(TAG, "getRecordFragmentsByDay ret =" + ret);
    }

    @Override
    public void deletePlaybackDataByDay(final String day, final OperationDelegateCallBack callBack, final OperationDelegateCallBack finishCallBack) {
        int ret = TuyaCameraSDK.deletePlaybackDataByDay(mDid, sessionId, day, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object bArray) {
                L.i(TAG, "SD Card Delete " + day);
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "deletePlaybackDataByDay");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object bArray) {
                L.i(TAG, "SD Card Delete failed");
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "deletePlaybackDataByDay");
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object object) {
                L.i(TAG, "SD Card Delete onSuccess");
                if (finishCallBack != null) {
                    finishCallBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "deletePlaybackDataByDayFinished");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object object) {
                L.i(TAG, "SD Card Delete onFailure");
                if (finishCallBack != null) {
                    finishCallBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "deletePlaybackDataByDayFinished");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "stopPlayBackDownload ret..." + ret);
        if (ret != 0) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    /**
     * Both start as "" and later hold the last successfully queried day or month, or null after a
     * failed query.
     */
    public String mDayKey = "";
    public String mMonthKey = "";

    /**
     * Initialises the native P2P module for the given type, then sets up audio. It holds the class
     * lock, so inits from several instances never overlap. Type 2 with a null init string returns
     * before audio init; other types skip module init and only set up audio.
     */
    public void initNativeOnce(String initString, int mode, String localId) {
        synchronized (IPCTuyaP2PCamera.class) {
            L.i(TAG, "initNativeOnce " + Thread.currentThread().getName());
            if (2 == mode) {
                if (initString == null) {
                    L.e(TAG, " initString is not null, please review your code  !!! ");
                    return;
                } else {
                    TuyaCameraSDK.initP2pModuleV1(initString);
                }
            } else if (4 == mode) {
                L.i(TAG, "initP2pModuleV3E localId：" + localId);
                // Type 4 also starts the MQTT service, whose messages come back through onResult.
                TuyaCameraSDK.initP2pModuleV3E(localId);
                MqttServiceUtils.initMqttService();
            }
            TuyaCameraSDK.audioLOG(1, 1, "");
            TuyaCameraSDK.audioInit();
        }
    }

    @Override
    public void setMute(PLAYMODE playmode, final int mute, final OperationDelegateCallBack callBack) {
        // Audio is initialised first so that the playback calls in the success path have a ready
        // audio module.
        TuyaCameraSDK.audioInit();
        TuyaCameraSDK.setMute(mDid, mute, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object object) {
                L.i(TAG, "setMuteValue success ===" + mute);
                if (mute == 0) {
                    audioSetPlaybackParams();
                    audioOpen();
                    mIsAudioPlaying = true;

                    // While talking, playback uses mode 3 so capture keeps working; otherwise mode
                    // 0.
                    if (mIsTalking) {
                        AudioUtils.choiceAudioModel(AppUtils.getContext(), 3);
                    } else {
                        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
                    }
                } else {
                    mIsAudioPlaying = false;
                    // When muting during a talk, routing goes back to mode 0 instead of releasing
                    // audio, because capture is still in use.
                    if (!mIsTalking) {
                        AudioUtils.dispose(AppUtils.getContext(), null);
                    } else {
                        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
                    }
                    audioClose();
                }

                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, String.valueOf(mute));
                }

                StateServiceUtil.uploadCameraLog(0, "mute");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object object) {
                L.i(TAG, "setMuteValue onFailure " + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "mute");
            }
        }, System.identityHashCode(this));
    }

    @Deprecated
    @Override
    public void setRecordMute(PLAYMODE playmode) {
    }

    @Override
    public int getMute(PLAYMODE playmode) {
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
    }

    @Override
    public void setEnableIVA(boolean enable) {
        TuyaCameraSDK.enableIVA(mDid, sessionId, enable, System.identityHashCode(this));
    }

    /**
     * Sends the ability query but ignores both outcomes.
     */
    public void getCameraAbilitys() {
        TuyaCameraSDK.getCameraAbilitys(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object object) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object object) {
            }
        }, System.identityHashCode(this));
    }

    @Override
    public void getVideoClarity(final OperationDelegateCallBack callBack) {
        L.i(TAG, "getVideoClarity ...");
        int ret = TuyaCameraSDK.getVideoClarity(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object object) {
                L.i(TAG, "getVideoClarity success " + data);
                int modeStr = parseVideoClarityJson(data, "cur_mode");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, modeStr + "");
                }

                StateServiceUtil.uploadCameraLog(0, "getHD");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object object) {
                L.i(TAG, "getVideoClarity failed " + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "getHD");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "getVideoClarity failed " + ret);
    }

    @Override
    public void setVideoClarity(int definition, final OperationDelegateCallBack callBack) {
        L.i(TAG, "setVideoClarity ...");
        int ret = TuyaCameraSDK.setVideoClarity(mDid, sessionId, definition, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object object) {
                L.i(TAG, "setVideoClarity success " + data);
                int modeStr = parseVideoClarityJson(data, "mode");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, modeStr + "");
                }

                StateServiceUtil.uploadCameraLog(0, "setHD");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object object) {
                L.i(TAG, "setVideoClarity onFailure " + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "setHD");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "setVideoClarity ret = " + ret);
    }

    /**
     * Returns the integer under keyName, or -1 when the key is missing or parsing throws. For
     * {"cur_mode":4}, "cur_mode" gives 4 and "mode" gives -1.
     */
    private int parseVideoClarityJson(String json, String keyName) {
        int mode = -1;
        try {
            JSONObject object = JSONObject.parseObject(json);
            if (object.containsKey(keyName)) {
                mode = object.getIntValue(keyName);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * Asks the camera for talk audio parameters. Only a parse that yields an object sets
     * initAudioParams and the sample rate. An empty or unparsable reply changes nothing, while a
     * failure clears the flag.
     */
    public void getAudioParams() {
        L.i(TAG, "getAudioParams ...");
        int ret = TuyaCameraSDK.getAudioTalkParams(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String params, Object object) {
                L.i(TAG, "getAudioTalkParams " + params);
                if (!TextUtils.isEmpty(params)) {
                    try {
                        AudioParams audioParams = JSONObject.parseObject(params, AudioParams.class);
                        if (audioParams != null) {
                            initAudioParams = true;
                            mSamplerateinhz = audioParams.getSamplerate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object object) {
                initAudioParams = false;
                L.i(TAG, "getAudioTalkParams failure " + errCode);
            }
        }, System.identityHashCode(this));
        L.i(TAG, "getAudioTalkParams ret =" + ret);
    }

    /**
     * Optional handler that takes echo PCM before any other route in receiveSpeakerEchoDataV2.
     */
    public ISpeakerEchoProcessor mAudioProcessor;

    /**
     * Timestamp of the last frame passed to the P2P listener; 0 means none has been passed yet.
     */
    public long curr = 0;

    @Override
    public synchronized void receiveFrameYUVData(int sessionID, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo videoFrameInfo, Object object) {
        // The first-frame log and upload repeat until curr changes, which only happens once a view
        // listener exists.
        if (curr == 0) {
            boolean registorIOTCListener = monitorRegistorIOTCListenerWeak != null && monitorRegistorIOTCListenerWeak.get() != null;
            L.i(TAG, "receiveFrameYUVData monitorRegisterIOTCListener =" + registorIOTCListener + " mOnP2PCameraListener =" + mOnP2PCameraListener);

            StateServiceUtil.uploadCameraLog(0, "receiveFrameYUVData");
        }


        IRegistorIOTCListener monitorListener = monitorRegistorIOTCListenerWeak != null ? monitorRegistorIOTCListenerWeak.get() : null;
        if (monitorListener != null) {
            monitorListener.receiveFrameYUVData(sessionID, y, u, v, videoFrameInfo, object);
            if (curr == -1 || curr != videoFrameInfo.getTimeStamp()) {
                curr = videoFrameInfo.getTimeStamp();
                if (mOnP2PCameraListener != null) {
                    L.i(TAG, "receiveFrameYUVData timestamp " + videoFrameInfo.getTimeStamp() + mOnP2PCameraListener.toString());
                    mOnP2PCameraListener.onReceiveFrameYUVData(sessionID, y, u, v, videoFrameInfo.getWidth(), videoFrameInfo.getHeight(), videoFrameInfo.getFrameRate(), videoFrameInfo.getIsKeyFrame(), videoFrameInfo.getTimeStamp(), videoFrameInfo.getProgress(), videoFrameInfo.getDuration(), object);
                } else {
                    L.i(TAG, "receiveFrameYUVData timestamp " + videoFrameInfo.getTimeStamp() + ", mOnP2PCameraListener is null");
                }
            }
        }

    }

    @Override
    public void receiveSpeakerEchoData(ByteBuffer pcm) {
        if (mIsTalking) {
            if (pcm == null) {
                L.d(TAG, "receiveSpeakerEchoData pcm is null");
                return;
            }
            byte[] pcmData = new byte[pcm.capacity()];
            pcm.get(pcmData, 0, pcmData.length);
            sendAudioTalkData(pcmData, pcmData.length);
        }
    }

    @Override
    public void receiveSpeakerEchoDataV2(ByteBuffer pcm, int sampleRate) {
        if (mIsTalking) {
            if (pcm == null) {
                L.d(TAG, "receiveSpeakerEchoData pcm is null");
                return;
            }

            if (mAudioProcessor != null) {
                mAudioProcessor.receiveSpeakerEchoData(pcm, sampleRate);
            } else {
                if (isEchoData) {
                    L.d(TAG, "receiveSpeakerEchoData callback");
                    if (mOnP2PCameraListener != null) {
                        mOnP2PCameraListener.onReceiveSpeakerEchoData(pcm, sampleRate);
                    }
                } else {
                    byte[] pcmData = new byte[pcm.capacity()];
                    L.d(TAG, "receiveSpeakerEchoData pcmlength " + pcm.capacity() + " sampleRate " + sampleRate);
                    pcm.get(pcmData, 0, pcmData.length);
                    sendAudioTalkData(pcmData, pcmData.length);
                }
            }
        }
    }

    @Override
    public void setEchoData(boolean echo) {
        this.isEchoData = echo;
    }

    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor processor) {
        mAudioProcessor = processor;
    }

    @Override
    public void unregisterSpeakerEchoProcessor() {
        mAudioProcessor = null;
    }

    @Override
    public synchronized void onSessionStatusChanged( Object camera, int sessionID, int sessionStatus) {
        L.i(TAG, "onSessionStatusChanged =" + sessionID + " sessionStatus : " + sessionStatus);
        StateServiceUtil.uploadCameraLog(sessionStatus, "onSessionStatusChanged");
        sessionId = -1;
        if (mOnP2PCameraListener != null) {
            mOnP2PCameraListener.onSessionStatusChanged(camera, sessionID, sessionStatus);
        }
    }

    @Override
    public void receivePCMData(int sessionID,ByteBuffer data, TuyaAudioFrameInfo audioFrameInfo, Object object) {
        if (!initAudioParams) {
            getAudioParams();
        } else {
            if (data == null) {
                return;
            }

            byte[] pcmData = new byte[data.capacity()];
            data.get(pcmData, 0, pcmData.length);

            TuyaCameraSDK.playAudioFrame(pcmData, pcmData.length);
        }
    }

    public boolean mIsRecording;
    public boolean mIsAudioPlaying;
    /**
     * Sample rate for capture and playback, 8000 until getAudioParams replaces it.
     */
    public int mSamplerateinhz = 8000;

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        registorOnP2PCameraListener(listener);
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener p2pCameraListener) {
        L.i(TAG, "registerOnP2PCameraListener ");
        if (p2pCameraListener != null) {
            mOnP2PCameraListener = p2pCameraListener;
        }
        // A fresh info object is made on each call; removeOnP2PCameraListener removes only the
        // latest one.
        mCameraInfo = new TuyaIOTCameraInfo();
        mCameraInfo.setObjCamera(this);
        mCameraInfo.setIRegistorTalkListener(new WeakReference<IRegistorTalkListener>(this));
        mCameraInfo.setIRegistorListener(new WeakReference<IRegistorIOTCListener>(this));
        TuyaCameraSDK.addIOTCameraInfo(mCameraInfo);
        TuyaCameraSDK.audioInit();

        StateServiceUtil.uploadCameraLog(0, "registerOnP2PCameraListener");
    }

    @Override
    public void generateCameraView(Object mObject) {
        L.i(TAG, "generateCameraView " + mObject);
        // Objects that do not implement IRegistorIOTCListener are ignored and the previous view
        // reference stays.
        if (mObject instanceof IRegistorIOTCListener) {
            monitorRegistorIOTCListenerWeak = new WeakReference<IRegistorIOTCListener>((IRegistorIOTCListener) mObject);
        }
        StateServiceUtil.uploadCameraLog(0, "generateCameraView");
    }

    @Override
    public synchronized void removeOnP2PCameraListener() {
        L.i(TAG, "removeOnP2PCameraListener ");
        mOnP2PCameraListener = null;

        TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);

        StateServiceUtil.uploadCameraLog(0, "removeOnP2PCameraListener");
    }

    @Override
    public void setPlayBackSpeed(int playBackSpeed, final OperationDelegateCallBack callBack) {
        int ret = TuyaCameraSDK.setPlayBackSpeed(mDid, sessionId, playBackSpeed, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object object) {
                L.i(TAG, "setPlayBackSpeed success");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "setPlayBackSpeed");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object object) {
                L.i(TAG, "setPlayBackSpeed onFailure " + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "setPlayBackSpeed");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "setPlayBackSpeed ret..." + ret);
        if (ret != 0) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public void downloadPlaybackEventImage(int startTime, int recordId, String path, String fileName, final OperationDelegateCallBack callBack) {
        int ret = TuyaCameraSDK.downloadPlaybackImage(mDid, sessionId, startTime, recordId, path, fileName, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                L.i(TAG, "SD Card DownLoad Stop succeeded");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }

                StateServiceUtil.uploadCameraLog(0, "downloadPlaybackImage");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object o) {
                L.i(TAG, "SD Card DownLoad Stop failed");
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }

                StateServiceUtil.uploadCameraLog(errCode, "downloadPlaybackImage");
            }
        }, System.identityHashCode(this));
        L.i(TAG, "downloadPlaybackEventImage ret..." + ret);
        if (ret != 0) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
    }

    @Override
    public void setLoudSpeakerStatus(boolean enable) {
        if (enable) {
            AudioUtils.changeToSpeaker(AppUtils.getContext());
        } else {
            AudioUtils.changeToReceiver(AppUtils.getContext());
        }
    }

    /**
     * Sets the same flag as setEchoData.
     */
    @Override
    public void isEchoData(boolean echo) {
        this.isEchoData = echo;
    }

    @Override
    public void deAllModules() {
        UPThreadPoolManager.getInstance().shutDown();
    }

    /**
     * Queues deinit of both P2P module types, shuts the pool down, then clears the loaded flag so
     * a later constructor loads the libraries again. Does nothing if the libraries were never
     * loaded.
     */
    public static void deAllModule() {
        if (mIsLibLoaded) {
            UPThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    L.i(TAG, "deAllModule " + Thread.currentThread().getName());
                    TuyaCameraSDK.deinitP2pModuleV1();
                    TuyaCameraSDK.deinitP2pModuleV3E();
                }
            });

            UPThreadPoolManager.getInstance().shutDown();
            mIsLibLoaded = false;
        }
    }

    @Override
    public double getVideoBitRateKbps() {
        L.i(TAG, "getVideoBitRateKbps " + mDid);
        if (mDid != null) {
            return TuyaCameraSDK.getInstantaneousBitRateKBps(mDid, System.identityHashCode(this));
        } else {
            return 0;
        }
    }

    @Override
    public void onResult(String message) {
        L.i(TAG, "mqtt onResult===========" + message);
        TuyaCameraSDK.parseMqttP2pMessage(message);
    }

}
