package unnamed;

import android.graphics.Color;

/**
 * Light colours of scene tasks: hex texts, and the HSV of a colour temperature or brightness.
 */
public class ColorUtil {

    /**
     * "ff8800" or "#ff8800"; a text that is no colour gives white.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (RuntimeException e) {
            return Color.WHITE;
        }
    }

    public static int hsvToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    /**
     * Warm (0) to cold (1000) white: from orange to white.
     */
    public static float[] getTempHsv(int temp) {
        return new float[]{30f, Math.max(0f, 0.5f - temp / 2000f), 1f};
    }

    public static float[] getBrightHsv(int temp, int brightness) {
        float[] hsv = getTempHsv(temp);
        hsv[2] = getValue(brightness);
        return hsv;
    }

    /**
     * A 0..1000 brightness as an HSV value.
     */
    public static float getValue(float brightness) {
        return Math.max(0f, Math.min(1f, brightness / 1000f));
    }
}
