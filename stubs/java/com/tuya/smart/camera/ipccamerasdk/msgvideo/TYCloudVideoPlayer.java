// Stand-in for the camera SDK's message-media player (native, not available here).
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.home.sdk.CloudState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays a message's media from the cloud's "messageMedia" table (url → length in ms, keyed by the
 * url without its "@key"): video frames (320x180 I420, 10 fps) go to the view and the listener,
 * audio progress to the listener, each with progress and duration in ms (start offsets too); a download writes the
 * media's frames to the file with progress 0..100. Answers come on the player's worker thread;
 * an unknown url or empty key fails with -20002, a command with nothing playing with -30004.
 */
public class TYCloudVideoPlayer implements ITYCloudVideo {
    private static final int ERR_PARAMS = -20002;
    private static final int ERR_NOT_PLAYING = -30004;
    private static final int ERR_DOWNLOAD = -30001;
    private static final int FRAME_MS = 100;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile OnP2PCameraListener listener;
    private volatile IRegistorIOTCListener view;
    private volatile Play play;
    private volatile boolean downloadCancelled;

    private final class Play implements Runnable {
        final boolean video;
        final long duration;
        final OperationCallBack finish;
        volatile long progress;
        volatile boolean paused;
        volatile boolean stopped;

        Play(boolean video, long duration, long progress, OperationCallBack finish) {
            this.video = video;
            this.duration = duration;
            this.progress = progress;
            this.finish = finish;
        }

        @Override
        public void run() {
            while (!stopped && progress < duration) {
                if (!paused) {
                    progress = Math.min(duration, progress + FRAME_MS);
                    deliver(this);
                }
                try {
                    Thread.sleep(FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!stopped && play == this) {
                play = null;
                finish.onSuccess(0, 0, "", TYCloudVideoPlayer.this);
            }
        }
    }

    /** The media's length in ms, or -1 for a url the cloud does not hold. */
    private static long length(String url) {
        String plain = url == null ? "" : (url.contains("@") ? url.substring(0, url.lastIndexOf('@')) : url);
        // The length comes from the in-memory cloud's messageMedia table, not from fetching the
        // url, and anything after the last '@' is dropped before the lookup, so "a@k" and "a" find
        // the same entry.
        com.alibaba.fastjson.JSONObject media = CloudState.get().data.getJSONObject("messageMedia");
        return media != null && media.containsKey(plain) ? media.getLongValue(plain) : -1;
    }

    private void deliver(Play p) {
        OnP2PCameraListener l = listener;
        if (p.video) {
            int w = 320;
            int h = 180;
            byte[] i420 = new byte[w * h * 3 / 2];
            // Each frame is a flat picture rather than decoded media: the luma plane holds one
            // brightness that rises with progress (500 of 1000 ms gives 500*255/1000 = 127), and
            // both chroma planes hold the neutral value 128.
            java.util.Arrays.fill(i420, 0, w * h, (byte) (p.progress * 255 / Math.max(1, p.duration)));
            java.util.Arrays.fill(i420, w * h, i420.length, (byte) 128);
            ByteBuffer y = ByteBuffer.wrap(i420, 0, w * h).slice();
            ByteBuffer u = ByteBuffer.wrap(i420, w * h, w * h / 4).slice();
            ByteBuffer v = ByteBuffer.wrap(i420, w * h * 5 / 4, w * h / 4).slice();
            IRegistorIOTCListener target = view;
            if (target != null) {
                target.receiveFrameYUVData(0, y, u, v, new TuyaVideoFrameInfo(w, h, 1000 / FRAME_MS, 1, p.progress, p.progress, p.duration), this);
            }
            if (l != null) {
                l.onReceiveFrameYUVData(0, y, u, v, w, h, 1000 / FRAME_MS, 1, p.progress, p.progress, p.duration, this);
            }
        } else if (l != null) {
            l.onReceiveAudioBufferData(8000, 1, 16, p.progress, p.progress, p.duration);
        }
    }

    private void start(final boolean video, final String url, final int startTime, final String key,
                       final OperationCallBack callBack, final OperationCallBack finish) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long duration = length(url);
                if (duration < 0 || key == null || key.isEmpty()) {
                    callBack.onFailure(0, 0, ERR_PARAMS, TYCloudVideoPlayer.this);
                    return;
                }
                Play old = play;
                if (old != null) {
                    old.stopped = true;
                }
                Play p = new Play(video, duration, Math.max(0, startTime), finish);
                play = p;
                callBack.onSuccess(0, 0, "", TYCloudVideoPlayer.this);
                new Thread(p, "standin-msg-player").start();
            }
        });
    }

    private void control(final OperationCallBack callBack, final int action) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Play p = play;
                if (p == null) {
                    callBack.onFailure(0, 0, ERR_NOT_PLAYING, TYCloudVideoPlayer.this);
                    return;
                }
                if (action == 2) {
                    p.stopped = true;
                    play = null;
                } else {
                    p.paused = action == 0;
                }
                callBack.onSuccess(0, 0, "", TYCloudVideoPlayer.this);
            }
        });
    }

    @Override
    public void createCloudDevice(String cachePath, final String devId, final OperationDelegateCallBack callBack) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(0, 0, String.valueOf(devId));
            }
        });
    }

    @Override
    public void deinitCloudVideo() {
        Play p = play;
        if (p != null) {
            p.stopped = true;
        }
        play = null;
        listener = null;
        view = null;
        worker.shutdown();
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnDelegateP2PCameraListener() {
        listener = null;
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
        this.view = view;
    }

    @Override
    public void playVideo(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        start(true, url, startTime, encryptKey, callBack, finishCallBack);
    }

    @Override
    public void pauseVideo(OperationCallBack callBack) {
        control(callBack, 0);
    }

    @Override
    public void resumeVideo(OperationCallBack callBack) {
        control(callBack, 1);
    }

    @Override
    public void stopVideo(OperationCallBack callBack) {
        control(callBack, 2);
    }

    @Override
    public void setCloudVideoMute(final int mute, final OperationDelegateCallBack callBack) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The mute value is only echoed back in the success answer, and no playback sound
                // is changed by it.
                callBack.onSuccess(0, 0, String.valueOf(mute));
            }
        });
    }

    @Override
    public void playAudio(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        start(false, url, startTime, encryptKey, callBack, finishCallBack);
    }

    @Override
    public void pauseAudio(OperationCallBack callBack) {
        control(callBack, 0);
    }

    @Override
    public void resumeAudio(OperationCallBack callBack) {
        control(callBack, 1);
    }

    @Override
    public void stopAudio(OperationCallBack callBack) {
        control(callBack, 2);
    }

    @Override
    public void audioClose() {
    }

    @Override
    public void startVideoMessageDownload(final String url, final String encryptKey, final String folder, final String fileName,
                                          String thumbName, final OperationCallBack callBack,
                                          final ProgressCallBack progressCallBack, final OperationCallBack finishCallBack) {
        downloadCancelled = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long duration = length(url);
                if (duration < 0 || encryptKey == null || encryptKey.isEmpty()) {
                    callBack.onFailure(0, 0, ERR_PARAMS, TYCloudVideoPlayer.this);
                    return;
                }
                callBack.onSuccess(0, 0, "", TYCloudVideoPlayer.this);
                File file = new File(folder, fileName);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    long frames = duration / FRAME_MS;
                    for (long i = 1; i <= frames; i++) {
                        if (downloadCancelled) {
                            out.close();
                            file.delete();
                            return;
                        }
                        // The file gets blank zero-filled frames rather than decrypted video, one
                        // per 100 ms (1050 ms gives 10 frames, each reported as i*100/10 percent),
                        // and thumbName is ignored, so no thumbnail is written.
                        out.write(new byte[320 * 180 * 3 / 2]);
                        progressCallBack.onProgress(0, 0, (int) (i * 100 / frames), TYCloudVideoPlayer.this);
                    }
                } catch (IOException e) {
                    finishCallBack.onFailure(0, 0, ERR_DOWNLOAD, TYCloudVideoPlayer.this);
                    return;
                }
                finishCallBack.onSuccess(0, 0, file.getPath(), TYCloudVideoPlayer.this);
            }
        });
    }

    @Override
    public void cancelCloudDataDownload(final OperationCallBack callBack) {
        downloadCancelled = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(0, 0, "", TYCloudVideoPlayer.this);
            }
        });
    }
}
