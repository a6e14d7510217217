/*
 * Carries out the operations of one home, fixed by the id given at construction. Each request goes
 * through a home, room or relation business object, or through the group model. On success the
 * code updates the shared singleton caches (relation cache manager, room cache, and the device and
 * group plugin caches) and, for home edits and deletion, publishes a home change event. Failures
 * pass the response's error code and message to the caller, and every caller callback may be null.
 * onDestroy releases all owned business objects, the cache model and the group model.
 */
package com.tuya.sdk.home.model;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.bean.DeviceSortResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.sdk.home.business.HomeKitBusiness;
import com.tuya.sdk.home.business.HomeLibRelationBusiness;
import com.tuya.sdk.home.business.MemberKitBusiness;
import com.tuya.sdk.home.business.RoomKitBusiness;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.sdk.home.cache.TuyaRoomCache;
import com.tuya.sdk.home.event.HomeEventSender;
import com.tuya.sdk.home.presenter.TuyaGetHomeListCallback;
import com.tuya.sdk.home.presenter.TuyaReleationListenerManager;
import com.tuya.sdk.home.util.HomeTransfromMapper;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import unnamed.BizType;

public class HomeKitModel extends BaseModel implements IHomeKitModel {
    private static final String TAG = "HomeKitModel";


    /**
     * Home id passed to the requests and cache lookups that need one; it is final, so one model
     * serves exactly one home.
     */
    private final long mHomeId;

    private HomeKitBusiness mHomeKitBusiness;

    private RoomKitBusiness mRoomKitBusiness;

    private MemberKitBusiness mMemberKitBusiness;

    private HomeLibRelationBusiness mHomeLibRelationBusiness;

    /**
     * Cache model used for detail fetches, local reads and device list refreshes of this home.
     */
    private HomeCacheModel mModel;

    /**
     * Group model from the group plugin; stays null when PluginManager returns no group plugin
     * service, which is why onDestroy checks it.
     */
    private ITuyaGroupModel groupModel;

    public HomeKitModel(long homeId) {
        super(TuyaSdk.getApplication());
        this.mHomeId = homeId;
        // Each model creates its own business objects and cache model, and looks up the group
        // plugin only once, here.
        this.mHomeKitBusiness = new HomeKitBusiness();
        this.mRoomKitBusiness = new RoomKitBusiness();
        this.mMemberKitBusiness = new MemberKitBusiness();
        this.mHomeLibRelationBusiness = new HomeLibRelationBusiness();
        this.mModel = new HomeCacheModel(TuyaSdk.getApplication());
        ITuyaGroupPlugin pluginService = PluginManager.service(ITuyaGroupPlugin.class);
        if(pluginService!=null) {
            this.groupModel = pluginService.newGroupModelInstance();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the status listener kept for this home id before releasing the owned
        // business objects and cache model.
        TuyaReleationListenerManager.getInstance().unRegisterHomeStatusListener(mHomeId);

        mHomeKitBusiness.onDestroy();
        mRoomKitBusiness.onDestroy();
        mMemberKitBusiness.onDestroy();
        mHomeLibRelationBusiness.onDestroy();
        mModel.onDestroy();

        if (groupModel != null) {
            groupModel.onDestroy();
        }
    }


    @Override
    public void getHomeDetail(final ITuyaHomeResultCallback callback) {

        // Starts the relation listener manager before asking the cache model for this home's
        // details; the result or error is passed through unchanged.
        TuyaReleationListenerManager.getInstance().onStart();
        mModel.getHomeDetailInfo(mHomeId, new TuyaGetHomeListCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }

    @Override
    public void updateHome(final String name, final double lon, final double lat, final String geoName,
                           final IResultCallback callback) {
        mHomeKitBusiness.updateHome(mHomeId, name, lon, lat, geoName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                // Applies the accepted edit to the HomeBean from the relation cache, or to a new
                // HomeBean when none is cached for this home.
                HomeBean homeBean = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mHomeId);

                if (homeBean == null) {
                    homeBean = new HomeBean();
                }
                homeBean.setName(name);
                // A coordinate of 0 leaves the existing value as it was, so lon 0 with lat 30.5
                // only updates the latitude; an exact 0 cannot be written through this path.
                if (lon != 0) {
                    homeBean.setLon(lon);
                }
                if (lat != 0) {
                    homeBean.setLat(lat);
                }
                homeBean.setGeoName(geoName);
                // The caller is told of success before the rename event with the new name is sent.
                if (callback != null) {
                    callback.onSuccess();
                }
                HomeEventSender.sendHomeUpdate(mHomeId, name);
            }
        });
    }

    /**
     * Same as the other updateHome, but the request also carries the data center codes and
     * mainland flag; only name, coordinates and geoName are written to the bean.
     */
    @Override
    public void updateHome(final String name, final double lon, final double lat, final String geoName,
                           List<String> dataCenterCodes, boolean dataInMainland,
                           final IResultCallback callback) {
        mHomeKitBusiness.updateHome(mHomeId, name, lon, lat, geoName, dataCenterCodes, dataInMainland, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                HomeBean homeBean = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mHomeId);
                if (homeBean == null) {
                    homeBean = new HomeBean();
                }
                homeBean.setName(name);
                if (lon != 0) {
                    homeBean.setLon(lon);
                }
                if (lat != 0) {
                    homeBean.setLat(lat);
                }
                homeBean.setGeoName(geoName);
                if (callback != null) {
                    callback.onSuccess();
                }
                HomeEventSender.sendHomeUpdate(mHomeId, name);
            }
        });
    }


    @Override
    public void dismissHome(final IResultCallback callback) {
        mHomeKitBusiness.dismissHome(mHomeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String errorMessage) {
                // The deletion event is published before the caller's callback runs.
                HomeEventSender.sendHomeDelete(mHomeId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortHome(List<Long> list, final IResultCallback callback) {
        // Sends the new home order; no local cache is changed on success.
        mHomeKitBusiness.sortHome(list, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addRoom(String name, final ITuyaRoomResultCallback callback) {
        // The bean starts with only the name; the server response supplies its id and display
        // order before it is added to this home in the relation cache and handed to the caller.
        final RoomBean roomBean = new RoomBean();
        roomBean.setName(name);
        mRoomKitBusiness.createRoom(roomBean, mHomeId, new Business.ResultListener<RoomResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RoomResponseBean roomResponseBean, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RoomResponseBean result, String errorMessage) {
                roomBean.setRoomId(result.getId());
                roomBean.setDisplayOrder(result.getDisplayOrder());
                TuyaHomeRelationCacheManager.getInstance().addRoomToHome(mHomeId, roomBean);
                if (callback != null) {
                    callback.onSuccess(roomBean);
                }
            }
        });
    }

    @Override
    public void removeRoom(final long roomId, final IResultCallback callback) {
        mRoomKitBusiness.removeRoom(roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                // Removes the room from the relation cache by room id alone, without naming the
                // home.
                TuyaHomeRelationCacheManager.getInstance().removeRoom(roomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortRoom(List<Long> roomIds, final IResultCallback callback) {
        mRoomKitBusiness.sortRoom(roomIds, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomResponseBean> roomResponseBeans, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomResponseBean> roomResponseBeans, String errorMessage) {
                // Writes the server-returned display orders onto the cached room beans before
                // success is reported.
                TuyaRoomCache.getInstance().updateRoomOrder(roomResponseBeans);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


    @Override
    public void queryRoomList(final ITuyaGetRoomListCallback callback) {
        mRoomKitBusiness.queryRoomList(mHomeId, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomResponseBean> roomResponseBeans, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomResponseBean> roomResponseBeans, String errorMessage) {
                if (callback != null) {
                    // Rooms are transformed and handed to the caller without being stored in any
                    // cache.
                    callback.onSuccess(HomeTransfromMapper.transformListRoomBean(roomResponseBeans));
                }
            }
        });
    }

    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> localDevList) {
        List<RoomBean> result = new ArrayList<>();
        for (DeviceBean deviceBean : localDevList) {
            RoomBean room = TuyaHomeRelationCacheManager.getInstance().getRoomBeanBydevice(mHomeId, deviceBean.getDevId());
            if (room != null) {
                result.add(room);
            }
        }
        // Drops duplicates as judged by RoomBean's equals and hashCode, so two devices in one room
        // yield that room once; the list then follows the set's iteration order, not the device
        // order.
        HashSet h = new HashSet(result);
        result.clear();
        result.addAll(h);
        return result;
    }

    /**
     * Returns the cached bean for this home after sorting the list returned by getRooms in place,
     * not on a copy, by ascending display order; orders 3, 1, 2 become 1, 2, 3.
     */
    public HomeBean getHomeBean() {
        //此处返回的可能为null
        HomeBean homeBean = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mHomeId);
        if (homeBean == null) {
            return null;
        }
        sortRoomList(homeBean.getRooms());
        return homeBean;
    }

    private void sortRoomList(List<RoomBean> roomList) {
        Collections.sort(roomList, new Comparator<RoomBean>() {
            @Override
            public int compare(RoomBean o1, RoomBean o2) {
                // The difference is negative when o1 has the smaller order, zero on a tie and
                // positive otherwise.
                return o1.getDisplayOrder() - o2.getDisplayOrder();
            }
        });
    }

    public void getHomeLocalCached(final ITuyaHomeResultCallback callback) {
        // Reads the home through the cache model's local read and passes the result or error on.
        mModel.getHomeDataFromLocal(mHomeId, new TuyaGetHomeListCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * Group creation and member queries are forwarded to the group model with this home's id
     * filled in.
     */
    public void createNewGroup(String name, String iconUrl, List<String> ids, final ITuyaResultCallback<Long> callback) {
        groupModel.createNewGroup(mHomeId, name, iconUrl, ids, callback);
    }

    public void createZigbeeEmptyGroup(String name, String routeId, int deviceId, String baseId, ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        groupModel.createZigbeeEmptyGroup(name, mHomeId, routeId, deviceId, baseId, callback);
    }

    @Override
    public void getGroupDeviceList(long groupId, String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        groupModel.getGroupDeviceList(mHomeId, groupId, productId, callback);
    }

    @Override
    public void getZigbeeGroupDeviceList(long groupId, String productId, String deviceId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        groupModel.getZigbeeGroupDeviceList(mHomeId, groupId, productId, deviceId, callback);
    }

    @Override
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> localGroupList) {
        List<RoomBean> result = new ArrayList<>();

        for (GroupBean groupBean : localGroupList) {
            RoomBean room = TuyaHomeRelationCacheManager.getInstance().getRoomBeanByGroup(mHomeId, groupBean.getId());
            if (room != null) {
                result.add(room);
            }
        }

        HashSet h = new HashSet(result);
        result.clear();
        result.addAll(h);

        return result;
    }

    @Override
    public void bindNewConfigDevs(List<String> devList, final IResultCallback callback) {

        // Binds the new devices to this home on the server; success reaches the caller only after
        // the home's device list has been refreshed, so the caller sees the refresh's outcome.
        mHomeKitBusiness.bindNewConfigDevs(mHomeId, devList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean data, String errorMessage) {
                queryDevToDataCache(callback);
            }
        });
    }

    @Override
    public void sortDevInHome(String sortRequest, List<DeviceAndGroupInHomeBean> list, final IResultCallback callback) {
        // Sends the new order, then writes the returned home display orders into the device and
        // group caches before calling back.
        mHomeLibRelationBusiness.sortDevInHome(sortRequest, list, new Business.ResultListener<ArrayList<DeviceSortResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceSortResponseBean> deviceSortResponseBeans, String errorMessage) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceSortResponseBean> deviceSortResponseBeans, String errorMessage) {
                updateDevInHomeOrder(deviceSortResponseBeans);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void queryDevToDataCache(final IResultCallback callback) {
        // Refreshes this home's device list through the cache model and maps the outcome onto the
        // caller's callback; the Boolean result itself is not passed on.
        mModel.reFreshHomeDeviceList(mHomeId, new TuyaGetHomeListCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Routes each item by biz type: group items update the group cache entry and device items
     * update the device cache entry. Items whose plugin is absent, whose type matches neither, or
     * whose entry is not cached are skipped.
     */
    public void updateDevInHomeOrder(List<DeviceSortResponseBean> deviceSortResponseBeans) {
        //更新排序
        ITuyaDevicePlugin devS = PluginManager.service(ITuyaDevicePlugin.class);
        ITuyaGroupPlugin tuyaGroup = PluginManager.service(ITuyaGroupPlugin.class);
        for (DeviceSortResponseBean deviceSortResponseBean : deviceSortResponseBeans) {
            if (tuyaGroup != null && deviceSortResponseBean.getBizType() == BizType.GROUP.getType()) {
                // Group ids arrive as the string bizId and are parsed to a long, so a non-numeric
                // bizId throws NumberFormatException.
                GroupRespBean group = tuyaGroup.getGroupCacheInstance().getGroupRespBean(Long.valueOf(deviceSortResponseBean.getBizId()));
                if (group != null) {
                    group.setHomeDisplayOrder(deviceSortResponseBean.getHomeDisplayOrder());
                }
            } else if (devS != null && deviceSortResponseBean.getBizType() == BizType.DEVICE.getType()) {

                // Device entries are looked up by the bizId string itself.
                DeviceRespBean device = devS.getDataInstance().getDevRespBean(deviceSortResponseBean.getBizId());
                if (device != null) {
                    device.setHomeDisplayOrder(deviceSortResponseBean.getHomeDisplayOrder());
                }
            }
        }
    }
}
