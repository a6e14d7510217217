package com.tuya.smart.rnplugin.rnpluginapi;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import unnamed.ServiceManager;

/**
 * Start-up pipeline step that initializes Fresco once for the app.
 */
public class FrescoInitPipleLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        // Fresco is given the application context rather than an activity. Images are held in Java
        // buffers, which need no native code.
        Fresco.initialize(ServiceManager.getAppContext().getApplicationContext(), ImagePipelineConfig
                .newBuilder(ServiceManager.getAppContext()).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
