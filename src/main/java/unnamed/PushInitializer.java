/*
 * Finds the push center service by class name and initialises it when one is returned.
 */
package unnamed;

import com.tuya.smart.api.PushCenterService;

public class PushInitializer {

    public static void init() {
        PushCenterService service = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        if (service != null) {
            service.initPushCenter();
        }
    }
}
