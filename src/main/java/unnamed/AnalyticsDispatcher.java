/*
 * Static front door for routing: it builds AnalyticsEvent requests and hands them, raw URLs or
 * named app events to the SchemeService, which it fetches from ServiceManager on every call. Each
 * path looks the service up fresh. When the service is absent, the path only logs a line and
 * returns, so callers get no error. The create, new, build, send and open variants all end in
 * createEvent or dispatch. buildIntent and start are a separate path through the router activity
 * instead of the service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.service.SchemeService;

/**
 * The app's router: hands route requests, URLs and app events to the SchemeService.
 */
public class AnalyticsDispatcher {
    private static final String TAG = "AnalyticsDispatcher";
    public static final String ACTION_ROUTER = "com.tuya.smart.action.router";

    /**
     * Returns null when the registry has no SchemeService, and each caller checks for that before
     * use.
     */
    private static SchemeService getSchemeService() {
        SchemeService service = (SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName());
        if (service == null) {
            LogUtils.e(TAG, "no SchemeService");
        }
        return service;
    }

    public static AnalyticsEvent createEvent(Context context, String target) {
        return new AnalyticsEvent(context, target);
    }

    public static AnalyticsEvent createEvent(Context context, String target, Bundle bundle) {
        return new AnalyticsEvent(context, target).setExtras(bundle);
    }

    public static AnalyticsEvent newEvent(Context context, String target) {
        return createEvent(context, target);
    }

    public static AnalyticsEvent build(Context context, String target) {
        return createEvent(context, target);
    }

    public static AnalyticsEvent createRoute(Context context, String target, Bundle bundle) {
        return createEvent(context, target, bundle);
    }

    /**
     * If the service is missing, the event is dropped rather than kept for later.
     */
    public static void dispatch(AnalyticsEvent event) {
        SchemeService service = getSchemeService();
        if (service != null) {
            service.execute(event);
        }
    }

    public static void send(AnalyticsEvent event) {
        dispatch(event);
    }

    public static void open(AnalyticsEvent event) {
        dispatch(event);
    }

    public static void openUrl(Context context, String url) {
        openUrl(context, url, null);
    }

    /**
     * The request code -1 is the same default that AnalyticsEvent starts with.
     */
    public static void openUrl(Context context, String url, Bundle bundle) {
        SchemeService service = getSchemeService();
        if (service != null) {
            service.execute(context, url, bundle, -1);
        }
    }

    public static void openRoute(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Opens the url in the app's web page (route target tuyaweb, parameter Uri).
     */
    public static void openWebView(Context context, String url, Bundle bundle) {
        AnalyticsEvent event = createEvent(context, "tuyaweb", bundle);
        // The address is added after the bundle's entries, so a Uri key already in the bundle is
        // overwritten.
        event.addParam("Uri", url);
        dispatch(event);
    }

    /**
     * An intent for the router activity that routes to the target with the bundle.
     */
    public static Intent buildIntent(Context context, String target, Bundle bundle) {
        Intent intent = new Intent(ACTION_ROUTER);
        // Restricting the intent to this app's package means it resolves only against this
        // package's own components.
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", "tuyaSmart://" + target);
        if (bundle != null) {
            // The bundle's extras go in after the url extra, so a bundle key named url would
            // replace it.
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void start(Intent intent) {
        // NEW_TASK lets startActivity run from a context that is not an Activity. The flag is
        // added to the caller's own intent object, so it stays on that intent afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ServiceManager.getContext().startActivity(intent);
    }

    public static void sendEvent(String event, Bundle bundle) {
        SchemeService service = getSchemeService();
        if (service != null) {
            service.sendEvent(event, bundle);
        }
    }
}
