// Stand-in for the native cloud-storage player behind TYCloudCamera (libTYCameraSDK, not available here).
package com.tuya.smart.camera.ipccamerasdk.standin;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.business.CloudCameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the native cloud-storage player: it plays the pieces of the cloud's
 * "cloudStorage"/devId/"timeline" whose media were configured (configCloudDataTags, the prefix →
 * media map of the prefixs query), as generated I420 frames (320x180, 15 fps, one second of the
 * piece per frame) to the view and the listener, with the play place as timestamp (ms); pause,
 * resume, stop, mute, snapshot (PNG), local recording and download (the frames, with a JPEG
 * thumbnail). Deleting goes to the cloud like the SDK does. Answers come on the player's worker
 * thread; -20002 for a place without configured media, -30004 with nothing playing.
 */
public class StandInCloudCamera implements ITYCloudCamera {
    private static final int ERR_PARAMS = -20002;
    private static final int ERR_NOT_PLAYING = -30004;
    private static final int ERR_NOT_RECORDING = -30011;
    private static final int WIDTH = 320;
    private static final int HEIGHT = 180;
    private static final int FPS = 15;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private String devId;
    private JSONObject tags = new JSONObject();
    private volatile OnP2PCameraListener listener;
    private volatile IRegistorIOTCListener view;
    private volatile long[] play;
    private volatile boolean paused;
    private volatile byte[] lastFrame;
    private volatile OutputStream recording;
    private volatile boolean downloadCancelled;
    private String recordThumb;
    private int mute = 1;
    private CloudCameraBusiness business;

    @Override
    public void createCloudDevice(String cachePath, String devId) {
        this.devId = devId;
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener listener) {
        view = listener;
    }

    @Override
    public int configCloudDataTagsV1(String ctId, OperationDelegateCallBack callBack) {
        return configCloudDataTags(ctId, callBack) == null ? ERR_PARAMS : 0;
    }

    @Override
    public String configCloudDataTags(String config, OperationDelegateCallBack callBack) {
        try {
            tags = JSON.parseObject(config);
        } catch (RuntimeException e) {
            tags = null;
        }
        if (tags == null || tags.isEmpty()) {
            tags = new JSONObject();
            if (callBack != null) {
                callBack.onFailure(0, 0, ERR_PARAMS);
            }
            return null;
        }
        if (callBack != null) {
            callBack.onSuccess(0, 0, config);
        }
        return config;
    }

    /**
     * The first configured piece of the cloud's timeline that ends after the time (seconds) and
     * starts before the end, or null.
     */
    private JSONObject piece(long time, long end) {
        JSONObject storage = CloudState.get().data.getJSONObject("cloudStorage").getJSONObject(String.valueOf(devId));
        JSONArray timeline = storage == null ? null : storage.getJSONArray("timeline");
        for (int i = 0; timeline != null && i < timeline.size(); i++) {
            JSONObject p = timeline.getJSONObject(i);
            if (p.getLongValue("startTime") <= end && time < p.getLongValue("endTime") && tags.containsKey(p.getString("prefix"))) {
                return p;
            }
        }
        return null;
    }

    @Override
    public void playCloudDataWithStartTime(final long startTime, final long endTime, boolean isReverse, String nodeId, String ctId,
                                           final OperationCallBack startPlayback, final OperationCallBack endPlayback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject piece = piece(startTime, startTime);
                if (piece == null || endTime < startTime) {
                    startPlayback.onFailure(0, 0, ERR_PARAMS, StandInCloudCamera.this);
                    return;
                }
                final long[] current = {startTime, Math.min(endTime, piece.getLongValue("endTime")), piece.getLongValue("startTime")};
                play = current;
                paused = false;
                startPlayback.onSuccess(0, 0, "", StandInCloudCamera.this);
                Thread pump = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pump(current, endPlayback);
                    }
                }, "standin-cloud-" + devId);
                pump.setDaemon(true);
                pump.start();
            }
        });
    }

    private void pump(long[] current, OperationCallBack endPlayback) {
        long frameNo = 0;
        while (play == current && current[0] < current[1]) {
            if (!paused) {
                deliver(current, frameNo++);
                current[0]++;
            }
            try {
                Thread.sleep(1000 / FPS);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (play == current) {
            play = null;
            if (endPlayback != null) {
                endPlayback.onSuccess(0, 0, "FragmentEnd", this);
            }
        }
    }

    private void deliver(long[] current, long frameNo) {
        byte[] i420 = StandInCameraP2P.frame(WIDTH, HEIGHT, frameNo);
        lastFrame = i420;
        OutputStream out = recording;
        if (out != null) {
            try {
                // Recording appends each raw I420 frame to the .mp4 file with no encoding or
                // container, unlike the SDK, whose local recording writes a playable MP4 video.
                out.write(i420);
            } catch (IOException e) {
                recording = null;
            }
        }
        int ySize = WIDTH * HEIGHT;
        long timestamp = current[0] * 1000;
        long progress = (current[0] - current[2]) * 1000;
        long duration = (current[1] - current[2]) * 1000;
        ByteBuffer y = ByteBuffer.wrap(i420, 0, ySize).slice();
        ByteBuffer u = ByteBuffer.wrap(i420, ySize, ySize / 4).slice();
        ByteBuffer v = ByteBuffer.wrap(i420, ySize + ySize / 4, ySize / 4).slice();
        TuyaVideoFrameInfo info = new TuyaVideoFrameInfo(WIDTH, HEIGHT, FPS, frameNo % FPS == 0 ? 1 : 0, timestamp, progress, duration);
        IRegistorIOTCListener v1 = view;
        if (v1 != null) {
            v1.receiveFrameYUVData(0, y, u, v, info, this);
        }
        OnP2PCameraListener l = listener;
        if (l != null) {
            l.onReceiveFrameYUVData(0, y.duplicate(), u.duplicate(), v.duplicate(), WIDTH, HEIGHT, FPS, info.getIsKeyFrame(), timestamp, progress, duration, this);
        }
    }

    private int command(OperationDelegateCallBack callBack, Boolean pause) {
        if (play == null) {
            if (callBack != null) {
                callBack.onFailure(0, 0, ERR_NOT_PLAYING);
            }
            return ERR_NOT_PLAYING;
        }
        if (pause == null) {
            play = null;
        } else {
            paused = pause;
        }
        if (callBack != null) {
            callBack.onSuccess(0, 0, "");
        }
        return 0;
    }

    @Override
    public int pausePlayCloudVideo(OperationDelegateCallBack callBack) {
        return command(callBack, true);
    }

    @Override
    public int resumePlayCloudVideo(OperationDelegateCallBack callBack) {
        return command(callBack, false);
    }

    @Override
    public int stopPlayCloudVideo(OperationDelegateCallBack callBack) {
        return command(callBack, null);
    }

    @Override
    public void setCloudMute(final int type, final OperationDelegateCallBack callBack) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Only the flag is stored, because this player delivers no audio at all, while the
                // SDK's cloud player turns the sound of the playing video on or off.
                mute = type;
                if (callBack != null) {
                    callBack.onSuccess(0, 0, String.valueOf(type));
                }
            }
        });
    }

    @Override
    public int getCloudMute() {
        return mute;
    }

    @Override
    public int snapshot(String savePath, OperationDelegateCallBack callBack) {
        String file = savePath + "/" + System.currentTimeMillis() + ".png";
        byte[] i420 = lastFrame;
        int ret = i420 == null ? ERR_NOT_PLAYING : StandInCameraP2P.writePicture(i420, WIDTH, HEIGHT, file, Bitmap.CompressFormat.PNG);
        if (callBack != null) {
            if (ret == 0) {
                callBack.onSuccess(0, 0, file);
            } else {
                callBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public synchronized int startRecordLocalMp4(String savePath, String fileName, OperationDelegateCallBack callBack) {
        int ret = ERR_NOT_PLAYING;
        if (play != null && lastFrame != null) {
            try {
                new File(savePath).mkdirs();
                recording = new FileOutputStream(savePath + fileName + ".mp4");
                recordThumb = savePath + fileName + ".jpg";
                ret = 0;
            } catch (IOException e) {
                ret = ERR_PARAMS;
            }
        }
        if (callBack != null) {
            if (ret == 0) {
                callBack.onSuccess(0, 0, recordThumb);
            } else {
                callBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public synchronized int stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        OutputStream out = recording;
        int ret = ERR_NOT_RECORDING;
        if (out != null) {
            recording = null;
            try {
                out.close();
                ret = StandInCameraP2P.writePicture(lastFrame, WIDTH, HEIGHT, recordThumb, Bitmap.CompressFormat.JPEG);
            } catch (IOException e) {
                ret = ERR_PARAMS;
            }
        }
        if (callBack != null) {
            if (ret == 0) {
                callBack.onSuccess(0, 0, recordThumb);
            } else {
                callBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public boolean isRecording() {
        return recording != null;
    }

    /**
     * Writes a frame per tenth of [startTime, endTime] to savePath + name + ".mp4" (and its JPEG
     * thumbnail), reporting progress; the range must meet a configured piece.
     */
    @Override
    public void startCloudDataDownload(final long startTime, final long endTime, String nodeId, String ctId, final String savePath,
                                       final String name, final OperationCallBack onStart, final ProgressCallBack onProgress,
                                       final OperationCallBack onFinish) {
        downloadCancelled = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (piece(startTime, endTime) == null || endTime <= startTime) {
                    onStart.onFailure(0, 0, ERR_PARAMS, StandInCloudCamera.this);
                    return;
                }
                onStart.onSuccess(0, 0, "", StandInCloudCamera.this);
                new File(savePath).mkdirs();
                byte[] i420 = null;
                try (FileOutputStream out = new FileOutputStream(savePath + name + ".mp4")) {
                    for (int step = 1; step <= 10 && !downloadCancelled; step++) {
                        i420 = StandInCameraP2P.frame(WIDTH, HEIGHT, startTime + (endTime - startTime) * step / 10);
                        // Each of the ten steps writes one raw I420 frame, so the downloaded .mp4
                        // holds ten unencoded frames rather than the cloud video the SDK
                        // downloads.
                        out.write(i420);
                        onProgress.onProgress(0, 0, step * 10, StandInCloudCamera.this);
                    }
                } catch (IOException e) {
                    onFinish.onFailure(0, 0, ERR_PARAMS, StandInCloudCamera.this);
                    return;
                }
                if (downloadCancelled) {
                    new File(savePath + name + ".mp4").delete();
                    return;
                }
                StandInCameraP2P.writePicture(i420, WIDTH, HEIGHT, savePath + name + ".jpg", Bitmap.CompressFormat.JPEG);
                onFinish.onSuccess(0, 0, savePath + name + ".mp4", StandInCloudCamera.this);
            }
        });
    }

    @Override
    public void stopCloudDataDownload(OperationCallBack callBack) {
        downloadCancelled = true;
        if (callBack != null) {
            callBack.onSuccess(0, 0, "", this);
        }
    }

    @Override
    public void deleteCloudVideo(long startTime, long endTime, String nodeId, final ITuyaResultCallback<String> callback) {
        if (business == null) {
            business = new CloudCameraBusiness();
        }
        business.deleteCloudVideo(devId, startTime, endTime, nodeId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                callback.onError("-1", response.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                callback.onSuccess(apiName);
            }
        });
    }

    @Override
    public void destroyCloudBusiness() {
        if (business != null) {
            business.destroy();
        }
    }

    @Override
    public void deinitCloudCamera() {
        play = null;
        downloadCancelled = true;
        stopRecordLocalMp4(null);
    }
}
