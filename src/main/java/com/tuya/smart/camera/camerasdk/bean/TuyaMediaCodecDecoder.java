/*
 * Wraps an Android MediaCodec HEVC decoder that works on ByteBuffers and hands each decoded frame
 * to a native callback, together with the native handle given to the constructor. initDecoderH265
 * must run first: it creates, configures and starts the codec that decodeH265 and
 * VideoDecodeThread both use through the shared decoder field. decodeH265 feeds one access unit
 * and then takes at most one output buffer in the same call. VideoDecodeThread instead polls for
 * output in its own loop. deInitDecoderH265 releases the codec, and isFrameSizeSupported is a
 * separate static check for a hardware HEVC decoder.
 */
package com.tuya.smart.camera.camerasdk.bean;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.Range;

import com.tuya.smart.android.common.utils.L;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TuyaMediaCodecDecoder {

    public String TAG="TuyaMediaCodecDecoder";

    /**
     * Stays null until initDecoderH265 succeeds, and goes back to null after deInitDecoderH265. A
     * decode call made while it is null throws inside its try block, so the call returns -1 or the
     * thread loop stops.
     */
    public MediaCodec decoder=null;
    public String          MIME_TYPE;
    /**
     * Opaque handle, passed unchanged as the last argument of every onReceivedDecodeBuffer call so
     * native code can find its own decoder state.
     */
    public  final long nativeHevcDecoder;
    public ByteBuffer decoderInputBuffers=null;
    public ByteBuffer decoderOutputBuffers[]=null;
    public VideoDecodeThread videoDecodeThread=null;

    public TuyaMediaCodecDecoder(long nativeHevcDecoder) {
        decoder=null;
        MIME_TYPE = "video/hevc";
        this.nativeHevcDecoder=nativeHevcDecoder;
        decoderInputBuffers= null;
        decoderOutputBuffers= null;
        videoDecodeThread=null;
    }

    /**
     * Checks if this Android Device supports H265 & has a hardware decoder supporting
     * imageWidth X imageHeight resolution.
     * @return true if this resolution is supported else returns false.
     */
    public static boolean isFrameSizeSupported(int imageWidth, int imageHeight){

        // Returns true at the first non-encoder HEVC codec that is not skipped whose upper width
        // and upper height both reach the request. The two limits are compared separately, not as
        // a pair. For example, upper limits of 4096 by 2304 accept 1920 by 1080.
        try {
            int numCodecs = MediaCodecList.getCodecCount();

            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] supportedTypes = codecInfo.getSupportedTypes();
                for (String type : supportedTypes) {
                    // If this was the H265 MIME type, we found a video decoder.
                    if (type.equalsIgnoreCase("video/hevc")) {
                        android.media.MediaCodecInfo.CodecCapabilities codecCapabilitiesH265 = codecInfo.getCapabilitiesForType("video/hevc");
                        android.media.MediaCodecInfo.VideoCapabilities h265 = codecCapabilitiesH265.getVideoCapabilities();
                        // Skip software decoders
                        if(codecInfo.getName().contains("OMX.google") || codecInfo.getName().contains("OMX.ffmpeg") || (codecInfo.getName().contains("OMX.SEC")&&codecInfo.getName().contains(".sw."))){
                            continue;
                        }

                        Range<Integer> widthRange = h265.getSupportedWidths();
                        Range<Integer> heightRange =h265.getSupportedHeights();

                        int maxWidth = widthRange.getUpper();
                        int maxHeight = heightRange.getUpper();

                        Log.i("getPixelSuppoet","HEVC decoder=\""+codecInfo.getName()+"\" supported-width="+maxWidth+" supported-height="+ maxHeight+" color-formats=" + Arrays.toString(codecCapabilitiesH265.colorFormats));
                        if(maxWidth >= imageWidth && maxHeight >= imageHeight)
                        {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception ex){
            // Any failure while querying the codec list makes the method report the size as
            // unsupported.
            Log.e("getPixelSuppoet","======"+ex.getMessage());
            L.d("getPixelSuppoet", "getPixelSuppoet failed..");
            return false;
        }

        Log.i("getPixelSuppoet","picture size is out of limit...");
        return false;
    }

    /**
     * Nulling the field after release makes a repeated call do nothing, and the method always
     * returns 0.
     */
    public int deInitDecoderH265()
    {
        L.d(TAG, "TuyaMediaCodecDecoder::deInitDecoderH265 enter..");
        if(decoder!=null)
        {
            decoder.release();
            decoder=null;
        }

        return 0;
    }



    /**
     * dataSize is only compared with 1, which marks a frame that needs sps queued ahead of it; the
     * number of bytes queued is data.length. Returns 0 after queuing, even when no frame came out
     * within 10 ms. Returns -1 on overflow or exception. Below Lollipop it does nothing and
     * returns 0.
     */
    public int decodeH265(final byte[]                data, final int dataSize, final byte[] sps, long timestampUs)
    {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int inputBufferIndex = -1;
                ByteBuffer inputBuffer=null;
                int outputBufferIndex = -1;
                // Wait for a free input buffer, draining pending output buffers meanwhile
                while(true) {
                    // A zero timeout makes this a non-blocking poll; -1 means no input buffer is
                    // free, so the loop sleeps 100 ms between polls.
                    inputBufferIndex = decoder.dequeueInputBuffer(0);
                    if(inputBufferIndex != -1)
                    {
                        break;
                    }
                    MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
                    // At most one output index is held. A newer one replaces it, and the older is
                    // released undrawn, so the codec can free an input buffer; the last one taken
                    // is passed to the native callback below.
                    if (outputBufferIndex >= 0) {
                        decoder.releaseOutputBuffer(outputBufferIndex, false);
                    }
                    outputBufferIndex = decoder.dequeueOutputBuffer(outputBufferInfo, 0);
                    Thread.sleep(100);
                }
                inputBuffer = decoder.getInputBuffer(inputBufferIndex);
                inputBuffer.clear();

                // For an I-frame the codec config data is queued first
                if(dataSize == 1)
                {
                    // The capacity must be strictly larger than the data. An 80-byte sps is
                    // rejected by an 80-byte buffer, and any held output buffer is released before
                    // returning.
                    if(inputBuffer.capacity()<=sps.length)
                    {
                        L.d(TAG, "TuyaMediaCodecDecoder::decodeH265 failed, stream size out of limit iframe==1..");
                        if(outputBufferIndex >= 0)
                        {
                            decoder.releaseOutputBuffer(outputBufferIndex, false);
                        }
                        return -1;
                    }
                    inputBuffer.put(sps);
                    // The config data consumes this input buffer, so the loop below waits for a
                    // second buffer to hold the frame itself.
                    decoder.queueInputBuffer(inputBufferIndex, 0, sps.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);

                    while(true) {
                        inputBufferIndex = decoder.dequeueInputBuffer(0);
                        if(inputBufferIndex != -1)
                        {
                            break;
                        }
                        MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
                        if (outputBufferIndex >= 0) {
                            decoder.releaseOutputBuffer(outputBufferIndex, false);
                        }
                        outputBufferIndex = decoder.dequeueOutputBuffer(outputBufferInfo, 0);
                        Thread.sleep(100);
                    }

                    inputBuffer = decoder.getInputBuffer(inputBufferIndex);
                    inputBuffer.clear();

                }

                // Example: 5000 bytes fit a 6000-byte buffer but not a 5000-byte one. Input is
                // queued with presentation time 0; timestampUs only reaches the native callback.
                if(inputBuffer.capacity()>data.length) {
                    inputBuffer.put(data);
                    decoder.queueInputBuffer(inputBufferIndex, 0, data.length, 0, 0);
                }else{
                    L.d(TAG, "TuyaMediaCodecDecoder::decodeH265 failed, stream size out of limit..");
                    if(outputBufferIndex >= 0)
                    {
                        decoder.releaseOutputBuffer(outputBufferIndex, false);
                    }
                    return -1;

                }

                long startTime=System.currentTimeMillis();
                MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
                // An index already held from a wait loop is used as it is; otherwise the call
                // waits up to 10000 microseconds (10 ms). Negative results such as try-again or
                // format-changed skip the callback.
                if (outputBufferIndex < 0){
                    outputBufferIndex = decoder.dequeueOutputBuffer(outputBufferInfo, 10000);
                }
                if (outputBufferIndex >= 0) {
                    try {
                    // getInteger throws when the output format lacks a key. The finally still
                    // returns the buffer to the codec, and the outer catch turns the exception
                    // into -1.
                    MediaFormat outputFormat = decoder.getOutputFormat();
                    int width = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
                    int height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    int stride = outputFormat.getInteger(MediaFormat.KEY_STRIDE);
                    int sliceHeight = outputFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                    int colorFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    int cropTop = outputFormat.getInteger(MediaFormat.KEY_CROP_TOP);
                    int cropBottom = outputFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM);
                    int cropLeft = outputFormat.getInteger(MediaFormat.KEY_CROP_LEFT);
                    int cropRight = outputFormat.getInteger(MediaFormat.KEY_CROP_RIGHT);

                    onReceivedDecodeBuffer(decoder.getOutputBuffer(outputBufferIndex), outputBufferInfo.offset, colorFormat, cropTop, cropBottom, cropLeft, cropRight, stride, sliceHeight, timestampUs, nativeHevcDecoder);
                    } finally {
                    decoder.releaseOutputBuffer(outputBufferIndex, false);
                    }
                }
            }
        }catch (Exception ex)
        {
            Log.e(TAG, "======xxx"+ex.getMessage());
            return -1;
        }
        return 0;
    }

    public int getDecodeBuffer(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return -1;
    }
        return -1;

    }

    public int initDecoderH265(int imageWidth, int imageHeight, byte[] sps)
    {
        L.d(TAG, "TuyaMediaCodecDecoder::initDecoder enter width:"+imageWidth+" height:"+imageHeight);
        try {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, imageWidth, imageHeight);
            // The sps bytes become csd-0, the codec-specific data given at configure time.
            // ByteBuffer.wrap shares the caller's array instead of copying it.
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
            mediaFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

            decoder = MediaCodec.createDecoderByType(MIME_TYPE);
            // A null surface keeps the output in ByteBuffers, which is what the decode paths pass
            // to the native callback.
            decoder.configure(mediaFormat, null, null, 0);
            decoder.start();
        }catch (Exception ex) {
                Log.e(TAG, "======"+ex.getMessage());
                L.d(TAG, "TuyaMediaCodecDecoder::initDecoder failed..");
                return -1;
        }
        L.d(TAG, "TuyaMediaCodecDecoder::initDecoder succeeded..");
        return 0;
    }


    /**
     * Pulls decoded frames in its own loop rather than inside decodeH265, reporting each frame
     * with timestamp 0. keepAlive is volatile so that a stop request from another thread is seen
     * by the loop.
     */
    public class VideoDecodeThread extends Thread{
        public volatile  boolean keepAlive=true;

        public VideoDecodeThread(String threadName)
        {
            super(threadName);
        }

        /**
         * Clears keepAlive and then joins until the thread has ended, ignoring interrupts. A loop
         * pass lasts at most a 200-microsecond dequeue plus the callback, so the wait is short.
         */
        public void joinThread()
        {
            keepAlive=false;
            while (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    // Ignore.
                }
            }
        }

        @Override
        public void run() {
            while (keepAlive) {
                int outputBufferIndex = -1;
                try {
                    MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
                    // The timeout is 200 microseconds, so keepAlive is checked again soon after
                    // each empty poll.
                    outputBufferIndex = decoder.dequeueOutputBuffer(outputBufferInfo, 200);
                    if (outputBufferIndex >= 0) {
                        MediaFormat outputFormat = decoder.getOutputFormat();
                        int width = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        int stride = outputFormat.getInteger(MediaFormat.KEY_STRIDE);
                        int sliceHeight = outputFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                        int colorFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                        int cropTop = outputFormat.getInteger(MediaFormat.KEY_CROP_TOP);
                        int cropBottom = outputFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM);
                        int cropLeft = outputFormat.getInteger(MediaFormat.KEY_CROP_LEFT);
                        int cropRight = outputFormat.getInteger(MediaFormat.KEY_CROP_RIGHT);
                        // Buffers with no payload, such as an end-of-stream marker, skip the
                        // callback but are still released below.
                        if(outputBufferInfo.size>0) {
                            ByteBuffer outputBuffer;
                            // Before Lollipop, output buffers come from the array API, and clear()
                            // resets position and limit before the native code reads the buffer.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                outputBuffer = decoder.getOutputBuffers()[outputBufferIndex];
                                outputBuffer.clear();
                            }else {
                                outputBuffer = decoder.getOutputBuffer(outputBufferIndex);
                            }
                            onReceivedDecodeBuffer(outputBuffer, outputBufferInfo.offset, colorFormat,
                                    cropTop, cropBottom, cropLeft, cropRight, stride, sliceHeight, 0, nativeHevcDecoder);
                        }
                        decoder.releaseOutputBuffer(outputBufferIndex, false);
                    }
                }catch(Exception ex){
                    Log.e(TAG, "======"+ex.getMessage());
                    // Any exception ends the loop for good, after a best-effort release of the
                    // buffer it held.
                    keepAlive=false;
                    if (outputBufferIndex >= 0) {
                        try {
                            decoder.releaseOutputBuffer(outputBufferIndex, false);
                        } catch (Exception e) {
                            // Ignore.
                        }
                    }
                }
            }

        }
    }

    /**
     * Implemented in native code. The second argument is given the output BufferInfo offset, and
     * the crop, stride and sliceHeight values come from the codec's current output format.
     */
    public native void onReceivedDecodeBuffer(ByteBuffer y, int yBufSize, int colorformat, int cropTop, int cropBottom, int cropLeft, int cropRight, int stride, int sliceHeight, long timestampUs, long nativhevcDecoder);
}
