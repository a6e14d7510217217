package com.tuya.smart.panel.reactnative;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.common.ModuleDataCleaner;
import com.facebook.react.modules.fresco.SystraceRequestListener;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.soloader.NativeLoaderToSoLoaderDelegate;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.tuya.smart.android.common.task.TuyaExecutor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.OkHttpClient;

import unnamed.FrescoConfigFactory;

/**
 * Native module for integration with the
 * <a href="http://frescolib.org/">Fresco image library</a>.
 */
public class TuyaFrescoModule extends ReactContextBaseJavaModule implements ModuleDataCleaner.Cleanable {

    /**
     * This constructor leaves mConfig null.
     */
    public TuyaFrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Constructs a new {@code TuyaFrescoModule} instance using a custom request listener.
     *
     * @param listener a request listener to be registered.
     */
    public TuyaFrescoModule(ReactApplicationContext context, RequestListener listener) {
        // A null disk cache config keeps the main disk cache set by FrescoConfigFactory.
        this(context, getDefaultConfig(context, listener, null));
    }

    /**
     * Constructs a new {@code TuyaFrescoModule} instance using a custom request
     * listener and disk cache config.
     *
     * @param listener        a request listener to be registered.
     * @param diskCacheConfig a disk cache config to custom Fresco behavior.
     */
    public TuyaFrescoModule(
            ReactApplicationContext context,
            RequestListener listener,
            DiskCacheConfig diskCacheConfig) {
        this(context, getDefaultConfig(context, listener, diskCacheConfig));
    }

    /**
     * Constructs a new {@code TuyaFrescoModule} instance using a custom {@link ImagePipelineConfig}.
     *
     * @param config a custom Fresco config.
     */
    public TuyaFrescoModule(ReactApplicationContext context, ImagePipelineConfig config) {
        super(context);
        mConfig = config;
    }

    /**
     * @param userListener         a request listener to be registered.
     * @param maybeDiskCacheConfig a disk cache config to custom Fresco behavior.
     * @return {@link ImagePipelineConfig}
     */
    private static ImagePipelineConfig getDefaultConfig(
            Context context, RequestListener userListener, DiskCacheConfig maybeDiskCacheConfig) {
        // A HashSet of listeners. The Systrace listener is always registered, and the caller's
        // listener is added only when it is non-null.
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new SystraceRequestListener());
        if (userListener != null) {
            listeners.add(userListener);
        }
        OkHttpClient okHttpClient = OkHttpClientProvider.getOkHttpClient();
        // Builds from the application context, not the context passed in.
        ImagePipelineConfig.Builder builder = FrescoConfigFactory.create(context.getApplicationContext(), okHttpClient);
        builder.setDownsampleEnabled(false).setRequestListeners(listeners);
        // The main disk cache is replaced only when a config is supplied.
        if (maybeDiskCacheConfig != null) {
            builder.setMainDiskCacheConfig(maybeDiskCacheConfig);
        }

        // All five executor kinds return the same TuyaExecutor service, so local reads, writes,
        // decodes and background work share one pool.
        builder.setExecutorSupplier(new ExecutorSupplier() {
            @Override
            public Executor forLocalStorageRead() {
                return TuyaExecutor.getInstance().getTuyaExecutorService();
            }

            @Override
            public Executor forLocalStorageWrite() {
                return TuyaExecutor.getInstance().getTuyaExecutorService();
            }

            @Override
            public Executor forDecode() {
                return TuyaExecutor.getInstance().getTuyaExecutorService();
            }

            @Override
            public Executor forBackgroundTasks() {
                return TuyaExecutor.getInstance().getTuyaExecutorService();
            }

            @Override
            public Executor forLightweightBackgroundTasks() {
                return TuyaExecutor.getInstance().getTuyaExecutorService();
            }

            @Override
            public ScheduledExecutorService scheduledExecutorServiceForBackgroundTasks() {
                return SCHEDULER;
            }

            @Override
            public Executor forThumbnailProducer() {
                return TuyaExecutor.getInstance().getTuyaExecutorService();
            }
        });
        return builder.build();
    }

    private ImagePipelineConfig mConfig;
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    @Override
    public String getName() {
        // Registers as "FrescoModule", the same name React Native uses for its own Fresco module.
        // Because canOverrideExistingModule returns true, this module can replace that one.
        return "FrescoModule";
    }

    @Override
    public void initialize() {
        super.initialize();
        // Native library loads requested through NativeLoader are routed to SoLoader.
        NativeLoader.initIfUninitialized(new SoLoaderHandler());
        // The config reference is released once the module has initialized.
        mConfig = null;
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /**
     * Clears the Fresco disk and memory cache.
     */
    @Override
    public void clearSensitiveData() {
        // Clears Fresco's memory and disk caches. Fresco must already be initialized when this
        // runs.
        Fresco.getImagePipeline().clearCaches();
    }

    static class SoLoaderHandler extends NativeLoaderToSoLoaderDelegate {

        /**
         * Private constructor, so only the enclosing module creates handlers.
         */
        private SoLoaderHandler() {
        }

        @Override
        public boolean loadLibrary(String libraryName, int flags) {
            return SoLoader.loadLibrary(libraryName, flags);
        }
    }
}
