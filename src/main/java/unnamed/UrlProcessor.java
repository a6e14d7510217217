package unnamed;

import android.net.Uri;

/**
 * A URL as a web page loads it: trimmed, https when it names no scheme.
 */
public class UrlProcessor {

    public static String process(String url) {
        String trimmed = url.trim();
        return Uri.parse(trimmed).getScheme() == null ? "https://" + trimmed : trimmed;
    }
}
