package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A route request: the target module route name, its parameters and request code. The field
 * {@code url} is the context the route starts from, which the route module opens its screen with;
 * {@code urlString} keeps the URL the request was parsed from, if any.
 */
public class AnalyticsEvent {

    public Context url;
    public String target;
    public String urlString;
    public Bundle bundle = new Bundle();
    public int requestCode = -1;

    public AnalyticsEvent(Context context, String target) {
        this.url = context;
        this.target = target;
    }

    public AnalyticsEvent(Context context, String target, String url) {
        this(context, target);
        this.urlString = url;
    }

    public AnalyticsEvent(Context context, String target, String url, int requestCode, Bundle bundle) {
        this(context, target, url);
        this.requestCode = requestCode;
        setExtras(bundle);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public AnalyticsEvent setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Adds the given parameters to the request's; null adds nothing.
     */
    /**
     * The request code the target answers with.
     */
    public AnalyticsEvent setType(int type) {
        return setRequestCode(type);
    }

    public AnalyticsEvent setExtras(Bundle extras) {
        if (extras != null) {
            bundle.putAll(extras);
        }
        return this;
    }

    public AnalyticsEvent withExtras(Bundle extras) {
        return setExtras(extras);
    }

    public AnalyticsEvent withParams(Bundle extras) {
        return setExtras(extras);
    }

    public AnalyticsEvent addParams(Bundle extras) {
        return setExtras(extras);
    }

    public AnalyticsEvent addParam(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public AnalyticsEvent putString(String key, String value) {
        return addParam(key, value);
    }

    @Override
    public String toString() {
        return "AnalyticsEvent{target=" + target + ", url=" + urlString + ", bundle=" + bundle + ", requestCode=" + requestCode + "}";
    }
}
