/*
 * Bridges the message video screen and its play model. View calls such as play, pause, share,
 * download and delete go straight to the model. The model's replies come back as handler messages,
 * which handleMessage turns into view updates. A single model object is held twice: through its
 * interface for playback and through its concrete class for deletion.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.presenter.BaseCameraPresenter;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.model.CameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.model.CameraVideoPlayModel.CloudPlayState;
import com.tuya.smart.ipc.messagecenter.model.ICameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;

import java.util.Map;

/**
 * The message video screen's logic: plays once the player is created, and turns the model's
 * messages (101xx playback, 10106-10109 download, 11005 delete) into the view's states.
 */
public class CameraVideoPlayerPresenter extends BaseCameraPresenter {
    /**
     * The monitor view that the message player draws in.
     */
    private static final int SDK_PROVIDER = 2;

    private final ICameraVideoPlayView mView;
    private final ICameraVideoPlayModel mModel;
    /**
     * The same object as mModel, kept with its concrete type because deleteMessage is called
     * through it.
     */
    private final CameraVideoPlayModel mPlayModel;

    public CameraVideoPlayerPresenter(Context context, String devId, ICameraVideoPlayView view) {
        super(context);
        mView = view;
        mPlayModel = new CameraVideoPlayModel(context, devId, mHandler);
        mModel = mPlayModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10099:
                if (msg.arg1 == 0) {
                    mView.startPlay();
                }
                break;
            case 10101:
            // For 10101 and 10103, arg1 0 means playing and any other value means paused.
            case 10103:
                mView.updatePlayStateView(msg.arg1 == 0 ? VideoPlayerController.VideoPlayState.PLAY
                        : VideoPlayerController.VideoPlayState.PAUSE);
                break;
            case 10102:
                // 10102 switches to paused only on success; a failure leaves the view's state as
                // it was.
                if (msg.arg1 == 0) {
                    mView.updatePlayStateView(VideoPlayerController.VideoPlayState.PAUSE);
                }
                break;
            case 10104:
                // A 10104 that arrives after the model has stopped is ignored; in any other state
                // it ends playback in the view.
                if (mModel.getPlayState() != CloudPlayState.STATE_STOP) {
                    mView.finishPlay();
                }
                break;
            case 10100:
                // obj is the progress map the model sends; the cast is unchecked, which is why the
                // warning is suppressed.
                mView.updatePlayProgress((Map<String, Long>) msg.obj);
                break;
            case 10106:
                if (msg.arg1 == 0) {
                    mView.showDownloadDialog();
                } else {
                    mView.showToast(R.string.ipc_cloud_download_failed);
                }
                break;
            case 10107:
                // obj carries the download progress as an Integer.
                mView.showDownloadProgress((Integer) msg.obj);
                break;
            case 10108:
                mView.hideDownloadDialog();
                // 10108 always closes the dialog; then arg1 0 reports completion and any other
                // value reports failure.
                mView.showToast(msg.arg1 == 0 ? R.string.ipc_cloud_download_complete : R.string.ipc_cloud_download_failed);
                break;
            case 10109:
                mView.hideDownloadDialog();
                break;
            case 11005:
                if (msg.arg1 == 0) {
                    mView.finishActivity();
                }
                break;
            default:
                break;
        }
        // Every message reaches the base handler after the switch, whether or not it was handled
        // here.
        return super.handleMessage(msg);
    }

    public void generateMonitor(Object monitor) {
        // The monitor arrives untyped from the view and must be an IRegistorIOTCListener, or the
        // cast throws ClassCastException.
        mModel.generateMonitor((IRegistorIOTCListener) monitor);
    }

    public int getSdkProvider() {
        return SDK_PROVIDER;
    }

    public void videoPlay(String url, int startTime, String encryptKey) {
        mModel.playVideo(url, startTime, encryptKey);
    }

    public void videoPause() {
        mModel.pauseVideo();
    }

    public void videoResume() {
        mModel.resumeVideo();
    }

    public void videoStop() {
        mModel.stopVideo();
    }

    public boolean isPlaying() {
        return mModel.isPlaying();
    }

    public boolean isPlayEnd() {
        CloudPlayState state = mModel.getPlayState();
        // Completed, stopped and error all count as ended, so the view can treat a failed clip
        // like a finished one.
        return state == CloudPlayState.STATE_COMPLETED || state == CloudPlayState.STATE_STOP || state == CloudPlayState.STATE_ERROR;
    }

    public void shareVideo(String url, String encryptKey) {
        mModel.shareVideo(url, encryptKey);
    }

    public void downloadVideo(String url, String encryptKey) {
        mModel.downloadVideo(url, encryptKey);
    }

    public void cancelDownload() {
        mModel.cancelDownload();
    }

    public void deleteMessage(String id) {
        mPlayModel.deleteMessage(id);
    }

    @Override
    public void onResume() {
        mModel.onResume();
    }

    @Override
    public void onPause() {
        mModel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base presenter is torn down before the model.
        mModel.onDestroy();
    }
}
