/*
 * Backs a camera panel's pan-tilt and memory-point screen. It fetches and renames memory points
 * over HTTP through CameraBusiness, and sends PTZ, focus, cruise and memory-point commands through
 * the inherited mMQTTCamera. Every outcome reaches the UI as a message on the shared SafeHandler.
 * Camera notify events arrive in onEventMainThread and are routed by action; PTZ and memory-point
 * results are dropped unless their hash code matches this instance's identity hash. The
 * constructor starts the cloud storage URL lookup and registers with the cloud service from
 * ServiceManager, so onDestroy must run to unregister it, and onDestroyBusiness releases the two
 * HTTP helpers.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.blackpanel.business.CameraBusiness;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;
import com.tuya.smart.ipc.panel.api.CameraCloudServiceListener;
import com.tuya.smart.ipc.panel.api.TimeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ServiceManager;

public class CloudPlatformModel extends BaseMqttModel implements ICloudPlatformModel, CameraNotifyEvent, CameraCloudServiceListener {
    private static final String TAG = "CloudPlatformModel";
    private HBusiness mHBusiness;
    /**
     * Refilled by onGetTimeRange and returned as the same object by getTimeRangeBeanList, so a
     * holder of the list sees later refreshes in place.
     */
    protected List<TimeRangeBean> mCameraTimeRangeList = new ArrayList<>();
    private CameraBusiness mCameraBusiness = new CameraBusiness();
    /**
     * Cache of the last successful point list; requestModifyPointName indexes into it by position,
     * so positions refer to the order left by the last getMemoryPointList sort.
     */
    private List<CloudPlatformPointsBean> memoryPoints = new ArrayList<CloudPlatformPointsBean>();
    private String mIpcUrl;

    public CloudPlatformModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // mHBusiness is still null here, so this first lookup only fills mIpcUrl and posts no
        // message.
        getCloudStorageUrl();
        // The service is looked up on each use; if none is registered the model still runs but
        // never receives time ranges through onGetTimeRange.
        if (getCameraCloudService() != null) {
            getCameraCloudService().registerCameraCloudServiceListener(CloudPlatformModel.this);
        }
    }

    @Override
    public void requestMemoryPointList(String devId) {
        // A successful reply replaces memoryPoints wholesale; on failure the old list is kept and
        // only a failure message is posted.
        mCameraBusiness.getMemoryPointList(devId, new Business.ResultListener<ArrayList<CloudPlatformPointsBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudPlatformPointsBean> cloudPlatformPointsBeen, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_LIST, ARG1_OPERATE_FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudPlatformPointsBean> cloudPlatformPointsBeen, String s) {
                // Clearing and refilling keeps the same list instance that getMemoryPointList
                // hands out.
                memoryPoints.clear();
                memoryPoints.addAll(cloudPlatformPointsBeen);
                mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_LIST, ARG1_OPERATE_SUCCESS));
            }
        });
    }

    @Override
    public List<CloudPlatformPointsBean> getMemoryPointList() {
        // Sorts in place by numeric mpId, so ids must parse as decimal integers or parseInt throws
        // NumberFormatException; for example ids "10", "2", "7" become 2, 7, 10, where plain
        // string order would put "10" first.
        if (memoryPoints.size() > 0) {
            Collections.sort(memoryPoints, new Comparator<CloudPlatformPointsBean>() {
                @Override
                public int compare(CloudPlatformPointsBean cloudPlatformPointsBean, CloudPlatformPointsBean other) {
                    int bEnd = Integer.parseInt(cloudPlatformPointsBean.getMpId());
                    int eEnd = Integer.parseInt(other.getMpId());
                    if (bEnd < eEnd) {
                        return -1;
                    } else if (bEnd == eEnd) {
                        return 0;
                    }
                    return 1;
                }
            });
        }
        // The cached field itself is returned, so callers share the model's list rather than a
        // copy.
        return memoryPoints;
    }

    @Override
    public void requestModifyPointName(final String title, final String pointId, final int position) {
        mCameraBusiness.renameMemoryPoint(pointId, title, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_MODIFY, ARG1_OPERATE_FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Renames the cached entry locally so no refetch is needed; position must index
                // the entry whose id is pointId in memoryPoints as last sorted, or an
                // IndexOutOfBoundsException is thrown.
                memoryPoints.get(position).setName(title);
                mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_MODIFY, ARG1_OPERATE_SUCCESS));
            }
        });
    }

    @Override
    public void publishMemory(String square) {
        // Uses the same MQTT call as deleteMemoryPoint, so whether a point is stored or removed
        // depends only on the string passed.
        mMQTTCamera.publishMemoryPoint(square);
    }


    @Override
    public void deleteMemoryPoint(String json) {
        mMQTTCamera.publishMemoryPoint(json);
    }

    @Override
    public void requestCruiseStatus() {
        mMQTTCamera.requestCruiseStatus();
    }

    @Override
    public boolean isSupportCruiseStates() {
        return mMQTTCamera.isSupportCruiseStates();
    }

    @Override
    public void startPtz(PTZDirection direction) {
        mMQTTCamera.startPtz(direction);
    }

    @Override
    public void stopPtz() {
        mMQTTCamera.stopPtz();
    }

    @Override
    public void onDestroyBusiness() {
        // Does not unregister the cloud-service listener; onDestroy does that, so both are needed
        // at teardown.
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }

        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
    }

    @Override
    public boolean isPtz() {
        return mMQTTCamera.isSupportPTZ();
    }

    @Override
    public boolean isShowCollection() {
        return mMQTTCamera.isShowCollection();
    }

    @Override
    public boolean isCruiseSet() {
        return mMQTTCamera.isShowCruiseSet();
    }

    @Override
    public void getCloudStorageUrl() {
        // Three paths: a cached URL is posted at once as message 2092 with success; the first
        // fetch, when mHBusiness is null, caches the URL silently; later fetches refetch and post
        // success or failure.
        if (!TextUtils.isEmpty(mIpcUrl)) {
            mHandler.sendMessage(MessageUtil.getMessage(2092, ARG1_OPERATE_SUCCESS, mIpcUrl));
            return;
        }
        if (mHBusiness == null) {
            mHBusiness = new HBusiness();
            mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String s) {
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String s) {
                    if (cloudUrlBeen != null) {
                        for (CloudUrlBean cloudUrlBean : cloudUrlBeen) {
                            // Every entry is checked, so if several are keyed ipc the last one
                            // wins.
                            if ("ipc".equals(cloudUrlBean.getKey())) {
                                mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                            }
                        }
                    }
                }
            });
        } else {
            mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(2092, ARG1_OPERATE_FAIL));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String s) {
                    // A null list counts as failure; a list with no ipc entry posts nothing, and
                    // one with several posts one success message per entry.
                    if (cloudUrlBeen == null) {
                        mHandler.sendMessage(MessageUtil.getMessage(2092, ARG1_OPERATE_FAIL));
                    } else {
                        for (CloudUrlBean cloudUrlBean : cloudUrlBeen) {
                            if ("ipc".equals(cloudUrlBean.getKey())) {
                                mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                                mHandler.sendMessage(MessageUtil.getMessage(2092, ARG1_OPERATE_SUCCESS, mIpcUrl));
                            }
                        }
                    }
                }
            });
        }
    }

    private AbsCameraCloudService getCameraCloudService() {
        // Looked up by class name on each call; a missing implementation is logged and null is
        // returned, and each caller checks for null.
        AbsCameraCloudService service = (AbsCameraCloudService) ServiceManager.getInstance().getService(AbsCameraCloudService.class.getName());
        if (service == null) {
            L.e(TAG, "impl of AbsCameraCloudService not found");
        }
        return service;
    }

    @Override
    public void getCloudServiced() {
        if (getCameraCloudService() != null) {
            // Asks for the last day's time ranges with the fixed argument 10; results arrive later
            // in onGetTimeRange.
            getCameraCloudService().getLastDayTimeRange(mDeviceBean, 10);
        }
    }

    @Override
    public List<TimeRangeBean> getTimeRangeBeanList() {
        return mCameraTimeRangeList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the constructor's registration so the cloud service no longer calls back into
        // this model.
        if (getCameraCloudService() != null) {
            getCameraCloudService().unregisterCameraCloudServiceListener(CloudPlatformModel.this);
        }
    }

    /**
     * MQTT指令事件监听
     */
    @Override
    public void onEventMainThread(CameraNotifyModel eventModel) {
        // The base class handles the event first; the switch then adds this panel's own messages.
        super.onEventMainThread(eventModel);

        switch (eventModel.getAction()) {
            case CONNECT:
                // Connect results are forwarded only while isFont is true.
                if (isFont) {
                    connectEventDeal(eventModel);
                }
                break;
            case SESSION:
                // Any SESSION event is reported as a connect failure carrying its error text,
                // whatever its status.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, eventModel.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(eventModel);
                break;
            case SLEEP:
                sleepEventDeal(eventModel);
                break;
            case MEMORY_POINT:
                // Events raised for another model instance carry a different hash code; this
                // returns from the whole method, not just the case.
                if (eventModel.getHashCode() != System.identityHashCode(this)) {
                    return;
                }
                // Without braces the nested if/else is this if's only body; only
                // MEMORY_POINT_OPERATE is reported, status 1 as success and any other status as
                // failure, both carrying the event object.
                if (eventModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_OPERATE)
                    if (eventModel.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_OPERATE, ARG1_OPERATE_SUCCESS, eventModel.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(CLOUD_PLATFORM_POINT_OPERATE, ARG1_OPERATE_FAIL, eventModel.getObj()));
                    }
                break;
            case PTZ:
                rotateDeal(eventModel);
                break;
            default:
                break;
        }
    }

    private void rotateDeal(CameraNotifyModel model) {
        // Same instance filter as MEMORY_POINT, so only PTZ results for this model's own commands
        // reach the UI.
        if (model.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        // Status 1 posts success with the event object, 2 posts failure with the error text, any
        // other status posts nothing.
        switch (model.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PTZ, ARG1_OPERATE_SUCCESS, model.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(MSG_PTZ, ARG1_OPERATE_FAIL, model.getErrorMsg()));
                break;
            default:
        }
    }

    private void connectEventDeal(CameraNotifyModel eventModel) {
        // Same status mapping as rotateDeal: 1 is success, 2 is failure with the error text,
        // others are ignored.
        switch (eventModel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CONNECT, ARG1_OPERATE_SUCCESS));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, eventModel.getErrorMsg()));
                break;
            default:
        }
    }

    private void previewEventDeal(CameraNotifyModel eventModel) {
        // Only START results reach the UI; STOP events are matched but post nothing.
        if (eventModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (eventModel.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_SUCCESS));
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_FAIL));
                    break;
                default:
            }
        } else if (eventModel.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (eventModel.getStatus()) {
                case 1:
                    break;
                case 2:
                    break;
                default:
            }
        }
    }

    private void sleepEventDeal(CameraNotifyModel eventModel) {
        switch (eventModel.getStatus()) {
            case 1:
                // The success value is the sleep state read from mMQTTCamera, not a value taken
                // from the event.
                resultSuccess(MSG_SLEEP, mMQTTCamera.isSleepOpen());
                break;
            case 2:
                resultError(MSG_SLEEP, eventModel.getErrorCode(), eventModel.getErrorMsg());
                break;
            default:
        }
    }

    /**
     * 是否支持电动对焦
     **/
    @Override
    public boolean isSupportFocus() {
        return mMQTTCamera.isSupportCameraFocus();
    }

    /**
     * 控制电动对焦
     **/
    @Override
    public void setFocus(CameraFocus cameraFocus) {
        mMQTTCamera.setCameraFocus(cameraFocus);
    }

    /**
     * 是否支持停止电动对焦
     **/
    @Override
    public boolean isSupportStopFocus() {
        return mMQTTCamera.isSupportStopFocus();
    }

    /**
     * 停止电动对焦
     **/
    @Override
    public void stopFocus() {
        mMQTTCamera.stopCameraFocus();
    }

    @Override
    public boolean isFont() {
        // Exposes the inherited isFont field that also gates CONNECT events.
        return isFont;
    }


    @Override
    public boolean isConnect() {
        // Always false here, whatever the actual connection state.
        return false;
    }

    @Override
    public boolean isInitCamera() {
        // Always false here as well.
        return false;
    }

    @Override
    public void onGetCloudStorageStateSuc(int state) {

    }

    @Override
    public void onGetCloudStorageStateFailed(int errorCode, String errorMsg) {

    }


    @Override
    public void onGetTimeRange(int status, List<TimeBean> timeBeanList) {
        // Cleared first, so a null timeBeanList leaves the list empty; the success message with
        // status as payload is posted in every case.
        mCameraTimeRangeList.clear();
        if (timeBeanList != null) {
            List<TimeRangeBean> timeRangeBeans = new ArrayList<>();
            for (TimeBean timeBean : timeBeanList) {
                TimeRangeBean timeRangeBean = new TimeRangeBean();
                // Each TimeBean is copied into a new TimeRangeBean, and the converted list is
                // added in one step after the loop.
                timeRangeBean.copyFrom(timeBean);
                timeRangeBeans.add(timeRangeBean);
            }
            mCameraTimeRangeList.addAll(timeRangeBeans);
        }
        mHandler.sendMessage(MessageUtil.getMessage(MSG_QUERY_CLOUD_TIME_RANGE_SUCCESS, ARG1_OPERATE_SUCCESS, status));
    }
}
