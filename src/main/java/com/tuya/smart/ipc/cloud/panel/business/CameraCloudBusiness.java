/*
 * Wraps the cloud-storage calls of CameraCloudApi as RxJava observables built by a single helper.
 * Nothing is sent until subscription, and each subscription sends the request again. The callback
 * is bridged so that success emits the value once and completes. Failure ends the stream with a
 * Throwable whose message is the error code; the error text is dropped.
 */
package com.tuya.smart.ipc.cloud.panel.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.middleware.cloud.CameraCloudApi;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The cloud storage requests as observables: each emits the cloud's answer once, or fails with
 * the request's error code as the message.
 */
public class CameraCloudBusiness {
    private static final String TAG = "CameraCloudBusiness";
    private final CameraCloudApi mApi = new CameraCloudApi();

    /**
     * One request that takes the callback, so each public method is a single lambda passed to
     * request.
     */
    private interface Request<T> {
        void send(ITuyaResultCallback<T> callback);
    }

    /**
     * Errors that arrive after a chain was disposed are logged instead of crashing the app.
     */
    public void initRxJavaHander() {
        if (RxJavaPlugins.getErrorHandler() == null) {
            // An existing handler is left in place; the one set here applies process-wide to every
            // RxJava chain.
            RxJavaPlugins.setErrorHandler(throwable -> L.e(TAG, "undeliverable " + throwable));
        }
    }

    private static <T> Observable<T> request(final Request<T> request) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                request.send(new ITuyaResultCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // tryOnError returns false without signalling when the subscriber has
                        // already disposed, so a late failure is dropped instead of raised.
                        emitter.tryOnError(new Throwable(code));
                    }
                });
            }
        });
    }

    public Observable<JSONObject> getCloudSecret(final String devId) {
        return request(callback -> mApi.getCloudSecret(devId, callback));
    }

    public Observable<JSONObject> queryCloudStorageServiced(final String uuid, final String productId) {
        return request(callback -> mApi.queryCloudStorageServiced(uuid, productId, callback));
    }

    public Observable<JSONArray> queryCloudMediaCount(final String devId, final String timeZone) {
        return request(callback -> mApi.queryCloudMediaCount(devId, timeZone, callback));
    }

    public Observable<JSONObject> getTimeRange(final String devId, final String start, final String end, final int offset, final int limit) {
        return request(callback -> mApi.getTimeRange(devId, start, end, offset, limit, callback));
    }
}
