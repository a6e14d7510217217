/*
 * Opens scenes that already exist in the cloud through the "editScene" route, edits them in the
 * editor and saves. Each test runs with home 1001 as the current family and an empty fragment
 * activity as the route's host. The helper open returns the editor, save taps its toolbar text,
 * and delete opens a row's swipe menu. The helper cloudScene reads the scene back from the cloud
 * after the save. Changes made by one save are still there when the same scene is opened again
 * within a test, which the last test relies on.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SceneZigbeeValidateActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.uispecs.component.imagetext.ImageTextView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.ServiceManager;

import static com.tuya.smart.scene.SceneTestSupport.find;
import static com.tuya.smart.scene.SceneTestSupport.idle;
import static com.tuya.smart.scene.SceneTestSupport.next;
import static com.tuya.smart.scene.SceneTestSupport.tapListItem;
import static com.tuya.smart.scene.SceneTestSupport.tapRow;
import static com.tuya.smart.scene.SceneTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Scenes of the cloud opened in the editor by the route "editScene", changed and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {
    /**
     * Starts the route for each test; every editor is reached from here.
     */
    private FragmentActivity host;

    /**
     * Sets home 1001 as the current family, the same home that cloudScene reads.
     */
    @Before
    public void setUp() {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Passes the scene id in the route's query with a null bundle and request code 0. Automations
     * and manual scenes open in different editor classes.
     */
    private Activity open(String sceneId) {
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName()))
                .execute(host, "tuyaSmart://editScene?sceneId=" + sceneId, null, 0);
        return next(host);
    }

    /**
     * Returns null when no scene has the id, since the result slot is only set on a match.
     */
    private static SceneBean cloudScene(String id) {
        final SceneBean[] found = new SceneBean[1];
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(1001, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                for (SceneBean scene : result) {
                    if (scene.getId().equals(id)) {
                        found[0] = scene;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // The callback runs only when queued work is idled, so the slot is read after it.
        idle();
        return found[0];
    }

    private static void save(Activity editor) {
        tapText(editor.getWindow().getDecorView(), editor.getString(R.string.toolbar_save));
    }

    /**
     * Swipe menu "Delete" of the row showing the label.
     */
    private static void delete(Activity editor, int list, String label) {
        RecyclerView rows = editor.findViewById(list);
        // A list that was never laid out has no row views, so it is measured and laid out at 1080
        // px wide and up to 4000 px tall before the label is searched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        View row = find(rows, label);
        // Climbs from the label's view to the row's swipe layout, which holds the Delete text.
        while (!(row instanceof SwipeMenuLayout)) {
            row = (View) row.getParent();
        }
        tapText(row, editor.getString(R.string.ty_delete));
    }

    @Test
    public void editedNameConditionPeriodAndActionAreSaved() {
        Activity editor = open("auto-1");
        assertEquals(SmartEditActivity.class, editor.getClass());
        // The period opens as 22:00 to 06:00, written with an em dash between the times.
        assertTrue(((TextView) editor.findViewById(R.id.tv_effective_period_setting)).getText().toString().startsWith("22:00\u201406:00"));

        ImageTextView name = editor.findViewById(R.id.smart_scene_name);
        // The name view is measured, laid out and drawn once before its text is read as a Spanned.
        // The first clickable span in that text opens the rename dialog.
        name.measure(0, 0);
        name.layout(0, 0, 1080, 200);
        name.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)));
        Spanned text = (Spanned) name.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(name);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), "Door opens at night")).setText("Door at night");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Tapping a condition row opens its value screen directly.
        tapRow((RecyclerView) editor.findViewById(R.id.condition_list), "Back door sensor");
        Activity values = next(editor);
        tapRow((RecyclerView) values.findViewById(R.id.rv_func_list), editor.getString(R.string.scene_dp_off));
        tapText(values.getWindow().getDecorView(), editor.getString(R.string.next));

        editor.findViewById(R.id.effective_period).performClick();
        Activity period = next(editor);
        ((RadioGroup) period.findViewById(R.id.rg_period)).check(R.id.rb_night);
        tapText(period.getWindow().getDecorView(), editor.getString(R.string.next));
        assertEquals(editor.getString(R.string.scene_night), ((TextView) editor.findViewById(R.id.tv_effective_period_setting)).getText().toString());

        // An action row reopens the data point list, and the change is made as in the flow test:
        // pick, go back, then "next".
        tapRow((RecyclerView) editor.findViewById(R.id.action_list), "Ceiling light");
        Activity points = next(editor);
        tapListItem((ListView) points.findViewById(R.id.lv_func_list), "Power");
        Activity power = next(points);
        tapRow((RecyclerView) power.findViewById(R.id.rv_func_list), editor.getString(R.string.scene_dp_off));
        power.onBackPressed();
        tapText(points.getWindow().getDecorView(), editor.getString(R.string.next));

        save(editor);
        assertTrue(editor.isFinishing());
        SceneBean saved = cloudScene("auto-1");
        assertEquals("Door at night", saved.getName());
        // The condition's expression now holds false, the "off" chosen on its value screen.
        assertEquals(false, ((List<Object>) saved.getConditions().get(0).getExpr().get(0)).get(2));
        // The night radio button is saved as the time interval "night" in the first precondition.
        assertEquals("night", saved.getPreConditions().get(0).getExpr().getTimeInterval());
        assertEquals(1, saved.getActions().size());
        assertEquals(false, saved.getActions().get(0).getExecutorProperty().get("20"));
    }

    @Test
    public void savedZigbeeActionsAreCheckedOnTheirGateway() {
        Activity automation = open("auto-2");
        // Nothing is changed; the save alone opens the gateway check.
        save(automation);
        Activity check = next(automation);
        assertEquals(SceneZigbeeValidateActivity.class, check.getClass());
        // Each checked item reads as the device name, two spaces, then the result text.
        assertEquals("Kitchen plug  " + check.getString(R.string.scene_zigbee_validate_ok),
                ((ListView) check.findViewById(R.id.lv_zigbee_task)).getAdapter().getItem(0));
    }

    @Test
    public void deletedConditionsAndActionsAreSavedButNotTheLastAction() {
        Activity automation = open("auto-2");
        // The condition is deleted through its swipe menu, and the save then stores a scene with
        // no condition.
        delete(automation, R.id.condition_list, "Hall climate");
        save(automation);
        assertTrue(automation.isFinishing());
        assertEquals(0, cloudScene("auto-2").getConditions().size());

        Activity manual = open("scene-1");
        assertEquals(ManualEditActivity.class, manual.getClass());
        delete(manual, R.id.action_list, "Desk switch");
        save(manual);
        // The manual scene keeps the light's action after the switch's action is deleted.
        assertEquals(1, cloudScene("scene-1").getActions().size());
        assertEquals("dev-light", cloudScene("scene-1").getActions().get(0).getEntityId());

        Activity last = open("auto-2");
        // This is the last action left in the automation, so the save is refused with the
        // no-action toast.
        delete(last, R.id.action_list, "Kitchen plug");
        save(last);
        assertEquals(last.getString(R.string.scene_no_action_tip), ShadowToast.getTextOfLatestToast());
        // The refused save leaves the cloud copy with its one action.
        assertEquals(1, cloudScene("auto-2").getActions().size());
    }
}
