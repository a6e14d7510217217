/*
 * Wraps the TUTK Camera as one device session that registers itself as its own IOTC and audio
 * listener. It turns high-level requests into sendIOCtrl calls with fixed message types and
 * encoded payloads. It decodes session, channel, frame and IO-control callbacks into calls on a
 * single OnTutkCameraListener. A caller sets the listener, calls connect2P2P, and sends commands
 * once the session reports success. Replies arrive later through receiveIOCtrlData, which
 * dispatches by message type to private parse methods, and every callback checks the listener for
 * null, so events before setOnTutkCameraListener are dropped.
 */
package com.tuya.tutk;

import android.os.Environment;
import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.OnAudioListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MyCamera extends Camera implements IRegisterIOTCListener, OnAudioListener {

    /**
     * Diagnostic values written only from callbacks whose camera argument is this instance; -1
     * means nothing has been recorded yet.
     */
    public int debugSID = -1;
    public int debugavIndex = -1;
    public int debugavIOType = -1;
    public int debugavIOret = -1;

    public boolean bIsInLive = false;
    public boolean bIsOnCall = false;
    public int LastAudioMode;
    public IState iState;
    public String mUID;
    private String mAcc = "";
    private String mName = "admin";
    private String mPwd;
    private boolean bIsMotionDetected;
    private boolean bIsIOAlarm;

	private UUID mUUID;
    private int mMonitorIndex = -1;

    /**
     * The constructor makes this a synchronized wrapper; disconnect clears it and
     * getSupportedStream copies it out.
     */
    private List<AVIOCTRLDEFs.SStreamDef> mStreamDefs;

    private int mEventCount = 0;
    public String event_type = "";
    private int cbSize = 0;
    private int nIsSupportTimeZone = 0;
    private int nGMTDiff = 0;
    /**
     * Holds a zero-terminated byte string of up to 256 bytes; getTimeZoneString returns only the
     * part before the first zero.
     */
    private byte[] szTimeZoneString = new byte[256];

    private OnTutkCameraListener tuTKCameraListener;

    /**
     * Last frame size seen by receiveFrameData; a change in width triggers
     * onDefinitionChangeCallback.
     */
    private int mVideoWidth, mVideoHeight;

    private static final String TAG = "MyCameraTag";

    /**
     * Each instance gets its own random UUID, so getUUID differs per object even for the same
     * device UID. Registering itself as both listeners means all the callbacks below run on this
     * same object.
     */
    public MyCamera() {
    	mUUID = UUID.randomUUID();
        mStreamDefs = Collections.synchronizedList(new ArrayList<AVIOCTRLDEFs.SStreamDef>());
        this.registerIOTCListener(this);
        this.registerAudioListener(this);
    }

    public void setOnTutkCameraListener(OnTutkCameraListener tuTKCameraListener ) {
        this.tuTKCameraListener = tuTKCameraListener;
    }

    /**
     * Stores the UID and password before connecting, so getUID and getPassword reflect the last
     * attempt. The outcome is not returned here and arrives later through receiveSessionInfo.
     */
    public void connect2P2P(String did  , String password){
        mUID = did;
        mPwd = password;
        connect(mUID,mPwd);
    }

    @Override
    public void disconnect(){
        // The base class disconnects first, then the cached stream definitions are cleared so a
        // later connection starts with an empty list.
        super.disconnect();
        mStreamDefs.clear();
    }

    public int getMonitorIndex() {
		return mMonitorIndex;
	}

	public void setMonitorIndex(int index) {
		this.mMonitorIndex = index;
	}

	public String getUUID()
	{
		return mUUID.toString();
	}

	public String getName()
	{
		return mName;
	}
	
	public void setName(String name)
	{
		this.mName = name;
	}

	public String getUID()
	{
		return mUID;
	}

	public String getPassword()
	{
		return mPwd;
	}

	public void setPassword(String pwd)
	{
		mPwd = pwd;
	}

	public void resetEventCount(){
		mEventCount = 0;
	}

	public int getEventCount(){
		return mEventCount;
	}

    public int getIsSupportTimeZone(){
        return nIsSupportTimeZone;
    }

    public int getGMTDiff(){
        return nGMTDiff;
    }

    public byte[] getTimeZoneString(){
        // Scans for the first zero byte and copies only the bytes before it. Example: for bytes
        // 'G','M','T',0 the loop stops at index 3 and a 3-byte array is returned. If no zero byte
        // exists, size stays 0 and an empty array comes back.
        int size = 0;
        for (int i = 0; i < szTimeZoneString.length; i++) {
            if(szTimeZoneString[i] == 0){
                size = i;
                break;
            }
        }
        byte[] tempByte = new byte[size];
        System.arraycopy(szTimeZoneString, 0, tempByte, 0, tempByte.length);

        return tempByte;
    }

    public AVIOCTRLDEFs.SStreamDef[] getSupportedStream() {
        // Builds a new array from the list by index, so callers get a copy and cannot change the
        // internal list through it.
        AVIOCTRLDEFs.SStreamDef[] s = new AVIOCTRLDEFs.SStreamDef[mStreamDefs.size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = mStreamDefs.get(i);
        }

        return s;
    }

    public boolean getAudioInSupported(int channel) {
        // Each capability getter reads the channel's service-type bitmask and reports support when
        // its bit is clear, not set. Example: with service type 0x3, bits 0x1 and 0x2 are set, so
        // audio in and audio out report false, while pan-tilt (bit 0x4) reports true.
        return ((getChannelServiceType(channel) & 0x1) == 0);
    }

    public boolean getAudioOutSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x2) == 0);
    }

    public boolean getPanTiltSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x4) == 0);
    }

    public boolean getEventListSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x8) == 0);
    }

    public boolean getPlaybackSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x10) == 0);
    }

    public boolean getWiFiSettingSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x20) == 0);
    }

    public boolean getEventSettingSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x40) == 0);
    }

    public boolean getRecordSettingSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x80) == 0);
    }

    public boolean getSDCardFormatSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x100) == 0);
    }

    public boolean getVideoFlipSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x200) == 0);
    }

    public boolean getEnvironmentModeSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x400) == 0);
    }

    public boolean getMultiStreamSupported(int channel) {
        return ((getChannelServiceType(channel) & 0x800) == 0);
    }

    public int getAudioOutEncodingFormat(int channel) {
        // Tests bit 0x1000 the same way but returns one of two format values instead of a boolean:
        // clear gives 141, set gives 139.
        return ((getChannelServiceType(channel) & 0x1000) == 0) ? 141 : 139;
    }

    public boolean getVideoQualitySettingSupport(int channel) {
        return ((getChannelServiceType(channel) & 0x2000) == 0);
    }

    public boolean getDeviceInfoSupport(int channel) {
        return ((getChannelServiceType(channel) & 0x4000) == 0);
    }

    public boolean getSyncToCloudSupport(int channel) {
        return ((getChannelServiceType(channel) & 0x8000) == 0);
    }

    public boolean getTimeZone(int channel) {
        // Returns a support flag from bit 0x10000 under the same clear-means-supported rule; no
        // time zone data is read.
        return ((getChannelServiceType(channel) & 0x10000) == 0);
    }

    public void commandGetAudioOutFormatWithChannel(int channel){
        // The command methods build a payload with the AVIOCTRLDEFs helpers and send it with a
        // fixed message type. The reply this class decodes for this request arrives as type 811 in
        // receiveIOCtrlData.
        byte[] buf = AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent();
        sendIOCtrl(channel, 810, buf);
    }

    public void commandGetQVGAWithChannel(int channel){
        byte[] buf = AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(channel);
        sendIOCtrl(channel, 802, buf);
    }

    public void commandSetPasswordWithOld(String old, String password){
        byte[] buf = AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(old, password);
        // Methods without a channel parameter always send on channel 0, whatever channel the
        // stream uses.
        sendIOCtrl(0, 818, buf);
    }

    public void commandGetDeviceInfo(){
        byte[] buf = AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent();
        sendIOCtrl(0, 816, buf);
    }

    public void commandCallReq(){
        byte[] buf = AVIOCTRLDEFs.SMsgAVIoctrlCallResp.paraseContent((byte) 0, 1);
        sendIOCtrl(0, 1793, buf);
    }

    public void commandGetRecordMode(){
        byte[] buf = AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(0);
        sendIOCtrl(0, 786, buf);
    }

    public void commandSetRecordReq(int isReording, int timeLen){
        byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(isReording, timeLen);
        sendIOCtrl(0, 784, content);
    }

    public void commandGetMotionDetect() {
        byte[] motiondetect = AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(0);
        sendIOCtrl(0, 806, motiondetect);
    }

    public void commandListEventReq(long startTime, long endTime, int event, int channel) {
        // The event type is narrowed to a byte, so only its low 8 bits are sent; the last field is
        // always 0.
        byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(
                channel,
                startTime,
                endTime,
                (byte) event,
                (byte) 0);
        sendIOCtrl(0, 792, content);
    }

    public void commandSetMotionDetectReq(int sensitivity, int enable) {
        byte[] motiondetect = AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(sensitivity, enable);
        sendIOCtrl(0, 804, motiondetect);
    }

    public void commandSetStreamReq(int streamtype,  int quality) {
        byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(streamtype, (byte) quality);
        sendIOCtrl(0, 800, content);
    }

    public void commandDeviceSleepReq(){
        // The sleep time is fixed at 0 here, and callers cannot choose another value.
        int sleepTime = 0;
        byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlSetDeviceSleepReq.parseContent(sleepTime);
        sendIOCtrl(0, 1824, content);
    }

    public void commandRecordPlayControl(int channel, int command, int recordType, byte[] time) {
        byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(channel, command, recordType, time);
        sendIOCtrl(0, 794, content);
    }

    public void commandListWifiApReq() {
        byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent();
        sendIOCtrl(0, 832, content);
    }

    public void commandSetWifiReq(byte[] ssid, byte[] password, byte mode, byte type) {
        byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ssid, password, mode, type);
        sendIOCtrl(0, 834, content);
    }

    public void commandDefinitionQuery(int channel){
        // The commands from here down send raw byte arrays, often empty, with types in the 32770
        // to 32802 range. The device answers with the same type, and receiveIOCtrlData routes that
        // type to a parser.
        sendIOCtrl(channel, 32780, new byte[0]);
    }

    public void commandDefinitionSetReq(int channel, OnTutkCameraListener.ORDER_DEFINITION type){
        // Only the low byte of the definition value is sent; the reply is decoded by
        // parseDefintionOrder with isQuery false.
        sendIOCtrl(channel, 32781, new byte[]{(byte)type.getValue()});
    }

    public void commandPlaybackChannelEnter(int channel){
        sendIOCtrl(channel, 32771, new byte[0]);
    }

    public void commandPlaybackStart(int channel, AVIOCTRLDEFs.STimeDay tuTKSTimeDay) {
        sendIOCtrl(channel, 32773, tuTKSTimeDay.toByteArray());
    }

    public void commandPlaybackStop(int channel){
        sendIOCtrl(channel, 32772, new byte[0]);
    }

    public void commandPlaybackPause(int channel){
        sendIOCtrl(channel, 32774, new byte[0]);
    }

    public void commandPlaybackResume(int channel){
        sendIOCtrl(channel, 32775, new byte[0]);
    }

    public void commandQueryPlaybackDataByMonth(int channel, int year, int month){
        // Uses the two-argument TY_STimeDay constructor with year and month only; the reply goes
        // unparsed to onQueryPlaybackDataByMonth.
        sendIOCtrl(channel, 32802, new TUYAAVIOCTRLDEFs.TY_STimeDay((short) year, (short) month).toByteArray());
    }

    public void commandQueryPlaybackDataByDay(int channel, int year, int month, int day){
        // Replies to this request and to commandQueryPlaybackDataByDay2 both go through
        // parseQueryDataByDay, which may wait for several pieces before reporting.
        sendIOCtrl(channel, 32770, new TUYAAVIOCTRLDEFs.TY_STimeDay((short) year, (byte) month, (byte) day).toByteArray());
    }

    public void commandPlaybackMute(int channel, boolean mute){
        // Mute and unmute use separate message types, and the reply type tells
        // parseMuteCallbackData which operation succeeded or failed.
        if(mute){
            sendIOCtrl(channel, 32776, new byte[0]);
        }else{
            sendIOCtrl(channel, 32777, new byte[0]);
        }
    }

    public void commandQueryPlaybackDataByDay2(int channel, int year, int month, int day){
        sendIOCtrl(channel,
                32800,
                new TUYAAVIOCTRLDEFs.TY_STimeDay((short) year, (byte) month, (byte) day).toByteArray());
    }

    public void commandPlaybackStart2(int channel, byte[] time){
        // Sends the caller's time bytes unchanged; the reply is handled by parsePlaybackStart, the
        // same as for commandPlaybackStart.
        sendIOCtrl(channel,
                32801,
                time);
    }
    
    //*********************IRegisterIOTCListener****************************

	@Override
	public void retStartChannel(Camera camera, int channel, int result) {
        // Forwards only the result code; the channel number is dropped.
        if ( tuTKCameraListener != null ) tuTKCameraListener.onStartChannelCallback(result);
	}

	@Override
	public void receiveSessionInfo(Camera camera, int sInfo) {
        if ( tuTKCameraListener == null ) return ;
        // Session state 2 is reported as success and 3 as a disconnect. States 4, 5, 6 and 8
        // become failures with a fixed message and the state number as a string code. Any other
        // value, such as 7, produces no callback.
        if (sInfo == 2) {
            tuTKCameraListener.connectSuccess();
	    }else {
            String state = String.valueOf(sInfo);
            switch(sInfo){
                case 3:
                    tuTKCameraListener.disconnected(state,"p2p disconnected");
                    break;
                case 4:
                    tuTKCameraListener.connectFail(state,"connection state unknown device");
                    break;
                case 5:
                    tuTKCameraListener.connectFail(state,"wrong password");
                    break;
                case 6:
                    tuTKCameraListener.connectFail(state,"connect time out.");
                    break;
                case 8:
                    tuTKCameraListener.connectFail(state,"unknown error.");
                    break;
                default:
                    break;
            }
        }
	}

    @Override
    public void receiveChannelInfo(Camera camera, int channel, int ret) {
        if ( tuTKCameraListener == null ) return ;
        // Channel state 2 means started; every other value is passed through raw to
        // onChannelOtherStatus.
        if (ret == 2) {
            tuTKCameraListener.onChannelStartSuccess(channel);
        }else {
            tuTKCameraListener.onChannelOtherStatus(ret);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, int w, int h, boolean isI) {
        // Only width is compared, so a change in height alone does not fire the callback. Because
        // the cached width starts at 0, the first frame fires it whenever its width is not 0.
        if ( this.mVideoWidth != w ) {
            if ( tuTKCameraListener != null ) {
                tuTKCameraListener.onDefinitionChangeCallback();
            }
        }
        this.mVideoWidth = w;
        this.mVideoHeight = h;
        // The frame callback fires only for key frames, when isI is true.
        if ( null != tuTKCameraListener ) if ( isI ) tuTKCameraListener.onreceiveFrameDataCallback();
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int size, byte[] infobuf, boolean isI, int codecId) {
    }
    
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitrate, int fps, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void retStartListen(Camera camera, int avChannel, Boolean isSuccess) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if(this == camera){
            debugavIOType = avIOCtrlMsgType;
        }

        // This type is handled before the empty-data check, so the end-of-playback notice is
        // delivered even with an empty payload.
        if ( avIOCtrlMsgType == 32779 ) {
            if (tuTKCameraListener != null) tuTKCameraListener.onPlaybackEnd();
            return;
        }
        // All other types need a payload, and null or empty data is ignored. The parsers below
        // read a little-endian int at offset 0, so they expect at least four bytes.
        if ( null == data || data.length == 0 ) return;
        switch (avIOCtrlMsgType) {
            case 32771:
                parseEnterPlayback(data);
                break;
            case 32773:
                parsePlaybackStart(data);
                break;
            case 32774:
                parsePlaybackPause(data);
                break;
            case 32775:
                parsePlaybackResume(data);
                break;
            case 32776:
                parseMuteCallbackData(true, data);
                break;
            case 32777:
                parseMuteCallbackData(false, data);
                break;

            case 32802:
                parseQueryDataByMonth(data);
                break;
            case 32770:
                parseQueryDataByDay(data);
                break;
            case 32779:
                if (tuTKCameraListener != null) tuTKCameraListener.onPlaybackEnd();
                break;

            case 32780:
                parseDefintionOrder(true, data);
                break;
            case 32781:
                parseDefintionOrder(false, data);
                break;
            case 32800:
                parseQueryDataByDay(data);
                break;
            case 32801:
                parsePlaybackStart(data);
                break;
            case 811:
                // The reply holds two little-endian ints at offsets 0 and 4 and one byte at offset
                // 8, so the payload must be at least 9 bytes. The byte is sign-extended when
                // widened to int.
                parseUseIPCAudioOutFormat(
                        Packet.byteArrayToInt_Little(data,0),
                        Packet.byteArrayToInt_Little(data, 4),
                        data[8]);
                break;
            default:
                break;
        }

    }

    private void parseUseIPCAudioOutFormat(int resp, int sampleRate, int numOfSamplePerFrame){
        if (this.tuTKCameraListener != null) this.tuTKCameraListener.onAudioOutFormat(resp, sampleRate, numOfSamplePerFrame);
    }

    private void parseDefintionOrder(boolean isQuery, byte[] data){
        if(data == null || data.length < 1 || this.tuTKCameraListener  == null){
            return;
        }
        OnTutkCameraListener.ORDER_DEFINITION definition = null;
        // Maps the first byte to HD or NORMAL. Any other value is still reported, with a null
        // definition.
        if(data[0] == OnTutkCameraListener.ORDER_DEFINITION.HD.getValue()){
            definition = OnTutkCameraListener.ORDER_DEFINITION.HD;
        }else if(data[0] == OnTutkCameraListener.ORDER_DEFINITION.NORMAL.getValue()){
            definition = OnTutkCameraListener.ORDER_DEFINITION.NORMAL;
        }
        this.tuTKCameraListener.onDefinitionStatusCallback(isQuery, definition);
    }

    private void parseMuteCallbackData(boolean isMute, byte[] data){
        int resp = Packet.byteArrayToInt_Little(data, 0);
        // A non-negative response code counts as success. A negative one is reported as a failure,
        // with the code as a string and an empty message.
        if(resp >= 0){
            if(this.tuTKCameraListener != null){
                this.tuTKCameraListener.onPlaybackMuteOperateSuccess(isMute);
            }
        }else{
            if(this.tuTKCameraListener != null){
                this.tuTKCameraListener.onPlaybackMuteOperateFail(isMute, String.valueOf(resp), "");
            }
        }
    }

    private void parseQueryDataByMonth(byte[] data){
        if(this.tuTKCameraListener != null) this.tuTKCameraListener.onQueryPlaybackDataByMonth(data);
    }

    // Day data may arrive in several pieces; deliver once all have been collected
    private void parseQueryDataByDay(byte[] data){
        DataSplitManager.getInstance().addPiece(data);
        // The pieces are cleared after delivery so the next query starts empty. If the listener is
        // null, the collected data is still discarded.
        if(DataSplitManager.getInstance().isOver()) {
            if(this.tuTKCameraListener != null){
                this.tuTKCameraListener.onQueryPlaybackDataByDay(DataSplitManager.getInstance().generateData());
            }
            DataSplitManager.getInstance().clear();
        }
    }

    private void parseEnterPlayback(byte[] data){
        if (this.tuTKCameraListener == null) return;
        int resp = Packet.byteArrayToInt_Little(data, 0);
        // Entering playback needs a strictly positive response, and that value is passed to
        // onPlaybackEnterSuccess. A response of 0 counts as failure here, although the start,
        // pause and resume parsers treat 0 as success.
        if(resp > 0){
            this.tuTKCameraListener.onPlaybackEnterSuccess(resp);
        }else{
            this.tuTKCameraListener.onPlaybackEnterFail(String.valueOf(resp), "");
        }
    }

    private void parsePlaybackStart(byte[] data){
        if (this.tuTKCameraListener == null) return;
        int resp = Packet.byteArrayToInt_Little(data, 0);
        // A response of 0 or above is success; a negative code is passed on as a string with an
        // empty message.
        if(resp >= 0){
            this.tuTKCameraListener.onPlaybackStartSuccess();
        }else{
            this.tuTKCameraListener.onPlaybackStartFail(String.valueOf(resp), "");
        }
    }

    private void parsePlaybackPause(byte[] data){
        if (this.tuTKCameraListener == null) return;
        int resp = Packet.byteArrayToInt_Little(data, 0);
        if(resp >= 0){
            this.tuTKCameraListener.onPlaybackPauseSuccess();
        }else{
            this.tuTKCameraListener.onPlaybackPauseFail(String.valueOf(resp), "");
        }
    }

    private void parsePlaybackResume(byte[] data){
        if (this.tuTKCameraListener == null) return;
        int resp = Packet.byteArrayToInt_Little(data, 0);
        if(resp >= 0){
            this.tuTKCameraListener.onPlaybackResumeSuccess();
        }else{
            this.tuTKCameraListener.onPlaybackResumeFail(String.valueOf(resp), "");
        }
    }

    @Override
    public void debugSessionInfo(Camera camera, int nResend) {
        if(this == camera){
            debugSID = nResend;
        }
    }

    @Override
    public void debugChannelInfo(Camera camera, int nFrmCount, int nIncompleteFrmCount) {
        if(this == camera){
            // Stores the incomplete-frame count in debugavIndex, and only for callbacks about this
            // instance.
            debugavIndex = nIncompleteFrmCount;
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int type, int nFrmCount, int nIncompleteFrmCount, byte[] data) {
        if(this == camera){
            // Stores the two counts in the IO-type and return fields; the type argument is not
            // kept.
            debugavIOType = nFrmCount;
            debugavIOret = nIncompleteFrmCount;
        }
    }

    //*********************OnAudioListener*****************************
	@Override
	public void didRecvAudioOutput(byte[] buff, int length, int encodeMethod) {
        Log.d(TAG, "didRecvAudioOutput i" + length + " i1 " + encodeMethod);
        if(this.tuTKCameraListener != null){
            this.tuTKCameraListener.onDidRecvAudioOutput(buff, length, encodeMethod);
        }
	}

    public boolean writeFile(byte[] data, int startoffset){

            // Writes the bytes at startoffset into audio/audio.pcm under external storage,
            // creating the folder and file if needed. Bytes before the offset keep what was there,
            // and writing past the end extends the file.
            File f = new File(Environment.getExternalStorageDirectory()
                    .getAbsoluteFile(), "audio");

            f.mkdir();
            RandomAccessFile rf = null;
            String strFile = "audio.pcm";
            try {
                File saveFile = new File(f.getAbsoluteFile(), strFile);
                if (!saveFile.exists())
                    saveFile.createNewFile();
                rf = new RandomAccessFile(saveFile, "rw");

                rf.seek(startoffset);
                rf.write(data);

                // True is returned only after the write completes. Any exception is printed and
                // yields false, the file is closed in both cases, and close errors are ignored.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (rf != null) {
                        rf.close();
                    }
                } catch (Exception e2) {
                }
            }

        return false;
    }

    @Override
	public void didSendAudioOutput(byte[] buff, int length, int encodeMethod, int encodeMethod1) {
		// Passes each outgoing audio buffer to TK_sendAecAudio with true; the two encoding
		// arguments are not used.
		TK_sendAecAudio(buff, length, true);
	}

    private static String getString(byte[] buffer) {
        StringBuilder strbuf = new StringBuilder();
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] == 0)
                break;
            strbuf.append((char) buffer[i]);
        }
        return strbuf.toString();
    }

    public int getVideoWidth(){ return mVideoWidth; }
    public int getVideoHeight(){ return mVideoHeight; }
}
