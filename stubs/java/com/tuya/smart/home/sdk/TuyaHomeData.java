// Stand-in for the device cloud SDK's local data cache: devices, groups, rooms and schemas as the cloud holds them.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.Map;

public class TuyaHomeData {
    public DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : CloudState.get().devices.get(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return CloudState.get().groups.get(groupId);
    }

    public HomeBean getHomeBean(long homeId) {
        return CloudState.get().home(homeId);
    }

    public RoomBean getDeviceRoomBean(String devId) {
        return CloudState.get().roomOfDevice(devId);
    }

    public Map<String, SchemaBean> getSchema(String devId) {
        DeviceBean device = getDeviceBean(devId);
        return device == null ? null : device.getSchemaMap();
    }

    /** A sub-device of a gateway, found by the node id it has under that gateway. */
    public DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        for (DeviceBean d : CloudState.get().devices.values()) {
            if (gwId != null && gwId.equals(d.getParentId()) && nodeId != null && nodeId.equals(d.getNodeId())) {
                return d;
            }
        }
        return null;
    }

    public ProductStandardConfig getStandardProductConfig(String productId) {
        JSONObject config = CloudState.get().data.getJSONObject("standardConfigs").getJSONObject(productId);
        return config == null ? null : config.toJavaObject(ProductStandardConfig.class);
    }

    public void queryDev(final String devId, final ITuyaDataCallback<DeviceBean> callback) {
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean device = getDeviceBean(devId);
                if (device == null) {
                    callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
                } else {
                    callback.onSuccess(device);
                }
            }
        });
    }
}
