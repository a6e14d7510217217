/*
 * Drives one camera's face-recognition screens under Robolectric, entering from the settings hub.
 * Each change is checked on screen and in the JSON that CloudState holds under faceRecognition for
 * home 1001. Before each test home 1001 is made current, and after each test the camera screens
 * are finished. Robolectric records started intents rather than launching them, so every screen is
 * built by hand from the recorded intent. Results are handed back with receiveResult.
 */
package com.tuya.smart.ipc.recognition;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.recognition.activity.FaceDetailActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecordDetailActivity;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.model.FaceDetailModel;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;

import static com.tuya.smart.camera.CameraTestUtils.idle;
import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face recognition of dev-ipc, opened from the camera's settings hub: the known faces of the home
 * (from the cloud stand-in), a face's records, naming a new face and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {
    /**
     * Device id given to the router and the model. It is also the key for the device bean and for
     * its entry under aiServices.
     */
    private static final String DEV = "dev-ipc";

    /**
     * Makes home 1001 current. cloud() reads faces and records under that id, and the store link
     * carries it as homeId.
     */
    @Before
    public void chooseHome() {
        ((AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName())).shiftCurrentFamily(1001, "Home");
    }

    /**
     * Runs after each test, failing ones included, so the camera screens a test opened do not
     * carry into the next.
     */
    @After
    public void leaveCameraScreens() {
        ActivityUtils.finishCamera();
    }

    /**
     * Opens the face list as a user would: route to the hub, click the row titled Face
     * recognition, then build whatever that click started. The started intent must name
     * FaceRecognitionActivity. The method returns only once the face list view has turned visible.
     */
    private static FaceRecognitionActivity openFromSettings(Application app) throws Exception {
        UrlRouterUtils.gotoCameraPanelMoreActivity(app, DEV, 1);
        idle();
        // The router's intent is built into the settings hub, and setup takes the hub through
        // create, start and resume.
        CameraSettingActivity hub = Robolectric.buildActivity(CameraSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rows = layout(hub.findViewById(R.id.rv_common_list));
        // Clicks every row with that title rather than stopping at the first. The assert below
        // then requires that a click started the face screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("Face recognition".contentEquals(((TextView) row.findViewById(R.id.tv_setting_title)).getText())) {
                row.performClick();
            }
        }
        // Idling runs the click's posted work before the next started intent is read.
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), started.getComponent().getClassName());
        FaceRecognitionActivity faces = Robolectric.buildActivity(FaceRecognitionActivity.class, started).setup().get();
        // The face list becomes visible only after the faces load, so the later reads see the
        // loaded names.
        waitFor("faces listed", () -> faces.findViewById(R.id.record_face_list).getVisibility() == View.VISIBLE);
        return faces;
    }

    /**
     * Idles, then fixes the list at 1080 by 5000 pixels so that child views exist for the rows
     * that fit.
     */
    private static RecyclerView layout(RecyclerView rv) {
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /**
     * Reads the displayed face names in child order, top first. These are the lists the tests
     * compare as strings.
     */
    private static List<String> names(Activity activity) {
        RecyclerView rv = layout(activity.findViewById(R.id.record_face_list));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_face_item)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the avatar of the child at a position after a forced layout. Clicking it opens a
     * face, or selects it in edit mode. A position past the laid-out children yields a null child.
     */
    private static View face(Activity activity, int list, int position) {
        return layout(activity.findViewById(list)).getChildAt(position).findViewById(R.id.iv_face_item_aver);
    }

    /**
     * Reads one array, faces or records, from CloudState's JSON for home 1001. Tests use it to
     * check what the screens wrote.
     */
    private static JSONArray cloud(String kind) {
        return CloudState.get().data.getJSONObject("faceRecognition").getJSONObject("1001").getJSONArray(kind);
    }

    /**
     * Checks the service state and the detection switch, then turns detection off. Next it opens
     * the first face's detail page, sums its records across the per-day lists, and opens the first
     * record of the first day.
     */
    @Test
    public void settingsOpenTheFacesAndAFacesRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FaceRecognitionActivity faces = openFromSettings(app);
        assertEquals("[Anna, Ben, Unnamed]", names(faces).toString());
        assertEquals("Activated", ((TextView) faces.findViewById(R.id.value_added_service_state)).getText().toString());
        SwitchButton detect = faces.findViewById(R.id.sb_open_face_detect);
        assertTrue(detect.isChecked());
        detect.performClick();
        // The switch writes to the device, so the test waits until data point 196 in the device
        // bean holds false.
        waitFor("face detection off", () -> Boolean.FALSE.equals(TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps().get("196")));

        face(faces, R.id.record_face_list, 0).performClick();
        Intent started = shadowOf(faces).getNextStartedActivity();
        assertEquals(FaceDetailActivity.class.getName(), started.getComponent().getClassName());
        FaceDetailActivity detail = Robolectric.buildActivity(FaceDetailActivity.class, started).setup().get();
        assertEquals("Anna", ((TextView) detail.findViewById(R.id.tv_face_name)).getText().toString());
        RecyclerView days = detail.findViewById(R.id.rv_face_list);
        // The day list gets its adapter only when the records arrive, so the forced layout comes
        // after this wait.
        waitFor("records listed", () -> days.getAdapter() != null);
        layout(days);
        // Each day row holds its own nested list. Their adapter counts are added, for example 2 +
        // 1 = 3 across two days.
        int records = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            records += ((RecyclerView) days.getChildAt(i).findViewById(R.id.rv_face_detail_list)).getAdapter().getItemCount();
        }
        assertEquals("Anna's three records, by day", 3, records);
        RecyclerView newest = days.getChildAt(0).findViewById(R.id.rv_face_detail_list);

        layout(newest).getChildAt(0).findViewById(R.id.iv_face_item_aver).performClick();
        Intent record = shadowOf(detail).getNextStartedActivity();
        assertEquals(FaceRecordDetailActivity.class.getName(), record.getComponent().getClassName());
        FaceRecordDetailActivity shown = Robolectric.buildActivity(FaceRecordDetailActivity.class, record).setup().get();
        assertEquals("Anna", ((TextView) shown.findViewById(R.id.tv_face_name)).getText().toString());
        assertEquals("Hall camera", ((TextView) shown.findViewById(R.id.tv_device_name)).getText().toString());
    }

    /**
     * Names a new face through the dialog shown on opening, then deletes a face in edit mode. Each
     * step is checked in both the list and the cloud JSON.
     */
    @Test
    public void aNewFaceIsNamedAndAKnownOneDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FaceRecognitionActivity faces = openFromSettings(app);
        // The latest dialog after opening is the new-faces prompt, which reports two faces.
        AlertDialog newFaces = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2 new faces were seen", ((TextView) newFaces.findViewById(R.id.tv_face_num)).getText().toString());
        newFaces.findViewById(R.id.tv_face_add).performClick();
        // The add button starts its screen for a result, so the intent is taken from the
        // for-result queue.
        Intent started = shadowOf(faces).getNextStartedActivityForResult().intent;
        FaceRecognitionAddFaceActivity add = Robolectric.buildActivity(FaceRecognitionAddFaceActivity.class, started).setup().get();
        waitFor("new faces listed", () -> ((RecyclerView) add.findViewById(R.id.rv_face_detect_list)).getAdapter() != null);
        face(add, R.id.rv_face_detect_list, 0).performClick();
        android.app.AlertDialog naming = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The naming dialog's field is reached by walking its window's views for the first
        // EditText.
        findEdit(naming.getWindow().getDecorView()).setText("Carl");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("face named", add::isFinishing);
        // Naming finishes the add screen with BACK_CODE_ADD_FACE. The fourth cloud face must then
        // carry the new name and be marked confirmed.
        assertEquals(FaceRecognitionActivity.BACK_CODE_ADD_FACE, shadowOf(add).getResultCode());
        JSONObject carl = cloud("faces").getJSONObject(3);
        assertEquals("Carl", carl.getString("name"));
        assertTrue(carl.getBooleanValue("confirmed"));

        // Robolectric delivers no results by itself, so the add screen's code and intent are
        // handed to the list, which reloads to four names.
        shadowOf(faces).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor("list reloaded", () -> names(faces).size() == 4);
        assertEquals("[Anna, Ben, Unnamed, Carl]", names(faces).toString());

        // In edit mode a click selects a face instead of opening it. Here the second face is
        // selected, deleted, and the deletion confirmed.
        faces.findViewById(R.id.tv_edit_face).performClick();
        face(faces, R.id.record_face_list, 1).performClick();
        faces.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the cloud faces array to hold four entries, then requires that no record still
        // refers to face id f2.
        waitFor("Ben deleted", () -> cloud("faces").size() == 4);
        assertEquals("[Anna, Unnamed, Carl]", names(faces).toString());
        for (Object record : cloud("records")) {
            assertTrue(!"f2".equals(((JSONObject) record).getString("faceId")));
        }
    }

    /**
     * From the first face's detail page, edit-menu item 1 renames the face and item 2 deletes it.
     * Each change shows in the list only after the detail page's result is passed back.
     */
    @Test
    public void aPersonIsRenamedThenDeletedFromTheirPage() throws Exception {
        FaceRecognitionActivity faces = openFromSettings(RuntimeEnvironment.getApplication());
        face(faces, R.id.record_face_list, 0).performClick();
        Intent started = shadowOf(faces).getNextStartedActivityForResult().intent;
        FaceDetailActivity detail = Robolectric.buildActivity(FaceDetailActivity.class, started).setup().get();
        detail.findViewById(R.id.iv_edit).performClick();
        // Item 1 opens a naming dialog with a text field and a positive button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        android.app.AlertDialog naming = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(naming.getWindow().getDecorView()).setText("Anne");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("renamed", () -> shadowOf(detail).getResultCode() == FaceRecognitionActivity.BACK_CODE_UPDATE_NAME);
        assertEquals("Anne", cloud("faces").getJSONObject(0).getString("name"));
        // The rename is already in the cloud, but the list shows it only after this result
        // arrives.
        shadowOf(faces).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("[Anne, Ben, Unnamed]", names(faces).toString());

        detail.findViewById(R.id.iv_edit).performClick();
        // Item 2 asks for confirmation, and the positive button deletes the face.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> cloud("faces").size() == 4);
        // Deleting from the detail page finishes it. Afterwards the list drops the first face and
        // keeps the other two.
        assertTrue(detail.isFinishing());
        shadowOf(faces).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("[Ben, Unnamed]", names(faces).toString());
    }

    /**
     * Selects two faces in edit mode and merges them. The list then shows two names, and four
     * records carry face id f1.
     */
    @Test
    public void twoFacesMergeIntoTheFirst() throws Exception {
        FaceRecognitionActivity faces = openFromSettings(RuntimeEnvironment.getApplication());
        faces.findViewById(R.id.tv_edit_face).performClick();
        face(faces, R.id.record_face_list, 0).performClick();
        // With only one face selected, the merge control is not clickable.
        assertFalse("one face cannot merge", faces.findViewById(R.id.cv_merge).isClickable());
        face(faces, R.id.record_face_list, 1).performClick();
        faces.findViewById(R.id.cv_merge).performClick();
        waitFor("list reloaded", () -> names(faces).size() == 2);
        assertEquals("[Anna, Unnamed]", names(faces).toString());
        int anna = 0;
        for (Object record : cloud("records")) {
            anna += "f1".equals(((JSONObject) record).getString("faceId")) ? 1 : 0;
        }
        assertEquals("Ben's record is Anna's now", 4, anna);
    }

    @Test
    public void withoutTheServiceTheSwitchOffersTheStore() throws Exception {
        // Both values are set before opening, so the screen loads as Not activated with the switch
        // off.
        CloudState.get().data.getJSONObject("aiServices").getJSONObject(DEV).put("serveStatus", "expired");
        TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps().put("196", false);
        Application app = RuntimeEnvironment.getApplication();
        FaceRecognitionActivity faces = openFromSettings(app);
        assertEquals("Not activated", ((TextView) faces.findViewById(R.id.value_added_service_state)).getText().toString());
        SwitchButton detect = faces.findViewById(R.id.sb_open_face_detect);
        assertFalse(detect.isChecked());

        detect.performClick();
        android.app.AlertDialog buy = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking the switch shows a purchase dialog instead of turning detection on. Its
        // positive button starts a page whose Uri extra is the store address. The wait peeks, so
        // the intent stays queued for the assert below.
        waitFor("store opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("https://localhost/cloud-storage?instanceId=uuid-ipc&deviceId=uuid-ipc&lang=en&serveType=ai_vision&homeId=1001",
                shadowOf(app).getNextStartedActivity().getStringExtra("Uri"));
        assertEquals("still off", Boolean.FALSE, TuyaHomeSdk.getDataInstance().getDeviceBean(DEV).getDps().get("196"));
    }

    /**
     * Uses FaceDetailModel directly, one posted result per call. After the first page for f1,
     * record r3 is deleted, and the next page must hold r2 then r1.
     */
    @Test
    public void deletedRecordsLeaveTheNextPage() throws Exception {
        List<Object> posted = new ArrayList<>();
        // The handler unwraps each posted Result. So posted.get(2) is the third reply: the next
        // page's list of FaceRecordAllBean.
        SafeHandler handler = new SafeHandler(msg -> posted.add(((Result) msg.obj).getObj()));
        FaceDetailModel model = new FaceDetailModel(RuntimeEnvironment.getApplication(), DEV, handler);
        model.getMoreRecord("f1");
        waitFor("first page", () -> posted.size() == 1);
        model.deleteFaceRecord("[r3]");
        waitFor("record deleted", () -> posted.size() == 2);
        model.getMoreRecord("f1");
        waitFor("next page", () -> posted.size() == 3);
        List<String> ids = new ArrayList<>();
        for (Object record : (List<?>) posted.get(2)) {
            ids.add(((FaceRecordAllBean) record).getId());
        }
        assertEquals("[r2, r1]", ids.toString());
    }

    /**
     * Depth-first search that returns the first EditText under a view, or null if there is none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }
}
