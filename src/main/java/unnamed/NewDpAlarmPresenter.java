package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The timers of one task of a device, or of a group when the group id is above 0.
 */
public class NewDpAlarmPresenter extends AlarmPresenter {

    public NewDpAlarmPresenter(Activity activity, IAlarmListView view, String devId, String taskName, long groupId, List<AlarmDpBean> dpBeans) {
        super(activity, view, devId, taskName, groupId, dpBeans);
    }

    @Override
    protected Class<? extends Activity> settingActivity() {
        return NewDpAlarmSettingActivity.class;
    }
}
