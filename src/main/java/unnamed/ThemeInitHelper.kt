/*
 * Sets up theme handling at app start. It asks the dynamic resource service, if one is registered,
 * to load the theme config, and sets ThemeManager's dark flag from the current configuration. From
 * then on it tracks live activities and watches configuration changes. When night mode flips, it
 * rebuilds the theme with the same colour and the new flag and calls the theme service's
 * callbacks. Activities created before initialize are not tracked, so it has to run before the
 * first activity starts.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import com.tuya.smart.theme.api.AbsThemeService
import com.tuya.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService

/**
 * The theme's start: loads the bundled theme config through the dynamic resource service, takes
 * the dark mode from the configuration, and when the system switches it tells the theme service's
 * callbacks, for the app and for each open activity.
 */
object ThemeInitHelper {

    fun initialize(application: Application) {
        // Holds activities created and not yet destroyed, in creation order; only the lifecycle
        // callbacks below change it.
        val activities = LinkedHashSet<Activity>()
        (ServiceManager.getInstance().getService(AbsThemeDynamicResourceService::class.java.name) as AbsThemeDynamicResourceService?)
            ?.loadThemeConfig(null, false)
        setDarkMode(isDark(application.resources.configuration))
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        application.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                val dark = isDark(newConfig)
                // Only a real change of night mode notifies; other configuration changes, such as
                // rotation, do nothing here.
                if (dark != ThemeManager.instance.currentTheme.isDarkMode) {
                    setDarkMode(dark)
                    notifyThemeChanged(dark, activities)
                }
            }

            override fun onLowMemory() {}
        })
    }

    /**
     * Masks uiMode to its night bits; in Kotlin the infix and binds tighter than ==.
     */
    private fun isDark(configuration: Configuration) =
        configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    private fun setDarkMode(dark: Boolean) {
        ThemeManager.instance.currentTheme = ThemeManager.Theme(ThemeManager.instance.themeColor, dark)
    }

    private fun notifyThemeChanged(dark: Boolean, activities: Set<Activity>) {
        // Without the theme service nothing is notified, though setDarkMode has already run.
        val service = ServiceManager.getInstance().getService(AbsThemeService::class.java.name) as AbsThemeService? ?: return
        // Iterates a copy, so callbacks may register or unregister during notification. Each
        // callback hears the app-wide change, then one call per tracked activity.
        for (callback in ArrayList(service.getThemeCallbacks())) {
            callback.onThemeModeChanged(dark)
            activities.forEach { callback.onActivityThemeChanged(it, dark) }
        }
        activities.forEach { service.getActivityThemeCallbacks()[it.javaClass.name]?.onActivityThemeChanged(it, dark) }
    }
}
