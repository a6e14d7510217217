/*
 * Lists one owner's timers for one task. Building it registers on the SDK event bus and starts a
 * cloud load, and each load replaces mTimers and redraws the view. Add and edit build a wrapper
 * (mode 0 or 1) holding private copies of the data points and open the setting screen. A save
 * there posts AlarmTimerUpdateEvent, and onEvent reloads when the owner key matches. Status
 * toggles and deletes change local state only after the cloud call succeeds. onDestroy undoes the
 * bus registration.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The timers of one device (of one task): loads them from the cloud, switches them on and off,
 * deletes them and opens the add and edit screen.
 */
public class AlarmPresenter implements AlarmListAdapter.OnModifyTimerListener {
    protected final Activity mActivity;
    protected final IAlarmListView mView;
    protected final String mDevId;
    protected final String mTaskName;
    /**
     * Template points shared by every timer; they are never changed here, since copyDps gives each
     * setting screen its own copies.
     */
    protected final List<AlarmDpBean> mDpBeans;
    /**
     * 0 means a plain device, so owner() falls back to mDevId.
     */
    protected long mGroupId;
    /**
     * The last loaded list; delete removes entries from it in place.
     */
    private ArrayList<AlarmTimerBean> mTimers = new ArrayList<>();

    public AlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, String taskName, List<AlarmDpBean> dpBeans) {
        // Uses the gateway id when devId is empty, with no group.
        this(activity, view, TextUtils.isEmpty(devId) ? gwId : devId, taskName, 0, dpBeans);
    }

    protected AlarmPresenter(Activity activity, IAlarmListView view, String devId, String taskName, long groupId, List<AlarmDpBean> dpBeans) {
        mActivity = activity;
        mView = view;
        mDevId = devId;
        mTaskName = taskName == null ? "" : taskName;
        mGroupId = groupId;
        mDpBeans = dpBeans;
        // Registering here is what lets onEvent receive saves; it must be paired with onDestroy.
        TuyaSdk.getEventBus().register(this);
        loadTimers();
    }

    /**
     * The key of the timers' owner in the cloud: the device id, or the group id.
     */
    protected String owner() {
        return mGroupId > 0 ? String.valueOf(mGroupId) : mDevId;
    }

    public void loadTimers() {
        TuyaHomeSdk.getTimerManagerInstance().getTimerList(mTaskName, owner(), new ITuyaDataCallback<List<AlarmTimerBean>>() {
            @Override
            public void onSuccess(List<AlarmTimerBean> result) {
                // Kept as a separate ArrayList so later removals do not touch the list the
                // callback returned.
                mTimers = new ArrayList<>(result);
                mView.update(mTimers);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil2.showToast(mActivity, errorMessage);
            }
        });
    }

    public void onEvent(AlarmTimerUpdateEvent event) {
        // Events for other devices or groups are ignored; TextUtils.equals treats two nulls as
        // equal.
        if (TextUtils.equals(event.getOwner(), owner())) {
            loadTimers();
        }
    }

    public void openAddAlarm() {
        AlarmTimerWrapperBean wrapper = new AlarmTimerWrapperBean();
        wrapper.setMode(0);
        wrapper.setDevId(mDevId);
        // A negative group id is stored as 0.
        wrapper.setGroupId(Math.max(mGroupId, 0));
        wrapper.setDpBeans(copyDps(null));
        openSetting(wrapper);
    }

    public void onItemClick(AlarmTimerBean bean) {
        AlarmTimerWrapperBean wrapper = new AlarmTimerWrapperBean();
        wrapper.setMode(1);
        wrapper.setDevId(mDevId);
        wrapper.setGroupId(Math.max(mGroupId, 0));
        wrapper.setAlarmTimerBean(bean);
        wrapper.setDpBeans(copyDps(bean));
        openSetting(wrapper);
    }

    /**
     * The timer's data points, each with the value the timer sets selected (the first value for a
     * new timer).
     */
    private List<AlarmDpBean> copyDps(AlarmTimerBean bean) {
        // A null or empty value means there are no stored choices, so every point falls back to
        // its default.
        JSONObject values = bean == null || TextUtils.isEmpty(bean.getValue()) ? new JSONObject() : JSON.parseObject(bean.getValue());
        List<AlarmDpBean> list = new ArrayList<>();
        for (AlarmDpBean dp : mDpBeans) {
            // The JSON round trip makes an independent copy, so changing the selection never
            // reaches mDpBeans.
            AlarmDpBean copy = JSON.parseObject(JSON.toJSONString(dp), AlarmDpBean.class);
            // Matching uses equals against the parsed value; for example, {"1":true} with keys
            // [true,false] gives index 0 for point "1". A key of a different type, such as "true"
            // against true, gives -1.
            int index = copy.getRangeKeys().indexOf(values.get(copy.getDpId()));
            // When nothing matches, the template selection is kept, raised to at least 0 so the
            // first value is chosen.
            copy.setSelected(index < 0 ? Math.max(copy.getSelected(), 0) : index);
            list.add(copy);
        }
        return list;
    }

    /**
     * Subclasses can override this to open a different setting screen.
     */
    protected Class<? extends Activity> settingActivity() {
        return AlarmSettingActivity.class;
    }

    private void openSetting(AlarmTimerWrapperBean wrapper) {
        Intent intent = new Intent(mActivity, settingActivity());
        intent.putExtra(AlarmSettingActivity.GWTIMER, wrapper);
        intent.putExtra(AlarmSettingActivity.EXTRA_TASK_NAME, mTaskName);
        // Passes on the repeat mode this list screen was started with, or 0 if there was none.
        intent.putExtra(AlarmSettingActivity.EXTRA_REPEAT_MODE, mActivity.getIntent().getIntExtra(AlarmActivity.EXTRA_REPEAT_MODE, 0));
        intent.putExtra(AlarmSettingActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleColorSegment());
        mActivity.startActivity(intent);
    }

    public void onItemLongClick(final AlarmTimerBean bean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", mActivity.getString(R.string.panel_timer_delete_tip),
                mActivity.getString(R.string.ty_delete), mActivity.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        delete(bean);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * Finds the timer by its id in the cloud; the bean is then removed from mTimers by equals
     * before the view refreshes.
     */
    private void delete(final AlarmTimerBean bean) {
        TuyaHomeSdk.getTimerManagerInstance().removeTimer(mTaskName, owner(), bean.getTimerId(), new IResultCallback() {
            @Override
            public void onSuccess() {
                mTimers.remove(bean);
                mView.update(mTimers);
                mView.delete(bean);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil2.showToast(mActivity, error);
            }
        });
    }

    @Override
    public void onStatusChanged(final AlarmTimerBean bean, final int status) {
        // Status 1 is sent as on and any other value as off.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatus(mTaskName, owner(), bean.getTimerId(), status == 1, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The local status changes only once the cloud has accepted it.
                bean.setStatus(status);
                mView.updateListSwitchButton(bean);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil2.showToast(mActivity, error);
                // the row goes back to the timer's unchanged state
                mView.updateListSwitchButton(bean);
            }
        });
    }

    public void onDestroy() {
        // Until this runs, saved-timer events still reach this presenter and trigger reloads.
        TuyaSdk.getEventBus().unregister(this);
    }
}
