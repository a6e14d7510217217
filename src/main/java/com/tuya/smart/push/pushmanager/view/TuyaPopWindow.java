/*
 * A popup notice that shows a push title and message, built either from an INotify or from plain
 * strings. show() sends any media type into a class-wide throttled subject so a sound plays, posts
 * the display to the activity's main looper, and schedules a dismissal. A tap that ends on the
 * popup closes it and passes the activity to PushNotifyHelper.handleClick.
 */
package com.tuya.smart.push.pushmanager.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.push.pushmanager.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.pushmanager.notify.parser.INotify;
import com.tuya.smart.sdk.TuyaSdk;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import unnamed.MediaEnum;
import unnamed.PushNotifyHelper;

public class TuyaPopWindow extends PopupWindow {

    private static final String TAG = "PUSH-TuyaPopWindow";
    /**
     * Shared by every instance. The static block subscribes to it once with throttleFirst over two
     * seconds, so media sent at 0 s, 1 s and 2.5 s plays only at 0 s and 2.5 s.
     */
    private static PublishSubject mPublicSubject = PublishSubject.create();

    /**
     * Stays null for windows built with the string constructor; show() checks for null before
     * using it.
     */
    private INotify notify;

    private View view;
    private Activity mContext;

    private Handler mHandler;
    private TextView tv_title;
    private TextView tv_content;
    /**
     * Set only by the string constructor; when it is non-null, show() sends it as a media event.
     */
    private MediaEnum mediaEnum = null;

    /**
     * Reads the title and message from notify.getContent() at once, so notify and its content must
     * be non-null.
     */
    public TuyaPopWindow(final View view, Activity activity, INotify notify) {
        super(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        this.notify = notify;
        this.view = view;
        this.mContext = activity;
        L.d("dev", "mContext:" + mContext);
        // Tied to the activity's main looper, so the posted show and dismiss calls run on the UI
        // thread wherever show() is called from.
        mHandler = new Handler(mContext.getMainLooper());
        tv_title = (TextView) view.findViewById(R.id.tv_push_title);
        tv_content = (TextView) view.findViewById(R.id.tv_push_msg);
        tv_title.setText(notify.getContent().getTitle());
        tv_content.setText(notify.getContent().getMessage());
        // Consumes every touch by returning true; only ACTION_UP closes the popup and forwards the
        // click.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TuyaPopWindow.this.dismiss();
                    PushNotifyHelper.handleClick(mContext);
                }
                return true;
            }
        });
        // 设置弹出窗体可点击
        this.setFocusable(false);
        // Focusable is set to false here, overriding the true passed to super, so the popup does
        // not take key focus from the activity.
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.update();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupwindow弹出窗体进出动画
        this.setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Same setup as the other constructor, but notify stays null. Because of this, show() takes
     * its media only from enumType and always uses the 2000 ms dismissal.
     */
    public TuyaPopWindow(final View view, Activity activity, String title, String content, MediaEnum enumType) {
        super(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        this.view = view;
        this.mContext = activity;
        this.mediaEnum = enumType;
        L.d("dev", "mContext:" + mContext);
        mHandler = new Handler(mContext.getMainLooper());
        tv_title = (TextView) view.findViewById(R.id.tv_push_title);
        tv_content = (TextView) view.findViewById(R.id.tv_push_msg);
        tv_title.setText(title);
        tv_content.setText(content);
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TuyaPopWindow.this.dismiss();
                    PushNotifyHelper.handleClick(mContext);
                }
                return true;
            }
        });
        this.setFocusable(false);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.update();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupwindow弹出窗体进出动画
        this.setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Replaces the notify and refreshes both texts; it leaves mediaEnum unchanged, so show() may
     * then send two media events.
     */
    public void setNotify(INotify notify) {
        this.notify = notify;
        tv_title.setText(notify.getContent().getTitle());
        tv_content.setText(notify.getContent().getMessage());
    }

    static {
        mPublicSubject.throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                // The cast holds because show() only sends MediaEnum values.
                sendMediaEvent((MediaEnum) value);
            }

            public void sendMediaEvent(MediaEnum value) {
                L.d("PopWindow", "Observable:onNext");
                // Uses the application context, so playback holds no reference to the activity.
                PushNotifyHelper.playMedia(TuyaSdk.getApplication(), false, value);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Order: media events first, then the posted display, then the dismissal timer. All timers
     * count from this call, not from when the posted display runs.
     */
    public void show() {
        // If both a valid notify media type and mediaEnum are present, the second event falls in
        // the same two-second window and is dropped.
        if (null != notify && notify.isValid() && null != notify.getContent().getMediaEnum()) {
            if(mPublicSubject != null) {
                mPublicSubject.onNext(notify.getContent().getMediaEnum());
            }
        }
        if ( null != mediaEnum ){
            if(mPublicSubject != null) {
                mPublicSubject.onNext(mediaEnum);
            }
        }
        // Failures from showAtLocation are logged and not rethrown; the finally block logs the
        // activity's finishing and destroyed state.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mContext != null) {
                        // Places the popup at offset 0,0 over the activity's content root.
                        showAtLocation(mContext.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
                    }
                } catch (Exception e) {
                    L.e(TAG, "leaked window ");
                    e.printStackTrace();
                } finally {
                    if (mContext != null) {
                        L.d(TAG, "isFinish=" + mContext.isFinishing() + "--destroy=" + mContext.isDestroyed());
                    }
                }
            }
        });

        // Waits 31 * 1000 = 31000 ms only when notify is valid and its media type field equals 13;
        // every other case, including string-built windows, waits 2000 ms. The dismissal is
        // skipped if the activity is finishing.
        if (null != notify && notify.isValid() && notify.getContent().getMediaEnum() != null && notify.getContent().getMediaEnum().type == 13) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && !mContext.isFinishing()) {
                        dismiss();
                    }
                }
            }, 31 * 1000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && !mContext.isFinishing()) {
                        dismiss();
                    }
                }
            }, 2000);
        }
    }
}
