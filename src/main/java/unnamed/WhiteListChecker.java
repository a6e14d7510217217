package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.jsbridge.data.WhiteListData;

import java.util.Arrays;

/**
 * The domains the old web screens trust, as last stored (a comma-separated list).
 */
public class WhiteListChecker {
    private static WhiteListData sWhiteList;

    /**
     * False when no list is stored yet.
     */
    public static boolean loadWhiteList(Context context, String preferenceName, String key) {
        String list = new WhiteListPreference(context, preferenceName).getString(key, null);
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        WhiteListData data = new WhiteListData();
        data.setDomains(Arrays.asList(list.split("\\s*,\\s*")));
        sWhiteList = data;
        return true;
    }

    /**
     * Until a list is loaded, the one the app fetched at start holds.
     */
    public static boolean isInWhiteList(String host) {
        return HostPermissionChecker.checkHost(sWhiteList != null ? sWhiteList : WhiteListStore.getConfig(), host).second;
    }
}
