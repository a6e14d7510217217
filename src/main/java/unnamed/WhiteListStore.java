package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.WhiteListData;

/**
 * The trusted web domains as last fetched, kept in the app's preferences.
 */
public class WhiteListStore {
    private static final String KEY = "web_white_list";

    public static void save(WhiteListData data) {
        if (data != null) {
            PanelCacheUtil.putString(KEY, JSON.toJSONString(data));
        }
    }

    /**
     * Null until a list has been fetched.
     */
    public static WhiteListData getConfig() {
        String json = PanelCacheUtil.getString(KEY);
        return json == null ? null : JSON.parseObject(json, WhiteListData.class);
    }
}
