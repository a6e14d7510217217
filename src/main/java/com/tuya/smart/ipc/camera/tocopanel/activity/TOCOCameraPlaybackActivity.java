/*
 * Lists the recorded pieces of one day on a TOCO camera and plays the tapped one. The model
 * connects on each resume; a successful MSG_CONNECT starts the day query, and its result messages
 * either fill the list or show an empty or error text. Rows hold RecTimePiecesBean copies, so a
 * tap is matched back to the model's TimePieceBean by start time. Pausing stops playback and
 * closes the connection, so every resume queries the day again.
 */
package com.tuya.smart.ipc.camera.tocopanel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.blackpanel.model.NewUICameraPlaybackPanelModel;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.ipc.camera.tocopanel.PlaybackTimeAdapter;
import com.tuya.smart.ipc.camera.tocopanel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The TOCO camera's recordings of one day (extra_camera_daytime "yyyyMMdd", today by default):
 * the pieces on the device's card are listed, and a tapped piece plays in the video view.
 */
public class TOCOCameraPlaybackActivity extends BaseCameraActivity implements Handler.Callback {
    private static final String TAG = "TOCOCameraPlaybackActivity";
    /**
     * Carries the model's messages into handleMessage; destroyed in onDestroy after the model.
     */
    private final SafeHandler mHandler = new SafeHandler(this, this);
    private NewUICameraPlaybackPanelModel mModel;
    private PlaybackTimeAdapter mAdapter;
    private TextView mTvEmpty;
    /**
     * Day as yyyyMMdd, fixed for the activity's life.
     */
    private String mDay;

    /**
     * Opens the playback of devId; the day the panel's intent holds, if any, goes along.
     */
    public static void gotoCameraPlaybackActivity(String devId, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TOCOCameraPlaybackActivity.class);
        // May be null; onCreate then falls back to today.
        intent.putExtra(IPanelModel.EXTRA_CAMERA_DAY, activity.getIntent().getStringExtra(IPanelModel.EXTRA_CAMERA_DAY));
        intent.putExtra(IPanelModel.EXTRA_CAMERA_UUID, devId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_toco_playback);
        initToolbar();
        setTitle(R.string.ipc_bases_playback);
        setDisplayHomeAsUpEnabled();
        mDay = getIntent().getStringExtra(IPanelModel.EXTRA_CAMERA_DAY);
        if (mDay == null) {
            // Locale.US keeps the digits ASCII; the date is taken in the device's time zone.
            mDay = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        }
        mTvEmpty = findViewById(R.id.tv_toco_playback_empty);
        mAdapter = new PlaybackTimeAdapter(this, new PlaybackTimeAdapter.OnItemOperateListener() {
            @Override
            public void onClick(int position, Object bean) {
                play((RecTimePiecesBean) bean);
            }
        });
        RecyclerView pieces = findViewById(R.id.rv_toco_playback_pieces);
        pieces.setLayoutManager(new LinearLayoutManager(this));
        pieces.setAdapter(mAdapter);
        mModel = new NewUICameraPlaybackPanelModel(this, mHandler, mDevId);
        // The monitor is bound once here; connecting waits for onResume.
        mModel.generateMonitor(findViewById(R.id.toco_playback_video_view));
    }

    @Override
    public void onResume() {
        super.onResume();
        mModel.onResume();
        // Each resume reconnects, and the MSG_CONNECT reply triggers a fresh day query.
        mModel.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops before the monitor pauses and the connection drops.
        mModel.stopPlayback();
        mModel.onPause();
        mModel.disconnect();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        mHandler.destroy();
        super.onDestroy();
    }

    private void play(RecTimePiecesBean piece) {
        // A null day counts as no pieces; each bean with the tapped start time starts playback,
        // and no match plays nothing.
        List<TimePieceBean> day = mModel.getPlaybackDataInDay(mDay);
        for (TimePieceBean bean : day == null ? new ArrayList<TimePieceBean>() : day) {
            if (bean.getStartTime() == piece.getStartTime()) {
                mModel.startPlayback(bean);
            }
        }
    }

    private void showPieces() {
        SimpleDateFormat format = new SimpleDateFormat("HHmmss", Locale.US);
        List<RecTimePiecesBean> items = new ArrayList<>();
        for (TimePieceBean bean : mModel.getPlaybackDataInDay(mDay)) {
            // The row shows the start as HHmmss in the device's time zone and the length as end
            // minus start, in the unit getStartTime uses.
            items.add(new RecTimePiecesBean(0, format.format(new Date(bean.getStartTimeInMillisecond())),
                    bean.getStartTime(), bean.getEndTime() - bean.getStartTime()));
        }
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(View.GONE);
    }

    private void showEmpty(int resId) {
        // The adapter keeps its old items; only the text is shown.
        mTvEmpty.setText(resId);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.MSG_CONNECT:
                // Only a successful connect queries the day; a failure shows the connect error
                // instead.
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                    mModel.backDataInquiryByDay(mDay, true);
                } else {
                    showEmpty(R.string.ipc_errmsg_stream_connectfail);
                }
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_SUCC:
                showPieces();
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_EMPTY:
                showEmpty(R.string.ipc_playback_no_records_today);
                break;
            case IPanelModel.MSG_DATA_DATE_BY_DAY_FAIL:
                showEmpty(R.string.fail);
                break;
        }
        // True for every message, unknown ones included.
        return true;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
