/*
 * Lists the tasks passed in the zigbeeTask extra and marks each one offline or fine by looking up
 * its device in TuyaHomeSdk's device data. onCreate builds a map of failed entity ids and hands it
 * to updateSceneTaskList to fill the list. When nothing failed, it hides the tip, and the known
 * button just closes the screen. No request is made here, so the result rests only on each
 * device's online flag when the screen opens.
 */
package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * After saving (type 0x14 added, 0x1e edited) a scene with tasks on ZigBee sub-devices: shows
 * which of them their gateway could take (device online) and which failed.
 */
public class SceneZigbeeValidateActivity extends BaseActivity implements ISceneZigbeeView {
    private ListView mTaskList;
    private View mFailButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_zigbee_validate);
        mTaskList = findViewById(R.id.lv_zigbee_task);
        mFailButton = findViewById(R.id.tv_tip);
        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These are unchecked casts, so the extra must be a Map whose tasks value is a List of
        // SceneTask, or a ClassCastException follows when the tasks are used.
        Map<String, Object> zigbeeTask = (Map<String, Object>) getIntent().getSerializableExtra("zigbeeTask");
        // A missing extra or tasks entry gives an empty list, so the screen shows no rows and
        // hides the tip.
        List<SceneTask> tasks = zigbeeTask == null || zigbeeTask.get("tasks") == null ? new ArrayList<SceneTask>()
                : (List<SceneTask>) zigbeeTask.get("tasks");
        Map<String, Integer> failTaskMap = new HashMap<>();
        for (SceneTask task : tasks) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            // An unknown device counts as failed, as does an offline one, and so does a null
            // online flag, since only Boolean.TRUE passes. The value 1 is only a marker, because
            // only the keys are read.
            if (deviceBean == null || !Boolean.TRUE.equals(deviceBean.getIsOnline())) {
                failTaskMap.put(task.getEntityId(), 1);
            }
        }
        // No tasks are deleted here, so an empty list fills that slot.
        updateSceneTaskList(tasks, new ArrayList<SceneTask>(), failTaskMap);
        if (failTaskMap.isEmpty()) {
            hideFailButton();
        }
    }

    @Override
    public void updateSceneTaskList(List<SceneTask> sceneTasks, List<SceneTask> deleteSceneTasks, Map<String, Integer> failTaskMap) {
        List<String> rows = new ArrayList<>();
        for (SceneTask task : sceneTasks) {
            // The row text is the entity name, two spaces, then the offline or ok label.
            rows.add(task.getEntityName() + "  " + getString(failTaskMap.containsKey(task.getEntityId())
                    ? R.string.ty_smart_scene_feedback_offline : R.string.scene_zigbee_validate_ok));
        }
        mTaskList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // WRAP_CONTENT sizes the list to its rows.
        resetContentLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        mTaskList.getLayoutParams().height = listHeight;
        mTaskList.requestLayout();
    }

    @Override
    public void hideFailButton() {
        mFailButton.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return "SceneZigbeeValidateActivity";
    }
}
