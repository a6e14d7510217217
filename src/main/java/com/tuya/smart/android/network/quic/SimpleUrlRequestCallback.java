/*
 * Buffers the body of one asynchronous URL request in memory and then either hands it to a
 * SimpleResponseCallback or sends the call back to OkHttp. The engine drives the callbacks:
 * onResponseStarted issues the first read, and each onReadCompleted appends the chunk and asks for
 * the next one until onSucceeded or onFailed ends the request. Only a 200 response with a
 * non-empty body that the handler processes without throwing counts as success. Redirects, other
 * statuses and most failures call downgradeToOkhttp; a failure while the device has no network is
 * reported through failed instead.
 */
package com.tuya.smart.android.network.quic;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

import okhttp3.HttpUrl;

import unnamed.UrlRequest;
import unnamed.UrlRequestException;
import unnamed.UrlResponseInfo;

public class SimpleUrlRequestCallback extends UrlRequest.Callback {

    public static final String TAG = "Business QUIC SimpleUrlRequestCallback : ";
    /**
     * Accumulates the whole response body, and nothing resets it, so each instance serves a single
     * request.
     */
    public ByteArrayOutputStream mBytesReceived = new ByteArrayOutputStream();
    /**
     * Wraps the byte stream so ByteBuffer chunks can be written to it without copying them into
     * arrays by hand.
     */
    public WritableByteChannel mReceiveChannel = Channels.newChannel(mBytesReceived);
    /**
     * Set when the callback is created, so the RequestTime logged in onSucceeded also covers time
     * spent before the request started.
     */
    public long mRequestStartTime = System.currentTimeMillis();
    public SimpleResponseCallback callback;
    public final Context context;

    public SimpleUrlRequestCallback(Context context, SimpleResponseCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    private void downgradeToOkhttp() {
        callback.downgradeToOkhttp();
    }

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
        // Redirects are not followed; the request is cancelled and the call falls back to OkHttp.
        request.cancel();
        downgradeToOkhttp();
    }

    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
        // Allocates one 32 * 1024 = 32768 byte direct buffer; onReadCompleted reuses this buffer
        // for every later read.
        request.read(ByteBuffer.allocateDirect(32 * 1024));
    }

    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
        ((Buffer) byteBuffer).flip();

        try {
            // The flip above limits the write to the bytes the engine just filled; if the write
            // fails, the error is only logged and reading continues, so that chunk is missing from
            // the body.
            mReceiveChannel.write(byteBuffer);
        } catch (IOException e) {
            L.e(TAG, "IOException during ByteBuffer read. Details: " + e);
        }
        ((Buffer) byteBuffer).clear();
        // Clearing first gives the engine the full capacity again; the read loop stops only when
        // the engine reports success or failure.
        request.read(byteBuffer);
    }

    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
        // ByteArrayOutputStream.toString() decodes the bytes with the platform default charset.
        String receivedData = mBytesReceived.toString();
        String requestUrl = info.getUrl();
        int statusCode = info.getHttpStatusCode();

        L.d(TAG, "ReceivedData = " + receivedData);
        L.d(TAG, "RequestUrl = " + requestUrl + " (" + statusCode + "); RequestTime = "
                + (System.currentTimeMillis() - mRequestStartTime));

        // For example, a 204 or 304 status is also downgraded even though the request completed.
        if (statusCode != 200) {
            //严格判断，只要不是200的都降级
            downgradeToOkhttp();
            return;
        }

        // A 200 response with an empty body is still treated as unusable.
        if (TextUtils.isEmpty(receivedData)) {
            downgradeToOkhttp();
            return;
        }
        try {
            // HttpUrl.parse returns null for a URL it cannot parse. If the handler throws at any
            // point, even after partly handling the response, the request is repeated over OkHttp.
            callback.handlingResponse(statusCode, receivedData, HttpUrl.parse(requestUrl));
        } catch (Exception e) {
            L.w(TAG, "cronet handling response error: ", e);
            downgradeToOkhttp();
        }
    }

    @Override
    public void onFailed(UrlRequest request, UrlResponseInfo info, UrlRequestException error) {
        L.d(TAG, "****** onFailed, error is: " + error.getMessage());
        try {
            // The URL is reduced to its host when it parses, so failed receives a host name rather
            // than the full URL.
            String url = info.getUrl();
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (null != httpUrl) {
                url = httpUrl.host();
            }
            // Failure is reported to the caller only when the network is down; when it is up, or
            // when any step above throws, control falls through to the OkHttp downgrade.
            if (!NetworkUtil.networkAvailable(context)) {
                callback.failed(error.getMessage(), url);
                return;
            }
        } catch (Exception e) {
            L.w(TAG, e.toString());
        }
        downgradeToOkhttp();
    }
}
