/*
 * Checks the family service the app registers in ServiceManager, over the cloud's homes with ids
 * 1001, 1002 and 1003. setUp fetches the service and registers an observer that records each
 * callback as a short string in events. Each test then calls the service, drains the main looper
 * and compares events or the service's getters. The last test runs the login pipeline scenario and
 * reaches the family data through the patch decorator service.
 */
package com.tuya.smart.homefamily;

import android.os.Looper;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;
import com.tuya.smart.commonbiz.api.family.patch.OnFamilyDetailPatchObserver;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppShellInitializer;
import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The family service as the app registers it and starts it (module table, start-up and login steps),
 * over the cloud stand-in's homes.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyServiceTest {
    private AbsFamilyService family;
    /**
     * JUnit builds a new test instance for each test, so events starts empty each time and its
     * order is asserted exactly.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        family = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        family.registerFamilyShiftObserver(new OnFamilyChangeExObserver() {
            @Override
            public void onFamilyShift(long familyId, String familyName) {
                events.add("shift " + familyId);
            }

            @Override
            public void onNoFamily() {
                events.add("none");
            }

            @Override
            public void onFamilyNameChanged(String name) {
                events.add("name " + name);
            }

            @Override
            public void onCurrentFamilyRemoved(long familyId, String familyName, boolean removedBySelf) {
                events.add("removed " + familyId + " " + removedBySelf);
            }
        });
    }

    private static void idle() {
        // Callbacks are delivered through the main looper, so each step idles it before reading
        // any result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long currentHome() {
        // A one-element array lets the lambda store the id; -1 is left if the callback never
        // fires.
        final long[] current = {-1};
        family.requestCurrentFamilyInfo((familyId, familyName) -> current[0] = familyId);
        idle();
        return current[0];
    }

    @Test
    public void firstJoinedHomeBecomesCurrentAndShiftingChangesTheDetail() {
        // The first request makes 1001 current and fires exactly one shift event.
        assertEquals(1001, currentHome());
        assertEquals("Home", family.getCurrentHomeName());
        assertEquals(List.of("shift 1001"), events);

        family.shiftCurrentFamily(1002, "Holiday flat");
        final List<HomeBean> details = new ArrayList<>();
        // The detail is requested right after the shift with false as the second argument; after
        // idle it must describe 1002.
        family.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                details.add(homeBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        }, false);
        idle();
        assertEquals(List.of("shift 1001", "shift 1002"), events);
        assertEquals(1002, details.get(0).getHomeId());
        assertEquals(1002, family.getCurrentHomeId());
    }

    @Test
    public void acceptedInvitationJoinsTheHomeList() {
        currentHome();
        // Accepting the invitation to 1003 must add it to the list with home status 2; result()
        // fails the test on any error.
        family.processInvitation(1003, true, result());
        idle();
        boolean joined = false;
        for (HomeBean home : family.getCurrentHomeBeanList()) {
            joined |= home.getHomeId() == 1003 && home.getHomeStatus() == 2;
        }
        assertTrue(joined);
    }

    @Test
    public void dismissingTheCurrentHomeMovesToTheNextHome() {
        currentHome();
        // Dismissing the current home must report it as removed by this user and make 1002
        // current.
        family.dismissHome(1001, result());
        idle();
        assertTrue(events.contains("removed 1001 true"));
        assertEquals(1002, family.getCurrentHomeId());
    }

    @Test
    public void loginStepReachesTheFamilyThroughThePatchDecorator() {
        AbsFamilyServiceDeviceBizPropListDecorator decorator = (AbsFamilyServiceDeviceBizPropListDecorator)
                ServiceManager.getInstance().getService(AbsFamilyServiceDeviceBizPropListDecorator.class.getName());
        final List<DeviceBizPropBean> patch = new ArrayList<>();
        decorator.registerFamilyDetailPatchObserver((OnFamilyDetailPatchObserver<List<DeviceBizPropBean>>) patch::addAll);
        // The login pipeline scenario runs before the detail request; patch data arriving
        // afterwards shows the login step wired the decorator to the family service.
        AppShellInitializer.runScenario("com.tuya.smart.commonbiz.api.login.LoginPipelineScenarioType");
        currentHome();
        // The callback is null here; only the patch observer is expected to receive anything.
        decorator.getHomeDetail(null, false);
        idle();
        assertFalse(patch.isEmpty());
    }

    private static IResultCallback result() {
        // Turns any reported error into a failed test that carries the error code and message.
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        };
    }
}
