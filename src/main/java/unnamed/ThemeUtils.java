/*
 * Returns the id of the AppTheme style from the hometab module's resources.
 */
package unnamed;

import com.tuya.smart.hometab.R;

/**
 * The app's theme.
 */
public class ThemeUtils {

    public static int getThemeResId() {
        return R.style.AppTheme;
    }
}
