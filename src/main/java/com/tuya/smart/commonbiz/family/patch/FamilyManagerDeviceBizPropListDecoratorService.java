/*
 * Extends the family service so that each home-detail request is followed by a fetch of the
 * current home's device business-property list. The fetch's result or error is then broadcast to
 * registered patch observers. Observers are held both by the base class and by a local dispatcher,
 * and only the dispatcher receives the fetch outcome. On logout, the current home's patch data is
 * cleared before the base logout runs. After onDestroy the dispatcher is gone, so later local
 * notifications and registrations do nothing.
 */
package com.tuya.smart.commonbiz.family.patch;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;
import com.tuya.smart.commonbiz.api.family.patch.IDeviceBizPropListPatchObserverNotifier;
import com.tuya.smart.commonbiz.api.family.patch.OnFamilyDetailPatchObserver;
import com.tuya.smart.home.sdk.api.ITuyaHomePatch;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaHomePlugin;

import java.util.List;

import unnamed.FamilyPatchDispatcher;

public class FamilyManagerDeviceBizPropListDecoratorService extends AbsFamilyServiceDeviceBizPropListDecorator implements IDeviceBizPropListPatchObserverNotifier {

    /**
     * The plugin is looked up once, at construction. If the lookup returns null, both fetching and
     * clearing patches are skipped.
     */
    private final ITuyaHomePlugin homePlugin = PluginManager.service(ITuyaHomePlugin.class);

    private FamilyPatchDispatcher observerDispatcher = new FamilyPatchDispatcher();

    @Override
    public void getHomePatch() {
        long homeId = getCurrentHomeId();
        // A home id of 0 means there is no current home, so nothing is fetched and only a warning
        // is logged.
        if (0 != homeId) {
            ITuyaHomePatch tuyaHomePatch = null;
            if (null != homePlugin)
                tuyaHomePatch = homePlugin.newHomePatchInstance(homeId);
            if (null != tuyaHomePatch) {
                tuyaHomePatch.getDeviceBizPropList(new ITuyaResultCallback<List<DeviceBizPropBean>>() {
                    @Override
                    public void onSuccess(List<DeviceBizPropBean> result) {
                        L.i("FamilyManagerDecorator", "getDeviceBizPropList success.");
                        // The result arrives asynchronously. Success and failure both go out
                        // through the dispatcher, so callers of getHomeDetail see the patch only
                        // by registering an observer.
                        notifyFamilyDetailPatchObtained(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.e("FamilyManagerDecorator", "getDeviceBizPropList failure, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                        notifyFamilyDetailPatchObtainFailed(errorCode, errorMsg);
                    }
                });
            } else {
                L.w("FamilyManagerDecorator", "getHomePatch, can't find ITuyaHomePatch.");
            }
        } else {
            L.w("FamilyManagerDecorator", "getHomePatch, illegal family id: " + homeId);
        }
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback, boolean refreshCache) {
        // The base detail request is started first and the patch fetch right after it. The fetch
        // is not chained to the detail callback.
        super.getHomeDetail(callback, refreshCache);
        addBehaviorAfterGetHomeDetail();
    }

    protected void addBehaviorAfterGetHomeDetail() {
        getHomePatch();
    }

    @Override
    public void onLogout() {
        // Clearing comes before the base logout, so it uses the home id that is current at the
        // moment of logout.
        addBehaviorBeforeOnLogout();
        super.onLogout();
    }

    protected void addBehaviorBeforeOnLogout() {
        long homeId = getCurrentHomeId();
        if (0 != homeId) {
            ITuyaHomePatch tuyaHomePatch = null;
            if (null != homePlugin)
                tuyaHomePatch = homePlugin.newHomePatchInstance(homeId);
            if (null != tuyaHomePatch) {
                tuyaHomePatch.clear();
                L.i("FamilyManagerDecorator", "tuyaHomePatch cleared.");
            }
        } else {
            L.w("FamilyManagerDecorator", "addBehaviorAfterOnLogout, illegal family id: " + homeId);
        }
    }

    @Override
    public void registerFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer) {
        // Registration goes to both the base class and the local dispatcher. After onDestroy, only
        // the base class still receives it.
        super.registerFamilyDetailPatchObserver(observer);
        if (null != observerDispatcher) {
            observerDispatcher.register(observer);
        }
    }

    @Override
    public void unregisterFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer) {
        super.unregisterFamilyDetailPatchObserver(observer);
        if (null != observerDispatcher) {
            observerDispatcher.unregister(observer);
        }
    }

    /**
     * Does nothing once onDestroy has cleared the dispatcher.
     */
    public void notifyFamilyDetailPatchObtained(List<DeviceBizPropBean> patchList) {
        if (null != observerDispatcher) {
            observerDispatcher.dispatchPatch(patchList);
        }
    }

    public void notifyFamilyDetailPatchObtainFailed(String errorCode, String errorMsg) {
        if (null != observerDispatcher) {
            observerDispatcher.dispatchFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != observerDispatcher) {
            // Nulling the field after destroying the dispatcher turns every later notify, register
            // and unregister call into a local no-op.
            observerDispatcher.destroy();
            observerDispatcher = null;
        }
    }
}
