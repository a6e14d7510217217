package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

/**
 * Takes the captured talk audio instead of the camera, e.g. to change the voice before sending.
 */
public interface ISpeakerEchoProcessor {
    void receiveSpeakerEchoData(ByteBuffer pcm, int sampleRate);
}
