/*
 * Keeps split React Native base bundles in versioned folders under a "split" directory at the
 * app's file path prefix, with a "current" symbolic link to the version in use. The base bundle
 * path is always read through that link, so relinking switches versions without changing callers.
 * createBaseReactContext warms up a React host for the linked bundle on the main thread. A single
 * shared instance is used.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Split RN panels share one base bundle, kept per version under panel dir / split; "current"
 * links the version in use.
 */
public class SplitCallerManager {
    private static final String TAG = "SplitCallerManager";
    private static final SplitCallerManager INSTANCE = new SplitCallerManager();

    public static SplitCallerManager getInstance() {
        return INSTANCE;
    }

    private File splitDir() {
        // The prefix is joined without a separator, so it has to end with one.
        return new File(FilePathUtil.getFilePathPrefix() + "split");
    }

    public String getBaseBundle() {
        return new File(new File(splitDir(), "current"), "base.jsbundle").getAbsolutePath();
    }

    public void checkEnableRunSplitServer(EnableSplitCallback callback) {
        // True only when the linked base bundle is a regular file; a missing or dangling link
        // gives false.
        callback.onResult(new File(getBaseBundle()).isFile());
    }

    public void linkCurrentPath(String targetVersionName, SymlinkCallback callback) {
        Path target = new File(splitDir(), targetVersionName).toPath();
        Path current = new File(splitDir(), "current").toPath();
        if (!Files.isDirectory(target)) {
            callback.onFailure("no base bundle for version " + targetVersionName);
            return;
        }
        try {
            // The old link is removed first because createSymbolicLink fails when the path already
            // exists; deleting a link leaves its target folder in place.
            Files.deleteIfExists(current);
            Files.createSymbolicLink(current, target);
            callback.onSuccess(current.toString());
        } catch (IOException | UnsupportedOperationException e) {
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Starts the base React context ahead of the first split panel, when a base bundle is linked.
     */
    public void createBaseReactContext() {
        if (!new File(getBaseBundle()).isFile()) {
            L.d(TAG, "no base bundle linked");
            return;
        }
        final Application app = ServiceManager.getApplication();
        // Posted to the main looper because createReactContextInBackground is expected to be
        // called on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReactCacheManager.getInstance().getHost(app, getBaseBundle()).getReactInstanceManager().createReactContextInBackground();
            }
        });
    }
}
