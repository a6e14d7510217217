package com.tuya.smart.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneDataCache;
import unnamed.ServiceManager;

import static com.tuya.smart.scene.SceneTestSupport.idle;
import static com.tuya.smart.scene.SceneTestSupport.next;
import static com.tuya.smart.scene.SceneTestSupport.tapListItem;
import static com.tuya.smart.scene.SceneTestSupport.tapShownRow;
import static com.tuya.smart.scene.SceneTestSupport.tapRow;
import static com.tuya.smart.scene.SceneTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new automation made on the scene screens, from the route "createAuto" to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditFlowTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static String text(Activity activity, int res) {
        return activity.getString(res);
    }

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

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void enterName(AlertDialog dialog, String name) {
        findEdit(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Activity newAutomation() {
        ((SchemeService) ServiceManager.getInstance().getService(SchemeService.class.getName()))
                .execute(host, "tuyaSmart://createAuto", new Bundle(), 1);
        return next(host);
    }

    private static SceneTask lastAction() {
        List<SceneTask> actions = SceneDataCache.getInstance().getEditingScene().getActions();
        return actions.get(actions.size() - 1);
    }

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
        BaseActivity notice = (BaseActivity) next(kinds);
        tapRow((RecyclerView) notice.findViewById(R.id.rv_func_list), text(notice, R.string.scene_push_message_phone));
        notice.getToolBar().getMenu().performIdentifierAction(R.id.action_next, 0);
        idle();
        assertEquals("appPushTrigger", lastAction().getActionExecutor());
    }

    @Test
    public void timerConditionIsAdded() {
        Activity editor = newAutomation();
        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity kinds = next(editor);
        tapListItem((ListView) kinds.findViewById(R.id.lv_func_list), text(kinds, R.string.timer));
        Activity timer = next(kinds);
        tapText(timer.getWindow().getDecorView(), text(timer, R.string.next));
        assertTrue(timer.isFinishing());
        assertEquals(6, SceneDataCache.getInstance().getEditingScene().getConditions().get(0).getEntityType());
    }

    @Test
    public void faceRecognitionConditionIsAdded() {
        Activity editor = newAutomation();
        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity kinds = next(editor);
        tapListItem((ListView) kinds.findViewById(R.id.lv_func_list), text(kinds, R.string.scene_recognize_face));
        DeviceChooseActivity cameras = (DeviceChooseActivity) next(kinds);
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
        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity kinds = next(editor);
        tapListItem((ListView) kinds.findViewById(R.id.lv_func_list), text(kinds, R.string.ty_scene_member_back_home));
        DeviceChooseActivity locks = (DeviceChooseActivity) next(kinds);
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
        Activity editor = next(host);
        assertEquals(SmartAddActivity.class, editor.getClass());

        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity kinds = next(editor);
        tapListItem((ListView) kinds.findViewById(R.id.lv_func_list), text(kinds, R.string.scene_condition_device));
        DeviceChooseActivity devices = (DeviceChooseActivity) next(kinds);
        tapShownRow(devices, "Desk switch");
        Activity points = next(devices);
        tapListItem((ListView) points.findViewById(R.id.lv_func_list), "Switch");
        Activity values = next(points);
        tapRow((RecyclerView) values.findViewById(R.id.rv_func_list), text(values, R.string.scene_dp_on));
        tapText(values.getWindow().getDecorView(), text(values, R.string.next));
        assertTrue(kinds.isFinishing() && devices.isFinishing() && points.isFinishing());

        // No name yet: saving asks for one; an empty one is refused, then the scene has no action.
        tapText(editor.getWindow().getDecorView(), text(editor, R.string.toolbar_save));
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        enterName(nameDialog, "");
        assertEquals(text(editor, R.string.scene_name_not_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        enterName(nameDialog, "Evening");
        assertEquals(text(editor, R.string.scene_no_action_tip), ShadowToast.getTextOfLatestToast());

        addAction(editor, "Ceiling light", "Power", text(editor, R.string.scene_dp_off));
        addAction(editor, "Desk switch", "Switch", text(editor, R.string.scene_dp_on));
        assertEquals(2, SceneDataCache.getInstance().getEditingScene().getActions().size());

        tapText(editor.getWindow().getDecorView(), text(editor, R.string.toolbar_save));
        idle();
        assertTrue(editor.isFinishing());
        final List<SceneBean> cloud = new ArrayList<>();
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(1001, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                cloud.addAll(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        SceneBean saved = null;
        for (SceneBean scene : cloud) {
            if ("Evening".equals(scene.getName())) {
                saved = scene;
            }
        }
        assertNotNull(saved);
        assertEquals(1, saved.getConditions().size());
        assertEquals("dev-switch", saved.getConditions().get(0).getEntityId());
        List<Object> expr = (List<Object>) saved.getConditions().get(0).getExpr().get(0);
        assertEquals(true, expr.get(2));
        assertEquals(2, saved.getActions().size());
        assertEquals(false, saved.getActions().get(0).getExecutorProperty().get("20"));
        assertTrue(SceneDataCache.getInstance().getAutoScenes().toString(), SceneDataCache.getInstance().getSceneMap().containsKey(saved.getId()));
    }
}
