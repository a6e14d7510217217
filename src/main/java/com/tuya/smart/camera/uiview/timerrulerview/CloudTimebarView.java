package com.tuya.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The day's timeline under the video: the recorded pieces, hour marks, and the play position at
 * the centre line. Dragging it picks a new place to play (OnBarMoveListener, in seconds); in
 * selection mode a window at the centre picks a range instead (OnSelectedTimeListener).
 */
public class CloudTimebarView extends View {
    private static final int DAY_SECONDS = 24 * 3600;
    private static final long DEFAULT_SELECT_SECONDS = 60;

    private final Paint mPiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TimePieceBean> mPieces = new ArrayList<>();
    private TuyaTimelineUnitMode mUnitMode = TuyaTimelineUnitMode.Mode_600;
    private TimeZone mTimeZone = TimeZone.getDefault();
    private OnBarMoveListener mBarMoveListener;
    private OnSelectedTimeListener mSelectedTimeListener;
    /**
     * The day shown and the time at the centre line, in epoch seconds.
     */
    private long mDayStart;
    private long mCenterTime;
    private boolean mNotTouch;
    private boolean mDragging;
    private boolean mWaitingNewData;
    private boolean mCanQueryData = true;
    private boolean mSelectTimeArea;
    private long mSelectMin = 10;
    private long mSelectMax = 600;
    private float mLastX;

    public CloudTimebarView(Context context) {
        this(context, null);
    }

    public CloudTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPiecePaint.setColor(0xFF4A90E2);
        mLinePaint.setColor(0xFFE0E0E0);
        mLinePaint.setStrokeWidth(density);
        mTextPaint.setColor(0xFFB0B0B0);
        mTextPaint.setTextSize(10 * density);
        mSelectPaint.setColor(0x55FF9800);
        initData();
    }

    /**
     * Back to today, with no pieces.
     */
    public void initData() {
        mPieces.clear();
        long now = System.currentTimeMillis();
        setCurrentTimeConfig(now - (now + mTimeZone.getOffset(now)) % (DAY_SECONDS * 1000L));
        mCenterTime = now / 1000;
        invalidate();
    }

    public void setUnitMode(TuyaTimelineUnitMode unitMode) {
        mUnitMode = unitMode;
        invalidate();
    }

    public void setTimeZone(TimeZone timeZone) {
        mTimeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mBarMoveListener = listener;
    }

    public void setOnSelectedTimeListener(OnSelectedTimeListener listener) {
        mSelectedTimeListener = listener;
    }

    /**
     * The day shown, from its start in milliseconds; the centre goes to that day's start.
     */
    public void setCurrentTimeConfig(long dayStartInMillis) {
        mDayStart = dayStartInMillis / 1000;
        mCenterTime = mDayStart;
        invalidate();
    }

    /**
     * The play position; ignored while the user drags or a new place to play is awaited.
     */
    public void setCurrentTimeInMillisecond(long timeInMillis) {
        if (mDragging || mWaitingNewData || mSelectTimeArea) {
            return;
        }
        mCenterTime = timeInMillis / 1000;
        invalidate();
    }

    public void setRecordDataExistTimeClipsList(List<TimePieceBean> pieces) {
        mPieces.clear();
        if (pieces != null) {
            mPieces.addAll(pieces);
        }
        invalidate();
    }

    /**
     * false once playback follows again after a drag: the play position moves the bar again.
     */
    public void setQueryNewVideoData(boolean waiting) {
        mWaitingNewData = waiting;
    }

    /**
     * Lets the next drag report its place (each drag reports once until this is called).
     */
    public void setCanQueryData() {
        mCanQueryData = true;
    }

    public void setNotTouch(boolean notTouch) {
        mNotTouch = notTouch;
    }

    public void setChangeOrientation(boolean changed, int orientation) {
        if (changed) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * The shortest and longest range the selection may span, in seconds.
     */
    public void setSelectTimeAreaRange(long min, long max) {
        mSelectMin = min;
        mSelectMax = max;
    }

    public void showSelectTimeArea(boolean show) {
        mSelectTimeArea = show;
        invalidate();
        if (show) {
            reportSelection();
        }
    }

    public boolean isSelectTimeArea() {
        return mSelectTimeArea;
    }

    private long selectSeconds() {
        return Math.max(mSelectMin, Math.min(mSelectMax, DEFAULT_SELECT_SECONDS));
    }

    private void reportSelection() {
        if (mSelectedTimeListener != null) {
            long half = selectSeconds() / 2;
            mSelectedTimeListener.onDragging(mCenterTime - half, mCenterTime + half);
        }
    }

    private float pixelsPerSecond() {
        return 60 * getResources().getDisplayMetrics().density / mUnitMode.getSeconds();
    }

    private float xOf(long time) {
        return getWidth() / 2f + (time - mCenterTime) * pixelsPerSecond();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        for (TimePieceBean piece : mPieces) {
            canvas.drawRect(xOf(piece.getStartTime()), height * 0.4f, xOf(piece.getEndTime()), height, mPiecePaint);
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(mTimeZone);
        long unit = mUnitMode.getSeconds();
        long first = mCenterTime - (long) (getWidth() / 2f / pixelsPerSecond());
        for (long mark = first - (first - mDayStart) % unit; xOf(mark) <= getWidth(); mark += unit) {
            float x = xOf(mark);
            canvas.drawLine(x, 0, x, height * 0.3f, mLinePaint);
            canvas.drawText(format.format(new Date(mark * 1000)), x + 2, height * 0.3f, mTextPaint);
        }
        if (mSelectTimeArea) {
            long half = selectSeconds() / 2;
            canvas.drawRect(xOf(mCenterTime - half), 0, xOf(mCenterTime + half), height, mSelectPaint);
        }
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, mPiecePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNotTouch) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mLastX = event.getX();
                if (mBarMoveListener != null) {
                    mBarMoveListener.onBarActionDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                long moved = (long) ((event.getX() - mLastX) / pixelsPerSecond());
                mCenterTime -= moved;
                mCenterTime = Math.max(mDayStart, Math.min(mDayStart + DAY_SECONDS - 1, mCenterTime));
                mLastX += moved * pixelsPerSecond();
                invalidate();
                if (mSelectTimeArea) {
                    reportSelection();
                } else if (mBarMoveListener != null) {
                    TimePieceBean piece = pieceAt(mCenterTime);
                    mBarMoveListener.onBarMove(piece == null ? -1 : piece.getStartTime(),
                            piece == null ? -1 : piece.getEndTime(), mCenterTime * 1000);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (!mSelectTimeArea && mCanQueryData && mBarMoveListener != null) {
                    mCanQueryData = false;
                    TimePieceBean piece = pieceAt(mCenterTime);
                    if (piece == null) {
                        mBarMoveListener.onBarMoveFinish(-1, -1, -1);
                    } else {
                        mWaitingNewData = true;
                        mBarMoveListener.onBarMoveFinish(piece.getStartTime(), piece.getEndTime(),
                                Math.max(mCenterTime, piece.getStartTime()));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The piece holding the time, or else the first one after it; null when none follows.
     */
    private TimePieceBean pieceAt(long time) {
        for (TimePieceBean piece : mPieces) {
            if (piece.getEndTime() >= time) {
                return piece;
            }
        }
        return null;
    }

    public interface OnBarMoveListener {
        void onBarActionDown();

        /**
         * While dragging: the piece under the centre (-1 when none) and the centre in
         * milliseconds.
         */
        void onBarMove(long startTime, long endTime, long currentTime);

        /**
         * When the drag ends: the piece to play and where in it, in seconds; all -1 when no
         * recording lies at or after that place.
         */
        void onBarMoveFinish(long startTime, long endTime, long currentTime);
    }

    public interface OnSelectedTimeListener {
        /**
         * The selected range, in seconds.
         */
        void onDragging(long startTime, long stopTime);
    }
}
