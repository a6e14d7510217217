// Stand-in for the page-template engine: there is no template server here, so only templates that
// arrive with their JSON are ready to render.
package com.tuya.android.mist.api;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.android.mist.flex.MistItem;

import java.util.List;

public class MistCore {
    private static final MistCore INSTANCE = new MistCore();

    public static MistCore getInstance() {
        return INSTANCE;
    }

    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        for (TemplateModel model : models) {
            if (TextUtils.isEmpty(model.getInfo())) {
                return false;
            }
        }
        return true;
    }

    public MistItem createMistItem(Context context, TemplateModel model, Env env, Object data) {
        return new MistItem(context, model, env, data);
    }
}
