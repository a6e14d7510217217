/*
 * Checks the home page fragment from the home page view service, hosted in a plain
 * FragmentActivity. Every test builds a fresh page with homePage and reads what is on screen:
 * texts collects the visible text under a view, and cards collects the item views of the
 * RecyclerViews in it. The tests then drive the family service, the device SDK or the page's own
 * views, and look for the changes in the page again.
 */
package com.tuya.smart.homefamily;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page of the home page view service shows the signed-in user's current home, follows
 * the family service and the home's pushed changes, offers the home list with its invitations and opens a tapped device's panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first: a TextView counts only if isShown, which needs it and every ancestor visible
     * and attached, so hidden labels are left out.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static FragmentActivity homePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbsHomePageViewService pages = (AbsHomePageViewService) ServiceManager.getInstance().getService(AbsHomePageViewService.class.getName());
        // commitNow adds the fragment at once, and idle then lets its loading finish before the
        // page is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages.getHomepageFragment()).commitNow();
        idle();
        return activity;
    }

    @Test
    public void showsTheCurrentHomeAndFollowsAFamilySwitch() {
        FragmentActivity activity = homePage();
        View root = activity.findViewById(android.R.id.content);
        List<String> shown = texts(root);
        // containsAll ignores order; on failure the message lists every shown text.
        assertTrue(shown.toString(), shown.containsAll(List.of("Home", "Living room", "Kitchen", "Ceiling light", "Desk switch")));

        AbsFamilyService family = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(1002, "Holiday flat");
        idle();
        shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(List.of("Holiday flat", "Bedroom")));
        // After the shift to 1002 the first home's devices must be gone from the page, not only
        // the new ones added.
        assertFalse(shown.contains("Ceiling light"));
    }

    @Test
    public void switchButtonTurnsTheDeviceOff() {
        FragmentActivity activity = homePage();
        View deskSwitch = card(activity, "Desk switch").findViewById(com.tuya.smart.homepage.view.classic.R.id.tv_dev_switch);
        assertEquals("On", ((TextView) deskSwitch).getText().toString());
        deskSwitch.performClick();
        idle();
        // The click must write false to key "1" of dev-switch and relabel the button "Off".
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-switch").getDps().get("1"));
        assertEquals("Off", ((TextView) deskSwitch).getText().toString());
    }

    /** A device shared with the home (last of its devices, so the screen is tall) has its card too: its switch follows the device. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void aSharedDeviceCardSwitchesAndOpensItsPanel() {
        FragmentActivity activity = homePage();
        card(activity, "Neighbour's plug").findViewById(com.tuya.smart.homepage.view.classic.R.id.tv_dev_switch).performClick();
        idle();
        // The card is looked up again after idle, so the check reads whichever view holds it after
        // the update.
        View card = card(activity, "Neighbour's plug");
        assertEquals("On", ((TextView) card.findViewById(com.tuya.smart.homepage.view.classic.R.id.tv_dev_switch)).getText().toString());
        card.performClick();
        idle();
        // Tapping the card must start SmartDeviceActivity with the device id in the devId extra.
        Intent panel = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartDeviceActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("dev-shared", panel.getStringExtra("devId"));
    }

    @Test
    public void deviceRemovedFromTheHomeLeavesThePage() {
        FragmentActivity activity = homePage();
        // The removal is made through the SDK with no-op callbacks; the page must drop "Desk
        // switch" and keep "Ceiling light".
        TuyaHomeSdk.newDeviceInstance("dev-switch").removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        List<String> shown = texts(activity.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("Ceiling light"));
        assertFalse(shown.contains("Desk switch"));
    }

    @Test
    public void homeNameOffersTheHomesWhereAnInvitationIsAccepted() {
        FragmentActivity activity = homePage();
        activity.findViewById(com.tuya.smart.homepage.view.classic.R.id.tv_home_name).performClick();
        idle();
        View homes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog is measured and laid out by hand, 1080 wide and at most 1920 tall, so its
        // list creates the rows that cards looks for.
        homes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        homes.layout(0, 0, 1080, homes.getMeasuredHeight());
        for (View row : cards(homes)) {
            // The row for "Parents' house" must show the pending invitation label before it is
            // tapped.
            if (texts(row).contains("Parents' house")) {
                assertTrue(texts(row).contains(activity.getString(com.tuya.smart.homepage.view.classic.R.string.family_invitation_pending)));
                row.performClick();
            }
        }
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AbsFamilyService family = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        boolean joined = false;
        for (HomeBean home : family.getCurrentHomeBeanList()) {
            joined |= home.getHomeId() == 1003 && home.getHomeStatus() == 2;
        }
        assertTrue(joined);
    }

    private static View card(FragmentActivity activity, String name) {
        // Returns the first card that shows the name, and fails the test when no card does.
        for (View card : cards(activity.findViewById(android.R.id.content))) {
            if (texts(card).contains(name)) {
                return card;
            }
        }
        throw new AssertionError(name + " has no card");
    }

    private static List<View> cards(View view) {
        List<View> cards = new ArrayList<>();
        // The search stops at a RecyclerView and takes its direct children as cards, so lists
        // nested inside a card are not searched.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                cards.add(list.getChildAt(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cards.addAll(cards(((ViewGroup) view).getChildAt(i)));
            }
        }
        return cards;
    }
}
