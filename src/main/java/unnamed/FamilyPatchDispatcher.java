/*
 * Keeps a list of patch observers and calls them in registration order. dispatchPatch reaches
 * every observer, while dispatchFailure reaches only those that also implement the Ex interface.
 * destroy drops them all.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.family.patch.OnFamilyDetailPatchExObserver;
import com.tuya.smart.commonbiz.api.family.patch.OnFamilyDetailPatchObserver;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands device biz prop patches to the registered observers. Failures reach only the Ex observers,
 * as the error code and message pair.
 */
public class FamilyPatchDispatcher {

    /**
     * Iteration works on a snapshot of the copy-on-write list, so an observer may register or
     * unregister while a dispatch is running without breaking the loop.
     */
    private final List<OnFamilyDetailPatchObserver<List<DeviceBizPropBean>>> observers = new CopyOnWriteArrayList<>();

    public void register(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer) {
        // A null observer, or one already in the list by equals, is ignored, so registering twice
        // does not mean two calls.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer) {
        observers.remove(observer);
    }

    public void dispatchPatch(List<DeviceBizPropBean> patchList) {
        for (OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer : observers) {
            observer.onFamilyDetailPatch(patchList);
        }
    }

    public void dispatchFailure(String errorCode, String errorMsg) {
        for (OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer : observers) {
            // Plain observers have no failure method, so they are skipped here.
            if (observer instanceof OnFamilyDetailPatchExObserver) {
                ((OnFamilyDetailPatchExObserver<List<DeviceBizPropBean>>) observer).onFamilyDetailPatchEx(errorCode, errorMsg);
            }
        }
    }

    public void destroy() {
        observers.clear();
    }
}
