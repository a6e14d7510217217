package com.tuya.smart.homefamily;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page of the home page view service shows the signed-in user's current home and follows
 * the family service.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    @Test
    public void showsTheCurrentHomeAndFollowsAFamilySwitch() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbsHomePageViewService pages = (AbsHomePageViewService) ServiceManager.getInstance().getService(AbsHomePageViewService.class.getName());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages.getHomepageFragment()).commitNow();
        idle();
        View root = activity.findViewById(android.R.id.content);
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(List.of("Home", "Living room", "Kitchen", "Ceiling light", "Desk switch")));

        AbsFamilyService family = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(1002, "Holiday flat");
        idle();
        shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(List.of("Holiday flat", "Bedroom")));
        assertFalse(shown.contains("Ceiling light"));
    }

    @Test
    public void switchButtonTurnsTheDeviceOff() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbsHomePageViewService pages = (AbsHomePageViewService) ServiceManager.getInstance().getService(AbsHomePageViewService.class.getName());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages.getHomepageFragment()).commitNow();
        idle();
        View deskSwitch = null;
        for (View card : cards(activity.findViewById(android.R.id.content))) {
            if (texts(card).contains("Desk switch")) {
                deskSwitch = card.findViewById(com.tuya.smart.homepage.view.classic.R.id.tv_dev_switch);
            }
        }
        assertEquals("On", ((TextView) deskSwitch).getText().toString());
        deskSwitch.performClick();
        idle();
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("dev-switch").getDps().get("1"));
        assertEquals("Off", ((TextView) deskSwitch).getText().toString());
    }

    private static List<View> cards(View view) {
        List<View> cards = new ArrayList<>();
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
