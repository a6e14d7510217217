/*
 * Adapts a peer-to-peer camera session (MyCamera) to the ICameraP2P interface, covering connect,
 * live preview, recorded playback, two-way talk, local MP4 recording, snapshots, mute and clarity.
 * Most public methods store the caller's callback in a field and send a command. The reply arrives
 * later on mOnTutkCameraListener, which picks the stored callback and reports success or failure
 * with a numeric code. Connecting is a chain: connect() hashes the password, connectSuccess starts
 * channel 0, the live channel's start reports success and calls connectPlayback, and
 * onPlaybackEnterSuccess starts the playback channel the device returns. Connection flags, mute
 * flags and channel indexes are shared state that the disconnect paths reset. Decoded audio and
 * talk capture go through static native audio methods.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.Region;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.camera.camerasdk.bean.AudioSample;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorTalkListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.ITuyaLibLoader;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.MD5Utils;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.tutk.MyCamera;
import com.tuya.tutk.OnTutkCameraListener;
import com.tuya.tutk.view.TutkMoniterView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServiceManager;

public class IPCTutkP2PCamera implements IRegistorTalkListener, ICameraP2P {

    public static final String TAG = "TutkCamera";

    /**
     * Default loader. The constructor uses it, and loadLibrariesOnce falls back to it on null. It
     * resolves names through System.loadLibrary, so a missing native library fails with
     * UnsatisfiedLinkError.
     */
    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    /**
     * Created in the constructor with mOnTutkCameraListener attached. Every device command and
     * every channel start goes through this instance.
     */
    private MyCamera mCamera;

    private String mDevId;

    /**
     * Passed as the decoding flag to startShow for both live and playback. Nothing in this class
     * changes it.
     */
    private boolean isRunSoft = true;//default is software decoding

    /**
     * Despite the name, this becomes true only after the live channel has started. It is cleared
     * by connectFail, disconnected and disconnect().
     */
    private boolean isConnecting = false;

    /**
     * Set only when onStartChannelCallback reports status 2. Cleared by stopAudioTalk. While true,
     * receiveSpeakerEchoData forwards echo audio to the device.
     */
    private boolean mIsTalking = false;
    /**
     * Set on the pool thread when startRecording succeeds. Cleared only when stopRecording reports
     * success.
     */
    private boolean mIsRecording = false;

    private OnP2PCameraListener onP2PCameraListener;

    /**
     * Stored by connect(). It later receives the connect result, channel errors, remote
     * disconnects and playback-enter failures, so it can be called more than once per connect.
     */
    private OperationDelegateCallBack connectCallback;


    /**
     * Matches the channel that connectSuccess starts. Playback, query, mute and clarity commands
     * are also sent on this channel, not on mPlaybackChannelIndex.
     */
    private int mLiveChannelIndex = 0;//直播需要
    /**
     * Stays -1 until onPlaybackEnterSuccess supplies the channel the device assigned. Until then,
     * no started channel can match it in onChannelStartSuccess.
     */
    private int mPlaybackChannelIndex = -1;//回放需要的参数
    /**
     * 1 means muted, any other value means audible. Both flags start at 1 and go back to 1 on a
     * remote disconnect.
     */
    private int isPreviewMute = 1;
    private int isPlayBackMute = 1;

    /**
     * Set once the playback channel has started. While true, connectPlayback sends nothing. Both
     * disconnect paths and destroyP2P clear it so a reconnect enters playback again.
     */
    private boolean mIsPlaybackChanelOpenSuccess = false;

    /**
     * Holds the hashed password from connect(). Every channel start uses it, so it must be set
     * before connectSuccess or onPlaybackEnterSuccess fire.
     */
    private String mPwd;

    /**
     * These keys hold the last queried date as year+MM and year+MM+dd digits. They stay empty
     * until the first query.
     */
    private String mDayKey = "";
    private String mMonthKey = "";

    /**
     * Only 8000 or 16000 is ever stored here. The value configures both native playback and
     * capture.
     */
    private int mSamplerateinhz = 8000;  //默认是8000

    private OnTutkCameraListener mOnTutkCameraListener = new OnTutkCameraListener() {

        @Override
        public void onAudioOutFormat(int nFlag, int nChannel, int nSampbit) {
            // The third argument is the one mapped to a rate. Playback and capture then get the
            // same rate, so listening and talking stay in step.
            setSampleRateInHz(nSampbit);
            TuyaCameraSDK.audioSetPlaybackParams(mSamplerateinhz, 1);
            TuyaCameraSDK.audioSetCaptureParams(mSamplerateinhz, 1);
        }

        /**
         * 连接成功的回调
         */
        @Override
        public void connectSuccess() {
            L.d(TAG, "connectSuccess.....start channel 0...");
            if (mCamera != null) {
                // Channel 0 is started with a fixed account name and mPwd. Its success comes back
                // through onChannelStartSuccess, which finishes the connect.
                mCamera.start(0, "admin", mPwd);
            }
        }

        /**
         * 连接失败的回调
         *
         * @param errorCode
         * @param errorMsg
         */
        @Override
        public void connectFail(String errorCode, String errorMsg) {
            L.d(TAG, "connectFail " + errorCode + " errorMsg " + errorMsg);
            isConnecting = false;
            if (connectCallback != null) {
                // A connect failure, a remote disconnect and a playback-enter failure all report
                // this same code, 10001.
                connectCallback.onFailure(0, 0, Integer.parseInt("10001"));
            }
        }

        /**
         * 断线的回调
         *
         * @param rand_msg
         * @param safe_msg
         */
        @Override
        public void disconnected(String rand_msg, String safe_msg) {
            // This resets the same state as disconnect() and also sets both mute flags back to 1,
            // so the next session starts muted.
            mCamera.disconnect();
            isPreviewMute = 1;
            isPlayBackMute = 1;
            isConnecting = false;
            mIsPlaybackChanelOpenSuccess = false;
            if (connectCallback != null) {
                connectCallback.onFailure(0, 0, Integer.parseInt("10001"));
            }
        }

        /**
         * 通道开启成功
         *
         * @param channel
         */
        @Override
        public void onChannelStartSuccess(int channel) {
            L.d(TAG, "onChannelStartSuccess  channelId " + channel);
            // The live channel is checked first. Its start completes the connect and then chains
            // into connectPlayback. A later start of the channel recorded by
            // onPlaybackEnterSuccess only marks playback as open.
            if (mLiveChannelIndex == channel) {
                isConnecting = true;
                if (connectCallback != null) {
                    connectCallback.onSuccess(0, 0, "10001");
                }
                connectPlayback();
            } else if (mPlaybackChannelIndex == channel) {
                mIsPlaybackChanelOpenSuccess = true;
            }
        }

        /**
         * 通道开启失败
         *
         * @param errorcode
         */
        @Override
        public void onChannelOtherStatus(int errorcode) {
            L.d(TAG, "onChannelOtherStatus  errorCode " + errorcode);
            // Status 1 is ignored. Any other status goes to the connect callback as the failure
            // code.
            if (errorcode != 1) {
                if (connectCallback != null) {
                    connectCallback.onFailure(0, 0, errorcode);
                }
            }
        }

        /**
         * 进入回放成功
         *
         * @param channel
         */
        @Override
        public void onPlaybackEnterSuccess(int channel) {
            L.d(TAG, "onPlaybackEnterSuccess...");
            if (mCamera != null) {
                // The channel the device reports is stored before it is started. That way its
                // onChannelStartSuccess matches the playback branch.
                mPlaybackChannelIndex = channel;
                mCamera.start(mPlaybackChannelIndex, "admin", mPwd);
            }
        }

        /**
         * 进入回放失败
         *
         * @param errorCode
         * @param errorMsg
         */
        @Override
        public void onPlaybackEnterFail(String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackEnterFail...");
            if (connectCallback != null) {
                connectCallback.onFailure(0, 0, Integer.parseInt("10001"));
            }
        }

        /**
         * 开启回放通道的回调
         */
        @Override
        public void onPlaybackStartSuccess() {
            L.d(TAG, "onPlaybackStartSuccess...");
            // A playback start is only reported as successful after the view is attached.
            // showPlaybackView sends the report.
            showPlaybackView();
        }

        /**
         * 开启回放通道失败的回调
         * @param errorCode
         * @param errorMsg
         */
        @Override
        public void onPlaybackStartFail(String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackStartFail...");
            if (startPlaybackCallback != null){
                startPlaybackCallback.onFailure(0, 0, Integer.parseInt("10007"));
            }
        }
        /**
         * 暂停回放通道的回调
         */
        @Override
        public void onPlaybackPauseSuccess() {
            L.d(TAG, "onPlaybackPauseSuccess...");
            if (pausePlaybackCallback != null){
                pausePlaybackCallback.onSuccess(0, 0, "10008");
            }
        }

        /**
         * 暂停播放通道失败回调
         * @param errorCode
         * @param errorMsg
         */
        @Override
        public void onPlaybackPauseFail(String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackPauseFail...");
            if (pausePlaybackCallback != null){
                pausePlaybackCallback.onFailure(0, 0, Integer.parseInt("10015"));
            }
        }

        /**
         * 恢复播放回调
         */
        @Override
        public void onPlaybackResumeSuccess() {
            L.d(TAG, "onPlaybackResumeSuccess...");
            if (resumePlaybackCallback != null){
                resumePlaybackCallback.onSuccess(0, 0, "10009");
            }
        }

        /**
         * 恢复播放失败回调
         * @param errorCode
         * @param errorMsg
         */
        @Override
        public void onPlaybackResumeFail(String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackResumeFail... errorCode " + errorCode);
            if (resumePlaybackCallback != null){
                resumePlaybackCallback.onFailure(0, 0, Integer.parseInt("10021"));
            }
        }

        /**
         * 画质发生变化成功回调
         * @param isQuery
         * @param nDefinitionStatus
         */
        @Override
        public void onDefinitionStatusCallback(boolean isQuery, OnTutkCameraListener.ORDER_DEFINITION nDefinitionStatus) {
            L.d(TAG, "onDefinitionStatusCallback... isQuery " + isQuery + "definition" + nDefinitionStatus);
            // HD maps to 4, NORMAL to 2 and anything else to -1. Only query replies are forwarded.
            // Set requests get their answer because onDefinitionChangeCallback issues a query.
            int clarity = -1;
            if (nDefinitionStatus == ORDER_DEFINITION.HD){
                clarity = 4;
            }else if (nDefinitionStatus == ORDER_DEFINITION.NORMAL){
                clarity = 2;
            }
            if (isQuery){//查询状态
                if (mClaritycallBack != null){
                    mClaritycallBack.onSuccess(0,0, String.valueOf(clarity));
                }

            }
        }

        @Override
        public void onPlaybackEnd() {
            L.d(TAG, "onPlaybackEnd ... ");
            // stopPlayBack only stops the display. Its success is reported here, when the device
            // signals that playback ended.
            if (stopPlaybackCallback != null){
                stopPlaybackCallback.onSuccess(0, 0, "10010");
            }
        }

        /**
         * 查询回放的月数据的回调
         * @param data
         */
        @Override
        public void onQueryPlaybackDataByMonth(byte[] data) {
            L.d(TAG, "onQueryPlaybackDataByMonth ... ");
            // With fewer than 4 bytes the method returns without calling the month callback at
            // all.
            if (null == data || data.length < 4){
                return;
            }
            //[0-3]时间戳，后面的字节为掩码，若第n位有数据则表示n号有录像
            byte[] dataTag = new byte[4];
            //跳过前4个字节的时间戳
            System.arraycopy(data, 4, dataTag, 0, Math.min(dataTag.length, data.length - 4));
            // The copied bytes are read as a little-endian mask. Bit n set means day n has
            // recordings.
            int monthDay = Packet.byteArrayToInt_Little(dataTag);
            List<String> dayList = new ArrayList<String>();
            // Days are scanned from high to low, so the list is in descending order. For example,
            // mask 6 sets bits 1 and 2, and i=2 (4&6) then i=1 (2&6) give ["02","01"].
            for (int i = 32; i > 0; i--) {
                if (((1 << i) & monthDay) != 0) {
                    L.d("TYUAStream", "i:  " + i);
                    // Single-digit days get a leading zero, so day 5 becomes "05", in the same
                    // style as the month and day keys.
                    if (i < 10){
                        dayList.add("0"+String.valueOf(i));
                    }else {
                        dayList.add(String.valueOf(i));
                    }

                } else {
                    L.d("TYUAStream", "i:  " + i);
                }
            }
            MonthDays monthDays = new MonthDays();
            monthDays.setDataDays(dayList);
            if (queryRecordMonthCallback != null){
                queryRecordMonthCallback.onSuccess(0, 0, JSON.toJSONString(monthDays));
            }
        }
        /**
         * 查询回放的日数据的回调
         * @param data
         */
        @Override
        public void onQueryPlaybackDataByDay(byte[] data) {
            L.d(TAG, "onQueryPlaybackDataByDay ... ");
            // The layout is a 4-byte little-endian count followed by 4-byte little-endian values
            // that alternate between start time and end time.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            try {
                byte[] buffer = new byte[4];
                inputStream.read(buffer);
                int allPieceCount = Packet.byteArrayToInt_Little(buffer);
                List<TimePieceBean> list = new ArrayList<>();
                TimePieceBean timePieceBean = null;
                int i = 0;
                // A count of zero reports failure 10011. Otherwise the count is not used, and the
                // loop reads until the stream ends.
                if (allPieceCount == 0) {
                    if (queryRecordDayCallback != null){
                        queryRecordDayCallback.onFailure(0, 0, Integer.valueOf("10011"));
                    }
                } else {
                    //读取[4,4,4,4,4,4...]
                    while (inputStream.read(buffer) != -1) {
                        // Even reads start a new piece and odd reads close it and add it. For
                        // example, values 100, 200, 300, 400 give pieces [100,200] and [300,400],
                        // and a final start with no end is dropped.
                        if (i % 2 != 0) {
                            L.d("TYUAStream", "endTime " + Packet.byteArrayToInt_Little(buffer));
                            timePieceBean.setEndTime(Packet.byteArrayToInt_Little(buffer));
                            list.add(timePieceBean);
                        } else {
                            timePieceBean = new TimePieceBean();
                            timePieceBean.setStartTime(Packet.byteArrayToInt_Little(buffer));
                            L.d("TYUAStream", "startTime " + Packet.byteArrayToInt_Little(buffer));
                        }
                        i++;
                    }
                    if (!list.isEmpty()) {
                        if (queryRecordDayCallback != null) {
                            JSONObject data1 = new JSONObject();
                            // The reply is a JSON object with "count" and "items". The items come
                            // from serializing the TimePieceBean list and parsing it back into a
                            // JSONArray.
                            JSONArray days = JSONArray.parseArray(JSON.toJSONString(list));
                            data1.put("count", list.size());
                            data1.put("items", days);
                            queryRecordDayCallback.onSuccess(0, 0,  data1.toJSONString());
                        }
                    } else {
                        if (queryRecordDayCallback != null){
                            queryRecordDayCallback.onFailure(0, 0, Integer.valueOf("10011"));
                        }
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * 设置静音状态的回调是否成功
         * @param isMuteOperate 是否是静音操作
         */
        @Override
        public void onPlaybackMuteOperateSuccess(boolean isMuteOperate) {
            // Mute results are only logged. setMute has already reported success to its caller.
            L.d(TAG, "onPlaybackMuteOperateSuccess ... isMuteOperate "+ isMuteOperate);
        }

        /**
         * 设置静音状态的回调是否失败
         * @param isMuteOperate 是否是静音操作
         * @param errorCode
         * @param errorMsg
         */
        @Override
        public void onPlaybackMuteOperateFail(boolean isMuteOperate, String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackMuteOperateFail ... isMuteOperate "+ isMuteOperate+ " errorCode " + errorCode);
        }

        /**
         * 画质成功改变回调
          */
        @Override
        public void onDefinitionChangeCallback() {
            L.d(TAG, "onDefinitionChangeCallback ... ");
            if (mCamera != null){
                // A clarity change triggers a query, so the new value reaches mClaritycallBack
                // through onDefinitionStatusCallback.
                mCamera.commandDefinitionQuery(mLiveChannelIndex);
            }
        }

        @Override
        public void onreceiveFrameDataCallback() {
            L.d(TAG, "onreceiveFrameDataCallback ... ");
            // The event is tagged with this instance's identity hash so receivers can tell camera
            // instances apart.
            CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.FRAME_DATA, CameraNotifyModel.SUB_ACTION.START,
                    System.identityHashCode(IPCTutkP2PCamera.this));
        }
        /**
         * 上麦结果回调
         * @param status 2 表示成功，其余为失败
         */
        @Override
        public void onStartChannelCallback(int status) {
            L.d(TAG, "onStartChannelCallback ... ret " + status);
            // Only status 2 starts talking. Capture was already opened by startAudioTalk whether
            // or not this succeeds.
            if ( status == 2){
                mIsTalking = true;
                if (startAudioCallback != null){
                    startAudioCallback.onSuccess(0,0,"10006");
                }
            }else {
                if (startAudioCallback != null){
                    startAudioCallback.onFailure(0,0,Integer.valueOf("10009"));
                }
            }
        }

        @Override
        public void onDidRecvAudioOutput(byte[] pcmData, int size, int isVolumeOn) {
            if (null == pcmData || pcmData.length == 0){
                return;
            }
            // While isRecordUnMute is true, received audio is dropped instead of played.
            if (isRecordUnMute){
                return;
            }
            // This copies the first size bytes, so size must not exceed pcmData.length or
            // arraycopy throws.
            byte[] pcmdata = new byte[size];
            System.arraycopy(pcmData, 0, pcmdata, 0, size);
            TuyaCameraSDK.playAudioFrame(pcmdata, size);
        }

        @Override
        public void onDidSendAudioOutput(byte[] pcmData, int size, int format, int flags) {

        }

    };

    private OperationDelegateCallBack startAudioCallback;

    private static volatile boolean mIsNativeInitialized;

    /**
     * The class lock serializes concurrent loads. A null loader falls back to LOCAL_LIB_LOADER.
     * The library is requested on every call.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (IPCTutkP2PCamera.class) {
            libLoader = (libLoader != null) ? libLoader : LOCAL_LIB_LOADER;

            libLoader.loadLibrary("TYCameraSDK");
        }
    }

    /**
     * Under the class lock, this sets native audio logging and initializes audio when
     * mIsNativeInitialized is false.
     */
    private static void initNativeOnce(String userInfo) {
        synchronized (IPCTutkP2PCamera.class) {
            if (!mIsNativeInitialized) {
                TuyaCameraSDK.audioLOG(1, 1, "");
                TuyaCameraSDK.audioInit();
            }
        }
    }



    public IPCTutkP2PCamera() {
        // The native library must load before any native audio call later in the constructor.
        loadLibrariesOnce(LOCAL_LIB_LOADER);
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(20);
        // The master region comes from the signed-in user's domain. A negative result is only
        // logged, and the raw result is sent to the APM log either way.
        int master_ret = IOTCAPIs.IOTC_Set_Master_Region(getRegion());
        if (master_ret < 0) {
            L.d(TAG, "Set_master_error ret= " + master_ret);
        }
        Map<String, String> errorApm = new HashMap<String, String>();
        errorApm.put("ret", master_ret + "");
        StateServiceUtil.sendAPMLog("df13a515d462baac58513f2541f20305", errorApm);
        MyCamera.init(null,  "TY");
        IOTCAPIs.IOTC_WakeUp_Setup_Auto_WakeUp(1);
        // The camera is created only after the static init and wake-up setup. The listener is
        // attached before any connect can fire callbacks.
        mCamera = new MyCamera();
        mCamera.setOnTutkCameraListener(mOnTutkCameraListener);
        // Registers this instance to receive speaker echo data, which receiveSpeakerEchoData
        // forwards during talk.
        TuyaCameraSDK.setIRegistorTalkListener(this);
        initNativeOnce("");
        // Output is routed by what is plugged in: a wired headset selects the receiver path,
        // Bluetooth A2DP the headset path, and otherwise the speaker.
        if (AudioUtils.isWiredHeadsetOn(ServiceManager.getContext())) {
            AudioUtils.changeToReceiver(ServiceManager.getContext());
        } else if (AudioUtils.isBluetoothA2dpOn(ServiceManager.getContext())) {
            AudioUtils.changeToHeadset(ServiceManager.getContext());
        } else {
            AudioUtils.changeToSpeaker(ServiceManager.getContext());
        }
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener) {
        this.onP2PCameraListener = onP2PCameraListener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        onP2PCameraListener = null;
    }

    public void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    public void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }

    public void setSampleRateInHz(int sampleRateInHz) {
        // Any value other than the two known constants falls back to 8000.
        if (AudioSample.AUDIO_SAMPLE_8K == sampleRateInHz) {
            mSamplerateinhz = 8000;
        } else if (AudioSample.AUDIO_SAMPLE_16K == sampleRateInHz) {
            mSamplerateinhz = 16000;
        } else {
            mSamplerateinhz = 8000;
        }
    }

    private Region getRegion() {
        // A missing user or domain gives REGION_ALL. Otherwise the domain's region code picks the
        // region, so "AZ" gives REGION_US and an unknown code gives REGION_ALL.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        Region ai_region = Region.REGION_ALL;
        if (user == null || user.getDomain() == null) {
            return ai_region;
        }
        if ("AY".equals(user.getDomain().getRegionCode())) {
            ai_region = Region.REGION_CN;
        } else if ("AZ".equals(user.getDomain().getRegionCode())) {
            ai_region = Region.REGION_US;
        } else if ("EU".equals(user.getDomain().getRegionCode())) {
            ai_region = Region.REGION_EU;
        } else {
            ai_region = Region.REGION_ALL;
        }
        return ai_region;
    }

    @Override
    public void generateCameraView(Object view) {
        // The cast throws ClassCastException for any other view type. Call this before
        // startPreview or playback, because those attach the camera to this view.
        mVideoView = (TutkMoniterView) view;
    }

    private TutkMoniterView mVideoView;
    /**
     * No device work happens here. initBack gets success at once, and channelCount and args are
     * not read.
     */
    @Override
    public void createDevice(OperationDelegateCallBack initBack, final int channelCount, final String... args) {
        if (initBack != null) {
            initBack.onSuccess(0,0, "");
        }
    }

    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public boolean isTalking() {
        return mIsTalking;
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
    public void deAllModules() {

    }

    @Override
    public void connect(OperationDelegateCallBack connectCallback, String... parameters) {
        this.connectCallback = connectCallback;
        String uid = parameters[0];
        String password = parameters[1];
        String devId = parameters[2];
        if (uid != null && password != null && devId != null) {
            if (mCamera != null) {
                // The device password is the MD5 of password + "||" + devId in Base64. It is kept
                // in mPwd because every channel start needs it.
                String encryptPwd = MD5Utils.md5AsBase64(password + "||" + devId);
                mPwd = encryptPwd;
                mCamera.connect(uid, encryptPwd);
            }
        }
    }

    @Override
    public void connectPlayback() {
        if (!mIsPlaybackChanelOpenSuccess){
            mCamera.commandPlaybackChannelEnter(mLiveChannelIndex);
            mCamera.commandGetAudioOutFormatWithChannel(mLiveChannelIndex);
            mCamera.commandGetQVGAWithChannel(mLiveChannelIndex);
            mCamera.commandDefinitionQuery(mLiveChannelIndex);
        }
    }

    @Override
    public void disconnect(OperationDelegateCallBack disconnectCallback) {
        if (mCamera != null) {
            mCamera.disconnect();
            isConnecting = false;
            mIsPlaybackChanelOpenSuccess = false;
        }
    }

    @Override
    public void startPreview(OperationDelegateCallBack previewCallback) {
        if (mCamera != null) {
            mCamera.startShow(mLiveChannelIndex, false, isRunSoft, false);
            if (mVideoView != null){
                mVideoView.attachCamera(mCamera, mLiveChannelIndex);
            }
            previewCallback.onSuccess(0,0,"10002");
        } else {
            previewCallback.onFailure(0,0,Integer.valueOf("10004"));
        }
    }

    @Override
    public int stopPreview(OperationDelegateCallBack stopPreviewCallback) {
        if (mCamera != null) {
            mCamera.stopShow(mLiveChannelIndex);
            if (mVideoView != null){
                mVideoView.deattachCamera();
            }
            if (stopPreviewCallback != null) {
                stopPreviewCallback.onSuccess(0, 0, "10003");
            }
        }
        return 0;
    }

    @Override
    public int snapshot(final String filePath, final Context context, final PLAYMODE mode, final OperationDelegateCallBack callBack) {
        if (mCamera == null) {
            return -1;
        }
        final String allPath = filePath  + "/" + String.valueOf(System.currentTimeMillis()) + ".png";

        mCamera.SetCameraListener(new CameraListener() {
            @Override
            public void OnSnapshotComplete() {
                if (callBack != null) {
                    callBack.onSuccess(0, 0, allPath);
                }
            }
        });
        if (mode == PLAYMODE.LIVE) {
            mCamera.setSnapshot(context, mLiveChannelIndex, allPath);
        } else if (mode == PLAYMODE.PLAYBACK) {
            mCamera.setSnapshot(context, mPlaybackChannelIndex, allPath);
        }
        return 0;
    }


    @Override
    public int snapshotSilence(String absoluteImagePath, String relativeImagePath) {
        return 0;
    }

    @Override
    public int startRecordLocalMp4(final String filePath, String name, final Context context, final OperationDelegateCallBack callBack) {
        if (mCamera == null) {
            return -1;
        }
        final String allPath = filePath + name +".mp4";
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (mCamera.startRecording(allPath, true)) {
                    mIsRecording = true;
                    mCamera.setThumbnailPath(allPath, context);
                    if (callBack != null) {
                        callBack.onSuccess(0, 0, allPath);
                    }
                } else {
                    // On failure, any recording in progress is stopped before the error is
                    // reported.
                    stopRecordLocalMp4(null);
                    if (callBack != null) {
                        callBack.onFailure(0, 0, Integer.valueOf("10007"));
                    }
                }
            }
        });

        return 1;
    }

    @Override
    @Deprecated
    public int startRecordLocalMp4WithoutAudio(String filePath, String typeName, Context context) {
        return -1;
    }

    @Override
    public int stopRecordLocalMp4(OperationDelegateCallBack stopCallBack) {
        if (mCamera != null && mCamera.stopRecording()) {
            mIsRecording = false;
            if (stopCallBack != null) {
                stopCallBack.onSuccess(0, 0, "10004");
            }
            return 0;
        }
        return -1;
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack startCallback) {
        this.startAudioCallback = startCallback;
        if (mCamera != null) {
            mCamera.TK_startSendAudioChannel(mLiveChannelIndex);
            audioOpenCapture();
        }
    }

    @Override
    public synchronized int stopAudioTalk(OperationDelegateCallBack stopCallback) {
        if (mCamera != null) {
            mCamera.TK_stopSendAudioChannel(mLiveChannelIndex);
            audioCloseCapature();
            mIsTalking = false;
            if (stopCallback != null) {
                stopCallback.onSuccess(0, 0, "10005");
            }
            return 0;
        }
        return -1;
    }

    private void audioOpenCapture(){
        TuyaCameraSDK.audioOpenCapture();
    }

    private void audioCloseCapature(){
        TuyaCameraSDK.audioCloseCapture();
    }

    private OperationDelegateCallBack queryRecordMonthCallback;

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callback) {
        L.d(TAG, "requestPlaybackDayDateByMonth year " + year + " month " + month);
        this.queryRecordMonthCallback = callback;
        if (mCamera != null) {
            String monthKey = String.valueOf(year);
            if (month < 10) {
                monthKey += "0" + String.valueOf(month);
            } else {
                monthKey += String.valueOf(month);
            }
            mMonthKey = monthKey;
            mCamera.commandQueryPlaybackDataByMonth(mLiveChannelIndex, year, month);
        }
    }

    private OperationDelegateCallBack queryRecordDayCallback;

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        L.d(TAG, "requestPlaybackTimeSliceDataByDay year " + year + " month " + month + " day " + day);
        this.queryRecordDayCallback = callBack;
        if (mCamera != null) {
            String monthKey = String.valueOf(year);
            if (month < 10) {
                monthKey += "0" + String.valueOf(month);
            } else {
                monthKey += String.valueOf(month);
            }

            if (day < 10) {
                monthKey += "0" + String.valueOf(day);
            } else {
                monthKey += String.valueOf(day);
            }
            mDayKey = monthKey;
            mCamera.commandQueryPlaybackDataByDay2(mLiveChannelIndex, year, month, day);
        }
    }

    private void showPlaybackView(){
        // An exception from startShow or attaching the view skips the success report and is not
        // passed on.
        try {
            mCamera.startShow(mPlaybackChannelIndex, false, isRunSoft, false);
            if (mVideoView != null){
                mVideoView.attachCamera(mCamera, mPlaybackChannelIndex);
            }
            if (startPlaybackCallback != null){
                startPlaybackCallback.onSuccess(0,0, "10007");
            }
        } catch (Exception e){

        }
    }

    private OperationDelegateCallBack startPlaybackCallback;
    /**
     * 开始播放
     *
     * @param startTime  年月日小时分钟秒
     * @param startPlaybackCallback
     */
    @Override
    public void startPlayBack(int nPlaytype, int stopTime, int startTime, OperationDelegateCallBack startPlaybackCallback, OperationDelegateCallBack startPauseCallback) {
        if (mCamera == null){
            return;
        }
        this.startPlaybackCallback = startPlaybackCallback;
        mCamera.commandPlaybackStart2(mLiveChannelIndex, transformTimeBean2ByteArray(nPlaytype,startTime, stopTime));
    }



    private OperationDelegateCallBack stopPlaybackCallback;

    @Override
    public void stopPlayBack(OperationDelegateCallBack stopPlaybackCallback) {
        if (mCamera != null) {
            this.stopPlaybackCallback = stopPlaybackCallback;
            mCamera.stopShow(mPlaybackChannelIndex);
            if (mVideoView != null){
                mVideoView.deattachCamera();
            }
        }
    }

    private OperationDelegateCallBack pausePlaybackCallback;
    @Override
    public void pausePlayBack(OperationDelegateCallBack pausePlaybackCallback) {
        if (mCamera != null){
            this.pausePlaybackCallback = pausePlaybackCallback;
            mCamera.commandPlaybackPause(mLiveChannelIndex);
        }

    }

    private  OperationDelegateCallBack resumePlaybackCallback;
    @Override
    public void resumePlayBack(OperationDelegateCallBack resumePlaybackCallback) {
        if (mCamera != null){
            this.resumePlaybackCallback = resumePlaybackCallback;
            mCamera.commandPlaybackResume(mLiveChannelIndex);
        }

    }

    @Override
    public void setMute(PLAYMODE playmode, int isMute, OperationDelegateCallBack callback) {
        if (mCamera == null){
            return;
        }
        if (playmode == ICameraP2P.PLAYMODE.LIVE) {
            if (isMute == 1) {
                mCamera.stopListening(mLiveChannelIndex);
                audioClose();
            } else {
                mCamera.startListening(mLiveChannelIndex, true);
                audioOpen();
            }
            isPreviewMute = isMute;
        } else if (playmode == ICameraP2P.PLAYMODE.PLAYBACK) {
            if (isMute == 1){
                audioClose();
                mCamera.stopListening(mPlaybackChannelIndex);
                mCamera.commandPlaybackMute(mLiveChannelIndex, true);
            } else {
                mCamera.startListening(mPlaybackChannelIndex, true);
                mCamera.commandPlaybackMute(mLiveChannelIndex, false);
                audioOpen();
            }
            isPlayBackMute = isMute;
        }
        if (callback != null) {
            callback.onSuccess(0, 0, String.valueOf(isMute));
        }
    }


    /**
     * Toggled by setRecordMute. While true, decoded audio is not played even though listening has
     * started.
     */
    private boolean isRecordUnMute = false;

    @Override
    public void setRecordMute(PLAYMODE mode) {
        if (mode == PLAYMODE.LIVE) {
            if (isPreviewMute == 0) {
                return;
            }
            if (!isRecordUnMute){
                isRecordUnMute = true;
                mCamera.startListening(mLiveChannelIndex, true);
                audioOpen();
            }else {
                isRecordUnMute = false;
                mCamera.stopListening(mLiveChannelIndex);
                audioClose();
            }
        } else {
            if (isPlayBackMute == 0) {
                return;
            }
            if (!isRecordUnMute){
                isRecordUnMute = true;
                mCamera.startListening(mPlaybackChannelIndex,true);
                audioOpen();
            }else {
                isRecordUnMute = false;
                mCamera.stopListening(mPlaybackChannelIndex);
                audioClose();
            }

        }

    }

    @Override
    public int getMute(PLAYMODE mode) {
        if (PLAYMODE.LIVE == mode) {
            return isPreviewMute;
        } else {
            return isPlayBackMute;
        }
    }
    private OperationDelegateCallBack mClaritycallBack;

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callback) {
        if (mCamera == null){
            return;
        }
        this.mClaritycallBack = callback;
        mCamera.commandDefinitionSetReq(mLiveChannelIndex, clarity == 2 ? OnTutkCameraListener.ORDER_DEFINITION.NORMAL: OnTutkCameraListener.ORDER_DEFINITION.HD);
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callback) {
        if (mCamera == null){
            return;
        }
        this.mClaritycallBack = callback;
        mCamera.commandDefinitionQuery(mLiveChannelIndex);
    }

    @Override
    public void destroyP2P() {
        TuyaCameraSDK.audioUninit();
        MyCamera.uninit();
        mIsPlaybackChanelOpenSuccess = false;
    }

    @Override
    public void destroyCameraView() {
    }

    /**
     * Packs a 12-byte little-endian request: start time at offsets 0-3, type at 4-7, end time at
     * 8-11.
     */
    private byte[] transformTimeBean2ByteArray(int type, int startTime, int endTime) {
        byte result[] = new byte[12];
        byte[] timeData = Packet.intToByteArray_Little(startTime);
        System.arraycopy(timeData, 0, result, 0, timeData.length);

        byte[] typeData = Packet.intToByteArray_Little(type);
        System.arraycopy(typeData, 0, result, 4, typeData.length);

        //endTime
        byte[] endTimeData = Packet.intToByteArray_Little(endTime);
        System.arraycopy(endTimeData, 0, result, 8, endTimeData.length);
        return result;
    }

    @Override
    public void receiveSpeakerEchoData(ByteBuffer pcm) {
        if (mIsTalking){
            if (pcm == null){
                return;
            }
            // The whole capacity is read starting at the buffer's position, so the position must
            // be 0 with capacity bytes remaining. Otherwise get throws BufferUnderflowException.
            int length = pcm.capacity();
            L.d(TAG, "receiveSpeakerEchoData pcmlength "+ length);
            byte data[] = new byte[length];
            pcm.get(data, 0, length);
            mCamera.TK_sendAecAudio(data, data.length, true);
        }
    }

}
