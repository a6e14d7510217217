package com.tuya.smart.panel;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsDispatcher;
import unnamed.SigMeshManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * BLE mesh: the group editor (route "meshGroupEdit") adds a mesh device to a group; the home's
 * mesh scan (route "meshAction") stops when the user signs out (event "global_user_event").
 */
@RunWith(RobolectricTestRunner.class)
public class MeshTest {

    @Test
    public void groupEditorAddsACandidateToTheGroup() {
        Activity host = PanelTestSupport.host();
        Bundle params = new Bundle();
        params.putString("productId", "p-meshlight");
        params.putString("meshId", "mesh-1");
        params.putLong("groupId", 3002);
        PanelTestSupport.route(host, "tuyaSmart://meshGroupEdit", params);
        SigMeshGroupListActivity editor = PanelTestSupport.follow(host, SigMeshGroupListActivity.class);
        RecyclerView list = editor.findViewById(R.id.lv_group_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // rows: added header, dev-mesh, candidate header, dev-mesh2
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idleMainLooper();
        list.layout(0, 0, 1080, 4000);
        PanelTestSupport.save(editor);

        List<String> members = new ArrayList<>();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getGroupBean(3002).getDeviceBeans()) {
            members.add(device.getDevId());
        }
        assertTrue(members.contains("dev-mesh2"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void meshScanStopsAtSignOut() {
        Activity host = PanelTestSupport.host();
        PanelTestSupport.route(host, "tuyaSmart://meshAction?action=meshScan");
        assertTrue(SigMeshManager.getInstance().isScanning());
        Bundle logout = new Bundle();
        logout.putBoolean("login", false);
        AnalyticsDispatcher.sendEvent("global_user_event", logout);
        idleMainLooper();
        assertFalse(SigMeshManager.getInstance().isScanning());
    }
}
