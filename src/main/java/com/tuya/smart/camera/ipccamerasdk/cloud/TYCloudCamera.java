/*
 * Wraps a native camera library (TuyaCameraSDK) to play, record, download and snapshot
 * cloud-stored video for one device. Constructing an instance loads the native libraries.
 * registorOnP2PCameraListener registers this object so the SDK sends decoded YUV frames and PCM
 * audio back through the IRegistorIOTCListener callbacks. createCloudDevice then initialises the
 * cloud module and creates the native device on a pool thread. Every control call passes mDid and
 * System.identityHashCode(this) so the native side can find this instance; a result of 0 is
 * treated as success and relayed to the optional callback. Recording flags and file paths are
 * fields shared by the start and stop recording calls.
 */
package com.tuya.smart.camera.ipccamerasdk.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.ITuyaLibLoader;
import com.tuya.smart.camera.ipccamerasdk.business.CloudCameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.business.ICloudCameraBusiness;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.LoadUtils;
import com.tuya.smart.camera.utils.MediaScannerUtils;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import unnamed.LogHelper;

public class TYCloudCamera implements IRegistorIOTCListener, ITYCloudCamera {
    public static final String TAG = TYCloudCamera.class.getName();
    /**
     * Fixed device identifier passed to every native call; paired with this object's identity
     * hash, it selects the native device created in createCloudDevice.
     */
    public String mDid = "tuya-ipc-cloud";
    /**
     * Filled from the DeviceBean in createCloudDevice; stays empty if no bean is found, and the
     * empty value is then passed to createDevice.
     */
    public String mPid = "";
    public String mDevID;
    public String mThumbPath;
    /**
     * Set true only when a recording starts successfully, and cleared by stopRecordLocalMp4
     * whatever its outcome.
     */
    public boolean mIsRecording;
    public IRegistorIOTCListener monitorRegistorIOTCListener;
    public OnP2PCameraListener mOnP2PCameraListener;
    public TuyaIOTCameraInfo mCameraInfo;
    /**
     * False until the first PCM frame arrives; that frame is used only to configure playback and
     * is not played.
     */
    public boolean initAudioParams = false;
    /**
     * Created lazily by deleteCloudVideo, so it is null until the first delete request.
     */
    public ICloudCameraBusiness business;
    /**
     * Timestamp of the last frame forwarded to mOnP2PCameraListener, used to skip frames that
     * repeat a timestamp.
     */
    public long curr;
    public String videoPath;
    /**
     * Default loader that hands each library name to LoadUtils.
     */
    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String libsName) {
            LoadUtils.loadLibrary(libsName);

        }
    };

    public TYCloudCamera() {
        this(LOCAL_LIB_LOADER);

    }

    /**
     * Every construction runs the full library load, including constructions after the first.
     */
    public TYCloudCamera(ITuyaLibLoader libLoader) {
        loadLibrariesOnce(libLoader);
    }

    /**
     * Holding the class lock keeps two concurrent constructions from interleaving their loads. The
     * libraries are requested in this fixed order on every call, and nothing here skips ones
     * already loaded, so repeat calls depend on the loader accepting repeats.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (TYCloudCamera.class) {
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
        }
    }

    @Override
    public void onSessionStatusChanged(Object device, int sessionID, int nSessionStatus) {
        LogHelper.log("onSessionStatusChanged ... ", sessionID, TAG);

    }

    /**
     * Frames reach the view listener first, and the P2P listener is only reached from inside that
     * branch, so neither sees frames until generateCloudCameraView has run. For example, frames
     * stamped 100, 100 and 140 give the view three calls but the P2P listener only two.
     */
    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        if (monitorRegistorIOTCListener != null) {
            monitorRegistorIOTCListener.receiveFrameYUVData(sessionId, y, u, v, frameInfo, camera);
            if (curr == -1 || curr != frameInfo.getTimeStamp()) {
                curr = frameInfo.getTimeStamp();
                L.i(TAG, "receiveFrameYUVData timestamp " + frameInfo.getTimeStamp());
                if (null != mOnP2PCameraListener) {
                    mOnP2PCameraListener.onReceiveFrameYUVData(sessionId, y, u, v,
                            frameInfo.getWidth(), frameInfo.getHeight(), frameInfo.getFrameRate(), frameInfo.getIsKeyFrame(), frameInfo.getTimeStamp(), frameInfo.getProgress(), frameInfo.getDuration(), camera);
                }

            }
        }
    }

    /**
     * The first frame only sets the sample rate and is dropped. Later frames copy capacity()
     * bytes, so the buffer must have that many bytes remaining or get throws
     * BufferUnderflowException.
     */
    @Override
    public void receivePCMData(int sessionId, ByteBuffer data, TuyaAudioFrameInfo info, Object o) {
        if (!initAudioParams) {
            getAudioParams(info);
            return;
        }
        if (data == null) {
            return;
        }
        byte[] bytes = new byte[data.capacity()];
        data.get(bytes, 0, bytes.length);
        TuyaCameraSDK.playAudioFrame(bytes, bytes.length);

    }


    //****************************************************************** 云端 **********************************************************************************

    @Override
    public void registorOnP2PCameraListener(final OnP2PCameraListener onP2PCameraListener) {
        // Builds a fresh camera info on every call and registers it with the SDK. The SDK reaches
        // this object's callbacks through a WeakReference, so registration by itself does not keep
        // the instance alive.
        L.i(TAG, "registorOnP2PCameraListener");
        mOnP2PCameraListener = onP2PCameraListener;
        mCameraInfo = new TuyaIOTCameraInfo();
        mCameraInfo.setObjCamera(this);
        mCameraInfo.setIRegistorListener(new WeakReference<>(this));
        TuyaCameraSDK.addIOTCameraInfo(mCameraInfo);
        TuyaCameraSDK.audioInit();
    }

    /**
     * Relies on mCameraInfo from registorOnP2PCameraListener; if that was never called, null is
     * passed to removeIOTCameraInfo.
     */
    @Override
    public void removeOnP2PCameraListener() {
        L.i(TAG, "removeOnP2PCameraListener");
        mOnP2PCameraListener = null;
        TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
    }

    /**
     * mDevID and mPid are set on the caller's thread before the task is queued, so the task reads
     * the product id. Native setup runs later on the pool, so calls made right after this returns
     * may reach the SDK before createDevice has run.
     */
    @Override
    public void createCloudDevice(final String cachePath, final String devID) {
        L.i(TAG, "createCloudDevice devId =" + devID);
        mDevID = devID;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
        if (deviceBean != null) {
            mPid = deviceBean.getProductId();
        }
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Cloud and log modules are initialised before the device is created; createDevice
                // registers this object as the callback target under its identity hash.
                TuyaCameraSDK.initCloudModule(cachePath);
                TuyaCameraSDK.initLogModule();
                TuyaCameraSDK.audioLOG(1, 1, "");
                TuyaCameraSDK.audioInit();
                int ret = TuyaCameraSDK.createDevice(mDid, mPid, TYCloudCamera.this, System.identityHashCode(TYCloudCamera.this));
                LogHelper.log("createCloudDevice ret =", ret, TAG);
            }
        });
    }

    /**
     * Failures reach the caller with code "-1" and the business error code as the message; a
     * success passes the API name instead of response data.
     */
    @Override
    public void deleteCloudVideo(long startTime, long endTime, String deviceId, final ITuyaResultCallback<String> listener) {
        if (business == null) {
            business = new CloudCameraBusiness();
        }

        // The request uses mDevID from createCloudDevice as well as the deviceId argument, so
        // createCloudDevice should run first.
        business.deleteCloudVideo(mDevID, startTime, endTime, deviceId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String errorCode) {
                if (listener != null) {
                    listener.onError("-1", errorCode);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                if (listener != null) {
                    listener.onSuccess(apiName);
                }
            }
        });
    }

    /**
     * Does nothing if no delete request ever created the business object.
     */
    @Override
    public void destroyCloudBusiness() {
        if (business != null) {
            business.destroy();
        }
    }

    /**
     * Until this is set, decoded frames are dropped for both the view and the P2P listener.
     */
    @Override
    public void generateCloudCameraView(IRegistorIOTCListener iRegistorIOTCListener) {
        L.i(TAG, "generateCloudCameraView");
        monitorRegistorIOTCListener = iRegistorIOTCListener;
    }

    @Override
    public int getCloudMute() {
        // The mute state is read straight from the native device on each call.
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
    }

    /**
     * The sample rate comes from the first audio frame; playback parameters must be set before any
     * frame is passed to playAudioFrame.
     */
    private void getAudioParams(TuyaAudioFrameInfo info) {
        int sampleRate = info.getSampleRate();
        TuyaCameraSDK.audioSetPlaybackParams(sampleRate, 1);
        initAudioParams = true;
    }

    /**
     * Returns nothing; the start and end of playback are reported only through callBack and
     * completeCallBack.
     */
    @Override
    public void playCloudDataWithStartTime(long startTime, long endTime, boolean isTimeLine,
                                           String sessionId, String deviceId, OperationCallBack callBack, final OperationCallBack completeCallBack) {
        L.i(TAG, "playCloudDataWithStartTime --------------");
        TuyaCameraSDK.playCloudDataWithStartTime(mDid, startTime, endTime, isTimeLine, sessionId, deviceId, callBack, completeCallBack, System.identityHashCode(this));
    }

    /**
     * The native result is returned and also mirrored to the callback: success sends empty data,
     * and failure sends the native code as the error.
     */
    @Override
    public int pausePlayCloudVideo(final OperationDelegateCallBack operationDelegateCallBack) {
        int ret = TuyaCameraSDK.pausePlayCloudData(mDid, System.identityHashCode(this));
        if (ret == 0) {
            L.i(TAG, "pausePlayCloudVideo onSuccess");
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(0, 0, "");
            }
        } else {
            LogHelper.log("pausePlayCloudVideo onFailure ", ret, TAG);
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    /**
     * Same result handling as pausePlayCloudVideo, applied to resuming.
     */
    @Override
    public int resumePlayCloudVideo(final OperationDelegateCallBack operationDelegateCallBack) {
        int ret = TuyaCameraSDK.resumePlayCloudData(mDid, System.identityHashCode(this));
        if (ret == 0) {
            L.i(TAG, "resumePlayCloudVideo onSuccess");
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(0, 0, "");
            }
        } else {
            LogHelper.log("resumePlayCloudVideo onFailure ", ret, TAG);

            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    /**
     * Same result handling as pausePlayCloudVideo, applied to stopping playback.
     */
    @Override
    public int stopPlayCloudVideo(final OperationDelegateCallBack operationDelegateCallBack) {
        int ret = TuyaCameraSDK.stopPlayCloudData(mDid, System.identityHashCode(this));
        if (ret == 0) {
            L.i(TAG, "stopPlayCloudVideo onSuccess");
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(0, 0, "");

            }
        } else {
            LogHelper.log("stopPlayCloudVideo onFailure ", ret, TAG);
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    /**
     * Integer variant: a native result of 0 means success. The string variant configCloudDataTags
     * instead treats any non-empty reply as success.
     */
    @Override
    public int configCloudDataTagsV1(String jsonData, final OperationDelegateCallBack operationDelegateCallBack) {
        int ret = TuyaCameraSDK.configCloudDataTags(mDid, jsonData, System.identityHashCode(this));
        if (ret == 0) {
            L.i(TAG, "configCloudDataTagsV1 onSuccess");
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(0, 0, "");
            }
        } else {
            L.i(TAG, "configCloudDataTagsV1 onFailure ");
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public void stopCloudDataDownload(final OperationCallBack callBack) {
        L.i(TAG, "stopCloudDataDownload ... ");
        // The caller's callback is wrapped only to add logging. The immediate return code is
        // logged and not returned, so callers learn the outcome only through callBack.
        int ret = TuyaCameraSDK.cancelCloudDataDownload(mDid, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "stopCloudDataDownload success ");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data, camera);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                LogHelper.log("stopCloudDataDownload failed ", errCode, TAG);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode, camera);
                }
            }
        }, System.identityHashCode(this));
        LogHelper.log("stopCloudDataDownload ret ", ret, TAG);
    }

    /**
     * Both file names come from recordName and are appended to path with no separator. For
     * example, path "/rec/" and name "clip" give "/rec/clip.mp4" and "/rec/clip.jpg", so path
     * needs a trailing separator. The success callback receives the thumbnail path.
     */
    @Override
    public int startRecordLocalMp4(String path, String recordName, final OperationDelegateCallBack operationDelegateCallBack) {
        L.i(TAG, "startRecordLocalMp4 ... ");
        String thumbnailName = recordName + ".jpg";
        recordName = recordName +  ".mp4";
        int ret = TuyaCameraSDK.startRecordLocalMp4(mDid, path, recordName, thumbnailName, System.identityHashCode(this));
        if (ret == 0) {
            L.i(TAG, "startRecordLocalMp4 success");
            mIsRecording = true;
            // These paths are kept for stopRecordLocalMp4, which reports mThumbPath and has the
            // media scanner index videoPath.
            mThumbPath = path + thumbnailName;
            videoPath = path + recordName;
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(0, 0, mThumbPath);
            }
        } else {
            LogHelper.log("startRecordLocalMp4 failure ", ret, TAG);
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, ret);

            }
        }
        return ret;
    }

    /**
     * The success callback still gets the thumbnail path because mThumbPath is cleared only at the
     * end. The media scanner is told about videoPath so the clip appears in the gallery.
     */
    @Override
    public int stopRecordLocalMp4(final OperationDelegateCallBack operationDelegateCallBack) {
        L.i(TAG, "stopRecordLocalMp4 ... ");
        int ret = TuyaCameraSDK.stopRecordLocalMp4(mDid, System.identityHashCode(this));
        if (ret == 0) {
            L.i(TAG, "stopRecordLocalMp4 success");
            mIsRecording = false;
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(0, 0, mThumbPath);
            }
            MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(AppUtils.getContext());
            mediaScannerUtils.notifyAlbum(videoPath, "video/mp4");

        } else {
            LogHelper.log("stopRecordLocalMp4 failure ", ret, TAG);
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, ret);
            }
            // Recording is marked stopped even when the native stop fails, so isRecording no
            // longer reflects the native state after a failed stop.
            mIsRecording = false;
        }
        // Cleared after either outcome; videoPath is left unchanged until the next start.
        mThumbPath = null;
        return ret;
    }

    /**
     * Names the files the same way as startRecordLocalMp4. Only playFinishedCallBack is wrapped,
     * for logging; callBack and progressCallBack go to the SDK unchanged, and the immediate return
     * code is only logged.
     */
    @Override
    public void startCloudDataDownload(long startTime, long endTime, String filePath,
                                       String key, String vid, String recordName, final OperationCallBack callBack,
                                       ProgressCallBack progressCallBack, final OperationCallBack playFinishedCallBack) {
        L.i(TAG, "startCloudDataDownload ... ");
        String thumbnailName = recordName + ".jpg";
        recordName = recordName + ".mp4";
        int ret = TuyaCameraSDK.startCloudDataDownload(mDid, startTime, endTime, filePath, key, vid, recordName, thumbnailName,
                callBack, progressCallBack, new OperationCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                        L.i(TAG, "startCloudDataDownload  playFinishedCallBack success ");
                        if (playFinishedCallBack != null) {
                            playFinishedCallBack.onSuccess(sessionId, requestId, data, camera);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        LogHelper.log("startCloudDataDownload playFinishedCallBack failed ", errCode, TAG);
                        if (playFinishedCallBack != null) {
                            playFinishedCallBack.onFailure(sessionId, requestId, errCode, camera);
                        }
                    }
                }, System.identityHashCode(this));
        LogHelper.log("startCloudDataDownload ret ", ret, TAG);
    }

    /**
     * Shuts down the cloud module first and then destroys the native device under the same key
     * used to create it.
     */
    @Override
    public void deinitCloudCamera() {
        L.i(TAG, "deinitCloudCamera ... ");
        TuyaCameraSDK.deinitCloudModule();
        TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(this));
    }

    /**
     * The local audio path changes only after the native mute succeeds. A value of 0 opens
     * playback and selects an audio mode, any other value closes playback and releases audio, and
     * the callback then receives the value as a string.
     */
    @Override
    public void setCloudMute(final int muteValue, final OperationDelegateCallBack callBack) {
        TuyaCameraSDK.setMute(mDid, muteValue, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "setMuteValue success " + muteValue + data);
                if (muteValue == 0) {
                    audioOpen();
                    AudioUtils.choiceAudioModel(AppUtils.getContext());
                } else {
                    audioClose();
                    AudioUtils.dispose(AppUtils.getContext(), null);
                }
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, String.valueOf(muteValue));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                LogHelper.log("setMuteValue onFailure ", errCode, TAG);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);

                }
            }
        }, System.identityHashCode(this));
    }

    /**
     * String variant: a null or empty reply is reported as failure with code -1, and the reply
     * itself is returned either way.
     */
    @Override
    public String configCloudDataTags(String jsonData, final OperationDelegateCallBack operationDelegateCallBack) {
        String ret = TuyaCameraSDK.configCloudDataTagsV2(mDid, jsonData, System.identityHashCode(this));
        if (!TextUtils.isEmpty(ret)) {
            L.i(TAG, "configCloudDataTags onSuccess");
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(0, 0, ret);
            }
        } else {
            L.i(TAG, "configCloudDataTags onFailure ");
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, -1);
            }
        }
        return ret;
    }

    private void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    private void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }

    /**
     * The file is named by the current time in milliseconds, with a "/" added here, unlike the
     * recording paths. For example, path "/shots" at time 123456789 gives "/shots/123456789.png".
     * On success the image is also handed to the media scanner.
     */
    @Override
    public int snapshot(String path, final OperationDelegateCallBack operationDelegateCallBack) {
        String filePath = path + "/" + System.currentTimeMillis() + ".png";
        int result = TuyaCameraSDK.snapshot(mDid, filePath, System.identityHashCode(this));
        LogHelper.log("snapshot ", result, TAG);
        if (result == 0) {
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onSuccess(0, 0, filePath);
            }
            MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(AppUtils.getContext());
            mediaScannerUtils.notifyAlbum(filePath, "image/png");
        } else {
            if (operationDelegateCallBack != null) {
                operationDelegateCallBack.onFailure(0, 0, result);
            }
        }
        return result;
    }


    @Override
    public boolean isRecording() {
        // Reflects only the last start and stop calls made through this object.
        return mIsRecording;
    }

}
