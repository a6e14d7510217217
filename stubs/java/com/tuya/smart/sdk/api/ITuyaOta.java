// Stand-in for the device cloud SDK's firmware upgrade API of one device, over the cloud's firmware info.
package com.tuya.smart.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ITuyaOta {
    private static final int STEP_MS = 200;
    private final String mDevId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IOtaListener mListener;

    public ITuyaOta(String devId) {
        mDevId = devId;
    }

    public void setOtaListener(IOtaListener listener) {
        mListener = listener;
    }

    private List<UpgradeInfoBean> infos() {
        JSONArray list = CloudState.get().data.getJSONObject("firmware").getJSONArray(mDevId);
        return list == null ? new ArrayList<UpgradeInfoBean>() : list.toJavaList(UpgradeInfoBean.class);
    }

    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                if (CloudState.get().devices.get(mDevId) == null) {
                    callback.onFailure("DEVICE_NOT_EXIST", "no device " + mDevId);
                } else {
                    callback.onSuccess(infos());
                }
            }
        });
    }

    /** Upgrades every module that has an upgrade, reporting progress in steps; an offline device fails. */
    public void startOta() {
        final DeviceBean device = CloudState.get().devices.get(mDevId);
        for (final UpgradeInfoBean info : infos()) {
            if (info.getUpgradeStatus() != 1) {
                continue;
            }
            final int type = info.getType();
            if (device == null || !Boolean.TRUE.equals(device.getIsOnline())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onFailure(type, "DEVICE_OFFLINE", "the device is offline");
                        }
                    }
                });
                continue;
            }
            setStatus(type, 2, null);
            // Unlike the SDK, where the device itself fetches and installs the firmware and
            // reports its own progress, this stub does no transfer at all: it only schedules five
            // timed reports, 20 to 100 percent at 200 ms apart, and on the last one marks the
            // module as upgraded in the in-memory firmware list.
            for (int step = 1; step <= 5; step++) {
                final int progress = step * 20;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onProgress(type, progress);
                        }
                        if (progress == 100) {
                            setStatus(type, 0, info.getVersion());
                            if (mListener != null) {
                                mListener.onSuccess(type);
                            }
                        }
                    }
                }, (long) step * STEP_MS);
            }
        }
    }

    private void setStatus(int type, int status, String installed) {
        JSONArray list = CloudState.get().data.getJSONObject("firmware").getJSONArray(mDevId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("type") == type) {
                list.getJSONObject(i).put("upgradeStatus", status);
                if (installed != null) {
                    list.getJSONObject(i).put("currentVersion", installed);
                    list.getJSONObject(i).put("lastUpgradeTime", System.currentTimeMillis());
                }
            }
        }
        if (mListener != null) {
            mListener.onStatusChanged(status, type);
        }
    }

    /** The device's automatic firmware upgrade setting. */
    public void getAutoUpgradeSwitchState(final ITuyaDataCallback<Boolean> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean device = CloudState.get().devices.get(mDevId);
                if (device == null) {
                    callback.onError("DEVICE_NOT_EXIST", "no device " + mDevId);
                } else {
                    callback.onSuccess(device.isAutoUpgrade());
                }
            }
        });
    }

    /** Turns the device's automatic firmware upgrade on or off (its capability stays as it is). */
    public void changeAutoUpgradeSwitchState(final boolean on, final IResultCallback callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean device = CloudState.get().devices.get(mDevId);
                if (device == null) {
                    callback.onError("DEVICE_NOT_EXIST", "no device " + mDevId);
                } else {
                    device.setAutoUpgrade(on);
                    callback.onSuccess();
                }
            }
        });
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
