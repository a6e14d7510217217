package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A mesh device is reachable through its gateway (cloud online) or directly (local online).
 */
public class BleMeshUtils {

    public static boolean isMeshOnline(DeviceBean deviceBean) {
        return Boolean.TRUE.equals(deviceBean.getIsOnline()) || Boolean.TRUE.equals(deviceBean.getIsLocalOnline());
    }
}
