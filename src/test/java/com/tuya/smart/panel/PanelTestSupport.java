package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.ServiceManager;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Routes as the app does (the router service from the registry) from a host screen, and follows
 * the screens a route opens.
 */
final class PanelTestSupport {
    private PanelTestSupport() {
    }

    /**
     * A screen to route from, in the cloud stand-in's first home.
     */
    static Activity host() {
        // This host has no native libraries to load (React Native asks SoLoader for them).
        SoLoader.setInTestMode();
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName()))
                .shiftCurrentFamily(1001, "Home");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void route(Activity from, String url) {
        route(from, url, null);
    }

    static void route(Activity from, String url, Bundle params) {
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(from, url, params, -1);
        idleMainLooper();
    }

    /**
     * Taps the title bar's save button.
     */
    static void save(com.tuyasmart.stencil.base.activity.BaseActivity screen) {
        androidx.appcompat.widget.Toolbar bar = screen.getToolBar();
        String save = screen.getString(com.tuyasmart.stencil.R.string.toolbar_save);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.TextView
                    && save.contentEquals(((android.widget.TextView) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
                idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no save button");
    }

    /**
     * The screen the activity started next, which must be the expected one.
     */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        return intent;
    }

    /**
     * Creates the screen the activity started next, as the system would.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        ActivityController<T> controller = Robolectric.buildActivity(expected, started(from, expected)).setup();
        idleMainLooper();
        return controller.get();
    }
}
