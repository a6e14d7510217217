package com.tuya.smart.camera.camerasdk.bean;

import android.media.MediaCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The HEVC decoder on the platform's codec, which frees an input buffer only when the output
 * buffer decoded from it is released.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaMediaCodecDecoderTest {

    @Test
    public void aFrameReachesADecoderWhoseBuffersAreAllDecoded() throws Exception {
        final TuyaMediaCodecDecoder codec = new TuyaMediaCodecDecoder(0);
        assertEquals(0, codec.initDecoderH265(640, 360, new byte[]{0, 0, 0, 1}));
        // earlier frames, decoded and not yet drained, hold every input buffer
        int index;
        while ((index = codec.decoder.dequeueInputBuffer(0)) >= 0) {
            codec.decoder.queueInputBuffer(index, 0, 1, 0, 0);
        }

        Thread decoding = new Thread(() -> codec.decodeH265(new byte[]{1, 2, 3}, 3, new byte[0], 0));
        decoding.setDaemon(true);
        decoding.start();
        decoding.join(20000);
        boolean returned = !decoding.isAlive();
        boolean queued = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while ((index = codec.decoder.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index >= 0) {
                queued |= info.size == 3;
                codec.decoder.releaseOutputBuffer(index, false);
            }
        }
        codec.deInitDecoderH265();
        assertTrue("still waiting for an input buffer", returned);
        assertTrue(queued);
    }
}
