/*
 * Wraps the registered AbsFamilyService and forwards each of its methods to it one for one, so a
 * subclass can override only the calls it wants to change and inherit plain delegation for the
 * rest. Each method first checks mFamilyService for null; void calls then do nothing, and value
 * calls return a fallback instead: NONE_FAMILY_ID, an empty string, a new empty map or list, a new
 * RoomBean, or null. The wrapper keeps no state of its own beyond the inherited delegate
 * reference.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link AbsFamilyService} 单向处理器.
 */
public class FamilyServiceDecoratorBase extends AbsFamilyServiceDecorator {

    /**
     * Each void method passes its arguments on unchanged when mFamilyService is set and silently
     * does nothing otherwise, so any callback argument is never invoked in that case.
     */
    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        if (null != mFamilyService) {
            mFamilyService.registerFamilyShiftObserver(observer);
        }
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        if (null != mFamilyService) {
            mFamilyService.unRegisterFamilyShiftObserver(observer);
        }
    }

    /**
     * Switching family is only delegated; this wrapper keeps no home id or name of its own.
     */
    @Override
    public void shiftCurrentFamily(long homeId, String name) {
        if (null != mFamilyService) {
            mFamilyService.shiftCurrentFamily(homeId, name);
        }
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback, boolean isCache) {
        if (null != mFamilyService) {
            mFamilyService.getHomeDetail(callback, isCache);
        }
    }

    /**
     * Returns null, not a placeholder, when there is no delegate.
     */
    @Override
    public ITuyaHome getTuyaHome() {
        return null != mFamilyService ? mFamilyService.getTuyaHome() : null;
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter callback) {
        if (null != mFamilyService) {
            mFamilyService.requestCurrentFamilyInfo(callback);
        }
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter callback, boolean isForced) {
        if (null != mFamilyService) {
            mFamilyService.requestCurrentFamilyInfo(callback, isForced);
        }
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter callback) {
        if (null != mFamilyService) {
            mFamilyService.cancelRequestCurrentFamilyInfo(callback);
        }
    }

    /**
     * With no delegate this yields NONE_FAMILY_ID (0), so callers can test for the no-family case.
     */
    @Override
    public long getCurrentHomeId() {
        return null == mFamilyService ? NONE_FAMILY_ID : mFamilyService.getCurrentHomeId();
    }

    @Override
    public String getCurrentHomeName() {
        return null == mFamilyService ? "" : mFamilyService.getCurrentHomeName();
    }

    /**
     * Without a delegate a new empty HashMap is built on each call, so entries put into it are not
     * kept between calls.
     */
    @Override
    public Map<Long, FamilyExtraInfoBean> getHomeExtraCache() {
        return null == mFamilyService ? new HashMap<Long, FamilyExtraInfoBean>() : mFamilyService.getHomeExtraCache();
    }

    /**
     * Same forwarding as the other void methods, written as an early return; the callback is not
     * invoked when there is no delegate.
     */
    @Override
    public void requestHomeExtraInfo(IResultCallback callback) {
        if (null == mFamilyService) {
            return;
        }
        mFamilyService.requestHomeExtraInfo(callback);
    }

    /**
     * Without a delegate a new empty ArrayList is returned; the delegate's list is passed through
     * as is.
     */
    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        return null != mFamilyService ? mFamilyService.getCurrentHomeBeanList() : new ArrayList<HomeBean>();
    }

    @Override
    public void onLogin() {
        if (null != mFamilyService) {
            mFamilyService.onLogin();
        }
    }

    @Override
    public void onLogout() {
        if (null != mFamilyService) {
            mFamilyService.onLogout();
        }
    }

    /**
     * onDestroy is forwarded too, so destroying this wrapper destroys the registered service it
     * holds.
     */
    @Override
    public void onDestroy() {
        if (null != mFamilyService) {
            mFamilyService.onDestroy();
        }
    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {
        if (null != mFamilyService) {
            mFamilyService.registerFamilyDetailObserver(observer);
        }
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer) {
        if (null != mFamilyService) {
            mFamilyService.unregisterFamilyDetailObserver(observer);
        }
    }

    @Override
    public void dismissHome(long homeId, IResultCallback callback) {
        if (null != mFamilyService) {
            mFamilyService.dismissHome(homeId, callback);
        }
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {
        if (null != mFamilyService) {
            mFamilyService.removeMember(homeId, memberId, callback);
        }
    }

    @Override
    public void leaveHome(long homeId, long memberId, IResultCallback callback) {
        if (null != mFamilyService) {
            mFamilyService.leaveHome(homeId, memberId, callback);
        }
    }

    @Override
    public void processInvitation(long homeId, boolean isAgree, IResultCallback callback) {
        if (null != mFamilyService) {
            mFamilyService.processInvitation(homeId, isAgree, callback);
        }
    }

    /**
     * Fallbacks differ between the two room lookups: by device id an empty RoomBean is returned,
     * by group id null, so their callers handle different empty results.
     */
    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        return null != mFamilyService ? mFamilyService.getRoomBeanByDevIdFromCurrentFamily(devId) : new RoomBean();
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        return null != mFamilyService ? mFamilyService.getRoomBeanByGroupIdFromCurrentFamily(groupId) : null;
    }

    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        if (null != mFamilyService) {
            mFamilyService.registerFamilyUpdateToolBarObserver(observer);
        }
    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        if (null != mFamilyService) {
            mFamilyService.unRegisterFamilyUpdateToolBarObserver(observer);
        }
    }

    @Override
    public void updateToolbar(boolean manage) {
        if (null != mFamilyService) {
            mFamilyService.updateToolbar(manage);
        }
    }

    /**
     * These two come from CacheUpdatedOnNetChangedObserverMaintainer and are forwarded the same
     * way as the other observer pairs.
     */
    @Override
    public void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer) {
        if (null != mFamilyService) {
            mFamilyService.registerOnNetChangedObserver(observer);
        }
    }

    @Override
    public void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer) {
        if (null != mFamilyService) {
            mFamilyService.unregisterOnNetChangedObserver(observer);
        }
    }

    /**
     * initialize comes from IFamilyManagerInitialization and is forwarded like the lifecycle calls
     * above.
     */
    @Override
    public void initialize() {
        if (null != mFamilyService) {
            mFamilyService.initialize();
        }
    }
}
