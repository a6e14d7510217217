// Stand-in for the Litho template engine's entry: its configuration and debug flag, and templates made
// ready for a page: a developer's copy fetched by the live-reload tool (tuya_dev_templates), else the JSON
// given with the model, else the app's assets under mist/<name>. Templates are drawn as by the other
// template engine's stand-in.
package com.tuya.smart.litho.mist.api;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.litho.mist.core.TemplateDownloader;
import com.tuya.smart.litho.mist.core.TemplateSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MistCore {
    private static final MistCore INSTANCE = new MistCore();
    private final Config mConfig = new Config();
    private boolean mDebug;

    public static MistCore getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return mConfig;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /**
     * False when a template can be found nowhere.
     */
    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        for (TemplateModel model : models) {
            if (model.getName() == null) {
                return false;
            }
            File dev = new File(context.getDir(TemplateDownloader.DEV_DIR, Context.MODE_PRIVATE), model.getName());
            String json = dev.isFile() ? read(dev) : null;
            if (json == null) {
                json = !TextUtils.isEmpty(model.getInfo()) ? model.getInfo() : readAsset(context, "mist/" + model.getName());
            }
            if (json == null) {
                return false;
            }
            TemplateSystem.getInstance().put(context, model.getName(), json);
        }
        return true;
    }

    private static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
