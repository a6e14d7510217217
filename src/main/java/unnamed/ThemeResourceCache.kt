package unnamed

import android.graphics.Color

/**
 * The colours of the loaded theme config (its color elements by name); reload takes them from the
 * loader and gives the theme colour ("theme_color") to ThemeManager.
 */
object ThemeResourceCache {
    private const val THEME_COLOR = "theme_color"
    private val colors = HashMap<String, Int>()

    @Synchronized
    fun reload() {
        colors.clear()
        ThemeConfigLoader.config?.children?.filter { it.tag == "color" }?.forEach { element ->
            element.attributes.firstOrNull { it.name == "name" }?.let { colors[it.value] = Color.parseColor(element.value) }
        }
        val current = ThemeManager.instance.currentTheme
        ThemeManager.instance.currentTheme = ThemeManager.Theme(colors[THEME_COLOR] ?: current.primaryColor, current.isDarkMode)
    }

    @Synchronized
    fun getColor(name: String): Int? = colors[name]
}
