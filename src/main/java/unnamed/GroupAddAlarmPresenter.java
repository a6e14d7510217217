/*
 * Passes all its arguments unchanged to AddAlarmPresenter for the group timer edit screen.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds or edits a timer of a group.
 */
public class GroupAddAlarmPresenter extends AddAlarmPresenter {
    public GroupAddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean wrapper, String taskName) {
        super(activity, view, wrapper, taskName);
    }
}
