package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.io.File;

/**
 * The splash ad kept for the next start: its bean in the preferences, its image in adFileDir.
 */
public class SplashAdCache {
    private static final String KEY_AD = "splash_ad";

    public static final String adFileDir = new File(ServiceManager.getAppContext().getFilesDir(), "splash_ad").getPath();
    public static final String adFilePrefix = "file://" + adFileDir;

    public static SplashAdBean getCachedAd() {
        String json = PanelCacheUtil.getString(KEY_AD);
        return json == null ? null : JSON.parseObject(json, SplashAdBean.class);
    }

    static void cacheAd(SplashAdBean bean) {
        PanelCacheUtil.putString(KEY_AD, bean == null ? null : JSON.toJSONString(bean));
    }
}
