/*
 * Fetches the scheme service from the service registry and records every route event it reports,
 * as a code and an event, so each test can check how URLs are rejected or resolved. The last test
 * also checks that the registry hands out one shared instance and that a redirect registration
 * replaces it for plain lookups.
 */
package com.tuya.smart.startcore;

import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.SchemeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvent;
import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The URL router as the Application registers it from the module table.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouteTest {
    private SchemeService schemeService;
    private final List<Integer> codes = new ArrayList<>();
    private final List<AnalyticsEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        schemeService = (SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName());
        // One callback fills both lists together, so codes.get(i) and events.get(i) describe the
        // same route event.
        schemeService.registerRouteEventListener(new RouteEventListener() {
            @Override
            public void onRouteEvent(int index, AnalyticsEvent data) {
                codes.add(index);
                events.add(data);
            }
        });
    }

    @Test
    public void failedRoutesReportTheirStage() {
        Application app = RuntimeEnvironment.getApplication();
        // A foreign scheme and a scheme with an empty target must each report code 1.
        schemeService.execute(app, "other://home", null, -1);
        schemeService.execute(app, "tuyaSmart://", null, -1);
        assertEquals(List.of(1, 1), codes);
    }

    @Test
    public void unknownTargetCarriesQueryAndCallerParameters() {
        Bundle bundle = new Bundle();
        bundle.putString("tip", "caller");
        // The upper-case scheme still resolves. The unknown target "nowhere" reports code 3, and
        // the event's bundle merges the query parameters with the caller's bundle, the caller's
        // "tip" winning over the query's.
        schemeService.execute(RuntimeEnvironment.getApplication(), "TUYASMART://nowhere?tip=query&id=7", bundle, 3);
        assertEquals(List.of(3), codes);
        AnalyticsEvent event = events.get(0);
        assertEquals("nowhere", event.target);
        assertEquals("caller", event.bundle.getString("tip"));
        assertEquals("7", event.bundle.getString("id"));
        assertEquals(3, event.requestCode);
    }

    @Test
    public void registryGivesOneServiceAndRedirectOverrides() {
        ServiceManager registry = ServiceManager.getInstance();
        assertSame(schemeService, registry.getService(SchemeService.class.getName()));
        assertNull(registry.getService("no.such.Service"));
        RedirectService redirect = (RedirectService) registry.getService(RedirectService.class.getName());
        SchemeService other = new com.tuya.smart.framework.router.SchemeServiceImpl();
        redirect.registerService(SchemeService.class.getName(), other);
        assertSame(other, registry.getService(SchemeService.class.getName()));
        // The three-argument lookup with both flags false still returns the instance from the
        // module table, not the one registered through the redirect.
        assertTrue(registry.getService(SchemeService.class.getName(), false, false) == schemeService);
    }
}
