// Stand-in for the Litho template engine's template store: the templates made ready for each page.
package com.tuya.smart.litho.mist.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class TemplateSystem {
    private static final TemplateSystem INSTANCE = new TemplateSystem();
    private final Map<Context, Map<String, String>> mTemplates = new WeakHashMap<>();

    public static TemplateSystem getInstance() {
        return INSTANCE;
    }

    public synchronized void put(Context context, String name, String json) {
        Map<String, String> templates = mTemplates.get(context);
        if (templates == null) {
            templates = new HashMap<>();
            mTemplates.put(context, templates);
        }
        templates.put(name, json);
    }

    public synchronized String get(Context context, String name) {
        Map<String, String> templates = mTemplates.get(context);
        return templates == null ? null : templates.get(name);
    }

    public synchronized void clearTemplateModelImpl(Context context) {
        mTemplates.remove(context);
    }
}
