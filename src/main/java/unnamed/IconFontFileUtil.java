package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Where the downloaded icon font lives (files/iconfont), and the glyph of an icon name: the name
 * map recorded with the font ("fonts_icon_name", JSON name to hex code point) gives the code.
 * Names it does not know get the "no icon" glyph U+E658.
 */
public final class IconFontFileUtil {
    public static final String NO_ICON = "\uE658";
    private static final String DIR = "iconfont";

    private IconFontFileUtil() {
    }

    private static File dir() {
        return new File(ServiceManager.getAppContext().getFilesDir(), DIR);
    }

    public static String getTtfPath() {
        return new File(dir(), "iconfont.ttf").getPath();
    }

    public static String getTempPath() {
        return new File(dir(), "iconfont.ttf.tmp").getPath();
    }

    public static String getMapPath() {
        return new File(dir(), "iconfont_map.json").getPath();
    }

    public static String getContent(String iconName) {
        String map = PanelCacheUtil.get("fonts_icon_name");
        if (TextUtils.isEmpty(map) || TextUtils.isEmpty(iconName)) {
            return NO_ICON;
        }
        try {
            JSONObject names = JSON.parseObject(map);
            String code = names == null ? null : names.getString(iconName);
            return TextUtils.isEmpty(code) ? NO_ICON : String.valueOf((char) Integer.parseInt(code, 16));
        } catch (JSONException | NumberFormatException e) {
            return NO_ICON;
        }
    }

    /**
     * A downloaded font is there and its version was recorded.
     */
    public static boolean isFontAvailable() {
        return new File(getTtfPath()).isFile() && !TextUtils.isEmpty(PanelCacheUtil.get("fonts_ttf_version"));
    }

    public static void clearFonts() {
        new File(getTtfPath()).delete();
        new File(getTempPath()).delete();
    }
}
