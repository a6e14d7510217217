/*
 * Shows a push as a pop window across the top of an activity's window and plays the push's sound
 * through one shared stream. Each show() sends its media into a static subject whose subscriber
 * passes only the first item of each two-second window, so several windows shown together sound
 * once. A tap on the content dismisses the window.
 */
package com.tuya.smart.pushcenter.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.Media;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import unnamed.ServiceManager;

/**
 * A full-width pop window at the top of the screen with a push's title and content; a tap closes
 * it. Its sound plays at most once in two seconds, whatever the number of pop windows.
 */
public class PCenterPopWindow extends PopupWindow {
    /**
     * Shared by all instances; created and subscribed once, when the class loads.
     */
    private static final PublishSubject<Media> SOUNDS = PublishSubject.create();

    static {
        // throttleFirst plays the first sound and drops the rest for two seconds; for example,
        // sounds sent at 0 s, 1 s and 2.5 s play at 0 s and 2.5 s.
        SOUNDS.throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Media>() {
            @Override
            public void accept(Media media) {
                Ringtone ringtone = RingtoneManager.getRingtone(ServiceManager.getAppContext(), Uri.parse(media.getSound()));
                // getRingtone returns null when the sound URI cannot be opened, and then nothing
                // plays.
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        });
    }

    private final Activity activity;
    private final Media media;

    public PCenterPopWindow(View view, Activity activity, String title, String content, Media media) {
        // Not focusable, so the activity below keeps input focus.
        super(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        this.activity = activity;
        this.media = media;
        ((TextView) view.findViewById(R.id.tv_push_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_push_msg)).setText(content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setTouchable(true);
        // A new ColorDrawable is transparent, so the layout's own look shows through.
        setBackgroundDrawable(new ColorDrawable());
    }

    public void show() {
        if (media != null) {
            // The sound is sent before the window shows; the throttle, not this window, decides
            // whether it plays.
            SOUNDS.onNext(media);
        }
        // Anchored to the activity's decor view, at the top with no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
}
