/*
 * Opens device or group panels through a PanelTask and keeps at most one task pending. Each
 * goPanel call ignores a repeat of the same id within 1.5 s, releases any earlier task through
 * cancel, creates a new task and starts its preparation, and drops the task at once if prepare
 * returns 1. The check-and-tip variants first load home details and confirm that the id is among
 * the owned or shared devices or groups, showing a toast when it is not. The event bus is
 * registered on first use; a PanelCloseEvent cancels the pending task, and a PanelOpenModel is
 * passed to the registered listeners.
 */
package com.tuya.smart.panelcaller;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;
import com.tuya.smart.panelcaller.event.PanelLoadCancelEvent;
import com.tuya.smart.panelcaller.event.PanelOpenEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;
import unnamed.LoadingDialogUtils;
import unnamed.PanelCloseEvent;
import unnamed.PanelOpenModel;
import unnamed.PanelTask;
import unnamed.PanelTaskFactory;
import unnamed.ToastUtil2;

public class PanelCallerServiceImpl extends AbsPanelCallerService implements PanelLoadCancelEvent, PanelOpenEvent {

    /**
     * Holds only the latest task. A new goPanel call releases the previous task before replacing
     * this reference.
     */
    private PanelTask pendingPanel;
    /**
     * Prevents double registration; onDestroy resets it so the next open registers again.
     */
    private boolean eventBusRegistered = false;
    /**
     * Devices and groups keep separate debounce state, so opening a group never blocks a device
     * whose id string matches.
     */
    private String lastDevId;
    private long lastOpenTime;
    private String lastGroupId;
    private long lastGroupOpenTime;

    /**
     * A plain list: duplicates are kept and listeners are notified in registration order.
     */
    private List<OnPanelOpenListener> panelOpenListeners = new ArrayList<>();

    private void registerEventBus() {
        if (!eventBusRegistered) {
            TuyaSdk.getEventBus().register(this);
            eventBusRegistered = true;
        }
    }

    /**
     * True only for a non-null id equal to the last one within 1500 ms: an open at t and a repeat
     * at t+1200 is ignored, while one at t+1600 proceeds; a null last id never matches.
     */
    private boolean isRepeatedOpen(String deviceId, String lastDevId, long lastOpenTime) {
        //1.5 秒内重复打开同一面板时忽略
        return (deviceId != null && deviceId.equals(lastDevId) && System.currentTimeMillis() - lastOpenTime < 1500L);
    }

    @Override
    public void goPanel(Activity context, DeviceBean deviceBean) {
        goPanel(context, deviceBean, null);
    }

    @Override
    public void goPanel(Activity context, DeviceBean deviceBean, Bundle extras) {
        goPanel(context, deviceBean, extras, null);
    }

    @Override
    public void goPanel(Activity context, DeviceBean deviceBean, Bundle extras, Bundle otherParams) {
        // A null bean returns before the debounce state is touched.
        if (deviceBean == null) {
            return;
        }

        if (isRepeatedOpen(deviceBean.getDevId(), lastDevId, lastOpenTime)) {
            return;
        }

        // Recorded before preparation, so even a task dropped after prepare blocks a repeat for
        // the next 1.5 s.
        lastDevId = deviceBean.getDevId();
        lastOpenTime = System.currentTimeMillis();

        registerEventBus();
        // Releases the previous task before the reference is replaced, so only one task is ever
        // pending.
        cancel();
        pendingPanel = PanelTaskFactory.create(context, deviceBean, extras, otherParams);
        //开始准备面板
        int prepareResult = pendingPanel.prepare(deviceBean);
        // A result of 1 releases and clears the task at once; any other value leaves it pending
        // until cancel or onDestroy.
        if (prepareResult == 1) {
            pendingPanel.release();
            pendingPanel = null;
        }
    }

    @Override
    public void goPanel(Activity context, GroupBean groupBean, boolean adv) {
        goPanel(context, groupBean, adv, null);
    }

    @Override
    public void goPanel(Activity context, GroupBean groupBean, boolean adv, Bundle extras) {
        goPanel(context, groupBean, adv, extras, null);
    }

    @Override
    public void goPanel(Activity context, GroupBean groupBean, boolean adv, Bundle extras, Bundle otherParams) {
        if (groupBean == null) {
            return;
        }

        // The long group id is compared as a string, so id 42 becomes "42".
        if (isRepeatedOpen(groupBean.getId() + "", lastGroupId, lastGroupOpenTime)) {
            return;
        }

        lastGroupId = groupBean.getId() + "";
        lastGroupOpenTime = System.currentTimeMillis();

        registerEventBus();
        cancel();
        pendingPanel = PanelTaskFactory.create(context, groupBean, adv, extras, otherParams);
        //开始准备面板
        int prepareResult = pendingPanel.prepare(groupBean);
        if (prepareResult == 1) {
            pendingPanel.release();
            pendingPanel = null;
        }
    }

    private void notifyPanelOpenListeners(String devId, long timeStamp) {
        // Listeners must not register or unregister from inside onPanelOpen, since the for-each
        // iterator over the ArrayList would then throw ConcurrentModificationException.
        for (OnPanelOpenListener panelOpenListener : panelOpenListeners) {
            panelOpenListener.onPanelOpen(devId, timeStamp);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(final Activity context, final String devId) {
        registerEventBus();

        // If the family service is absent nothing opens and no toast is shown, although the event
        // bus is still registered.
        AbsFamilyService service = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (service != null) {
            service.getHomeDetail(new ITuyaHomeResultCallback() {
                /**
                 * 是否存在
                 */
                boolean hasDeviceMatch = false;

                @Override
                public void onSuccess(HomeBean bean) {
                    // Each call creates a new callback, so the match flag starts false; break
                    // leaves only the current loop, so the shared list is scanned even after an
                    // owned match.
                    for (DeviceBean dbean : bean.getDeviceList()) {
                        if (dbean.getDevId().equals(devId)) {
                            hasDeviceMatch = true;
                            break;
                        }
                    }

                    for (DeviceBean dbean : bean.getSharedDeviceList()) {
                        if (dbean.getDevId().equals(devId)) {
                            hasDeviceMatch = true;
                            break;
                        }
                    }

                    if (hasDeviceMatch) {
                        // The debounced goPanel path still applies after the device has been
                        // found.
                        goPanelByDevId(context, devId);
                    } else {
                        ToastUtil2.shortToast(context, R.string.device_not_exist);
                    }

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil2.showToast(ServiceManager.getAppContext(), errorMsg);
                }
            }, false);
        }
    }

    private void goPanelByDevId(Activity context, String devId) {
        // The data cache can still lack a device that the home details listed; that case also
        // shows the not-exist toast.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            ToastUtil2.shortToast(context, R.string.device_not_exist);
        } else {
            goPanel(context, deviceBean);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(final Activity context, final long groupId, final boolean adv) {
        registerEventBus();

        AbsFamilyService service = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (service != null) {
            service.getHomeDetail(new ITuyaHomeResultCallback() {
                /**
                 * 是否存在
                 */
                boolean hasGroupMatch = false;

                @Override
                public void onSuccess(HomeBean bean) {
                    // Group ids are compared as primitive longs, so == compares their values.
                    for (GroupBean g : bean.getGroupList()) {
                        if (g.getId() == groupId) {
                            hasGroupMatch = true;
                            break;
                        }
                    }

                    for (GroupBean g : bean.getSharedGroupList()) {
                        if (g.getId() == groupId) {
                            hasGroupMatch = true;
                            break;
                        }
                    }

                    if (hasGroupMatch) {
                        goPanelByGroupId(context, groupId, adv);
                    } else {
                        ToastUtil2.shortToast(context, R.string.device_not_exist);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil2.showToast(ServiceManager.getAppContext(), errorMsg);
                }
            }, false);
        }
    }

    private void goPanelByGroupId(Activity context, long groupId, boolean adv) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            ToastUtil2.shortToast(context, R.string.device_not_exist);
        } else {
            goPanel(context, groupBean, adv);
        }
    }

    @Override
    public void cancel() {
        // Does nothing when no task is pending.
        if (pendingPanel != null) {
            //清除面板对象
            pendingPanel.release();
            pendingPanel = null;
        }
    }

    /**
     * 外部调用取消时
     */
    @Override
    public void onEventMainThread(PanelCloseEvent event) {
        // An external close releases the pending task through the same path as a new open.
        cancel();
    }

    @Override
    public void onEventMainThread(PanelOpenModel model) {
        // Passes the device id and timestamp to every registered listener.
        notifyPanelOpenListeners(model.getDevId(), model.getTimestamp());
    }

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener panelOpenListener) {
        panelOpenListeners.add(panelOpenListener);
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener panelOpenListener) {
        // List.remove drops only the first match, so a listener registered twice stays registered
        // once.
        panelOpenListeners.remove(panelOpenListener);
    }

    @Override
    public void onDestroy() {
        // Releases the pending task first, then hides the loading dialog, leaves the event bus and
        // drops all listeners.
        cancel();
        LoadingDialogUtils.dismissLoading();
        TuyaSdk.getEventBus().unregister(this);
        panelOpenListeners.clear();
        eventBusRegistered = false;
    }
}
