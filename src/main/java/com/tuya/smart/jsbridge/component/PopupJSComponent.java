package com.tuya.smart.jsbridge.component;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import unnamed.BaseJSComponent;
import unnamed.ComponentContext2;
import unnamed.PopupPlugin;
import unnamed.WrappedContext;

/**
 * Exposed to pages as "plugin.popup": opens a page as a popup over the page's screen.
 */
public class PopupJSComponent extends BaseJSComponent {
    private final PopupPlugin mPlugin;

    public PopupJSComponent(ComponentContext2 context) {
        super(context);
        mPlugin = new PopupPlugin(new WrappedContext((Activity) context.getBaseContext()));
    }

    @JavascriptInterface
    public void show(Object args) {
        mPlugin.show(args);
    }

    @Override
    public String getName() {
        return "plugin.popup";
    }
}
