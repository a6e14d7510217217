/*
 * Checks theme set-up as the start step performs it. It covers the bundled theme colour, replacing
 * that colour with a config file loaded through the dynamic resource service, and delivering a
 * dark mode switch to callbacks registered with the theme service. Each test touches the
 * application first so the start step has run before any service is looked up through the module
 * table.
 */
package com.tuya.smart.theme;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.tuya.smart.theme.api.AbsThemeService;
import com.tuya.smart.theme.api.ActivityThemeCallback;
import com.tuya.smart.theme.api.ThemeCallback;
import com.tuya.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.ThemeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The theme as the app starts it: the start step loads the bundled config through the theme
 * services of the module table, and a switch of the system's dark mode reaches their callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void startStepAppliesTheBundledThemeColour() {
        RuntimeEnvironment.getApplication();
        // Colours are compared as ARGB ints; the 0xFF high byte is full alpha.
        assertEquals(0xFFFF5A28, ThemeManager.instance.getThemeColor());
    }

    @Test
    public void aLoadedConfigReplacesTheThemeColour() throws Exception {
        RuntimeEnvironment.getApplication();
        // The config is written to a temp file and passed by file URI; a #RRGGBB colour is
        // expected back with full alpha, so #00AA55 reads as 0xFF00AA55.
        File config = File.createTempFile("theme", ".xml");
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("<resources><color name=\"theme_color\">#00AA55</color></resources>");
        }
        AbsThemeDynamicResourceService service = (AbsThemeDynamicResourceService) ServiceManager.getInstance()
                .getService(AbsThemeDynamicResourceService.class.getName());
        service.loadThemeConfig(config.toURI().toString(), false);
        assertEquals(0xFF00AA55, ThemeManager.instance.getThemeColor());
    }

    @Test
    public void darkModeSwitchReachesThemeAndActivityCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        AbsThemeService service = (AbsThemeService) ServiceManager.getInstance().getService(AbsThemeService.class.getName());
        List<String> calls = new ArrayList<>();
        service.registerThemeCallback(mode -> calls.add("app " + mode));
        // The activity is built before the activity callbacks are registered, so the callback's
        // first argument can be compared with it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service.registerActivityThemeCallback(Activity.class.getName(), (a, mode) -> calls.add("first " + mode));
        // A later registration for the same activity replaces the first.
        service.registerActivityThemeCallback(Activity.class.getName(), (a, mode) -> calls.add((a == activity) + " " + mode));

        Configuration night = new Configuration(app.getResources().getConfiguration());
        // Clears only the night bits and sets NIGHT_YES, keeping every other uiMode bit of the
        // current configuration.
        night.uiMode = (night.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        app.onConfigurationChanged(night);
        assertTrue(ThemeManager.instance.getCurrentTheme().isDarkMode());
        // The app callback comes first, then only the replacing activity callback; "true true"
        // means it received this activity and dark mode on.
        assertEquals(List.of("app true", "true true"), calls);

        // The same mode again changes nothing.
        app.onConfigurationChanged(night);
        // Two calls still, so a repeated mode reaches no callback.
        assertEquals(2, calls.size());
    }
}
