// Stand-in for DSBridge's DWebView (the bridge WebView the app keeps in its jsbridge package). The page's JS
// does not run here: callFromPage makes a page's bridge call "namespace.method" on the added objects, as the
// page's bridge would, and the answer comes back through the CompletionHandler.
package com.tuya.smart.jsbridge.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class DWebView extends WebView {
    private final Map<String, Object> mObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        mObjects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        mObjects.remove(namespace == null ? "" : namespace);
    }

    /**
     * A call from the page: the @JavascriptInterface method named after the last dot of the object
     * added under the namespace before it. A method taking a CompletionHandler answers through it;
     * the return value of any other is the answer. False when no such method is exposed.
     */
    @SuppressWarnings("unchecked")
    public boolean callFromPage(String name, Object arg, CompletionHandler handler) {
        int dot = name.lastIndexOf('.');
        Object target = mObjects.get(dot < 0 ? "" : name.substring(0, dot));
        if (target == null) {
            return false;
        }
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name.substring(dot + 1)) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            try {
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    method.invoke(target, arg, handler);
                } else if (types.length == 1) {
                    Object answer = method.invoke(target, arg);
                    if (handler != null) {
                        handler.complete(answer);
                    }
                } else {
                    continue;
                }
                return true;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        return false;
    }
}
