/*
 * Lists a group's timers through AlarmPresenter. It picks the target id, passes an empty string as
 * the fourth argument, and opens the group edit screen for settings.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The timers of a group.
 */
public class GroupAlarmPresenter extends AlarmPresenter {

    public GroupAlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, long groupId, List<AlarmDpBean> dpBeans) {
        // The device id is used when present and the gateway id otherwise; the group id and data
        // points go through as given.
        super(activity, view, devId == null ? gwId : devId, "", groupId, dpBeans);
    }

    @Override
    protected Class<? extends Activity> settingActivity() {
        // Adding or editing a timer opens GroupAddAlarmActivity instead of the screen
        // AlarmPresenter would use.
        return GroupAddAlarmActivity.class;
    }
}
