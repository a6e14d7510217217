/*
 * Provides an overlay with a seek bar and start and end time labels for video playback, and
 * forwards the user's seeking to a MediaPlayerControlImpl given through setMediaControl. Each
 * constructor inflates the layout and registers this view as the seek bar listener. Touch
 * callbacks move mState through START, SLIDING and END. While it is SLIDING, setProgressBar
 * ignores position updates from the player, so the thumb stays under the user's finger. Times
 * arrive in milliseconds and are shown as mm:ss.
 */
package com.tuya.smart.ipc.messagecenter.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.camera.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoPlayerController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private static final String TAG = VideoPlayerController.class.getSimpleName();
    private SeekBar mProgressSeekBar;

    /**
     * Receives seek events and stays null until setMediaControl is called. Every callback checks
     * for null, so dragging before then only moves the bar.
     */
    private MediaPlayerControlImpl mMediaControl;

    private TextView mEndTimeTxt, mStartTimeTxt;
    /**
     * Last touch phase. It is null before the first touch, which setProgressBar treats the same as
     * not sliding.
     */
    private VideoProgressState mState;
    private LinearLayout videoOperaLl;

    public VideoPlayerController(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public VideoPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so all view fields are set before any public method can run.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.camera_video_player_controller, this);
        videoOperaLl = (LinearLayout) findViewById(R.id.video_opera_ll);
        mStartTimeTxt = (TextView) findViewById(R.id.start_time);
        mProgressSeekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        mEndTimeTxt = (TextView) findViewById(R.id.end_time);
        initData();
    }

    private void initData() {
        mProgressSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    public void setBackground(int color) {
        videoOperaLl.setBackgroundColor(color);
    }

    public enum VideoPlayState {
        PLAY,
        PAUSE
    }


    // -----------------------seek bar callback----------------------------------

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        L.d(TAG, "onProgressChanged progress " + progress);
        // Only user drags are forwarded. The setProgress calls in setProgressBar also fire this
        // callback, but with fromUser false, so they are not echoed back to the player.
        if (fromUser && mMediaControl != null) {
            mState = VideoProgressState.SLIDING;
            mMediaControl.onProgress(VideoProgressState.SLIDING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        L.d(TAG, "onStartTrackingTouch on");
        mState = VideoProgressState.START;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        L.d(TAG, "onStopTrackingTouch on");
        // Leaving SLIDING lets setProgressBar apply player updates again. The thumb's final
        // position is sent as the seek target.
        mState = VideoProgressState.END;
        if (mMediaControl != null) {
            mMediaControl.onProgress(VideoProgressState.END, seekBar.getProgress());
        }
    }

    public void setProgressMax(int max) {
        mProgressSeekBar.setMax(max);
    }

    /**
     * Clamps both values into 0..max before applying them. For example, with max 100, progress 120
     * becomes 100 and secondary -5 becomes 0.
     */
    public void setProgressBar(int progress, int secondaryProcess) {
        // Player updates are dropped during a drag so they do not pull the thumb away from the
        // user.
        if (mState == VideoProgressState.SLIDING) {
            return;
        }
        int maxProgress = mProgressSeekBar.getMax();
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (secondaryProcess < 0) {
            secondaryProcess = 0;
        }
        if (secondaryProcess > maxProgress) {
            secondaryProcess = maxProgress;
        }

        mProgressSeekBar.setProgress(progress);
        mProgressSeekBar.setSecondaryProgress(secondaryProcess);
    }

    public void setPlayProgressTxt(int progress, int maxProgress) {
        // Values of zero or less show 00:00 without being formatted.
        mStartTimeTxt.setText(progress > 0 ? formatPlayTime(progress) : "00:00");
        mEndTimeTxt.setText(maxProgress > 0 ? formatPlayTime(maxProgress) : "00:00");
    }

    /**
     * Sets the elapsed label back to 00:00 and passes the seek bar max as the end time, which is
     * formatted as milliseconds.
     */
    public void playFinish() {
        int max = mProgressSeekBar.getMax();
        setPlayProgressTxt(0,max);
    }

    public void setMediaControl(MediaPlayerControlImpl control) {
        mMediaControl = control;
    }


    /**
     * Rounds up to a whole second, then prints minutes and seconds of that offset from the epoch
     * in UTC. For example, 61500 ms becomes 62000 and shows 01:02. Only mm:ss is printed, so
     * 3,600,000 ms shows 00:00.
     */
    private String formatPlayTime(long playTime) {
        long time = (long) (Math.ceil(playTime / 1000f) * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // elapsed time, not a wall-clock time: avoid local offsets shifting the minutes
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }


    /**
     * Phases passed to onProgress: START on touch-down, SLIDING on each user change, END on
     * release.
     */
    public enum VideoProgressState {
        START, SLIDING, END;
    }

    /**
     * Implemented by the host. This class calls only onProgress.
     */
    public interface MediaPlayerControlImpl {
        void onPlay();

        void onProgress(VideoProgressState state, int progress);

        void onPageChange();
    }
}
