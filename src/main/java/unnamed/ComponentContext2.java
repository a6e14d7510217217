/*
 * Wraps a Context and holds what the components of one page share: a main-thread handler, the
 * WebView with a set of flags, native components looked up by number and JS components looked up
 * by name. post runs work on the main thread whichever thread calls it. Bridge objects are added
 * to or removed from the WebView under their component name.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.dsbridge.DWebView;

import java.util.BitSet;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the components of one web page share: the page's screen, its WebView state, the native
 * components (by id) and the JS components (by name).
 */
public class ComponentContext2 extends ContextWrapper {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final WebViewState mWebViewState;
    private final ComponentManager mComponentManager = new ComponentManager();
    private final ComponentRegistry mComponentRegistry = new ComponentRegistry();

    public ComponentContext2(Context context, DWebView webView) {
        super(context);
        mWebViewState = new WebViewState(webView);
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public WebViewState getWebViewState() {
        return mWebViewState;
    }

    public ComponentManager getComponentManager() {
        return mComponentManager;
    }

    public ComponentRegistry getComponentRegistry() {
        return mComponentRegistry;
    }

    public static class WebViewState {
        /**
         * Mutable flags shared by all callers, who decide what each bit means. The same BitSet
         * instance is returned on every call.
         */
        private final BitSet mFlags = new BitSet();
        private final DWebView mWebView;

        WebViewState(DWebView webView) {
            mWebView = webView;
        }

        public BitSet getFlags() {
            return mFlags;
        }

        public DWebView getWebView() {
            return mWebView;
        }

        public void addJavascriptInterface(BaseJSComponent component) {
            // The component's name is the name the object gets on the JS side. Passing that same
            // name to removeJavascriptInterface undoes this.
            mWebView.addJavascriptObject(component, component.getName());
        }

        public void removeJavascriptInterface(String name) {
            mWebView.removeJavascriptInterface(name);
        }

        /**
         * A page with history behind it may be closed at once instead of stepping back.
         */
        public boolean canCloseWebView() {
            return mWebView.canGoBack();
        }
    }

    /**
     * This class is not static, so each manager belongs to one ComponentContext2 and passes that
     * context to every action it forwards.
     */
    public class ComponentManager {
        private final SparseArray<INativeComponent> mComponents = new SparseArray<>();

        public void register(INativeComponent component) {
            // Components are keyed by their type. Registering a second component of the same type
            // replaces the first.
            mComponents.put(component.getType(), component);
        }

        public Object callComponent(int componentId, int actionId, Object actionData) {
            INativeComponent component = mComponents.get(componentId);
            // An id with no registered component gives null, not an error.
            return component == null ? null : component.handleAction(ComponentContext2.this, actionId, actionData);
        }
    }

    public static class ComponentRegistry {
        /**
         * Keeps insertion order. Registering a name again replaces the component but keeps the
         * name's first position.
         */
        private final Map<String, BaseJSComponent> mComponents = new LinkedHashMap<>();

        public void register(BaseJSComponent component) {
            mComponents.put(component.getName(), component);
        }

        public Map<String, BaseJSComponent> getComponents() {
            // Returns a read-only view: it shows later registrations but callers cannot change it.
            return Collections.unmodifiableMap(mComponents);
        }
    }
}
