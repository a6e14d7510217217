package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

/**
 * Session events and decoded media of one camera, delivered on the player's threads.
 */
public interface OnP2PCameraListener {
    void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus);

    void receiveFrameDataForMediaCodec(int sessionId, byte[] pBuffer, int length, int frameInfoSize, byte[] pFrameInfo, boolean bIsIFrame, int nFrameNO);

    /**
     * One I420 frame: the three planes, its size, frame rate, key-frame flag, timestamp, and for
     * playback the progress and duration.
     */
    void onReceiveFrameYUVData(int sessionId, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long progress, long duration, Object camera);

    default void onReceiveSpeakerEchoData(ByteBuffer pData, int sampleRate) {
    }

    default void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {
    }
}
