/*
 * Lets the user set one timer's time, repeat days and data-point values, then saves it through the
 * SDK timer manager. The constructor sets the view's 12/24-hour mode and fills its data-point
 * list. The repeat chooser and the per-point on/off choice both come back through
 * onActivityResult, and the request code says which field the result is for. save() copies the
 * view's clock and the chosen keys into the wrapper's timer, then adds or updates it. On success
 * it posts an AlarmTimerUpdateEvent for the owner, so list screens reload, and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.Locale;

/**
 * Adds (mode 0) or edits (mode 1) one timer: its time, repeat days and the values it sets.
 */
public class AddAlarmPresenter {
    /**
     * Request code for the repeat-day chooser; it stays below REQUEST_DP, so the two ranges never
     * overlap.
     */
    public static final int REQUEST_REPEAT = 101;
    /**
     * Request codes from REQUEST_DP on choose the value of the data point at (code - REQUEST_DP).
     */
    public static final int REQUEST_DP = 200;

    protected final Activity mActivity;
    protected final IAddAlarmView mView;
    /**
     * Shared with the data-point list adapter: the adapter's picks and onActivityResult both
     * change selections inside these beans, and save() reads them back.
     */
    protected final AlarmTimerWrapperBean mWrapper;
    protected final String mTaskName;

    public AddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean wrapper, String taskName) {
        mActivity = activity;
        mView = view;
        mWrapper = wrapper;
        // A null task name becomes "" so every timer-manager call gets a string.
        mTaskName = taskName == null ? "" : taskName;
        // Follows the phone's 24-hour setting when the screen is built.
        mView.updateTimeMode(AlarmTimeFormatUtil.is24Hour(activity) ? IAddAlarmView.TimeMode.MODE_24 : IAddAlarmView.TimeMode.MODE_12);
        mView.update(mWrapper.getDpBeans());
    }

    protected String owner() {
        // A positive group id wins, so group 42 gives "42"; otherwise the device id is the owner
        // key.
        return mWrapper.getGroupId() > 0 ? String.valueOf(mWrapper.getGroupId()) : mWrapper.getDevId();
    }

    public void showRepeatChooser(String loops) {
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra(AlarmOptionActivity.EXTRA_MODE, AlarmOptionActivity.MODE_CHOOSE_DAY);
        intent.putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, loops);
        intent.putExtra(AlarmOptionActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleSegmentColor());
        // The chooser returns the new loops string under EXTRA_ITEM_VALUE with REQUEST_REPEAT.
        mActivity.startActivityForResult(intent, REQUEST_REPEAT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results leave the timer unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String value = data.getStringExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE);
        if (requestCode == REQUEST_REPEAT) {
            mWrapper.getAlarmTimerBean().setLoops(value);
            mView.setRepeatShowTime(value);
        } else if (requestCode >= REQUEST_DP && requestCode - REQUEST_DP < mWrapper.getDpBeans().size() && value != null) {
            // the on/off choice: "10" is on, "01" off
            AlarmDpBean dp = mWrapper.getDpBeans().get(requestCode - REQUEST_DP);
            // The lookup uses a Boolean, not the string: "10" finds Boolean.TRUE and "01" finds
            // FALSE. With range keys [true,false], "01" selects index 1; a point without that key
            // keeps its old selection.
            int index = dp.getRangeKeys().indexOf(value.startsWith("1"));
            if (index >= 0) {
                dp.setSelected(index);
            }
            mView.update(mWrapper.getDpBeans());
        }
    }

    public void save() {
        AlarmTimerBean timer = mWrapper.getAlarmTimerBean();
        // Locale.US keeps ASCII digits; hour 7 and minute 5 become "07:05".
        timer.setTime(String.format(Locale.US, "%02d:%02d", mView.getHour(), mView.getMinute()));
        JSONObject values = new JSONObject();
        for (AlarmDpBean dp : mWrapper.getDpBeans()) {
            // A point whose selection is -1 or past its keys is left out of the saved values.
            if (dp.getSelected() >= 0 && dp.getSelected() < dp.getRangeKeys().size()) {
                values.put(dp.getDpId(), dp.getRangeKeys().get(dp.getSelected()));
            }
        }
        // The value is a JSON object from dp id to chosen key; for example, point "1" with key
        // true gives {"1":true}.
        timer.setValue(JSON.toJSONString(values));
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onSuccess() {
                // The event carries the owner key so only the list of this device or group
                // reloads.
                TuyaSdk.getEventBus().post(new AlarmTimerUpdateEvent(owner()));
                mActivity.finish();
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil2.showToast(mActivity, error);
            }
        };
        if (mWrapper.getMode() == 0) {
            // New timers are always saved switched on; edits keep whatever status the timer
            // already had.
            timer.setStatus(1);
            TuyaHomeSdk.getTimerManagerInstance().addTimer(mTaskName, owner(), timer, callback);
        } else {
            TuyaHomeSdk.getTimerManagerInstance().updateTimer(mTaskName, owner(), timer, callback);
        }
    }

}
