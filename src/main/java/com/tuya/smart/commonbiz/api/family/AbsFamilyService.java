/*
 * Defines the family (home) service contract: it keeps a current home, switched by id and name,
 * and exposes that home's id, name, detail, rooms, the home list and a per-home extra-info cache.
 * Observers for family shifts, family detail, toolbar updates and network-triggered cache updates
 * are each added and removed through a matching pair of methods. Member operations (dismissing a
 * home, removing a member, leaving, answering an invitation) report through IResultCallback, while
 * onLogin, onLogout and onDestroy tie the service to the session lifecycle.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

import unnamed.BaseService;

public abstract class AbsFamilyService extends BaseService implements CacheUpdatedOnNetChangedObserverMaintainer, IFamilyManagerInitialization {

    /**
     * Sentinel id meaning no current family; FamilyServiceDecoratorBase returns it from
     * getCurrentHomeId when it has no delegate.
     */
    public static final long NONE_FAMILY_ID = 0;

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void shiftCurrentFamily(long homeId, String name);

    public abstract void getHomeDetail(ITuyaHomeResultCallback callback, boolean isCache);

    public abstract ITuyaHome getTuyaHome();

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter callback);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter, boolean isForced);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter callback);

    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    /**
     * Keyed by home id, the same long ids the other methods take.
     */
    public abstract Map<Long, FamilyExtraInfoBean> getHomeExtraCache();

    public abstract void requestHomeExtraInfo(IResultCallback callback);

    public abstract List<HomeBean> getCurrentHomeBeanList();

    public abstract void onLogin();

    public abstract void onLogout();

    @Override
    public abstract void onDestroy();

    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver observer);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer);

    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    public abstract void leaveHome(long homeId, long memberId, IResultCallback callback);

    public abstract void processInvitation(long homeId, boolean isAgree, IResultCallback callback);

    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    public abstract void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    public abstract void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    public abstract void updateToolbar(boolean manage);

}
