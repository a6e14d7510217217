package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds or edits a timer of one task of a device or group.
 */
public class NewDpAddAlarmPresenter extends AddAlarmPresenter {
    public NewDpAddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean wrapper, String taskName) {
        super(activity, view, wrapper, taskName);
    }
}
