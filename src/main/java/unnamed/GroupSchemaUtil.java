package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * A group's data points are those of its devices' product: its first device stands for it.
 */
public class GroupSchemaUtil {
    public static DeviceBean getDeviceBean(GroupBean group) {
        if (group.getDeviceBeans() == null || group.getDeviceBeans().isEmpty()) {
            return new DeviceBean();
        }
        return group.getDeviceBeans().get(0);
    }
}
