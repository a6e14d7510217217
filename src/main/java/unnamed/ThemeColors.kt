package unnamed

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * The colours derived from one theme colour: the text drawn in it, the colour that reads on a fill
 * of it, and the light background tinted with it.
 */
class ThemeColors private constructor(private val themeColor: Int) {

    fun getTextColor(): Int = themeColor

    /**
     * Black on a light fill, white on a dark one.
     */
    fun getColor(): Int = if (ColorUtils.calculateLuminance(themeColor) > 0.6) Color.BLACK else Color.WHITE

    companion object {
        fun paletteOf(themeColor: Int): ThemeColors = ThemeColors(themeColor)

        fun getBackgroundColor(themeColor: Int): Int = ColorUtils.setAlphaComponent(themeColor, 0x1A)
    }
}
