/*
 * Shows a read-only list of details for one camera: owner, IP address, device id, time zone and
 * Wi-Fi signal strength. onCreate starts two separate sources. One is a device-info query through
 * PanelMoreBusiness, and the other is a signal request through the MQTT device manager. Each
 * source stores its result in a field and then rebuilds the whole list. The owner name is looked
 * up again on every rebuild, from the share record for a shared device or from the signed-in user
 * otherwise. The event-bus and device-listener registrations made in onCreate are released in
 * onDestroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoActivity extends BaseListActivity implements CameraNotifyEvent {

    /**
     * Builds the launch intent, passing the device id under the same extra key that every other
     * activity here uses.
     */
    public static Intent getGotoCameraInfoActivityIntent(String uuid, Context context) {
        Intent intent = new Intent(context, CameraInfoActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }
    private DeviceBean mDeviceBean;
    private PanelMoreBusiness mPanelMoreBusiness;
    /**
     * Raw device-info JSON delivered to queryDevInfo's callback; only its "ip" key is read, and it
     * stays null until that callback runs.
     */
    private JSONObject mDevInfoBean;
    /**
     * Created once and reused: each rebuild clears and refills it rather than replacing it.
     */
    private List<IDisplayableItem> mDataList;
    private ITuyaMqttCameraDeviceManager mQttCameraDeviceManager;
    /**
     * Formatted signal text such as "60%" or "-45dBm"; null or empty leaves the Wi-Fi row out.
     */
    private String mWifiSignal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached device bean for the base activity's id may be null, and every later use of it
        // checks for that.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Registration routes CameraNotifyModel events to onEventMainThread; onDestroy undoes it
        // before anything else.
        TuyaSmartSdk.getEventBus().register(this);

        mQttCameraDeviceManager = new MqttIPCCameraDeviceManager(mDevId, null);
        if (mQttCameraDeviceManager != null) {
            // The device listener is registered before the signal request is sent; a signal value
            // is only taken in when a WIFI_SIGNAL notification reaches onEventMainThread.
            mQttCameraDeviceManager.registorTuyaDeviceListener();
        }
        if (mQttCameraDeviceManager != null) {
            mQttCameraDeviceManager.requestWifiSignal();
        }

        mPanelMoreBusiness = new PanelMoreBusiness();
        // Both callbacks store whatever JSON arrives and rebuild, so the list still appears when
        // the query fails; the IP row then shows only if that JSON carries a non-empty "ip".
        mPanelMoreBusiness.queryDevInfo(mDevId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject devInfoBean, String errorMessage) {
                mDevInfoBean = devInfoBean;
                initList();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject devInfoBean, String errorMessage) {
                mDevInfoBean = devInfoBean;
                initList();
            }
        });
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ty_equipment_information);
    }

    /**
     * Picks the owner source. For a shared device it asks the server for the sharer's name and
     * emits an empty string on failure. Otherwise it takes the signed-in user's email, falling
     * back to mobile and then username, and with no user it emits an empty string. An empty name
     * makes initList(String) leave out the owner row.
     */
    private Observable<String> getOwnerName() {
        Observable<String> observable;
        if (mDeviceBean != null && mDeviceBean.getIsShare()) {
            observable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                    mPanelMoreBusiness.getShareDevFromInfo(mDevId, new Business.ResultListener<ShareInfoBean>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, ShareInfoBean bean, String errorMessage) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, ShareInfoBean bean, String errorMessage) {
                            emitter.onNext(bean.getShareName());
                            emitter.onComplete();
                        }
                    });
                }
            });
        } else if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            String username = user.getEmail();
            if (TextUtils.isEmpty(username)) {
                username = user.getMobile();
            }
            if (TextUtils.isEmpty(username)) {
                username = user.getUsername();
            }
            observable = Observable.just(username);
        } else {
            observable = Observable.just("");
        }
        return observable;
    }

    private void initList() {
        // No scheduler is set, so in the Observable.just cases the rows are rebuilt synchronously
        // inside this call; for a shared device the rebuild waits for the share-info callback.
        getOwnerName().subscribe(new Consumer<String>() {
            @Override
            public void accept(final String ownerName) throws Exception {
                initList(ownerName);
            }
        });
    }

    /**
     * Rebuilds the rows in a fixed order: spacer, owner, IP, device id, time zone, Wi-Fi signal.
     * Each row is added only when its value is available. For example, a Wi-Fi event that arrives
     * before queryDevInfo answers gives a list without the IP row, and the row appears on the next
     * rebuild.
     */
    private void initList(String ownerName) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        // Clearing matters because this runs once per data arrival; without it every rebuild would
        // append duplicate rows.
        mDataList.clear();
        mDataList.add(new SpaceItem());

        if (!TextUtils.isEmpty(ownerName)) {
            mDataList.add(DelegateUtil.generateCheckClickItem("", getString(R.string.pps_owner),
                    ownerName, NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false));
        }

        if (mDevInfoBean != null) {
            String ipAddr = mDevInfoBean.getString("ip");
            if (!TextUtils.isEmpty(ipAddr)) {
                mDataList.add(DelegateUtil.generateCheckClickItem("", getString(R.string.ty_ip_addr),
                        String.valueOf(ipAddr), NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));
            }
        }

        if (mDeviceBean != null) {
            mDataList.add(DelegateUtil.generateCheckClickItem("", getString(R.string.ty_device_id),
                    mDeviceBean.getDevId(),NormaItem.LOCATE.END,CheckClickItem.CHECK_STATUS.NONE, false,false,true));
        }

        if (mDeviceBean != null) {
            mDataList.add(DelegateUtil.generateCheckClickItem("", getString(R.string.ty_panel_device_tz),
                    mDeviceBean.getTimezoneId(),NormaItem.LOCATE.END,CheckClickItem.CHECK_STATUS.NONE, false));
        }

        if(!TextUtils.isEmpty(mWifiSignal)) {
            mDataList.add(DelegateUtil.generateCheckClickItem("", getString(R.string.wifi_signal_strength),
                    mWifiSignal,NormaItem.LOCATE.END,CheckClickItem.CHECK_STATUS.NONE, false));
        }

        // Hands the finished list to the base list activity for display.
        updateSettingList(mDataList);
    }


    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // Other notification actions are ignored on this screen.
        if(event.getAction() == CameraNotifyModel.ACTION.WIFI_SIGNAL) {
            parseWifiSignal(event);
        }
    }

    // Values of 99 and above are hidden, positive values are percentages, the rest are dBm
    private void parseWifiSignal(CameraNotifyModel event) {
        // Worked cases: "60" gives "60%" and "-45" gives "-45dBm". "0" gives "0dBm" because zero
        // is not positive. "120" gives an empty string and hides the row. A non-integer such as
        // "60.5" fails parsing and becomes "60.5%".
        if (event.getObj() != null) {
            String strSignal = String.valueOf(event.getObj());
            if (!TextUtils.isEmpty(strSignal)) {
                try {
                    int signal = Integer.parseInt(strSignal);
                    if (signal >= 99) {
                        mWifiSignal = "";
                    } else {
                        if (signal > 0) {
                            mWifiSignal = signal + "%";
                        } else {
                            mWifiSignal = signal + "dBm";
                        }
                    }
                } catch (NumberFormatException e) {
                    mWifiSignal = strSignal + "%";
                }
                // Every usable event triggers a full rebuild, which also fetches the owner name
                // again.
                initList();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further events from calling initList while the business object
        // and device manager are torn down below.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (this.mPanelMoreBusiness != null) {
            this.mPanelMoreBusiness.onDestroy();
            this.mPanelMoreBusiness = null;
        }

        if (mQttCameraDeviceManager != null) {
            // Mirrors the registration in onCreate, and the field is nulled so no later call
            // reaches the destroyed manager.
            mQttCameraDeviceManager.unRegistorTuyaDeviceListener();
            mQttCameraDeviceManager.onDestroy();
            mQttCameraDeviceManager = null;
        }

        super.onDestroy();
    }

    /**
     * The rows are display-only here, so all three list callbacks are left without any action.
     */
    @Override
    public void onSwitched(String id, boolean isChecked) {

    }

    @Override
    public void onClick(String id) {

    }

    @Override
    public void onChecked(String id, boolean isChecked) {

    }
}
