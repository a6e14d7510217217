package com.tuya.smart.homefamily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.TabItemHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen (route "home"): its title follows the home chosen, and its tab bar shows the
 * home tab's icon and marks the tab shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Runs the tasks queued on the main looper; route handling and clicks post work there, so each
     * assertion about their effect comes after an idle().
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a visible FamilyHomeActivity opened the way the router opens it. The family is
     * switched before routing, so the title starts as "Home".
     */
    private static Activity homeScreen() {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName())).execute(from, "tuyaSmart://home", new Bundle(), 0);
        idle();
        // The router records the start only on the source activity's shadow, so the screen is
        // built by hand from that same intent to keep its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup().visible().get();
        idle();
        return home;
    }

    /**
     * Collects every view under root whose text contains the given text, as findViewsWithText
     * matches without regard to case; the list is empty when nothing matches.
     */
    private static List<View> withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /**
     * For each view showing the tab's title from TabItemHelper, takes the first child of that
     * view's parent and keeps the last one that is an ImageView. It returns null when no title
     * matches, so callers would then fail with a NullPointerException.
     */
    private static ImageView tabIcon(Activity home, String key) {
        ImageView icon = null;
        for (View text : withText(home.getWindow().getDecorView(), TabItemHelper.getInstance().getTitle(home, key))) {
            View first = ((ViewGroup) text.getParent()).getChildAt(0);
            if (first instanceof ImageView) {
                icon = (ImageView) first;
            }
        }
        return icon;
    }

    private static View page(Activity home) {
        return home.findViewById(com.tuya.smart.hometab.R.id.home_content);
    }

    @Test
    public void titleFollowsTheHomeChosenAndTheHomeTabHasItsIcon() {
        Activity home = homeScreen();
        TextView title = home.findViewById(com.tuya.smart.hometab.R.id.tv_home_name);
        assertEquals("Home", title.getText().toString());
        assertNotNull(tabIcon(home, "home").getDrawable());

        // Clicks the name view inside the page content (home_content), which has a different
        // layout id from the title read above; the click opens the home picker dialog.
        page(home).findViewById(com.tuya.smart.homepage.view.classic.R.id.tv_home_name).performClick();
        idle();
        View homes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's view tree is measured at exactly 1080 wide and at most 1920 high, then laid
        // out, so that the RecyclerView binds its rows before the text search.
        homes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        homes.layout(0, 0, 1080, homes.getMeasuredHeight());
        View row = withText(homes, "Holiday flat").get(0);
        // Climbs from the matched text up to the RecyclerView's direct child, which is the row
        // whose click picks the home.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        assertEquals("Holiday flat", title.getText().toString());
    }

    @Test
    public void theShownTabLooksSelected() {
        Activity home = homeScreen();
        ImageView homeTab = tabIcon(home, "home");
        ImageView sceneTab = tabIcon(home, "scene");
        // At start only the home tab's icon is selected; after the click on the scene tab's
        // container, the selection must move over.
        assertTrue(homeTab.isSelected() && !sceneTab.isSelected());
        ((View) sceneTab.getParent()).performClick();
        idle();
        assertTrue(sceneTab.isSelected() && !homeTab.isSelected());
    }
}
