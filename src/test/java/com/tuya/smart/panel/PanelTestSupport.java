package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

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
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName()))
                .shiftCurrentFamily(1001, "Home");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void route(Activity from, String url) {
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(from, url, null, -1);
        idleMainLooper();
    }

    /**
     * Creates the screen the activity started last, as the system would.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idleMainLooper();
        return controller.get();
    }
}
