// Stand-in for the native camera player (libTYCameraSDK and the P2P session to the device, not available here).
package com.tuya.smart.camera.ipccamerasdk.standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Stand-in for the native camera player (libTYCameraSDK, not available here). It connects to a
 * StandInCameraDevice when the cloud device is online, pumps generated I420 frames (moving bars,
 * 640x360 for HD, 320x180 for SD, 15 fps) to the monitor view and the listener, plays the SD
 * card's clips back with progress, records the phone's microphone while talking and sends it to
 * the device (or to the app's echo processor or listener, as the native player does), and writes snapshots
 * (PNG), recordings and downloads (the raw frames) to files. Each command answers on the camera's
 * own worker thread, with the codes of the native player: -10001 when no session is open,
 * -10006 when the device is offline, -20002 for bad arguments.
 */
public class StandInCameraP2P implements ICameraP2P {
    private static final String TAG = "StandInCameraP2P";
    private static final int ERR_NOT_CONNECTED = -10001;
    private static final int ERR_DEVICE_OFFLINE = -10006;
    private static final int ERR_PARAMS = -20002;
    private static final int ERR_NOT_PLAYBACK = -30002;
    private static final int ERR_NOT_RECORDING = -30011;
    private static final int FPS = 15;
    private static int sNextSession = 1;

    private final int provider;
    private String devId;
    private ConfigCameraBean config;
    private volatile int sessionId = -1;
    private volatile OnP2PCameraListener listener;
    private WeakReference<IRegistorIOTCListener> monitor;
    private int mute = 1;
    private volatile boolean talking;
    private static final int TALK_RATE = 8000;
    private Thread microphone;
    private volatile ISpeakerEchoProcessor echoProcessor;
    private volatile boolean echoData;
    private String dayKey = "";
    private String monthKey = "";

    private Thread pump;
    private volatile boolean previewing;
    private volatile int[] playback;
    private volatile boolean playbackPaused;
    private volatile int playbackSpeed = 1;
    private volatile OperationDelegateCallBack playbackFinish;
    private volatile byte[] lastFrame;
    private volatile int lastWidth;
    private volatile int lastHeight;
    private volatile OutputStream recording;
    private String recordThumb;
    private long frameNo;
    private long bytesSent;
    private long bytesSentAt = System.currentTimeMillis();

    public StandInCameraP2P(int provider, String devId) {
        this.provider = provider;
        this.devId = devId;
    }

    /** The camera hardware of this device, as it stands since the app's start. */
    private StandInCameraDevice device() {
        return StandInCameraDevice.get(devId);
    }

    private void run(Runnable task) {
        UPThreadPoolManager.getInstance().execute(this, task);
    }

    private boolean checkSession(OperationDelegateCallBack callBack) {
        if (sessionId < 0) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ERR_NOT_CONNECTED);
            }
            return false;
        }
        return true;
    }

    private void answer(final OperationDelegateCallBack callBack, final int requestId, final String data) {
        run(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && checkSession(callBack)) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }
        });
    }

    @Override
    public void createDevice(final OperationDelegateCallBack callBack, final ConfigCameraBean bean) {
        config = bean;
        if (bean == null) {
            return;
        }
        // a player made without a device (the old API) is given it here
        if (devId == null) {
            devId = bean.getDevId();
        }
        run(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(bean.getP2pId())) {
                    callBack.onFailure(0, 0, ERR_PARAMS);
                } else {
                    callBack.onSuccess(0, 0, "");
                }
            }
        });
    }

    @Override
    @Deprecated
    public void createDevice(OperationDelegateCallBack callBack, int mode, String... params) {
        ConfigCameraBean bean = new ConfigCameraBean();
        bean.setDevId(params[0]);
        bean.setP2pId(params[1]);
        bean.setP2pType(mode);
        createDevice(callBack, bean);
    }

    @Override
    public void connect(final OperationDelegateCallBack callBack) {
        if (config == null) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, 10001);
            }
            return;
        }
        run(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean == null || !Boolean.TRUE.equals(deviceBean.getIsOnline())) {
                    if (callBack != null) {
                        callBack.onFailure(-1, 0, ERR_DEVICE_OFFLINE);
                    }
                    return;
                }
                if (sessionId < 0) {
                    synchronized (StandInCameraP2P.class) {
                        sessionId = sNextSession++;
                    }
                }
                L.i(TAG, "connected " + devId + " provider " + provider + " session " + sessionId);
                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, "connect success");
                }
            }
        });
    }

    @Override
    @Deprecated
    public void connect(OperationDelegateCallBack callBack, String... params) {
        connect(callBack);
    }

    @Override
    @Deprecated
    public void connectPlayback() {
    }

    @Override
    public boolean isConnecting() {
        return sessionId >= 0;
    }

    @Override
    public void disconnect(final OperationDelegateCallBack callBack) {
        stopPump();
        sessionId = -1;
        talking = false;
        run(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(0, 0, "success");
                }
            }
        });
    }

    @Override
    public void destroyP2P() {
        stopPump();
        sessionId = -1;
        talking = false;
        closeRecording();
        UPThreadPoolManager.getInstance().quite(this);
    }

    @Override
    public void destroyCameraView() {
        monitor = null;
    }

    @Override
    public void deAllModules() {
        destroyP2P();
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        startPreview(4, callBack);
    }

    @Override
    public void startPreview(final int definition, final OperationDelegateCallBack callBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (!checkSession(callBack)) {
                    return;
                }
                device().setClarity(definition);
                playback = null;
                previewing = true;
                startPump();
                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, "");
                }
            }
        });
    }

    @Override
    public int stopPreview(OperationDelegateCallBack callBack) {
        if (sessionId < 0) {
            return ERR_NOT_CONNECTED;
        }
        previewing = false;
        answer(callBack, 0, "");
        return 0;
    }

    @Override
    public int snapshot(String path, Context context, PLAYMODE playmode, OperationDelegateCallBack callBack) {
        String fileName = path + System.currentTimeMillis() + ".png";
        int ret = writePicture(fileName, Bitmap.CompressFormat.PNG);
        if (callBack != null) {
            if (ret == 0) {
                callBack.onSuccess(sessionId, 0, fileName);
            } else {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public int snapshotSilence(String path, String name) {
        return writePicture(path + name + ".png", Bitmap.CompressFormat.PNG);
    }

    @Override
    public int startRecordLocalMp4(String path, String fileName, Context context, OperationDelegateCallBack callBack) {
        int ret = startRecord(path, fileName);
        if (callBack != null) {
            if (ret == 0) {
                callBack.onSuccess(sessionId, 0, recordThumb);
            } else {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public int startRecordLocalMp4WithoutAudio(String path, String fileName, Context context) {
        return startRecord(path, fileName);
    }

    private synchronized int startRecord(String path, String fileName) {
        if (sessionId < 0 || lastFrame == null) {
            return ERR_NOT_CONNECTED;
        }
        try {
            new File(path).mkdirs();
            // This stub's ".mp4" file is only raw I420 frames, each appended by deliver() with no
            // container, header or audio, unlike the real player, whose local recording is a
            // playable MP4 video.
            recording = new FileOutputStream(path + fileName + ".mp4");
            recordThumb = path + fileName + ".jpg";
            return 0;
        } catch (IOException e) {
            return ERR_PARAMS;
        }
    }

    @Override
    public synchronized int stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (recording == null) {
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, ERR_NOT_RECORDING);
            }
            return ERR_NOT_RECORDING;
        }
        closeRecording();
        int ret = writePicture(recordThumb, Bitmap.CompressFormat.JPEG);
        if (callBack != null) {
            if (ret == 0) {
                callBack.onSuccess(sessionId, 0, recordThumb);
            } else {
                callBack.onFailure(sessionId, 0, ret);
            }
        }
        return ret;
    }

    private synchronized void closeRecording() {
        if (recording != null) {
            try {
                recording.close();
            } catch (IOException e) {
                L.e(TAG, "close recording " + e);
            }
            recording = null;
        }
    }

    @Override
    public boolean isRecording() {
        return recording != null;
    }

    @Override
    public void startAudioTalk(final OperationDelegateCallBack callBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (checkSession(callBack)) {
                    talking = true;
                    startMicrophone();
                    if (callBack != null) {
                        callBack.onSuccess(sessionId, 0, "");
                    }
                }
            }
        });
    }

    @Override
    public int stopAudioTalk(OperationDelegateCallBack callBack) {
        if (!checkSession(callBack)) {
            return ERR_NOT_CONNECTED;
        }
        talking = false;
        if (callBack != null) {
            callBack.onSuccess(sessionId, 0, "");
        }
        return 0;
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    /**
     * Records the phone's microphone (8 kHz, 16-bit mono, 20 ms pieces) while the talk lasts and
     * hands each piece on as the native player does: to the app's echo processor if one is
     * registered, else to the listener when it asked for the echo, else to the device.
     */
    private synchronized void startMicrophone() {
        if (microphone != null) {
            return;
        }
        microphone = new Thread(new Runnable() {
            @Override
            public void run() {
                int size = Math.max(AudioRecord.getMinBufferSize(TALK_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), TALK_RATE / 50 * 2);
                AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, TALK_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                byte[] piece = new byte[TALK_RATE / 50 * 2];
                try {
                    recorder.startRecording();
                    while (talking) {
                        int read = recorder.read(piece, 0, piece.length);
                        if (read <= 0) {
                            L.e(TAG, "microphone read " + read);
                            break;
                        }
                        ByteBuffer pcm = ByteBuffer.wrap(piece, 0, read).slice();
                        if (echoProcessor != null) {
                            echoProcessor.receiveSpeakerEchoData(pcm, TALK_RATE);
                        } else if (echoData && listener != null) {
                            listener.onReceiveSpeakerEchoData(pcm, TALK_RATE);
                        } else {
                            sendAudioTalkData(piece, read);
                        }
                        Thread.sleep(20);
                    }
                } catch (InterruptedException | IllegalStateException e) {
                    L.e(TAG, "microphone " + e);
                } finally {
                    recorder.release();
                    synchronized (StandInCameraP2P.this) {
                        microphone = null;
                    }
                }
            }
        }, "standin-microphone-" + devId);
        microphone.start();
    }

    @Override
    public void sendAudioTalkData(byte[] data, int length) {
        if (talking && sessionId >= 0) {
            device().receiveTalk(length);
        }
    }

    @Override
    public void setMute(PLAYMODE playmode, final int mute, final OperationDelegateCallBack callBack) {
        this.mute = mute;
        answer(callBack, 0, String.valueOf(mute));
    }

    @Override
    public int getMute(PLAYMODE playmode) {
        return mute;
    }

    @Override
    @Deprecated
    public void setRecordMute(PLAYMODE playmode) {
    }

    /**
     * The body is empty, so this stub changes no audio route, unlike the real player, which
     * switches talk and playback sound between the loudspeaker and the earpiece.
     */
    @Override
    public void setLoudSpeakerStatus(boolean enable) {
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callBack) {
        answer(callBack, 0, String.valueOf(device().getClarity()));
    }

    @Override
    public void setVideoClarity(final int clarity, final OperationDelegateCallBack callBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (!checkSession(callBack)) {
                    return;
                }
                if (clarity != 2 && clarity != 4) {
                    if (callBack != null) {
                        callBack.onFailure(sessionId, 0, ERR_PARAMS);
                    }
                    return;
                }
                device().setClarity(clarity);
                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, String.valueOf(clarity));
                }
            }
        });
    }

    @Override
    public void setEnableIVA(boolean enable) {
    }

    /**
     * Kilobytes per second of the frames sent since the last call.
     */
    @Override
    public synchronized double getVideoBitRateKbps() {
        long now = System.currentTimeMillis();
        double kbps = (now > bytesSentAt) ? bytesSent / 1024.0 / ((now - bytesSentAt) / 1000.0) : 0;
        bytesSent = 0;
        bytesSentAt = now;
        return kbps;
    }

    @Override
    public void queryRecordDaysByMonth(final int year, final int month, final OperationDelegateCallBack callBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (!checkSession(callBack)) {
                    return;
                }
                String key = String.format("%04d%02d", year, month);
                monthKey = key;
                JSONObject data = new JSONObject();
                data.put("DataDays", device().recordDays(key));
                callBack.onSuccess(sessionId, 0, data.toJSONString());
            }
        });
    }

    @Override
    public void queryRecordTimeSliceByDay(final int year, final int month, final int day, final OperationDelegateCallBack callBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (!checkSession(callBack)) {
                    return;
                }
                String key = String.format("%04d%02d%02d", year, month, day);
                dayKey = key;
                List<int[]> clips = device().clips(key);
                JSONArray items = new JSONArray();
                for (int[] clip : clips) {
                    JSONObject item = new JSONObject();
                    item.put("startTime", clip[0]);
                    item.put("endTime", clip[1]);
                    item.put("playTime", clip[0]);
                    items.add(item);
                }
                JSONObject data = new JSONObject();
                data.put("count", clips.size());
                data.put("items", items);
                callBack.onSuccess(sessionId, 0, data.toJSONString());
            }
        });
    }

    @Override
    public String getMonthKey() {
        return monthKey;
    }

    @Override
    public String getDayKey() {
        return dayKey;
    }

    @Override
    public void startPlayBack(final int startTime, final int endTime, final int playTime, final OperationDelegateCallBack callBack, final OperationDelegateCallBack finishCallBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (!checkSession(callBack)) {
                    return;
                }
                if (device().findClip(startTime, endTime) == null || playTime < startTime || playTime > endTime) {
                    if (callBack != null) {
                        callBack.onFailure(sessionId, 0, ERR_PARAMS);
                    }
                    return;
                }
                previewing = false;
                playbackPaused = false;
                playbackFinish = finishCallBack;
                playback = new int[]{startTime, endTime, playTime};
                startPump();
                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, "");
                }
            }
        });
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        playbackCommand(callBack, 10008, true);
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack callBack) {
        playbackCommand(callBack, 10009, false);
    }

    private void playbackCommand(final OperationDelegateCallBack callBack, final int requestId, final boolean pause) {
        run(new Runnable() {
            @Override
            public void run() {
                if (playback == null) {
                    if (callBack != null) {
                        callBack.onFailure(sessionId, requestId, ERR_NOT_PLAYBACK);
                    }
                    return;
                }
                playbackPaused = pause;
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, String.valueOf(requestId));
                }
            }
        });
    }

    @Override
    public void stopPlayBack(final OperationDelegateCallBack callBack) {
        playback = null;
        answer(callBack, 0, "");
    }

    /**
     * speed: 0 half, 1 normal, 2 one and a half, 3 double (seconds of clip per second shown).
     */
    @Override
    public void setPlayBackSpeed(final int speed, final OperationDelegateCallBack callBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (playback == null || speed < 0 || speed > 3) {
                    if (callBack != null) {
                        callBack.onFailure(sessionId, 0, ERR_NOT_PLAYBACK);
                    }
                    return;
                }
                playbackSpeed = speed == 0 ? 1 : speed;
                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, String.valueOf(speed));
                }
            }
        });
    }

    @Override
    public void deletePlaybackDataByDay(final String day, final OperationDelegateCallBack callBack, final OperationDelegateCallBack finishCallBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (!checkSession(callBack)) {
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, day);
                }
                boolean deleted = device().deleteDay(day);
                if (finishCallBack != null) {
                    if (deleted) {
                        finishCallBack.onSuccess(sessionId, 0, day);
                    } else {
                        finishCallBack.onFailure(sessionId, 0, -30005);
                    }
                }
            }
        });
    }

    /**
     * Writes the recorded frames for [startTime, endTime] to path + fileName, reporting progress per
     * tenth.
     */
    @Override
    public void startPlayBackDownload(final int startTime, final int endTime, final String path, final String fileName, final OperationDelegateCallBack callBack, final ProgressCallBack progressCallBack, final OperationDelegateCallBack finishCallBack) {
        run(new Runnable() {
            @Override
            public void run() {
                if (!checkSession(callBack)) {
                    return;
                }
                // the range may span several clips of the card: it starts and ends in recordings
                if (device().findClip(startTime, startTime + 1) == null || device().findClip(endTime - 1, endTime) == null) {
                    if (callBack != null) {
                        callBack.onFailure(sessionId, 0, -30001);
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess(sessionId, 0, "");
                }
                new File(path).mkdirs();
                try (FileOutputStream out = new FileOutputStream(path + fileName)) {
                    for (int step = 1; step <= 10; step++) {
                        int second = startTime + (endTime - startTime) * step / 10;
                        out.write(frame(320, 180, second));
                        if (progressCallBack != null) {
                            progressCallBack.onProgress(sessionId, 0, step * 10, StandInCameraP2P.this);
                        }
                    }
                } catch (IOException e) {
                    if (finishCallBack != null) {
                        finishCallBack.onFailure(sessionId, 0, -30006);
                    }
                    return;
                }
                if (finishCallBack != null) {
                    finishCallBack.onSuccess(sessionId, 0, path + fileName);
                }
            }
        });
    }

    /**
     * This stub only answers success here and for resume and stop. Its download in
     * startPlayBackDownload writes all ten frames in one go on the worker thread, so there is
     * nothing to hold or cancel, unlike the real player, which pauses, resumes or ends a transfer
     * that is still running from the device.
     */
    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack callBack) {
        answer(callBack, 0, "");
    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack callBack) {
        answer(callBack, 0, "");
    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack callBack) {
        answer(callBack, 0, "");
    }

    @Override
    public void downloadPlaybackEventImage(int startTime, int recordId, String path, String fileName, final OperationDelegateCallBack callBack) {
        final String file = path + fileName;
        run(new Runnable() {
            @Override
            public void run() {
                if (!checkSession(callBack)) {
                    return;
                }
                int ret = writePicture(file, Bitmap.CompressFormat.JPEG);
                if (callBack != null) {
                    if (ret == 0) {
                        callBack.onSuccess(sessionId, 0, file);
                    } else {
                        callBack.onFailure(sessionId, 0, ret);
                    }
                }
            }
        });
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        registorOnP2PCameraListener(listener);
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
    }

    @Override
    public void generateCameraView(Object view) {
        if (view instanceof IRegistorIOTCListener) {
            monitor = new WeakReference<>((IRegistorIOTCListener) view);
        }
    }

    /**
     * The talk audio recorded from the microphone goes to this processor instead of the device.
     */
    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor processor) {
        echoProcessor = processor;
    }

    @Override
    public void unregisterSpeakerEchoProcessor() {
        echoProcessor = null;
    }

    @Override
    public void isEchoData(boolean echo) {
        echoData = echo;
    }

    @Override
    public void setEchoData(boolean echo) {
        echoData = echo;
    }

    private synchronized void startPump() {
        if (pump != null) {
            return;
        }
        pump = new Thread(new Runnable() {
            @Override
            public void run() {
                pumpFrames();
            }
        }, "standin-camera-" + devId);
        pump.setDaemon(true);
        pump.start();
    }

    private synchronized void stopPump() {
        previewing = false;
        playback = null;
        if (pump != null) {
            pump.interrupt();
            pump = null;
        }
    }

    private void pumpFrames() {
        while (!Thread.currentThread().isInterrupted() && sessionId >= 0) {
            int[] piece = playback;
            if (previewing) {
                boolean hd = device().getClarity() == 4;
                deliver(hd ? 640 : 320, hd ? 360 : 180, System.currentTimeMillis(), 0, 0);
            } else if (piece != null && !playbackPaused) {
                deliver(320, 180, piece[2] * 1000L, piece[2] - piece[0], piece[1] - piece[0]);
                piece[2] = Math.min(piece[1], piece[2] + playbackSpeed);
                if (piece[2] >= piece[1] && playback == piece) {
                    playback = null;
                    OperationDelegateCallBack finish = playbackFinish;
                    if (finish != null) {
                        finish.onSuccess(sessionId, 0, "FragmentEnd");
                    }
                }
            } else if (piece == null && !previewing) {
                synchronized (this) {
                    pump = null;
                }
                return;
            }
            try {
                Thread.sleep(1000 / FPS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void deliver(int width, int height, long timestamp, long progress, long duration) {
        byte[] i420 = frame(width, height, frameNo++);
        lastFrame = i420;
        lastWidth = width;
        lastHeight = height;
        int ySize = width * height;
        ByteBuffer y = ByteBuffer.wrap(i420, 0, ySize).slice();
        ByteBuffer u = ByteBuffer.wrap(i420, ySize, ySize / 4).slice();
        ByteBuffer v = ByteBuffer.wrap(i420, ySize + ySize / 4, ySize / 4).slice();
        TuyaVideoFrameInfo info = new TuyaVideoFrameInfo(width, height, FPS, frameNo % FPS == 1 ? 1 : 0, timestamp, progress, duration);
        synchronized (this) {
            bytesSent += i420.length;
            if (recording != null) {
                try {
                    recording.write(i420);
                } catch (IOException e) {
                    L.e(TAG, "record " + e);
                }
            }
        }
        IRegistorIOTCListener view = monitor == null ? null : monitor.get();
        if (view != null) {
            view.receiveFrameYUVData(sessionId, y, u, v, info, this);
        }
        OnP2PCameraListener l = listener;
        if (l != null) {
            l.onReceiveFrameYUVData(sessionId, y.duplicate(), u.duplicate(), v.duplicate(), width, height, FPS, info.getIsKeyFrame(), timestamp, progress, duration, this);
        }
    }

    /**
     * One I420 frame of vertical bars that move with seed.
     */
    static byte[] frame(int width, int height, long seed) {
        int ySize = width * height;
        byte[] data = new byte[ySize * 3 / 2];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                data[row * width + col] = (byte) (((col + seed * 4) / 40 % 2 == 0) ? 200 : 60);
            }
        }
        for (int i = ySize; i < data.length; i++) {
            data[i] = (byte) (i < ySize + ySize / 4 ? 90 : 170);
        }
        return data;
    }

    private int writePicture(String fileName, Bitmap.CompressFormat format) {
        byte[] i420 = lastFrame;
        if (sessionId < 0 || i420 == null) {
            return ERR_NOT_CONNECTED;
        }
        return writePicture(i420, lastWidth, lastHeight, fileName, format);
    }

    /**
     * One I420 frame as a picture file; 0, or -20002 when the file can't be written.
     */
    static int writePicture(byte[] i420, int width, int height, String fileName, Bitmap.CompressFormat format) {
        int[] argb = new int[width * height];
        int ySize = width * height;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int yv = i420[row * width + col] & 0xff;
                int uv = (row / 2) * (width / 2) + col / 2;
                int u = (i420[ySize + uv] & 0xff) - 128;
                int v = (i420[ySize + ySize / 4 + uv] & 0xff) - 128;
                int r = clamp(yv + 1.402f * v);
                int g = clamp(yv - 0.344f * u - 0.714f * v);
                int b = clamp(yv + 1.772f * u);
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
            return 0;
        } catch (IOException e) {
            return ERR_PARAMS;
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, (int) value));
    }
}
