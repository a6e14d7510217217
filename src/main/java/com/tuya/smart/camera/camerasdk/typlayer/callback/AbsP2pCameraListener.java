/*
 * Implements the three abstract methods of OnP2PCameraListener with empty bodies; the interface
 * already gives its other two methods empty defaults. A subclass then needs to override only the
 * events it uses, and every other event is dropped silently.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

/**
 * Listener with empty bodies, so a caller overrides only the events it needs.
 */
public abstract class AbsP2pCameraListener implements OnP2PCameraListener {
    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    /**
     * Empty here, so a subclass that wants the encoded frames must override this method.
     */
    @Override
    public void receiveFrameDataForMediaCodec(int sessionId, byte[] pBuffer, int length, int frameInfoSize, byte[] pFrameInfo, boolean bIsIFrame, int nFrameNO) {
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long progress, long duration, Object camera) {
    }
}
