/*
 * Takes AbsSecurityService from the registry and checks checkSecurity for home 1000. The same
 * two-device map fails before initSecurity and passes after it, so the order of the calls matters.
 * After initialisation, a map holding only dev-cam2 fails, and so does a map holding only an
 * unknown id.
 */
package com.tuya.smart.homefamily;

import com.tuya.smart.homepage.security.api.AbsSecurityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import unnamed.ServiceManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The security check from the registry passes only for known, online devices once initialised.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {

    @Test
    public void checkPassesForOnlineDevicesOnly() {
        AbsSecurityService security = (AbsSecurityService) ServiceManager.getInstance().getService(AbsSecurityService.class.getName());
        // The map keys are device ids; the values 1 and 2 are passed along as given.
        Map<String, Object> online = Map.of("dev-switch", 1, "dev-light", 2);
        assertFalse(security.checkSecurity(1000, online));
        security.initSecurity(RuntimeEnvironment.getApplication());
        assertTrue(security.checkSecurity(1000, online));
        // Each rejected case holds a single id, so the failure comes from that id alone.
        assertFalse(security.checkSecurity(1000, Map.of("dev-cam2", 1)));
        assertFalse(security.checkSecurity(1000, Map.of("no-such-device", 1)));
    }
}
