/*
 * Sends data point commands for home-screen cards. Each card id is looked up in
 * FamilyHomeDataManager to find the device or group behind it, and the command is published
 * through the device service. publishDps accepts only cards backed by a DeviceBean, and
 * publishGroupDps only those backed by a GroupBean. Both return an int code for the lookup result,
 * while the send itself is only logged. After onDestroy, every publish returns RESULT_NOT_IN_HOME
 * without sending.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends data point commands for home cards through the device service. Cards are named by their
 * ui id ("dev-…", "group-…").
 */
public class DpCommandModel {
    private static final String TAG = "DpCommandModel";

    /**
     * Returned as soon as the command is handed to the service; a later send failure shows only in
     * the log.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_IN_HOME = -2;

    private final AbsDeviceService deviceService;
    private boolean destroyed;

    /**
     * One callback is shared by all sends, and it only logs.
     */
    private final IResultCallback resultCallback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            L.e(TAG, "publishDps failed: " + code + " " + error);
        }

        @Override
        public void onSuccess() {
            L.d(TAG, "publishDps success");
        }
    };

    public DpCommandModel(Context context) {
        // The service is looked up once. If none is registered, it stays null and every publish is
        // refused. The context argument is not used.
        deviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
    }

    public IClientParseBean getClientParseBean(String uiId) {
        return FamilyHomeDataManager.getInstance().getParseBean(uiId);
    }

    /**
     * Returns RESULT_NOT_IN_HOME when the card is no device of the current home (or no device
     * service is registered), RESULT_OK once the command is sent.
     */
    public int publishDps(String uiId, String dps) {
        Object data = FamilyHomeDataManager.getInstance().getItemData(uiId);
        // A group card passed here, or an id with no item in the home data, fails the instanceof
        // check.
        if (destroyed || deviceService == null || !(data instanceof DeviceBean)) {
            return RESULT_NOT_IN_HOME;
        }
        deviceService.publishDps(((DeviceBean) data).getDevId(), dps, resultCallback);
        return RESULT_OK;
    }

    public int publishGroupDps(String uiId, String dps) {
        Object data = FamilyHomeDataManager.getInstance().getItemData(uiId);
        if (destroyed || deviceService == null || !(data instanceof GroupBean)) {
            return RESULT_NOT_IN_HOME;
        }
        // The group's id goes to the same device-service publish call that device ids use.
        deviceService.publishDps(((GroupBean) data).getId(), dps, resultCallback);
        return RESULT_OK;
    }

    public List<DeviceBean> getGroupDevices(String uiId) {
        Object data = FamilyHomeDataManager.getInstance().getItemData(uiId);
        // A missing card, a non-group card, or a group without a device list each give a new empty
        // list, never null.
        if (data instanceof GroupBean && ((GroupBean) data).getDeviceBeans() != null) {
            return ((GroupBean) data).getDeviceBeans();
        }
        return new ArrayList<>();
    }

    public void onDestroy() {
        destroyed = true;
    }
}
