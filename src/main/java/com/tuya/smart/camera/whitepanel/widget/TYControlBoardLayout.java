/*
 * Builds two rows of text buttons under the video and passes their clicks on. Snapshot, record,
 * talk and the mode switch go to the presenter, while the calendar and PTZ buttons go to the panel
 * view. The presenter must be set before initWidget, which asks it about PTZ support. The view
 * must be set before the calendar or PTZ button is clicked.
 */
package com.tuya.smart.camera.whitepanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.presenter.TYCameraPanelPresenter;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;

/**
 * The board under the video: snapshot, record, talk, live/playback, the playback calendar and the
 * PTZ pad (for cameras that turn).
 */
public class TYControlBoardLayout extends LinearLayout implements View.OnClickListener {
    private TYCameraPanelPresenter mPresenter;
    private ITYCameraPanelView mView;
    private TextView mMode;
    private TextView mCalendar;

    public TYControlBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPresenter(TYCameraPanelPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Only the view is kept; onClick sends it the calendar and PTZ requests.
     */
    public void initControlBoardPresenter(Context context, ITYCameraPanelView view, String devId) {
        mView = view;
    }

    public void initWidget() {
        // The calendar button starts hidden because the board opens in live mode, and onClick
        // shows it once playback is on.
        LinearLayout row = row();
        button(row, R.id.camera_board_snapshot, R.string.ipc_white_snapshot);
        button(row, R.id.camera_board_record, R.string.ipc_white_record);
        button(row, R.id.camera_board_talk, R.string.ipc_white_talk);
        row = row();
        mMode = button(row, R.id.camera_board_playback, R.string.ipc_bases_playback);
        mCalendar = button(row, R.id.camera_board_calendar, R.string.ipc_white_calendar);
        mCalendar.setVisibility(GONE);
        button(row, R.id.camera_board_ptz, R.string.ipc_white_ptz).setVisibility(mPresenter.isSupportPTZ() ? VISIBLE : GONE);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        // Height 0 with weight 1 splits the board's height evenly, so each of the two rows gets
        // half.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return row;
    }

    private TextView button(LinearLayout row, int id, int text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this);
        // Width 0 with weight 1 splits the row evenly, so three buttons take a third each.
        row.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_board_snapshot) {
            mPresenter.snapshotClick();
        } else if (id == R.id.camera_board_record) {
            mPresenter.recordClick();
        } else if (id == R.id.camera_board_talk) {
            mPresenter.talkBackClick();
        } else if (id == R.id.camera_board_playback) {
            // The mode is read back from the presenter after switching, so the label and the
            // calendar follow its real state. In playback the button offers the way back to live
            // and the calendar shows; in live the button offers playback and the calendar hides.
            mPresenter.switchPlayMode();
            boolean playback = mPresenter.playMode() == ICameraP2P.PLAYMODE.PLAYBACK;
            mMode.setText(playback ? R.string.ipc_white_live : R.string.ipc_bases_playback);
            mCalendar.setVisibility(playback ? VISIBLE : GONE);
        } else if (id == R.id.camera_board_calendar) {
            mView.showCalander();
        } else if (id == R.id.camera_board_ptz) {
            mView.showPTZDialog();
        }
    }
}
