/*
 * Turns a scene's actions into the rows shown while the scene runs, and tracks each row's state as
 * tasks are sent and devices report back. The constructor folds delay actions into the next task,
 * filling wrappers and a parallel list of seconds to wait before each, and caches a copy of the
 * rows in SceneDataCache. onTaskSent, checkDeviceTasks and checkAllDeviceTasks mark rows as
 * succeeded or timed out through check, and the first two refresh the cached copy afterwards.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Follows the tasks of a started scene. Delay tasks are no rows: they mark the tasks after them
 * as delayed. A device task counts as done once its device reports the task's values.
 */
public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel {
    private final SmartSceneBean sceneBean;
    private final List<SceneTaskWrapper> wrappers = new ArrayList<>();
    /**
     * Seconds to wait before each row, at the same index as wrappers.
     */
    private final List<Integer> delays = new ArrayList<>();

    public SceneExecuteModel(Context context, SafeHandler handler, SmartSceneBean sceneBean) {
        super(context, handler);
        this.sceneBean = sceneBean;
        // Delay seconds summed since the last real task, so several delays in a row add up.
        // Example: a delay of 1 min 30 s, then task A, then task B gives delays [90, 1], with A
        // marked delayed and B not. Delays after the last task make no row.
        int delay = 0;
        if (sceneBean.getActions() != null) {
            for (SceneTask task : sceneBean.getActions()) {
                if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                    Map<String, Object> property = task.getExecutorProperty();
                    // A missing minutes or seconds value becomes "null" and parseInt throws, so
                    // the model is not built.
                    delay += Integer.parseInt(String.valueOf(property.get("minutes"))) * 60
                            + Integer.parseInt(String.valueOf(property.get("seconds")));
                    continue;
                }
                SceneTaskWrapper wrapper = new SceneTaskWrapper(task);
                wrapper.setDelay(delay > 0);
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean != null) {
                    wrapper.setDevIconUrl(deviceBean.getIconUrl());
                }
                wrappers.add(wrapper);
                // Each task shows as running for at least a second before its result.
                delays.add(Math.max(1, delay));
                delay = 0;
            }
        }
        SceneDataCache.getInstance().setCachedTasks(getTaskRows());
    }

    @Override
    public List<SceneTaskWrapper> getTaskRows() {
        List<SceneTaskWrapper> copy = new ArrayList<>();
        for (SceneTaskWrapper wrapper : wrappers) {
            // Each row is a new wrapper with the status flags set from the model's wrapper, so
            // callers and the cache get their own row objects.
            SceneTaskWrapper row = new SceneTaskWrapper(wrapper);
            row.setDevIconUrl(wrapper.getDevIconUrl());
            row.setDelay(wrapper.isDelay());
            row.setDelayFinish(wrapper.isDelayFinish());
            row.setExecuteSuccess(wrapper.isExecuteSuccess());
            row.setTimeOut(wrapper.isTimeOut());
            copy.add(row);
        }
        return copy;
    }

    @Override
    public List<Integer> getDelaySeconds() {
        return new ArrayList<>(delays);
    }

    @Override
    public List<SceneTaskWrapper> getTasksInSendOrder() {
        // Unlike getTaskRows this list holds the model's own wrappers, so passing one to
        // onTaskSent changes the tracked state.
        return new ArrayList<>(wrappers);
    }

    @Override
    public String getSceneName() {
        return sceneBean.getName();
    }

    @Override
    public boolean checkAllDeviceTasks() {
        boolean changed = false;
        for (SceneTaskWrapper wrapper : wrappers) {
            // The non-short-circuit or checks every task even after one has changed.
            changed |= check(wrapper, true);
        }
        return changed;
    }

    @Override
    public void onTaskSent(SceneTaskWrapper wrapper) {
        wrapper.setDelayFinish(true);
        // Only dpIssue tasks wait for device reports; any other task counts as done once sent. A
        // dpIssue task is checked with waited false, so a missing report does not yet mark it as
        // timed out.
        if (!TextUtils.equals(wrapper.getActionExecutor(), "dpIssue")) {
            wrapper.setExecuteSuccess(true);
        } else {
            check(wrapper, false);
        }
        SceneDataCache.getInstance().setCachedTasks(getTaskRows());
    }

    @Override
    public boolean checkDeviceTasks(String devId) {
        boolean changed = false;
        for (SceneTaskWrapper wrapper : wrappers) {
            if (TextUtils.equals(wrapper.getEntityId(), devId)) {
                changed |= check(wrapper, true);
            }
        }
        SceneDataCache.getInstance().setCachedTasks(getTaskRows());
        return changed;
    }

    /**
     * A device task is done when the device holds every value of the task; after the wait a task
     * still missing a value timed out.
     */
    private boolean check(SceneTaskWrapper wrapper, boolean waited) {
        // Returns true only when the row's state changed; non-dpIssue tasks and tasks already done
        // are skipped.
        if (!TextUtils.equals(wrapper.getActionExecutor(), "dpIssue") || wrapper.isExecuteSuccess()) {
            return false;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
        boolean done = deviceBean != null && wrapper.getExecutorProperty() != null;
        if (done) {
            for (Map.Entry<String, Object> entry : wrapper.getExecutorProperty().entrySet()) {
                // Example: property {"1": true} succeeds when the device's dps maps "1" to true; a
                // null task value, or a dp that differs or is missing, keeps the task undone.
                if (entry.getValue() == null || !entry.getValue().equals(deviceBean.getDps().get(entry.getKey()))) {
                    done = false;
                }
            }
        }
        if (done) {
            wrapper.setExecuteSuccess(true);
            return true;
        }
        // A timeout is marked once, so a later waited check with values still missing returns
        // false; a timed-out task can still turn successful on a later report.
        if (waited && !wrapper.isTimeOut()) {
            wrapper.setTimeOut(true);
            return true;
        }
        return false;
    }
}
