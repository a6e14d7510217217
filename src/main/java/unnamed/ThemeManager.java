package unnamed;

/**
 * Holds the app's current theme (its primary colour and whether the dark mode is on), which the
 * themed widgets read when they are built. ThemeResourceCache sets it from the theme config.
 */
public class ThemeManager {
    public static final ThemeManager instance = new ThemeManager();

    private volatile Theme currentTheme = new Theme(0xFF1082FE, false);

    public int getThemeColor() {
        return currentTheme.getPrimaryColor();
    }

    public ThemeColors getColorGroup(int color) {
        return ThemeColors.Companion.paletteOf(color);
    }

    public Theme getCurrentTheme() {
        return currentTheme;
    }

    public void setCurrentTheme(Theme theme) {
        currentTheme = theme;
    }

    public static class Theme {
        private final int primaryColor;
        private final boolean darkMode;

        public Theme(int primaryColor, boolean darkMode) {
            this.primaryColor = primaryColor;
            this.darkMode = darkMode;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }

        public boolean isDarkMode() {
            return darkMode;
        }
    }
}
