/*
 * Drives the home device grid. The constructor gives the rows fragment an ArrayObjectAdapter and a
 * click listener. setActivity must then supply the activity and create the HomeListController,
 * which showHomeItems and showIpcPreview rely on. updateRows and showEmptyList change the
 * adapter's contents. Clicks on action cards are routed by action code, online state, network
 * state and device kind to a listener callback, DeviceControllerActivity, the camera preview or a
 * toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.tuya.homepage.view.tv.R;
import com.tuya.homepage.view.tv.activity.DeviceControllerActivity;
import com.tuya.homepage.view.tv.activity.IpcPerviewSelectorActivity;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.PerviewBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TvHomePresenter extends BasePresenter {
    private HomeRowsFragment rowsFragment;
    private ArrayObjectAdapter adapter;
    private AbsFamilyService familyService;
    /**
     * Must be set before a supported device or a switch-type item is clicked.
     */
    private ActionListener actionListener;
    /**
     * Stays null until setActivity runs, together with homeController.
     */
    private Activity activity;
    private HomeListController homeController;

    public TvHomePresenter(HomeRowsFragment rowsFragment) {
        this.rowsFragment = rowsFragment;
        setupItemClickListener();
    }

    private void setupItemClickListener() {
        familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        adapter = new ArrayObjectAdapter(new ItemPresenter());
        rowsFragment.setAdapter(adapter);
        rowsFragment.setOnItemClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Every clicked item must be a DeviceCardData, because the cast happens before the
                // ActionCard check. Only ActionCard items are handled further.
                DeviceCardData itemData = (DeviceCardData) item;
                HomeItemUIBean itemBean = (HomeItemUIBean) itemData.getItemBean();
                if (item instanceof ActionCard) {
                    ActionCard actionCard = (ActionCard) item;
                    // Only an Integer action is compared. Other actions fall through to the device
                    // handling.
                    if (actionCard.getAction() != null && actionCard.getAction() instanceof Integer) {
                        int action = ((Integer) actionCard.getAction()).intValue();
                        // action 8 opens the camera preview
                        if (action == 8) {
                            showIpcPreview();
                            return;
                        }
                    }
                    // The offline and network checks run before the data lookup, so in either case
                    // nothing opens.
                    if (!itemBean.isOnline()) {
                        ToastUtil2.show(activity, activity.getString(R.string.equipment_offline));
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtil2.show(activity, activity.getString(R.string.homepage_net_error));
                        return;
                    }
                    // Resolves the UI bean to its DeviceBean or GroupBean. Any other result shows
                    // the not-supported toast.
                    Object data = FamilyHomeDataManager.getInstance().getItemData(itemBean);
                    if (data instanceof DeviceBean) {
                        DeviceBean mDeviceBean = (DeviceBean) data;
                        // Device priority: a supported category goes to the listener; otherwise a
                        // non-empty UI bean list opens DeviceControllerActivity; otherwise switch
                        // status 0 or a monitor bean is refused; anything left is treated as a
                        // switch.
                        if (isSupportedDevice(mDeviceBean.getDevId())) {
                            actionListener.onDeviceSelected(itemBean);
                        } else if (itemBean.getDeviceUiBeanList() != null && itemBean.getDeviceUiBeanList().size() != 0) {
                            // The controller activity gets url, name, devId, uiBeanId and the UI
                            // bean list, and the list must be Serializable for the cast to
                            // succeed.
                            Intent intent = new Intent(activity, DeviceControllerActivity.class);
                            String url = itemBean.getIconUrl();
                            String name = itemBean.getTitle();
                            intent.putExtra("url", url);
                            intent.putExtra("name", name);
                            intent.putExtra("devId", mDeviceBean.getDevId());
                            intent.putExtra(
                                    "uiBeanId",
                                    itemBean.getId()
                            );
                            intent.putExtra("uiBeanList", (Serializable) itemBean.getDeviceUiBeanList());
                            activity.startActivity(intent);
                        } else if (itemBean.getSwitchStatus() == 0 || itemBean.getMonitorUIBean() != null) {
                            ToastUtil2.show(activity, R.string.panelcaller_device_not_supported);
                        } else {
                            actionListener.onSwitchSelected(itemBean);
                        }
                    } else if (data instanceof GroupBean) {
                        if (!itemBean.isOnline()) {
                            ToastUtil2.show(activity, activity.getString(R.string.equipment_offline));
                        } else if (itemBean.getDeviceUiBeanList() == null || itemBean.getDeviceUiBeanList().size() == 0) {
                            if (itemBean.getSwitchStatus() == 0 || itemBean.getMonitorUIBean() != null) {
                                ToastUtil2.show(activity, R.string.panelcaller_device_not_supported);
                            } else {
                                actionListener.onSwitchSelected(itemBean);
                            }
                        } else {
                            Intent intent = new Intent(activity, DeviceControllerActivity.class);
                            String url = itemBean.getIconUrl();
                            String name = itemBean.getTitle();
                            intent.putExtra("url", url);
                            intent.putExtra("name", name);
                            intent.putExtra(
                                    "uiBeanId",
                                   itemBean.getId()
                            );
                            intent.putExtra("gid", ((GroupBean) data).getId());
                            intent.putExtra("uiBeanList", (Serializable) itemBean.getDeviceUiBeanList());
                            activity.startActivity(intent);
                        }
                    } else {
                        ToastUtil2.show(activity, R.string.panelcaller_device_not_supported);
                    }
                }
            }
        });
    }

    private void showIpcPreview() {
        // Needs homeController, so setActivity must have run.
        List<HomeItemUIBean> items = homeController.getHomeItems();
        List<PerviewBean> ipcs = new ArrayList<>();
        // Every home item becomes a PerviewBean, not only cameras. Items whose data is not a
        // DeviceBean get no devId.
        for (HomeItemUIBean itemBean : items) {
            PerviewBean perviewBean = new PerviewBean();
            perviewBean.setRoom(itemBean.getRoomBelong());
            Object data = FamilyHomeDataManager.getInstance().getItemData(itemBean);
            if (data instanceof DeviceBean) {
                DeviceBean device = (DeviceBean) data;
                perviewBean.setDevId(device.getDevId());
                // 跳过虚拟设备
                boolean isVirtual = device.isVirtual();
                // A virtual device is skipped after its bean is partly filled, so it never reaches
                // the list.
                if (isVirtual) continue;
            }
            perviewBean.setDevName(itemBean.getTitle());
            perviewBean.setOnline(itemBean.isOnline());
            perviewBean.setUrl(itemBean.getIconUrl());
            ipcs.add(perviewBean);
        }
        // Example: 3 beans open the TVIPCPerview route with the list, while 5 open
        // IpcPerviewSelectorActivity with the same bundle. An empty list also takes the route.
        if (ipcs.size() <= 4) {
            // 不超过四个直接打开预览
            Bundle bundle = new Bundle();
            bundle.putSerializable("ipcs", (Serializable) ipcs);
            AnalyticsDispatcher.open(
                    AnalyticsDispatcher.createRoute(activity, "TVIPCPerview", bundle));
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ipcs", (Serializable) ipcs);
            Intent intent = new Intent(activity, IpcPerviewSelectorActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    public boolean isSupportedDevice(String devId) {
        // Looks the id up in the SDK's cached data. A missing device, product or category gives
        // false, and only the exact categories sp and znmj give true.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean != null && bean.getProductBean() != null && bean.getProductBean().getCategory() != null) {
            String category = bean.getProductBean().getCategory();
            if (category.equals("sp") || category.equals("znmj")) {
                return true;
            }
        }
        return false;
    }

    public void updateRows(List<CardItem> rows) {
        // An empty list clears the adapter, a first fill adds every row at position 0, and later
        // fills are diffed against the current items.
        if (rows.size() == 0) {
            adapter.clear();
        } else if (adapter.size() == 0) {
            adapter.addAll(0, rows);
        } else {
            // Rows are matched by reference identity, and their contents always count as the same.
            adapter.setItems(rows, new DiffCallback() {
                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem) {
                    return (CardItem) oldItem == (CardItem) newItem;
                }

                @Override
                public boolean areContentsTheSame(Object o, Object t1) {
                    // Because contents always compare equal, a row object kept across updates is
                    // not rebound even if its fields changed.
                    return true;
                }
            });
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Creates a new controller on every call, so items held by the previous controller are
        // dropped.
        homeController = new HomeListController(this.activity, this);
    }


    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void showEmptyList() {
        // Needs setActivity for the toast's activity and resources.
        adapter.clear();
        ToastUtil2.show(activity,  activity.getResources().getString(R.string.homepage_empty_device_list));
    }

    public void showHomeItems(List<HomeItemUIBean> itemUIBeans) {
        // The items are stored in the controller before refresh, so refresh works on the new list.
        homeController.setItems(itemUIBeans);
        homeController.refresh();
    }
}
