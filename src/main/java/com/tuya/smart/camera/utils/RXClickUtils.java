/*
 * Offers two ways to ignore repeated clicks. The Rx path turns a View's clicks into an Observable
 * through ViewClickOnSubcribe and applies throttleFirst, so only the first click in each 1000 ms
 * window reaches the callback. The plain path keeps one static timestamp shared by every caller,
 * so a click on one view can block a click on another within that second.
 */
package com.tuya.smart.camera.utils;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class RXClickUtils {
    private static long lastClickTime;

    private RXClickUtils() {

    }

    /**
     * Subscribing sets the view's click listener, replacing any earlier one; after the returned
     * Disposable is disposed, clicks are no longer emitted.
     */
    public static Disposable clickView(View views, final IRxCallback call) {
        checkNotNull(views);
        return Observable.create(new ViewClickOnSubcribe(views, call))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View v) throws Exception {
                        call.rxOnClick(v);
                    }
                });
    }

    public static interface IRxCallback {
        void rxOnClick(View v);
    }


    private static <T> void checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("generic value here is null");
        }
    }


    /**
     * 防双击 控制时间差
     *
     * @param onClickListener
     */
    public static void clickView(final IViewClick onClickListener) {
        // Example: with lastClickTime at 5000, a click at 5800 (gap 800) is dropped and one at
        // 6001 (gap 1001) runs and becomes the new timestamp; a gap of exactly 1000 is dropped.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > 1000) {
            onClickListener.onClick();
            lastClickTime = curTime;
        }
    }

    public interface IViewClick {
        void onClick();
    }

    static class ViewClickOnSubcribe implements ObservableOnSubscribe<View> {
        private View mView;
        private IRxCallback callback;

        public ViewClickOnSubcribe(View view, IRxCallback call) {
            this.mView = view;
            callback = call;
        }


        @Override
        public void subscribe(final ObservableEmitter<View> e) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only emits; the callback itself is invoked by the subscriber in clickView,
                    // after throttling.
                    if (!e.isDisposed() && null != callback) {
                        e.onNext(v);
                    }
                }
            };
            mView.setOnClickListener(onClickListener);
        }
    }

}
