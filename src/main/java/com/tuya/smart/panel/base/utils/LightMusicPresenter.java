/*
 * Connects callers that pass React Native callbacks to a bound music playback service and a voice
 * recognizer, and turns captured audio FFT data into RGB changes for the listener. fetchMusicList
 * subscribes to a fresh subject and then either binds the service or, if already connected, emits
 * at once; onServiceConnected registers the listeners, loads the song list and emits, and the
 * subscriber answers with name and author pairs. Playback methods work only while the service is
 * connected and otherwise report "service is null" through the error callback. onDestroy unbinds
 * and releases the service and recognizer under the presenter's lock.
 */
package com.tuya.smart.panel.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.facebook.react.bridge.Callback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.listener.IMusicRgbListener;
import com.tuyasmart.stencil.component.media.MusicPlayService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MusicFFTUtil;
import unnamed.MusicItem;
import unnamed.ResultUtil;
import unnamed.ThrottleTimer;
import unnamed.VoiceRecognizer;

public class LightMusicPresenter extends BasePresenter {

    /**
     * Base for the throttle interval in setSensitivity; the constructor does not use it and starts
     * at 150 ms.
     */
    private static long UPDATE_INTERVAL_MS = 600L;
    private Context context;
    private IMusicRgbListener rgbListener;
    private VoiceRecognizer voiceRecognizer;
    private List<MusicItem> musicList;

    private MusicPlayService musicPlayService;
    private PublishSubject musicSubject;
    private MusicServiceConnection serviceConnection;
    /**
     * Holds the result of bindService; it stops a second bind while one is pending and decides
     * whether onDestroy must unbind.
     */
    private boolean serviceBound = false;
    private ThrottleTimer throttle;
    private double ratio;

    /**
     * Runs for each FFT capture from the service: the volume is capped at 100, captures of -1 are
     * dropped, and the colour is passed on only when the throttle allows, which limits how often
     * the listener fires.
     */
    private MusicPlayService.IMusicFFTListener fftListener = new MusicPlayService.IMusicFFTListener() {

        @Override
        public void onFftDataCapture(byte[] fftBytes, int i) {
            int value = MusicFFTUtil.getVolume(fftBytes);
            if (value > 100) {
                value = 100;
            }
            // The clamp above only lowers large values, so -1 still reaches this check and the
            // capture is skipped before any colour is computed.
            if (value == -1) {
                return;
            }
            int[] colorValues = MusicFFTUtil.getRgbValues(value);
            if (throttle.isReady() && rgbListener != null) {
                rgbListener.onRgbChange(colorValues[0], colorValues[1], colorValues[2], value);
            }
        }
    };

    /**
     * Every callback is empty, so playback start, progress, position and completion have no effect
     * on this presenter.
     */
    private MusicPlayService.MusicPlayListener playListener = new MusicPlayService.MusicPlayListener() {
        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayProgress(int current, int total) {

        }

        @Override
        public void onPlayPositionChange(int current, int total) {

        }

        @Override
        public void onPlayComplete() {

        }
    };

    class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Listeners are registered and the list is read before emitting, so the subscriber in
            // fetchMusicList finds musicList already filled.
            musicPlayService = ((MusicPlayService.MusicBinder) iBinder).getService();
            musicPlayService.setMusicPlayListener(playListener);
            musicPlayService.setMusicFFTListener(fftListener);
            musicList = musicPlayService.getMusicData();
            musicPlayService.initMediaData();
            if (musicSubject != null) {
                musicSubject.onNext(1);
            }
            L.d("LightMusicPresenter", "onServiceConnected ");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the play listener is cleared here; the FFT listener is removed in onDestroy.
            musicPlayService.setMusicPlayListener(null);

            musicPlayService = null;
            L.d("LightMusicPresenter", "onServiceDisconnected ");
        }
    }

    public LightMusicPresenter(Context context, IMusicRgbListener listener) {
        this.context = context;
        this.rgbListener = listener;
        ratio = 0.5;
        // The first interval is 150 ms; setSensitivity later replaces it with a value derived from
        // UPDATE_INTERVAL_MS.
        throttle = new ThrottleTimer(150L);
    }

    public void fetchMusicList(final Callback callback) {
        // Subscribing before the service is bound matters because a PublishSubject does not
        // replay, so an emission before subscribe would be lost. Each call replaces the subject,
        // so an earlier subscriber gets no later emissions.
        musicSubject = PublishSubject.create();
        musicSubject.subscribe(new Observer() {

            public void onMusicReady(Integer o) {
                Map map = new HashMap<>();
                List<MusicBean> list = new ArrayList<>();
                for (MusicItem item : musicList) {
                    MusicBean bean = new MusicBean();
                    bean.setName(item.getName());
                    bean.setAuthor(item.getAuthor());
                    list.add(bean);
                }
                // The callback receives a map whose "data" key holds one name and author bean per
                // song, in the order the service returned them.
                map.put("data", list);
                callback.invoke(ResultUtil.createData(map));
            }


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                onMusicReady((Integer) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        if (musicPlayService == null) {
            bindMusicService();
        } else {
            // Already connected: refresh the list and emit at once, with no new bind.
            musicList = musicPlayService.getMusicData();
            if (musicSubject != null) {
                musicSubject.onNext(1);
            }
        }
    }

    public void selectMusic(int index, Callback callback, Callback errorCallback) {
        L.d("LightMusicPresenter", "Music  select " + index + "  " + musicList.size());
        // index is 1-based
        if (index > 0 && index <= musicList.size()) {
            if (musicPlayService != null) {
                musicPlayService.selectMusic(index - 1);
                callback.invoke(ResultUtil.createSuccess("TY_SUCCESS"));
            } else {
                errorCallback.invoke(ResultUtil.createError("service is null"));
            }
        } else {
            errorCallback.invoke(ResultUtil.createError("index is not exit"));

        }
    }

    public void resumeMusic(Callback callback, Callback errorCallback) {
        L.d("LightMusicPresenter", "Music  resume");

        if (musicPlayService != null) {
            musicPlayService.start();
            callback.invoke(ResultUtil.createSuccess("TY_SUCCESS"));
        } else {
            errorCallback.invoke(ResultUtil.createError("service is null"));
        }
    }

    public void pauseMusic(Callback callback, Callback errorCallback) {
        L.d("LightMusicPresenter", "Music  pause");
        if (musicPlayService != null) {
            musicPlayService.pause();
            callback.invoke(ResultUtil.createSuccess("TY_SUCCESS"));
        } else {
            errorCallback.invoke(ResultUtil.createError("service is null"));
        }
    }

    public void stopMusic(Callback callback, Callback errorCallback) {
        L.d("LightMusicPresenter", "stopMusic ");
        // Voice recognition is stopped first with a null callback, so only the music result is
        // reported.
        stopVoice(null);
        if (musicPlayService != null) {
            musicPlayService.stop();
            callback.invoke(ResultUtil.createSuccess("TY_SUCCESS"));
        } else {
            errorCallback.invoke(ResultUtil.createError("service is null"));
        }
    }

    public void startVoice(Callback callback) {
        L.d("LightMusicPresenter", "startVoice ");
        if (voiceRecognizer == null) {
            voiceRecognizer = new VoiceRecognizer();
            voiceRecognizer.setListener(rgbListener);
        }
        // Success is reported before start runs, and the same recognizer is reused across calls
        // until onDestroy.
        callback.invoke(ResultUtil.createSuccess("TY_SUCCESS"));
        voiceRecognizer.start();
    }

    public void stopVoice(Callback callback) {
        L.d("LightMusicPresenter", "stopVoice ");
        // When no recognizer was ever created, nothing is stopped and the callback is not invoked.
        if (voiceRecognizer != null) {
            voiceRecognizer.stop();
            if (callback != null) {
                callback.invoke(ResultUtil.createSuccess("TY_SUCCESS"));
            }
        }
    }

    private void bindMusicService() {
        // If bindService returns false, serviceBound stays false and a later fetchMusicList tries
        // to bind again.
        if (musicPlayService == null && !serviceBound) {
            Intent bindIntent = new Intent(context, MusicPlayService.class);
            serviceConnection = new MusicServiceConnection();
            serviceBound = context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("LightMusicPresenter", "onDestroy " + serviceBound + "  " + Thread.currentThread().getName());
        // Unbinding happens only when a bind succeeded; the FFT listener is removed before
        // stopping so no further RGB updates arrive, and the recognizer is cancelled before being
        // destroyed.
        synchronized (this) {
            if (serviceConnection != null && context != null) {
                if (serviceBound) {
                    L.e("LightMusicPresenter", "unbindService ");
                    context.unbindService(serviceConnection);
                    serviceConnection = null;
                    serviceBound = false;
                }
            }
            if (musicPlayService != null) {
                musicPlayService.removeMusicFFTListener();
                musicPlayService.stop();
                musicPlayService = null;
            }
            if (voiceRecognizer != null) {
                voiceRecognizer.cancel();
                voiceRecognizer.destroy();
                voiceRecognizer = null;
            }
        }
    }


    /**
     * Name and author pair sent back in the fetchMusicList result.
     */
    class MusicBean {
        String name;
        String author;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }

    public void setSensitivity(double value) {
        ratio = value;
        // The interval is UPDATE_INTERVAL_MS times value, truncated: 0.5 gives 300 ms and 0.25
        // gives 150 ms, so larger values mean fewer RGB updates.
        throttle.setInterval((long) (UPDATE_INTERVAL_MS * value));
    }

}
