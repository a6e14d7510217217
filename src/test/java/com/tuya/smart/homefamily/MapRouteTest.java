/*
 * Covers the family location route end to end. The test grants location permissions, gives GPS a
 * last known fix, and records every event the scheme router reports. It dispatches
 * family_location_setting from a FragmentActivity and checks that GeneralMapActivity was started
 * for a result. It then waits for the shown location and confirms it. The result intent and the
 * last routed event are checked as the answer to the caller and the family update.
 */
package com.tuya.smart.homefamily;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.map.R;
import com.tuya.smart.map.ui.GeneralMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The family location picker opens from its route, finds the device's location and its address,
 * answers the caller and sends the family location update.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {

    @Test
    public void familyLocationRouteLocatesAndAnswers() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and GPS has a fix at 52.52, 13.40, so the map
        // screen can read a location without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Keeps every event the router reports, in order; only the last one is checked, as the
        // family location update.
        final List<AnalyticsEvent> routed = new ArrayList<>();
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName()))
                .registerRouteEventListener((RouteEventListener) (index, event) -> routed.add(event));

        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("homeId", 1001);
        args.putString("familyName", "Home");
        // Sends homeId 1001 and familyName "Home" with request code 5; the caller must then have
        // started GeneralMapActivity for a result.
        AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(caller, "family_location_setting", args).setRequestCode(5));
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(GeneralMapActivity.class.getName(), request.intent.getComponent().getClassName());

        // Built from the recorded request intent so that the screen receives the home's extras.
        GeneralMapActivity map = Robolectric.buildActivity(GeneralMapActivity.class, request.intent).setup().get();
        TextView shown = map.findViewById(R.id.tv_show_location);
        long deadline = SystemClock.uptimeMillis() + 10_000;
        // The location text appears asynchronously, so the loop drains the main looper every 20 ms
        // until the text is shown or 10 000 ms pass.
        while (!shown.isShown() && SystemClock.uptimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The expected text is the fix formatted with five decimals: 52.52 becomes 52.52000 and
        // 13.40 becomes 13.40000.
        assertEquals("52.52000, 13.40000", shown.getText().toString());

        // Confirming must set MAP_RESULT_OK and put the latitude and the same text, as ADDRESS,
        // into the result intent.
        map.findViewById(R.id.btn_confirm).performClick();
        assertEquals(GeneralMapActivity.MAP_RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(52.52, result.getDoubleExtra(GeneralMapActivity.LAT, 0), 1e-6);
        assertEquals("52.52000, 13.40000", result.getStringExtra(GeneralMapActivity.ADDRESS));
        // The last routed event must be a familyAction carrying action update_family_location for
        // home 1001.
        AnalyticsEvent update = routed.get(routed.size() - 1);
        assertEquals("familyAction", update.target);
        assertEquals("update_family_location", update.bundle.getString("action"));
        assertEquals(1001, update.bundle.getLong("homeId"));
    }
}
