/*
 * Java side of a camera SDK bridge. It declares a large set of static native entry points covering
 * P2P connection, preview, playback, cloud and message media, talk audio and MP4 recording.
 * Alongside them are static Java methods that route events to listeners and do file work. Camera
 * infos registered in the shared mCameraInfoList are found by id, compared either with
 * System.identityHashCode of a passed object or with a raw int, and the first match's listener
 * gets session status, video, PCM or talk echo data. onHttpRequest runs a request through
 * CameraBusiness and answers through the native setHttpResponse, keyed by api, while the other
 * helpers forward logs and MQTT messages or write PCM, thumbnail and snapshot files.
 */
package com.tuya.smart.camera.camerasdk;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorTalkListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.utils.StateServiceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every member is static, so there is no per-instance state and one registry and one set of native
 * bindings serve all cameras in the process.
 */
public class TuyaCameraSDK {
    public static final String TAG = "TuyaCameraSDK";
    public static final String PLAYBACK_FRAGMENT_END_TAG = "FragmentEnd";

    /**
     * Audio-only is 0xFFFF (65535), kept well apart from the doubling video levels 2, 4 and 8, so
     * it cannot be confused with a clarity step.
     */
    public static final int kTuyaVideoClarityAudioOnly = 0xFFFF;
    public static final int kTuyaVideoClarityStandard = 2;
    public static final int kTuyaVideoClarityHigh = 4;
    public static final int kTuyaVideoClaritySuperHigh = 8;

    /**
     * Zero is success and every failure code below is negative, grouped by range: -10000s for SDK
     * and connection state, -20000s for commands, parameters and permission, and -30000s for
     * playback, download and recording.
     */
    public static final int kTuyaErrCode_NoErr = 0;

    public static final int kTuyaErrCode_SdkNotInitialized = -10000; //sdk not initialized already.
    public static final int kTuyaErrCode_NotConnected = -10001; //current device is not connected
    public static final int kTuyaErrCode_SessionInvalid = -10002; //current session is not a valid session.
    public static final int kTuyaErrCode_TimeOut = -10003; //this operation is timeout.
    public static final int kTuyaErrCode_ConnectionCancelled = -10004;//connection is cancelled by user.
    public static final int kTuyaErrCode_DeviceNotOnline = -10006;//连接时设备不在线，接口返回这个错误码

    public static final int kTuyaErrCode_InvalidCommand = -20001; //invalid command
    public static final int kTuyaErrCode_ParamsInvalid = -20002; //invalid params
    public static final int kTuyaErrCode_DataInvalid = -20003; //invalid data received.
    public static final int kTuyaErrCode_CloudVideoInterrupted = -20004; //The cloud video is interrupted by local video
    public static final int kTuyaErrCode_OperationNotAllowed = -20005; //The operation is not allowed, for example, calling system functions such as debugging cameras in the LAN environment, beyond the allowed error code set
    public static final int kTuyaErrCode_VersionNotSupport = -20006; //The version is not supported, for example, the camera beyond the allowed interface is called under the old client.
    public static final int kTuyaErrCode_Busy = -20007; //Interface busy, such as repeated settings

    public static final int kTuyaErrCode_DownloadFailed = -30001;
    public static final int kTuyaErrCode_NotPlayBacking = -30002;
    public static final int kTuyaErrCode_SetPlaySpeedFailed = -30003;
    public static final int kTuyaErrCode_NotPlayCloudDataing = -30004;
    public static final int kTuyaErrCode_DelPlaybackDataFiled = -30005;
    public static final int kTuyaErrCode_DownLoadFragmentError = -30006;
    public static final int kTuyaErrCode_JpgSupportedOnly = -30007;   //only support jpg format
    public static final int kTuyaErrCode_PLDownLoadStateError = -30008;//下载状态与接口不匹配错误

    /**
     * The -3001x block belongs to local MP4 recording, running from the not-recording state
     * through the AV config, header and trailer writing steps.
     */
    public static final int kTuyaErrCode_Mp4NotRecording = -30011;
    public static final int kTuyaErrCode_Mp4SetAVConfigFailed = -30012;
    public static final int kTuyaErrCode_Mp4HeaderWriteFailed = -30013;
    public static final int kTuyaErrCode_Mp4TrailerWriteFailed = -30014;

    /**
     * Only zero means a live session; each other listed status is negative and marks a link that
     * failed or was closed.
     */
    public static final int kTuyaSessionStatus_Connected = 0; // connected to device and p2p protocol negotiated
    public static final int kTuyaSessionStatus_ConnectTimeout = -3;// connecting failed,timeout always.
    public static final int kTuyaSessionStatus_ClosedRemote = -12; // remote device closed p2p channel,device/APP offline/exit
    public static final int kTuyaSessionStatus_ClosedTimeout = -13; // connection timeout, may caused by devce offline or restart
    /**
     * These speeds are indices, not multipliers: 0 through 3 step through the four rates, so
     * passing 3 picks the fastest rather than a factor of three.
     */
    public static final int TY_SPEED_05TIMES = 0;            ///< 0.5倍速
    public static final int TY_SPEED_10TIMES = 1;            ///< 1.0倍速
    public static final int TY_SPEED_15TIMES = 2;             ///< 1.5倍速
    public static final int TY_SPEED_20TIMES = 3;            ///< 2.0倍速
    /**
     * 储存创建摄像头后的实例id，从监听的回调中分发即将展示给UI的数据，实现底层到上层的传递
     * store the instance id after creating the camera to distribute the data that will be presented to the UI by listening to the callback of the underlying layer
     **/
    public static List<TuyaIOTCameraInfo> mCameraInfoList = new CopyOnWriteArrayList<>();
    public static int initNum = 0;

    /**
     * Every method declared native from here on is bound to native code through JNI, and calling
     * one before its library has been loaded throws UnsatisfiedLinkError; init and deinit come in
     * matching V1, V2 and V3E pairs.
     */
    public static native int initP2pModuleV1(String defaultWan);

    public static native int initP2pModuleV2(String defaultWan);

    public static native int initP2pModuleV3E(String default_wan);

    public static native int deinitP2pModuleV1();

    public static native int deinitP2pModuleV2();

    public static native int deinitP2pModuleV3E();

    public static native String getApiVersion();

    public static native int setLogPath(String path);

    /**
     * This is the reply path used by onHttpRequest: api is echoed back unchanged, and value is 0
     * on success, a parsed error code, or -1 when none could be read.
     */
    public static native int setHttpResponse(String api, int value, String response);

    public static native int audioInit();

    public static native void audioUninit();

    public static native void audioSetPlaybackParams(int frequency, int size);

    public static native void audioSetCaptureParams(int frequency, int size);

    public static native int audioOpenCapture();

    public static native void audioCloseCapture();

    public static native int audioOpenCaptureForTUTK(String uid, int avIndex, int chanIndex);

    public static native int audioOpenPlayback();

    public static native void audioClosePlayback();

    public static native void playAudioFrame(byte[] data, int size);

    public static native void audioLOG(int level, int avIndex, String msg);

    public static native int initCloudModule(String defaultWan);

    public static native int deinitCloudModule();

    public static native int initLogModule();

    public static native void setHevcSoftDecodeStatus(boolean support_software);

    /**
     * Read-back partner of setHevcSoftDecodeStatus, returning the boolean flag rather than an int
     * status.
     */
    public static native boolean getHevcSoftDecodeStatus();

    /**
     * Parsing push data through mqtt
     *
     * @param payload payload from mqtt listener callback
     */
    public static native void parseMqttP2pMessage(String payload);

    public static native int deinitAllModules();

    /**
     * Create a non-single camera
     *
     * @param uuid     cid
     * @param password The encrypted password on the APP side
     * @param object   CameraInstance object
     * @param videoNum video stream num
     */
    public static native int createDevice(String uuid, String password, Object object, int videoNum);

    /**
     * //param uuid 查询设备时获取的cid
     * //param password APP端加密后的密码
     * //param wt
     * //param object CameraInstance 对象
     */
    public static native int createStationCamera(String uuid, String password, String wt, Object object, int videoNum);

    /**
     * ////param uuid - 查询设备时获取的cid
     * ////param password - APP端加密后的密码
     * ////param wt
     * ////param userData
     * ////param object - CameraInstance 对象
     */
    public static native int createStationCameraV1(String uuid, String password, String wt, String userData, Object object, int videoNum);

    /**
     * create single camera connection.
     * ////param uuid - 查询设备时获取的cid
     * ////param password - APP端加密后的密码
     * ////param username
     * ////param key
     * ////param object
     */
    public static native int connect_v2(String uuid, String password, String username, String key, String object, int videoNum);

    /**
     * connect to camera in multistream mode.
     * ////param uuid - 查询设备时获取的cid
     * ////param password - APP端加密后的密码
     * ////param username
     * ////param key
     * ////param object
     */
    public static native int connect_v3(String uuid, String password, String username, String key, String object, int videoNum);

    /**
     * ////param uuid - 查询设备时获取的cid
     * ////param password - APP端加密后的密码
     * ////param username
     * ////param key
     * ////param object
     * ////param reserved
     */
    public static native int connect_v3E(String uuid, String password, String username, String key, String object, String reserved, int videoNum);

    /**
     * ////param uuid - 查询设备时获取的cid
     * ////param password - APP端加密后的密码
     * ////param username - APP端登录后账号的userId
     * ////param key
     * ////param object
     */
    public static native int connectByLanMode(String uuid, String password, String username, String key, String object, int videoNum);

    /**
     * ////param uuid - 查询设备时获取的cid
     * ////param password - APP端加密后的密码
     * ////param username - APP端登录后账号的userId
     * ////param key
     * ////param userData
     * ////param object
     */
    public static native int connectByLanModeE(String uuid, String password, String username, String key, String userData, String object, int videoNum);

    /**
     * 销毁Camera实例
     * destroy camera instance
     */
    public static native int destroyCamera(String uuid, int videoNum);

    public static native int disconnect(String uuid, int videoNum, int timeoutS);

    public static native int setRemoteOnline(String uuid);


    /**
     * 下载并播放消息
     * download and play local message
     */
    public static native int playVideoMessage(String uuid, String str, int nTimes, String caller, OperationCallBack downloadcallback, OperationCallBack playProgressCallBack, int videoNum);

    /**
     * 停止播放消息
     * stop playing message
     */
    public static native int stopVideoMessage(String uuid, int videoNum);

    public static native int pauseVideoMessageDownload(String uuid, OperationCallBack callback, int videoNum);

    public static native int resumeVideoMessageDownload(String uuid, OperationCallBack callback, int videoNum);

    public static native int cancelVideoMessageDownload(String uuid, OperationCallBack downloudCallback, int videoNum);

    public static native int pauseVideoMessage(String uuid, int videoNum);

    public static native int resumeVideoMessage(String uuid, int videoNum);

    public static native int playAudioMessage(String uuid, String audioMessage, int repeat, String uuid2, OperationCallBack downLoadcallBack, OperationCallBack playcallBack, int videoNum);

    public static native int stopAudioMessage(String uuid, int videoNum);

    public static native int pauseAudioMessage(String uuid, int videoNum);

    public static native int resumeAudioMessage(String uuid, int videoNum);

    /**
     * check recorded day list during input month
     * ////@param month "yyyyMM"
     * ////@return day list formed of "dd"
     */
    public static native int getRecordDaysByMonth(String uuid, int videoNum, String moth, OperationCallBack callback, int nTimeoutS);

    /**
     * check time slice during input day.
     * ////@param day "yyyyMMdd", this parameter should be along with getRecordDaysByMonth function
     * ////@return time slice, formed of [[startTime,endTime],[startTime2,endTime2],...]
     */
    public static native int getRecordFragmentsByDay(String uuid, int videoNum, String day, OperationCallBack callback, int nTimeoutS);

    public static native int deletePlaybackDataByDay(String uuid, int videoNum, String day, OperationCallBack callback, OperationCallBack callback2, int nTimeoutS);

    public static native int startPlayBack(String uuid, int videoNum, int startTime, int endTime, int callback, OperationCallBack callback2, OperationCallBack progress, int TimeoutS);

    public static native int setPlayBackSpeed(String uuid, int videoNum, int speed, OperationCallBack callback, int TimeoutS);

    public static native int pausePlayBack(String uuid, int videoNum, int TimeoutS);

    public static native int resumePlayBack(String uuid, int videoNum, int TimeoutS);

    public static native int stopPlayBack(String uuid, int videoNum, OperationCallBack callback, int TimeoutS);

    public static native int snapshot(String path, String camera, int sessionId);

    public static native int playCloudDataWithStartTime(String uuid, long startTime, long endTime, boolean muteOrNot, String cacheFilePath, String realSavePath, OperationCallBack playCallback, OperationCallBack progressCallback, int TimeoutS);

    public static native int pausePlayCloudData(String uuid, int TimeoutS);

    public static native int resumePlayCloudData(String uuid, int TimeoutS);

    public static native int stopPlayCloudData(String uuid, int TimeoutS);

    /**
     * enable iva
     */
    public static native int enableIVA(String uuid, int videoNum, boolean enabled, int TimeoutS);

    public static native int getCameraAbilitys(String uuid, int videoNum, OperationCallBack callback, int TimeoutS);

    public static native int configCloudDataTags(String uuid, String cloudStr, int TimeoutS);

    /**
     * 音频实时对讲，开始对讲 audio real-time intercom, start intercom
     */
    public static native int startAudioTalk(String uuid, int videoNum, OperationCallBack callback, int TimeoutS);

    /**
     * 音频实时对讲，发送音频 audio real-time intercom, send audio
     */
    public static native int sendAudioTalkData(String uuid, int videoNum, byte[] pcmData, int length, int TimeoutS);

    /**
     * 音频实时对讲，停止对讲 audio real-time intercom, stop intercom
     */
    public static native int stopAudioTalk(String uuid, int videoNum, int TimeoutS);

    public static native int getAudioTalkParams(String uuid, int videoNum, OperationCallBack callback, int TimeoutS);

    public static native int startPreview(String uuid, int videoNum, int videoQuality, OperationCallBack stallCallBack, int TimeoutS);

    public static native int stopPreview(String uuid, int videoNum, OperationCallBack stopPlayCallBack, int TimeoutS);

    /**
     * Unlike the int-returning calls around it, this yields a double rate for the stream at the
     * given index.
     */
    public static native double getInstantaneousBitRateKBps(String uuid, int index);

    public static native int setVideoClarity(String uuid, int videoNum, int videoQuality, OperationCallBack stallCallBack, int TimeoutS);

    /**
     * get video clarity
     */
    public static native int getVideoClarity(String uuid, int videoNum, OperationCallBack stallCallBack, int TimeoutS);

    /**
     * get mute state.
     *
     * @return 1:mute  0:nomute
     */
    public static native int getMute(String uuid, int videoNum);

    public static native int setMute(String uuid, int videoNum, OperationCallBack callback, int TimeoutS);

    public static native int startCloudDataDownload(String uuid, long startTime, long endTime, String path, String savePath, String timeZone, String reservers, String downloadIdentifier, OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack endCallBack, int TimeoutS);

    /**
     * Returns a String, whereas configCloudDataTags above returns an int for a similar request.
     */
    public static native String configCloudDataTagsV2(String uuid, String timeZone, int TimeoutS);

    public static native int cancelCloudDataDownload(String uuid, OperationCallBack callback, int TimeoutS);

    public static native int pauseCloudDataDownload(String uuid, OperationCallBack callback, int TimeoutS);

    public static native int resumeCloudDataDownload(String uuid, OperationCallBack callback, int TimeoutS);

    public static native int downloadPlaybackImage(String uuid, int nToken, int startTimeint, int endTime, String savePath, String imgName, OperationCallBack progressCallback, int TimeoutS);

    public static native int startPlayBackDownload(String uuid, int nToken, int startTime, int endTime, String day, String month, OperationCallBack callback, ProgressCallBack progress, OperationCallBack downloadSuccess, int TimeoutS);

    public static native int pausePlayBackDownload(String uuid, int nToken, OperationCallBack callback, int TimeoutS);

    public static native int resumePlayBackDownload(String uuid, int nToken, OperationCallBack callback, int TimeoutS);

    public static native int stopPlayBackDownload(String uuid, int nToken, OperationCallBack callback, int TimeoutS);

    public static native int startRecordLocalMp4(String uuid, String path, String videoEventList, String fileName, int frames);

    public static native int stopRecordLocalMp4(String uuid, int chanleNum);

    public static native int startVideoMessageDownload(String uuid, String str, String strSaveDir, String strFileName, String reserved, String reserved2, OperationCallBack fnDownloadProgressCB, ProgressCallBack fnResultCB, OperationCallBack reserver, int reverser1);


    /**
     * add camera info
     */
    public static void addIOTCameraInfo(TuyaIOTCameraInfo cameraInfo) {
        // The backing list is a CopyOnWriteArrayList, so each add copies the array, and the
        // dispatch loops iterate a snapshot that never throws ConcurrentModificationException if
        // cameras are added or removed meanwhile. Adding the same info twice stores it twice.
        mCameraInfoList.add(cameraInfo);
    }

    /**
     * remove camera info
     */
    public static void removeIOTCameraInfo(TuyaIOTCameraInfo cameraInfo) {
        // remove matches by equals and drops only the first equal entry, so an info added twice
        // stays registered once after a single call.
        mCameraInfoList.remove(cameraInfo);
    }

    /**
     * After clearing, every dispatch method below finds no match and forwards nothing until infos
     * are added again.
     */
    public static void clearCameraListener() {
        mCameraInfoList.clear();
    }

    /**
     * The lookup needs the very instance whose identity hash equals the stored id: if getId() is
     * 12345678, only an object for which System.identityHashCode returns 12345678 matches, and an
     * equal but different object does not.
     */
    public static void onSessionStatusChanged(Object object, int nType, int nError) {
        for (TuyaIOTCameraInfo cameraInfo : mCameraInfoList) {
            if (cameraInfo.getId() == System.identityHashCode(object)) {
                // Both the holder and the listener it yields are checked, and if either is null
                // the event is dropped without any error or log.
                if (cameraInfo.getmIRegistorListener() != null && cameraInfo.getmIRegistorListener().get() != null) {
                    IRegistorIOTCListener iRegistorIOTCListener = cameraInfo.getmIRegistorListener().get();
                    iRegistorIOTCListener.onSessionStatusChanged(object, nType, nError);
                }
                // The loop stops at the first id match even when that entry had no listener, so a
                // later entry carrying the same id is never reached.
                break;
            }
        }
    }

    /**
     * Same identity-hash lookup as onSessionStatusChanged; the int named nTimeoutS and the three
     * buffers pass through unchanged and in order, followed by frameInfo and the source object
     * last.
     */
    public static void onVideoFrameRecved(Object object,int nTimeoutS, ByteBuffer b1, ByteBuffer b2, ByteBuffer b3, TuyaVideoFrameInfo frameInfo) {
        for (TuyaIOTCameraInfo cameraInfo : mCameraInfoList) {
            if (cameraInfo.getId() == System.identityHashCode(object)) {
                if (cameraInfo.getmIRegistorListener() != null && cameraInfo.getmIRegistorListener().get() != null) {
                    IRegistorIOTCListener iRegistorIOTCListener = cameraInfo.getmIRegistorListener().get();
                    iRegistorIOTCListener.receiveFrameYUVData(nTimeoutS, b1, b2, b3, frameInfo, object);
                }
                break;
            }
        }
    }

    /**
     * Audio frames use the same lookup, and type, the single buffer and frameInfo go to
     * receivePCMData together with the source object.
     */
    public static void onAudioFrameRecved(Object object, int type, ByteBuffer b1, TuyaAudioFrameInfo frameInfo) {
        for (TuyaIOTCameraInfo cameraInfo : mCameraInfoList) {
            if (cameraInfo.getId() == System.identityHashCode(object)) {
                if (cameraInfo.getmIRegistorListener() != null && cameraInfo.getmIRegistorListener().get() != null) {
                    IRegistorIOTCListener iRegistorIOTCListener = cameraInfo.getmIRegistorListener().get();
                    iRegistorIOTCListener.receivePCMData(type, b1, frameInfo, object);
                }
                break;
            }
        }
    }

    /**
     * Unlike the frame callbacks, this compares getId() directly with the int named nTimeoutS, so
     * the caller must pass the stored id value itself. The talk listener, not the main listener,
     * receives the buffer and sys.
     */
    public static void OnTuyaAudioRecordReceived(ByteBuffer buffer, int nTimeoutS, int sys) {
        for (TuyaIOTCameraInfo cameraInfo : mCameraInfoList) {
            if (cameraInfo.getId() == nTimeoutS) {
                if (cameraInfo.getIRegistorTalkListener() != null && cameraInfo.getIRegistorTalkListener().get() != null) {
                    IRegistorTalkListener iRegistorTalkListener = cameraInfo.getIRegistorTalkListener().get();
                    iRegistorTalkListener.receiveSpeakerEchoDataV2(buffer, sys);
                }
                break;
            }
        }
    }

    /**
     * Same direct int-id match as OnTuyaAudioRecordReceived, but only the buffer is forwarded, to
     * receiveSpeakerEchoData instead of the V2 variant.
     */
    public static void OnTySetAudioCallback(ByteBuffer buffer, int nTimeoutS) {
        for (TuyaIOTCameraInfo cameraInfo : mCameraInfoList) {
            if (cameraInfo.getId() == nTimeoutS) {
                if (cameraInfo.getIRegistorTalkListener() != null && cameraInfo.getIRegistorTalkListener().get() != null) {
                    IRegistorTalkListener iRegistorTalkListener = cameraInfo.getIRegistorTalkListener().get();
                    iRegistorTalkListener.receiveSpeakerEchoData(buffer);
                }
                break;
            }
        }
    }

    /**
     * Nothing is returned here. The listener answers later through setHttpResponse with the same
     * api string, so reply and request share that key.
     */
    public static void onHttpRequest(final String api, final String request, final String contentType) {
        new CameraBusiness().onHttpRequest(api, request, contentType, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // Without a response object there is no error code or message to read, so -1 and
                // an empty string are reported.
                if (businessResponse == null) {
                    TuyaCameraSDK.setHttpResponse(api, -1, "");
                    return;
                }

                // -1 stays as the status unless getErrorCode() is a decimal integer. For example
                // "1007" parses to 1007, while a textual code or null makes parseInt throw and the
                // default is kept.
                int status = -1;
                try {
                    status = Integer.parseInt(businessResponse.getErrorCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is forwarded exactly as getErrorMsg returns it, alongside whichever
                // status survived parsing.
                TuyaCameraSDK.setHttpResponse(api, status, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // Success reports status 0 with getResult() as the body, and a null response on
                // this path is reported just like a failure, as -1 with an empty string.
                if (businessResponse != null)
                    TuyaCameraSDK.setHttpResponse(api, 0, businessResponse.getResult());
                else
                    TuyaCameraSDK.setHttpResponse(api, -1, "");
            }
        });
    }

    /**
     * These logging helpers hand their arguments unchanged to StateServiceUtil and add no
     * filtering or formatting of their own.
     */
    public static void sendFullLinkLog(String devId, String key, String errorCode, String errorMsg, String extData, long duration) {
        StateServiceUtil.sendFullLinkLog(devId, key, errorCode, errorMsg, extData, duration);
    }

    public static void sendApmLog(String apmLog, String apmLogType) {
        StateServiceUtil.sendAPMLog(apmLog, apmLogType);
    }

    public static void sendNativeLog(String log) {
        StateServiceUtil.sendNativeLog(log);
    }

    public static void sendMessageThroughMqtt(boolean isFlutter, String devId, String input) {
        // isFlutter, devId and input all pass straight to the MqttServiceUtils send helper.
        MqttServiceUtils.send302MessageThroughMqtt(isFlutter, devId, input);
    }


    /**
     * Appends the bytes to audio.pcm in an audio folder under external storage and reports success
     * as a boolean. The file only grows across calls, because nothing in this method truncates it.
     */
    public static boolean writeFile(byte[] bytes) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "audio");
        // mkdir also returns false when the folder already exists, so this log line alone does not
        // prove failure, and the method carries on in either case.
        if (!dir.mkdir()) {
            L.e(TAG, "writeFile method create dir fail, path: " + dir.getAbsolutePath());
        }
        RandomAccessFile raf = null;
        try {
            File file = new File(dir.getAbsoluteFile(), "audio.pcm");
            if (!file.exists()) {
                // When the folder could not be made, createNewFile throws an IOException, which
                // the catch below turns into false.
                if (!file.createNewFile()) {
                    return false;
                }
            }
            raf = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes the write an append: with 3200 bytes already
            // stored, the new bytes start at offset 3200.
            long offset = file.length();
            raf.seek(offset);
            raf.write(bytes);

        } catch (Exception e) {
            // Any exception, including a permission error on external storage, becomes false after
            // its stack trace is printed.
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases the handle on both the success and failure paths, and a
            // failed close is only printed without changing the returned value.
            if (null != raf) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    //Generate video thumbnails function
    public static void genMp4Thumbnail(String video, String image) {
        // A null path on either side ends the call silently, with nothing written and no error
        // reported.
        if(video == null || image == null){
            return;
        }
        // MINI_KIND requests the smaller thumbnail size, and a null bitmap, returned when no frame
        // can be extracted, skips all file work.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            File file = new File(image);
            // Parent folders and the file are created only when the target is missing, and an
            // existing image is simply overwritten by the stream below.
            if (!file.exists()) {
                if (null != file.getParentFile()) {
                    try {
                        boolean isDirCreate = file.getParentFile().mkdirs();
                        boolean isFileCreate = file.createNewFile();
                        // mkdirs returns false when the folders already exist, so this log can
                        // appear even though the file itself was created and writing still
                        // proceeds.
                        if (!isDirCreate || !isFileCreate) {
                            L.e(TAG, "genMp4Thumbnail mkdirs is " + isDirCreate + "，createNewFile is " + isFileCreate);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            FileOutputStream fos = null;
            try {
                // A FileNotFoundException from opening the stream is an IOException, so it is
                // caught below and no thumbnail is written.
                fos = new FileOutputStream(file);
                // The output is always a JPEG at quality 100, whatever extension the image path
                // carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        // Runs whether or not compress succeeded, pushing any buffered bytes
                        // before the stream is closed.
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Encodes an NV21 frame to a JPEG at path. NV21 holds width*height luma bytes plus half as
     * many chroma bytes, so a 640x480 frame needs 307200 + 153600 = 460800 bytes.
     */
    public static void snapshotImplement(String path, byte[] nv21_data, int width, int height) throws FileNotFoundException {
        // Invalid input returns quietly without creating or touching any file.
        if (path == null || nv21_data == null || width <= 0 || height <= 0)
            return;

        // Passing null strides tells YuvImage the planes have no row padding, so the data must be
        // tightly packed at the given width.
        YuvImage image = new YuvImage(nv21_data, ImageFormat.NV21, width, height,
                null);
        File files = new File(path);
        // The stream is opened before the try, so a FileNotFoundException, such as one from a
        // missing parent folder, leaves through the throws clause with nothing to close.
        FileOutputStream fos = new FileOutputStream(files);
        try {
            // The rectangle spans the whole frame, so nothing is cropped, and quality is fixed at
            // 100.
            image.compressToJpeg(
                    new Rect(0, 0, image.getWidth(), image.getHeight()), 100, fos);
        } finally {
            try {
                // Closing happens even if compression throws, and a close failure is printed
                // rather than propagated.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
