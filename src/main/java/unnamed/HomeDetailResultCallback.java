package unnamed;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

/**
 * A home detail callback that is also told whether the detail came from the local cache.
 */
public interface HomeDetailResultCallback extends ITuyaHomeResultCallback {

    void onHomeDetail(HomeBean homeBean, boolean fromCache);
}
