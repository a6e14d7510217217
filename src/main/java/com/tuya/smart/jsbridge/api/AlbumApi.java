/*
 * Exposes two JavaScript-callable image methods that forward the caller's JSON to the base class's
 * sendAction with codes 31 and 32. openAlbum passes its completion handler to the optional
 * callback so the result can be delivered later, while previewImage completes straight after
 * sending.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import unnamed.BaseApi;

import wendu.dsbridge.CompletionHandler;

public class AlbumApi extends BaseApi {

    private ImageApiCallBack imageApiCallBack;

    public AlbumApi(SafeHandler handler, ImageApiCallBack imageApiCallBack) {
        super(handler);
        this.imageApiCallBack = imageApiCallBack;
    }

    @JavascriptInterface
    public void openAlbum(Object json, CompletionHandler<String> handler){
        // With no callback set, the action is still sent but nothing here ever completes the
        // handler.
        if (imageApiCallBack != null){
            imageApiCallBack.sendHandler(handler);
        }
        sendAction(31,json);
    }

    @JavascriptInterface
    public void previewImage(Object json, CompletionHandler<String> handler){
        sendAction(32,json);
        handler.complete();
    }

    public interface ImageApiCallBack{
        void sendHandler(CompletionHandler<String> handler);
    }
}
