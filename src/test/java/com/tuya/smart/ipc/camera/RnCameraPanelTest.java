/*
 * Checks the RN camera panel host's window setup and how it exits, and the push interceptor that
 * is registered after sign-in. The first test opens rn_camera_panel and feeds it an activity
 * result from the more page. The second posts a login event, hands a push to the push center and
 * reads the url extra of the activity that starts.
 */
package com.tuya.smart.ipc.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.rnpanel.activity.TYRCTSmartCameraPanelActivity;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.AnalyticsDispatcher;
import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route rn_camera_panel: the camera's React Native panel host, and its module's push interceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class RnCameraPanelTest {

    @Test
    public void hostKeepsTheScreenOnTurnsBlackAndClosesWhenTheMorePageAsks() throws Exception {
        Bundle params = new Bundle();
        params.putString("devId", "dev-cam");
        ActivityController<TYRCTSmartCameraPanelActivity> controller = CameraTestUtils.route("rn_camera_panel", params);
        TYRCTSmartCameraPanelActivity panel = controller.setup().get();
        // ActivityUtils must report an attached activity once the panel has been set up.
        assertTrue(ActivityUtils.isAttachActivity());
        // Tests the keep-screen-on bit within the window's layout flags.
        assertTrue((panel.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Runs 2 seconds of looper time so posted work finishes before the content's background is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup content = panel.findViewById(android.R.id.content);
        // 0xFF000000 is opaque black: full alpha with zero red, green and blue.
        assertEquals(0xFF000000, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // the panel's "more" page (request 1092) answers that the device is gone
        Intent more = new Intent(panel, Activity.class);
        // startActivityForResult records request code 1092, so receiveResult below is delivered
        // against that request.
        panel.startActivityForResult(more, 1092);
        Intent result = new Intent().putExtra(PanelMorePresenter.EXTRA_RESULT_NEED_EXIT, true);
        // The result reaches onActivityResult with RESULT_OK; EXTRA_RESULT_NEED_EXIT set to true
        // must make the panel finish.
        shadowOf(panel).receiveResult(more, Activity.RESULT_OK, result);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void afterSignInTheModulesPushInterceptorLetsATappedPushOpenItsLink() {
        Bundle login = new Bundle();
        login.putBoolean("login", true);
        // A global_user_event with login true is what the module reacts to; idle() lets that
        // handling run before a push is handled.
        AnalyticsDispatcher.sendEvent("global_user_event", login);
        CameraTestUtils.idle();
        PushBean push = new PushBean();
        push.setLink("tuyaSmart://camera_message_panel?extra_camera_uuid=dev-cam");
        ((PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName())).handlePushBean(push);
        // The started intent is read from the application shadow, and its url extra must carry the
        // push's link unchanged.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(push.getLink(), opened.getStringExtra("url"));
    }
}
