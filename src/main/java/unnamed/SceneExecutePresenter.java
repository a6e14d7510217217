/*
 * Drives the scene execution screen, handing the scene's tasks to the model one at a time on a
 * timer and redrawing the task list as results come in. The constructor takes the per-step delays
 * and the send-ordered task list from the model, then schedules the first 912 after the first
 * delay, or a single 910 if there are no delays. Each 912 takes the next task, passes it to
 * model.onTaskSent, schedules a 913 for dpIssue tasks, and queues the next 912 from the remaining
 * delays. Both lists are consumed from the front, one entry per 912.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {
    private ISceneExecuteView view;
    private Context context;
    private ISceneExecuteModel model;
    /**
     * Tasks still to be sent, taken from the front by each 912. If this runs out before
     * delaySeconds does, later 912s only schedule further delays.
     */
    private List<SceneTaskWrapper> taskWrappers;
    /**
     * Seconds to wait before each 912, consumed from index 0 with one entry per scheduled 912.
     * With three entries, three 912s fire, and the first waits delaySeconds[0] seconds after
     * construction.
     */
    private List<Integer> delaySeconds;

    public SceneExecutePresenter(Context context, ISceneExecuteView view, SmartSceneBean sceneBean) {
        this.view = view;
        this.context = context;
        model = new SceneExecuteModel(context, mHandler, sceneBean);
        model.getTaskRows();
        delaySeconds = model.getDelaySeconds();
        taskWrappers = model.getTasksInSendOrder();
        if (delaySeconds != null && !delaySeconds.isEmpty()) {
            // The delay is turned into milliseconds. Removing index 0 afterwards leaves the head
            // as the wait before the following 912.
            mHandler.sendEmptyMessageDelayed(912, delaySeconds.get(0) * 1000);
            delaySeconds.remove(0);
        } else {
            // With no delays, a single 910 fires after 10 s. It refreshes the list only when
            // model.checkAllDeviceTasks() returns true.
            mHandler.sendEmptyMessageDelayed(910, 10000L);
        }

    }

    /**
     * Shows one more row than there are tasks, up to 4 rows of 56 dp, and adds 80 dp for the outer
     * layout. Example: 2 tasks give 3 rows, so 168 dp content and 248 dp overall; 7 tasks give 224
     * dp and 304 dp.
     */
    public void updateLayout() {
        List<SceneTaskWrapper> sceneTaskWrappers = model.getTaskRows();
        int taskSize = sceneTaskWrappers.size();
        if (taskSize < 4) {
            taskSize += 1;
        } else {
            taskSize = 4;
        }
        int contentViewHeight = taskSize * 56;
        view.resetContentLayoutHeight(DensityUtil.dip2px(this.context, contentViewHeight + 80),
                DensityUtil.dip2px(this.context, contentViewHeight));
        view.updateSceneName(model.getSceneName());
        view.updateSceneTaskList(sceneTaskWrappers);
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 909:
                view.updateSceneTaskList(model.getTaskRows());
                break;
            case 910:
                if (model.checkAllDeviceTasks()) {
                    view.updateSceneTaskList(model.getTaskRows());
                }
                break;
            case 911:
                view.updateSceneTaskList(model.getTaskRows());
                break;
            // dpIssue 任务 10s 后再检查执行结果
            case 912:
                if (taskWrappers != null && !taskWrappers.isEmpty()) {
                    // Taking the head keeps the model's send order, and the wrapper's entity id
                    // becomes the 913 payload below.
                    SceneTaskWrapper taskWrapper = this.taskWrappers.remove(0);
                    model.onTaskSent(taskWrapper);

                    if (TextUtils.equals(taskWrapper.getActionExecutor(), "dpIssue")) {
                        Message executeFinish = mHandler.obtainMessage();
                        executeFinish.what = 913;
                        executeFinish.obj = taskWrapper.getEntityId();
                        // Each dpIssue task gets its own 913, so several can be pending at once;
                        // onDestroy clears them all.
                        mHandler.sendMessageDelayed(executeFinish, 10000L);
                        view.updateSceneTaskList(model.getTaskRows());
                    } else {
                        view.updateSceneTaskList(model.getTaskRows());
                    }
                }

                // The next 912 is queued whether or not a task was left, so the chain runs for as
                // long as delays remain.
                if (delaySeconds != null && !delaySeconds.isEmpty()) {
                    mHandler.sendEmptyMessageDelayed(912, delaySeconds.get(0) * 1000);
                    delaySeconds.remove(0);
                }
                break;
            case 913:
                // obj is the entity id set in the 912 branch, and the list is redrawn only when
                // the model's check for that device returns true.
                String devId = (String) msg.obj;
                if (model.checkDeviceTasks(devId)) {
                    view.updateSceneTaskList(model.getTaskRows());
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The three delayed message kinds this presenter schedules are dropped before the model is
     * destroyed, so none of them is handled afterwards.
     */
    public void onDestroy() {
        mHandler.removeMessages(910);
        mHandler.removeMessages(912);
        mHandler.removeMessages(913);
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
