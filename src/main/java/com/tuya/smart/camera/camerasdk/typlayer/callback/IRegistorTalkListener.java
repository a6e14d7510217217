package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

/**
 * Microphone PCM captured while talking, to be sent to the device.
 */
public interface IRegistorTalkListener {
    void receiveSpeakerEchoData(ByteBuffer pcm);

    void receiveSpeakerEchoDataV2(ByteBuffer pcm, int sampleRate);
}
