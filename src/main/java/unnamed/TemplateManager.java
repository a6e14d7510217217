/*
 * Loads the template configuration lazily on the first getConfig call. It reads the bundled JSON
 * asset fully, decodes it as UTF-8 and lets fastjson fill TemplateConfig and its guide Template by
 * property name. The result is then cached for the life of the process.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The page templates of the app's template pages, read once from assets/mist/template_config.json.
 */
public class TemplateManager {
    private static final String TAG = "TemplateManager";
    private static final TemplateManager sInstance = new TemplateManager();

    private TemplateConfig mConfig;

    public static TemplateManager getInstance() {
        return sInstance;
    }

    /**
     * Synchronized, so only one caller reads the asset. A missing or unreadable asset yields an
     * empty config (guide null) that stays cached. A fastjson parse error is not an IOException,
     * so it propagates, mConfig stays null and the next call tries again.
     */
    public synchronized TemplateConfig getConfig() {
        if (mConfig == null) {
            try (InputStream in = TuyaSdk.getApplication().getAssets().open("mist/template_config.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                mConfig = JSON.parseObject(out.toString("UTF-8"), TemplateConfig.class);
            } catch (IOException e) {
                L.e(TAG, "template config: " + e);
                mConfig = new TemplateConfig();
            }
        }
        return mConfig;
    }

    public static class TemplateConfig {
        private Template guide;

        public Template getGuide() {
            return guide;
        }

        public void setGuide(Template guide) {
            this.guide = guide;
        }
    }

    public static class Template {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
