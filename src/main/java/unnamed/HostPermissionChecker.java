package unnamed;

import android.util.Pair;

import com.tuya.smart.jsbridge.data.WhiteListData;

/**
 * Whether a page's host may use the bridge: first whether a white list is known, second whether
 * the host is one of its domains or below one.
 */
public class HostPermissionChecker {

    public static Pair<Boolean, Boolean> checkHost(WhiteListData config, String host) {
        if (config == null || config.getDomains() == null) {
            return new Pair<>(false, false);
        }
        boolean allowed = false;
        for (String domain : config.getDomains()) {
            if (host != null && (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
                allowed = true;
                break;
            }
        }
        return new Pair<>(true, allowed);
    }
}
