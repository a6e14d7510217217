/*
 * Builds automations through the scene screens, starting at the "createAuto" route, and checks the
 * editing cache and the home's scenes in the cloud. Each test runs with home 1001 set as the
 * current family and an empty fragment activity as the host for the route. The tests then walk
 * from screen to screen: next gives the screen the previous one started, and taps go through the
 * shared support helpers. The helpers addCondition and addAction follow the editor's add paths.
 * The helper lastAction reads the scene being edited, and savedScene reads what a save sent to the
 * cloud. The kinds, pickers and values shown on each screen have to be chosen in the order the
 * screens expect.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.SceneDataCache;
import unnamed.ServiceManager;

import static com.tuya.smart.scene.SceneTestSupport.enterName;
import static com.tuya.smart.scene.SceneTestSupport.idle;
import static com.tuya.smart.scene.SceneTestSupport.next;
import static com.tuya.smart.scene.SceneTestSupport.tapListItem;
import static com.tuya.smart.scene.SceneTestSupport.tapShownRow;
import static com.tuya.smart.scene.SceneTestSupport.tapRow;
import static com.tuya.smart.scene.SceneTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new automation made on the scene screens, from the route "createAuto" to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditFlowTest {
    /**
     * Starts the route for each test; the editor and every screen after it are reached from here.
     */
    private FragmentActivity host;

    /**
     * Sets home 1001 as the current family before any screen opens, the same home that savedScene
     * queries.
     */
    @Before
    public void setUp() {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static String text(Activity activity, int res) {
        return activity.getString(res);
    }

    /**
     * Follows the editor's add-action path: action kinds, devices, the device's data points, then
     * the value list. The back press returns the value to the data point screen, and the idle lets
     * that happen before "next" is tapped. Without the back press, the data point screen would
     * have no value to pass on.
     */
    private static void addAction(Activity editor, String device, String dp, String value) {
        editor.findViewById(R.id.rl_add_action).performClick();
        Activity kinds = next(editor);
        kinds.findViewById(R.id.ll_devices).performClick();
        DeviceChooseActivity devices = (DeviceChooseActivity) next(kinds);
        tapShownRow(devices, device);
        Activity points = next(devices);
        tapListItem((ListView) points.findViewById(R.id.lv_func_list), dp);
        Activity values = next(points);
        tapRow((RecyclerView) values.findViewById(R.id.rv_func_list), value);
        values.onBackPressed();
        idle();
        tapText(points.getWindow().getDecorView(), text(points, R.string.next));
    }

    /**
     * The home's scene of this name in the cloud.
     */
    private static SceneBean savedScene(final String name) {
        // The single-slot array lets the anonymous callback hand its result out of the call.
        final SceneBean[] saved = new SceneBean[1];
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(1001, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                for (SceneBean scene : result) {
                    // If several scenes share the name, the last one in the list wins.
                    if (name.equals(scene.getName())) {
                        saved[0] = scene;
                    }
                }
            }

            // Errors are ignored, so a failed fetch shows up as the "no scene" assertion below.
            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // The list arrives through the callback, so queued work must run before the slot is read.
        idle();
        assertNotNull("no scene " + name, saved[0]);
        return saved[0];
    }

    /**
     * Opens the "createAuto" route from the host with request code 1 and returns the editor that
     * the route starts.
     */
    private Activity newAutomation() {
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName()))
                .execute(host, "tuyaSmart://createAuto", new Bundle(), 1);
        return next(host);
    }

    /** Taps the editor's "add a condition" and then the kind named; returns the kind's screen. */
    private static Activity addCondition(Activity editor, String kind) {
        // The condition kinds are rows in a list view picked by their label, while action kinds
        // are separate views picked by id, as in addAction.
        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity kinds = next(editor);
        tapListItem((ListView) kinds.findViewById(R.id.lv_func_list), kind);
        return next(kinds);
    }

    /**
     * Throws when the editing scene has no action yet, so call it only after an action was added.
     */
    private static SceneTask lastAction() {
        List<SceneTask> actions = SceneDataCache.getInstance().getEditingScene().getActions();
        return actions.get(actions.size() - 1);
    }

    /**
     * A zero delay is refused with a toast and the screen stays open. A 2-minute delay then closes
     * both the delay screen and the kinds screen, and the action stores its minutes as the string
     * "2".
     */
    @Test
    public void delayActionIsAddedButNotAZeroDelay() {
        Activity editor = newAutomation();
        editor.findViewById(R.id.rl_add_action).performClick();
        Activity kinds = next(editor);
        kinds.findViewById(R.id.ll_delay).performClick();
        Activity delay = next(kinds);
        ((NumberPicker) delay.findViewById(R.id.np_minute)).setValue(0);
        ((NumberPicker) delay.findViewById(R.id.np_second)).setValue(0);
        tapText(delay.getWindow().getDecorView(), text(delay, R.string.next));
        // The delay screen stays open after the refusal, so the same pickers can be changed and
        // "next" tapped again.
        assertEquals(text(delay, R.string.scene_delay_not_zero), ShadowToast.getTextOfLatestToast());
        ((NumberPicker) delay.findViewById(R.id.np_minute)).setValue(2);
        tapText(delay.getWindow().getDecorView(), text(delay, R.string.next));
        assertTrue(delay.isFinishing() && kinds.isFinishing());
        assertEquals("delay", lastAction().getActionExecutor());
        assertEquals("2", lastAction().getExecutorProperty().get("minutes"));
    }

    @Test
    public void appPushNoticeIsAdded() {
        Activity editor = newAutomation();
        editor.findViewById(R.id.rl_add_action).performClick();
        Activity kinds = next(editor);
        kinds.findViewById(R.id.ll_message_notice).performClick();
        // The notice screen's "next" lives in the toolbar menu, so it is fired through
        // performIdentifierAction and not by tapping text.
        BaseActivity notice = (BaseActivity) next(kinds);
        tapRow((RecyclerView) notice.findViewById(R.id.rv_func_list), text(notice, R.string.scene_push_message_phone));
        notice.getToolBar().getMenu().performIdentifierAction(R.id.action_next, 0);
        // Idling lets the menu action's posted work add the action before it is read.
        idle();
        assertEquals("appPushTrigger", lastAction().getActionExecutor());
    }

    @Test
    public void phoneCallCountIsTheSignedInUsers() {
        Activity editor = newAutomation();
        // Signs in a user before the phone notice is chosen. The callbacks are empty, and the idle
        // below lets the sign-in finish.
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("86", "13800000000", "ben-pass", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        editor.findViewById(R.id.rl_add_action).performClick();
        Activity kinds = next(editor);
        kinds.findViewById(R.id.ll_message_notice).performClick();
        Activity notice = next(kinds);
        RecyclerView options = notice.findViewById(R.id.rv_func_list);
        tapRow(options, text(notice, R.string.scene_phone_notice));
        // Ben has calls left: no page to buy more.
        assertNull(shadowOf(notice).getNextStartedActivity());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.rv_users).getVisibility());
        // a second tap unchooses the call, and its call list hides
        tapRow(options, text(notice, R.string.scene_phone_notice));
        assertEquals(View.GONE, notice.findViewById(R.id.rv_users).getVisibility());
    }

    /**
     * A weather condition of a city from the city picker, and a place picked on the map (an edit
     * opens there), saved with the automation.
     */
    @Test
    public void weatherAndPlaceConditionsAreSaved() {
        // Reports GPS hardware to the package manager before the editor opens.
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        Activity editor = newAutomation();
        Activity weather = addCondition(editor, "Temperature");
        // Before a city is picked, the city field shows only its hint.
        assertEquals(text(weather, R.string.ty_smart_positioning_selectcity), ((TextView) weather.findViewById(R.id.tv_city_name)).getHint().toString());
        weather.findViewById(R.id.fl_location).performClick();
        Activity cities = next(weather);
        tapListItem((ListView) cities.findViewById(R.id.list_city), "Hamburg");
        // Robolectric does not pass results between activities by itself, so the city screen's
        // result is handed to the weather screen by hand.
        shadowOf(weather).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        ((NumberPicker) weather.findViewById(R.id.np_condition_integer_choose)).setValue(60);
        tapText(weather.getWindow().getDecorView(), text(weather, R.string.next));

        Activity map = addCondition(editor, text(editor, R.string.scene_condition_place));
        TextView place = map.findViewById(R.id.tv_location_name);
        String start = place.getText().toString();
        View surface = ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.map_place_location).getView();
        // A press at (500, 500) and a release at (400, 500) drag the map 100 px to the side, which
        // moves the picked place and so changes its label.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 500, 0));
        assertNotEquals(start, place.getText().toString());
        tapText(map.getWindow().getDecorView(), text(map, R.string.next));
        // The place condition's row reads as the arrive text, a space, then the place label.
        // Tapping it reopens the map on that same place.
        tapRow((RecyclerView) editor.findViewById(R.id.condition_list), text(editor, R.string.ty_geofence_arrive_desc) + " " + place.getText());
        assertEquals(place.getText().toString(), ((TextView) next(editor).findViewById(R.id.tv_location_name)).getText().toString());

        // A save with no action shows the no-action toast, so a one-minute delay is added before
        // saving.
        editor.findViewById(R.id.rl_add_action).performClick();
        Activity kinds = next(editor);
        kinds.findViewById(R.id.ll_delay).performClick();
        Activity delay = next(kinds);
        ((NumberPicker) delay.findViewById(R.id.np_minute)).setValue(1);
        tapText(delay.getWindow().getDecorView(), text(delay, R.string.next));
        tapText(editor.getWindow().getDecorView(), text(editor, R.string.toolbar_save));
        enterName(ShadowAlertDialog.getLatestAlertDialog(), "Warm in Hamburg");

        // Conditions are saved in the order they were added: the weather condition first, then the
        // place.
        List<SceneCondition> conditions = savedScene("Warm in Hamburg").getConditions();
        assertEquals(3, conditions.get(0).getEntityType());
        assertEquals("Hamburg", conditions.get(0).getEntityName());
        assertEquals(Arrays.asList("$temp", "==", 20), conditions.get(0).getExpr().get(0));
        assertEquals(10, conditions.get(1).getEntityType());
        assertEquals(place.getText().toString(), conditions.get(1).getExtraInfo().getGeotitle());
        // The place label is the latitude and longitude to four decimals, so the saved coordinates
        // must print back to that same label.
        assertEquals(place.getText().toString(), String.format(Locale.US, "%.4f, %.4f",
                conditions.get(1).getExtraInfo().getLatitude(), conditions.get(1).getExtraInfo().getLongitude()));
    }

    @Test
    public void timerConditionIsAdded() {
        Activity editor = newAutomation();
        Activity timer = addCondition(editor, text(editor, R.string.timer));
        // The timer is accepted with its preset values, so only "next" is tapped.
        tapText(timer.getWindow().getDecorView(), text(timer, R.string.next));
        assertTrue(timer.isFinishing());
        assertEquals(6, SceneDataCache.getInstance().getEditingScene().getConditions().get(0).getEntityType());
    }

    @Test
    public void faceRecognitionConditionIsAdded() {
        Activity editor = newAutomation();
        // Cameras are chosen on the same device screen used for device conditions, reached from
        // the face kind.
        DeviceChooseActivity cameras = (DeviceChooseActivity) addCondition(editor, text(editor, R.string.scene_recognize_face));
        tapShownRow(cameras, "Living room camera");
        Activity faces = next(cameras);
        tapRow((RecyclerView) faces.findViewById(R.id.rcv_face), "Ben");
        tapText(faces.getWindow().getDecorView(), text(faces, R.string.next));
        SceneCondition face = SceneDataCache.getInstance().getEditingScene().getConditions().get(0);
        assertEquals(9, face.getEntityType());
        assertEquals("dev-cam", face.getEntityId());
    }

    @Test
    public void memberHomeConditionIsAddedWithTheDoorLock() {
        Activity editor = newAutomation();
        // The member-home kind first asks for a door lock, and the member list comes from that
        // lock.
        DeviceChooseActivity locks = (DeviceChooseActivity) addCondition(editor, text(editor, R.string.ty_scene_member_back_home));
        tapShownRow(locks, "Front door lock");
        Activity members = next(locks);
        tapRow((RecyclerView) members.findViewById(R.id.rcv_door_recoginition), "Ben");
        tapText(members.getWindow().getDecorView(), text(members, R.string.next));
        SceneCondition member = SceneDataCache.getInstance().getEditingScene().getConditions().get(0);
        assertEquals(11, member.getEntityType());
        assertEquals("dev-lock", member.getEntityId());
    }

    @Test
    public void newAutomationWithADeviceConditionAndTwoActionsIsSaved() {
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName()))
                .execute(host, "tuyaSmart://createAuto", new Bundle(), 1);
        // Opens the route without the helper so the editor's class can be checked.
        Activity editor = next(host);
        assertEquals(SmartAddActivity.class, editor.getClass());

        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity kinds = next(editor);
        tapListItem((ListView) kinds.findViewById(R.id.lv_func_list), text(kinds, R.string.scene_condition_device));
        DeviceChooseActivity devices = (DeviceChooseActivity) next(kinds);
        // A device in no room is listed on the all-devices page too.
        assertNotNull(SceneTestSupport.findShown(devices, "Mesh bulb 2"));
        tapShownRow(devices, "Desk switch");
        Activity points = next(devices);
        tapListItem((ListView) points.findViewById(R.id.lv_func_list), "Switch");
        Activity values = next(points);
        tapRow((RecyclerView) values.findViewById(R.id.rv_func_list), text(values, R.string.scene_dp_on));
        tapText(values.getWindow().getDecorView(), text(values, R.string.next));
        // Picking the value closes the kinds, device and data point screens in one step, back to
        // the editor.
        assertTrue(kinds.isFinishing() && devices.isFinishing() && points.isFinishing());

        // No name yet: saving asks for one; an empty one is refused, then the scene has no action.
        tapText(editor.getWindow().getDecorView(), text(editor, R.string.toolbar_save));
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        enterName(nameDialog, "");
        // The empty name is refused by showing a dialog whose title is the "name not empty" text.
        assertEquals(text(editor, R.string.scene_name_not_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        enterName(nameDialog, "Evening");
        // With a name given, the save still stops because the scene has no action yet.
        assertEquals(text(editor, R.string.scene_no_action_tip), ShadowToast.getTextOfLatestToast());

        addAction(editor, "Ceiling light", "Power", text(editor, R.string.scene_dp_off));
        addAction(editor, "Desk switch", "Switch", text(editor, R.string.scene_dp_on));
        // The two added actions are checked in the editing cache before the save.
        assertEquals(2, SceneDataCache.getInstance().getEditingScene().getActions().size());

        tapText(editor.getWindow().getDecorView(), text(editor, R.string.toolbar_save));
        // The save runs through posted work, so the editor finishes only after the idle.
        idle();
        assertTrue(editor.isFinishing());
        SceneBean saved = savedScene("Evening");
        assertEquals(1, saved.getConditions().size());
        assertEquals("dev-switch", saved.getConditions().get(0).getEntityId());
        List<Object> expr = (List<Object>) saved.getConditions().get(0).getExpr().get(0);
        // The third element of the condition's expression holds the chosen value, and true here is
        // the "on" picked for the switch.
        assertEquals(true, expr.get(2));
        assertEquals(2, saved.getActions().size());
        // Actions keep their order; the first is the light set to off, stored under data point
        // "20".
        assertEquals(false, saved.getActions().get(0).getExecutorProperty().get("20"));
        // The failure message lists the cached automations, so a missing id can be seen next to
        // what was cached.
        assertTrue(SceneDataCache.getInstance().getAutoScenes().toString(), SceneDataCache.getInstance().getSceneMap().containsKey(saved.getId()));
    }
}
