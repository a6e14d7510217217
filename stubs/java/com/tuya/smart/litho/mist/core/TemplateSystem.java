// Stand-in for the Litho template engine's template store: the templates made ready for each page. It keeps
// them as the other template engine's store does, in a store of its own.
package com.tuya.smart.litho.mist.core;

public class TemplateSystem extends com.tuya.android.mist.core.internal.TemplateSystem {
    private static final TemplateSystem INSTANCE = new TemplateSystem();

    public static TemplateSystem getInstance() {
        return INSTANCE;
    }
}
