// Stand-in for the page-template engine (Mist). A template is JSON: {"layout": node} where a node is
// {"type": "node"|"text"|"button"|"image", "direction": "row"|"column", "text": "… ${path} …", "children": [...]};
// "${path}" shows the value at that path of the item's data. Templates come with their model or from the
// app's assets under mist/<name>.
package com.tuya.android.mist.api;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.android.mist.core.internal.TemplateSystem;
import com.tuya.android.mist.flex.MistItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MistCore {
    private static final MistCore INSTANCE = new MistCore();

    public static MistCore getInstance() {
        return INSTANCE;
    }

    /**
     * Makes each template ready for the context; false when one can be found nowhere.
     */
    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        for (TemplateModel model : models) {
            String json = TextUtils.isEmpty(model.getInfo()) ? readAsset(context, "mist/" + model.getName()) : model.getInfo();
            if (json == null) {
                return false;
            }
            TemplateSystem.getInstance().put(context, model.getName(), json);
        }
        return true;
    }

    public MistItem createMistItem(Context context, TemplateModel model, Env env, Object data) {
        return new MistItem(context, model, env, data);
    }

    private static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
