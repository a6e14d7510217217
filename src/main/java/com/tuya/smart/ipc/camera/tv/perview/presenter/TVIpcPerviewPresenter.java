/*
 * Reads the list of preview devices from the launching intent's "ipcs" extra, passes it to the
 * view, and opens the panel of the device at currentIndex through a panel-caller service looked up
 * once in the constructor. Callers set currentIndex before calling openIpc. onPause cancels the
 * panel-caller service and onDestroy destroys it. If the list is missing or empty at construction,
 * the context is finished when it is an Activity.
 */
package com.tuya.smart.ipc.camera.tv.perview.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.bean.PerviewBean;
import com.tuya.smart.ipc.camera.tv.perview.view.ITVIpcPerviewView;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.ServiceManager;

public class TVIpcPerviewPresenter extends BasePresenter {
    private Activity activity;
    List<PerviewBean> ipcs;
    private AbsPanelCallerService mAbsPanelCallerService;
    ITVIpcPerviewView view;

    public TVIpcPerviewPresenter(Context context, Activity activity, Intent intent, ITVIpcPerviewView view) {
        super(context);
        this.activity = activity;
        // Expects the intent to carry extras whose "ipcs" entry is a serializable list of
        // PerviewBean; a missing entry leaves ipcs null.
        ipcs = (List<PerviewBean>) intent.getExtras().getSerializable("ipcs");
        mAbsPanelCallerService = (AbsPanelCallerService) ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());
        this.view = view;
        if (ipcs == null || ipcs.size() == 0) {
            // Only the context argument is checked and finished, not the activity field, and the
            // constructor still finishes setting its fields afterwards.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public int getIpcNum() {
        if (ipcs == null || ipcs.size() == 0) {
            return 0;
        } else {
            return ipcs.size();
        }
    }

    public List<PerviewBean> getIpcs() {
        return ipcs;
    }

    /**
     * -1 means no device is selected, and openIpc returns early until a caller assigns an index.
     */
    public int currentIndex = -1;

    public void openIpc() {
        if (currentIndex == -1) {
            return;
        }
        // The index must be below the list size: with 3 devices, indexes 0 to 2 open a panel and 3
        // is ignored. getIpcNum gives 0 for a null list, so ipcs.get is not reached then.
        if (getIpcNum() > currentIndex) {
            if (null != mAbsPanelCallerService) {
                PerviewBean perviewBean = ipcs.get(currentIndex);
                // The full device bean is taken from the SDK's local device cache by the preview
                // entry's device id.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(perviewBean.getDevId());
                mAbsPanelCallerService.goPanel(activity, deviceBean);
            }
        }
    }

    /**
     * A null or empty list is never passed to the view.
     */
    public void showIpcs() {
        if (ipcs == null || ipcs.size() == 0) {
            return;
        }
        view.showIpcs(ipcs);
    }

    public void onPause() {
        if (null != mAbsPanelCallerService) {
            mAbsPanelCallerService.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAbsPanelCallerService) {
            mAbsPanelCallerService.onDestroy();
        }
    }
}
