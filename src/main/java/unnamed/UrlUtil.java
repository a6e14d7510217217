package unnamed;

import android.net.Uri;

/**
 * Parts of URLs.
 */
public class UrlUtil {

    /**
     * The last path segment, e.g. "a.gif" for "https://host/ads/a.gif?x=1".
     */
    public static String getFileNameFromUrl(String url) {
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }
}
