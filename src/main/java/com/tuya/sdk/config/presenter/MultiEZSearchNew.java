/*
 * Runs a multi-device EZ-mode pairing session. It broadcasts the Wi-Fi credentials and an
 * activation token through the hardware plugin, then polls the server every 2000 ms for gateways
 * that activated with that token. Handler messages drive the loop: startSearch sends the token and
 * schedules message 23, which asks the bind model for the gateway list, and each list reply
 * schedules the next poll and is compared against two maps of already-seen and already-online ids.
 * setEZConfigBuilder must be called before startSearch, because startSearch dereferences the
 * builder. Each step is also recorded in the failure log map and the business tracker when those
 * exist.
 */
package com.tuya.sdk.config.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.config.busniess.ConfigBusiness;
import com.tuya.sdk.config.event.ConfigEventSender;
import com.tuya.sdk.config.model.IECBindModel;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaCache;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiEZSearchNew extends BasePresenter {
    private static final String TAG = "MultiEZSearchNew";

    private String mPassword;
    private String mSsId;
    private EZConfigBuilder mEZConfigBuilder;
    private DeviceConfigUploadBusinessLinkManager mUploadBusinessLinkManager;

    private final IECBindModel mECBindModel;
    private ITuyaHardwarePlugin mHardwarePlugin;
    private ITuyaDevicePlugin mDevicePlugin;

    /**
     * Message id that both triggers a gateway-list poll and is removed by stopSearch to cancel a
     * pending poll.
     */
    private static final int MESSAGE_GET_GW_LIST_GO_NEXT_LOOP = 23;

    /**
     * While true, handleMessage drops every message and goLoop schedules nothing; only startSearch
     * resets it.
     */
    private boolean mStop;

    private String mServerToken;
    /**
     * Gateway ids already counted as found, so onFind fires only when a reply holds at least one
     * new id; cleared by stopSearch but not by startSearch.
     */
    private Map<String, Boolean> mFindMap;
    /**
     * Gateway ids already handled as online, so each device gets its fetch or online callback once
     * per search; cleared by both startSearch and stopSearch.
     */
    private Map<String, Boolean> mOnlineDevMap;

    private IMultiEZSearchListener mListener;

    private BindDeviceUpdateLogManager mUpdateLogManager;


    /**
     * The bind model receives this presenter's mHandler, so its results come back as messages to
     * handleMessage; either plugin may be null and later code checks for that.
     */
    MultiEZSearchNew(Context context) {
        super(context);
        mHardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
        mDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        mECBindModel = new ECBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
        mFindMap = new HashMap<>();
        mOnlineDevMap = new HashMap<>();
        mUpdateLogManager = new BindDeviceUpdateLogManager(new HashMap<>(), new HashMap<>(), new HashMap<>());
    }

    public BindDeviceUpdateLogManager getUpdateLogManager() {
        return mUpdateLogManager;
    }

    /**
     * Passes the same tracker to the bind model so both log to one trace.
     */
    public void setConfigUploadBusinessLinkManager(DeviceConfigUploadBusinessLinkManager configUploadBusinessLinkManager) {
        mUploadBusinessLinkManager = configUploadBusinessLinkManager;
        mECBindModel.setConfigUploadBusinessLinkManager(mUploadBusinessLinkManager);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mStop) {
            return false;
        }
        switch (msg.what) {
            // token activation failed
            case 8:
                if (mUpdateLogManager != null) {
                    mUpdateLogManager.getFailureLogMap().put("step", "token_failure");
                }
                if (mUploadBusinessLinkManager != null) {
                    Map<String, Object> extBizMap = new HashMap<>();
                    extBizMap.put("step", "token_failure");
                    mUploadBusinessLinkManager.trackUpdateConfigBusinessLog(null, extBizMap);
                }
                // After a token failure polling resumes unless the error code is EXPIRE; in that
                // case no message 23 is queued and the loop ends.
                if (!TextUtils.equals(((Result) msg.obj).getErrorCode(), "EXPIRE")) {
                    goLoop();
                }
                break;
            case MESSAGE_GET_GW_LIST_GO_NEXT_LOOP:
                mECBindModel.getGWListByToken(mServerToken);
                break;
            // gateway list received
            case 9:
                // The next poll is queued on every list reply, so polling continues until
                // stopSearch or an EXPIRE failure.
                goLoop();
                checkDevList((ArrayList<GwDevResp>) ((Result) msg.obj).getObj());
                break;
            // bind error list received
            case 18:
                if (mListener != null) {
                    mListener.onFindErrorList((List<ConfigErrorRespBean>) ((Result) msg.obj).getObj());
                }
                break;

        }
        return super.handleMessage(msg);
    }

    /**
     * Every gateway in the reply is converted and passed to onFind, not just new ones. Example:
     * poll one returns A offline, so A is new, onFind([A]) fires and step "online" is logged; poll
     * two returns A online plus B, so B is new, onFind([A, B]) fires and A takes the online path.
     */
    private void checkDevList(ArrayList<GwDevResp> tempGwList) {
        if (mDevicePlugin == null) {
            return;
        }

        if (tempGwList == null || tempGwList.size() == 0) {
            return;
        }
        List<GwDevResp> findGwBeanList = new ArrayList<>();

        List<DeviceBean> activeDevList = new ArrayList<>();
        for (GwDevResp bean : tempGwList) {
            String devId = bean.getGwId();
            DeviceBean deviceBean = mDevicePlugin.getDevListCacheManager().gwToDeviceBean(bean);
            if (mFindMap.get(devId) == null) {
                findGwBeanList.add(bean);
                mFindMap.put(devId, true);
            }

            // An offline gateway logs step "online" on every poll in which it still appears
            // offline.
            if (bean.getIsOnline()) {
                if (mOnlineDevMap.get(devId) == null) {
                    // Gateways without a mesh id are fetched from the server before they are
                    // reported; mesh ones are reported online at once with a sub-device add event.
                    // The id is marked online before the fetch finishes, so a failed fetch is not
                    // retried in this search.
                    if (TextUtils.isEmpty(bean.getMeshId())) {
                        pullDevInfoFromServer(deviceBean);
                    } else {
                        configSuccess(deviceBean);
                        ConfigEventSender.subDeviceAdd(bean.getMeshId(), bean.getGwId());
                    }
                    mOnlineDevMap.put(devId, true);
                }
            } else {
                if (mUpdateLogManager != null) {
                    mUpdateLogManager.getFailureLogMap().put("step", "online");
                }
                if (mUploadBusinessLinkManager != null) {
                    Map<String, Object> extBizMap = new HashMap<>();
                    extBizMap.put("step", "online");
                    mUploadBusinessLinkManager.trackUpdateConfigBusinessLog(null, extBizMap);
                }
            }
            activeDevList.add(deviceBean);
        }

        if (mListener != null && !findGwBeanList.isEmpty()) {
            mListener.onFind(activeDevList);
        }
    }

    private void configSuccess(DeviceBean bean) {
        if (mListener != null) {
            mListener.onDevOnline(bean);
        }
    }

    private void pullDevInfoFromServer(DeviceBean deviceBean) {
        //pull device info and update cache.
        if (mDevicePlugin != null) {
            if (mUpdateLogManager != null) {
                mUpdateLogManager.getFailureLogMap().put("step", "update_device");
            }
            if (mUploadBusinessLinkManager != null) {
                Map<String, Object> extBizMap = new HashMap<>();
                extBizMap.put("step", "update_device");
                mUploadBusinessLinkManager.trackUpdateConfigBusinessLog(null, extBizMap);
                mDevicePlugin.newTuyaDeviceDataCacheManager().setTraceIdAndBizDm(mUploadBusinessLinkManager.getTraceId(),
                        "device_config_add");
            }
            mDevicePlugin.newTuyaDeviceDataCacheManager().getDevice(deviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean result) {
                    // A value cached under the builder's token, if present, is cast to Long and
                    // sent with the device id as a device-add event.
                    Object obj = TuyaCache.getInstance().getKey(mEZConfigBuilder.getToken());
                    if (obj != null) {
                        ConfigEventSender.deviceAdd((Long) obj, result.getDevId());
                    }
                    configSuccess(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (mUploadBusinessLinkManager != null) {
                        Map<String, Object> extBizMap = new HashMap<>();
                        extBizMap.put("step", "update_device_failure");
                        mUploadBusinessLinkManager.trackUpdateConfigBusinessLog(null, extBizMap);
                        mDevicePlugin.newTuyaDeviceDataCacheManager().setTraceIdAndBizDm(mUploadBusinessLinkManager
                                .getTraceId(), "device_config_add");
                    }
                }
            });
        }

        //update location
        if (!TextUtils.isEmpty(TuyaSdk.getLatitude()) && !TextUtils.isEmpty(TuyaSdk.getLongitude())) {
            // Runs whether or not the device plugin exists, and only when both coordinates are
            // non-empty.
            ConfigBusiness configBusiness = new ConfigBusiness();
            configBusiness.gwLocationUpdate(deviceBean.getDevId());
        }
    }

    /**
     * With an empty token nothing is broadcast and no polling starts, because goLoop is reached
     * only through startSendToken here.
     */
    public void startSearch() {
        mStop = false;
        String token = mEZConfigBuilder.getToken();
        if (!TextUtils.isEmpty(token)) {
            startSendToken(new ActiveTokenBean(token));
        }
        mOnlineDevMap.clear();
    }

    public void stopSearch() {
        mFindMap.clear();
        mOnlineDevMap.clear();
        mStop = true;
        stopSendEC();
        mHandler.removeMessages(MESSAGE_GET_GW_LIST_GO_NEXT_LOOP);
    }

    private void stopSendEC() {
        L.d(TAG, "stopSendEC");
        if (mHardwarePlugin != null) {
            mHardwarePlugin.getEZInstance().stopConfig();
        }
    }

    private void startSendToken(ActiveTokenBean tokenBean) {
        mServerToken = tokenBean.getToken();
        // The broadcast payload joins region, token and secret in that order; only the bare token
        // is kept in mServerToken for polling.
        startECConnect(TuyaSmartNetWork.getRegion() + tokenBean.getToken() + tokenBean.getSecret());
        goLoop();
        if (mUpdateLogManager != null) {
            mUpdateLogManager.getFailureLogMap().put("step", "token");
        }
        if (mUploadBusinessLinkManager != null) {
            Map<String, Object> extBizMap = new HashMap<>();
            extBizMap.put("step", "token");
            mUploadBusinessLinkManager.trackUpdateConfigBusinessLog(null, extBizMap);
        }
    }


    private void startECConnect(String token) {
        // should stop ec search first
        stopSendEC();
        if (mHardwarePlugin != null) {
            mHardwarePlugin.getEZInstance().startConfig(mSsId, mPassword, token);
        }
    }


    private void goLoop() {
        if (mStop) {
            return;
        }
        // Fixed 2000 ms gap between a list reply or token failure and the next poll.
        mHandler.sendEmptyMessageDelayed(MESSAGE_GET_GW_LIST_GO_NEXT_LOOP, 2000);
    }


    void setMultiEZSearchListener(IMultiEZSearchListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroy() {
        stopSendEC();
        mECBindModel.onDestroy();
        stopSearch();
    }

    /**
     * Password and SSID are copied here; startECConnect uses these copies, not later builder
     * values.
     */
    public void setEZConfigBuilder(EZConfigBuilder ezConfigBuilder) {
        mEZConfigBuilder = ezConfigBuilder;
        mPassword = mEZConfigBuilder.getPasswd();
        mSsId = mEZConfigBuilder.getSsid();
    }

    /**
     * onFind gets all gateways from the latest reply; onDevOnline is called at most once per
     * device per search.
     */
    interface IMultiEZSearchListener {
        void onFind(List<DeviceBean> activeInfoList);

        void onFindErrorList(List<ConfigErrorRespBean> errorList);

        void onDevOnline(DeviceBean bean);

    }

}
