/*
 * Keeps a main device's link list and its screen in step with the server. loadData fetches the
 * link ids and keeps two lists: the full list in mLinkIds, and in mShownIds only the ids that
 * resolve to a cached device, so that row positions map back to ids. loadDevs fetches the same ids
 * in order to offer the home's other, unlinked devices. removeLink and saveLinks each copy
 * mLinkIds, edit the copy and pass it to save, which then either reloads the list or finishes the
 * activity with a result. Failures go through the shared Listener, which hides the loading dialog
 * and shows the server's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.panel.base.business.PanelBusiness;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices linked to a device (at most 3): the list, removing one, and choosing more.
 */
public class DevLinkPresenter {
    /**
     * Cap on the total link count after merging, checked in saveLinks: 2 existing links plus 2 new
     * distinct choices gives 4, which is over 3, so nothing is saved.
     */
    private static final int MAX_LINKS = 3;

    private final Activity mActivity;
    private final IDevLinkView mView;
    private final PanelBusiness mBusiness = new PanelBusiness();
    /**
     * Full id list from the last getLinks reply, including ids with no cached device; each reply
     * replaces it whole.
     */
    private List<String> mLinkIds = new ArrayList<>();
    /**
     * Ids of the rows shown by loadData, in row order, so a row position indexes this list and not
     * mLinkIds: ids [a, b, c] with b not cached gives [a, c], and position 1 means c.
     */
    private List<String> mShownIds = new ArrayList<>();

    public DevLinkPresenter(Activity activity, IDevLinkView view) {
        mActivity = activity;
        mView = view;
    }

    public int getLinkCount() {
        return mLinkIds.size();
    }

    /**
     * The room name comes from the SDK's device-to-room lookup; a device in no room gets a null
     * room name.
     */
    static SceneDeviceBean toBean(DeviceBean device) {
        SceneDeviceBean bean = new SceneDeviceBean();
        bean.setDevId(device.getDevId());
        bean.setName(device.getName());
        bean.setIconUrl(device.getIconUrl());
        RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(device.getDevId());
        bean.setRoomName(room == null ? null : room.getName());
        return bean;
    }

    /**
     * Shared failure handling for every request here, so subclasses only supply onSuccess.
     */
    private abstract class Listener<T> implements Business.ResultListener<T> {
        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            LoadingDialogUtils.hideLoading();
            ToastUtil2.showToast(mActivity, response.getErrorMsg());
        }
    }

    /**
     * The linked devices of devId, under the main device's header.
     */
    public void loadData(final String devId) {
        mBusiness.getLinks(devId, new Listener<ArrayList<String>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<String> ids, String apiName) {
                mLinkIds = ids;
                List<SceneDeviceBean> list = new ArrayList<>();
                List<String> shown = new ArrayList<>();
                for (String id : ids) {
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                    if (device != null) {
                        list.add(toBean(device));
                        shown.add(id);
                    }
                }
                mShownIds = shown;
                mView.updateHead(devId);
                mView.updateData(list);
            }
        });
    }

    /**
     * The home's other devices that are not linked yet, to choose from.
     */
    public void loadDevs(final String mainId) {
        mBusiness.getLinks(mainId, new Listener<ArrayList<String>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<String> ids, String apiName) {
                mLinkIds = ids;
                List<SceneDeviceBean> list = new ArrayList<>();
                HomeBean home = PanelMorePresenter.currentHome();
                if (home != null) {
                    for (DeviceBean device : home.getDeviceList()) {
                        // Leaves out the main device and any id already linked; linked ids with no
                        // device in the home never match anything.
                        if (!device.getDevId().equals(mainId) && !ids.contains(device.getDevId())) {
                            list.add(toBean(device));
                        }
                    }
                }
                mView.updateData(list);
            }
        });
    }

    public void removeLink(int position, String devId) {
        // Ignores positions outside the shown rows, for example a click that arrives after a
        // reload has shortened the list.
        if (position < 0 || position >= mShownIds.size()) {
            return;
        }
        // Works on a copy so mLinkIds keeps the server's last state if the save fails;
        // remove(Object) drops the first matching id.
        List<String> ids = new ArrayList<>(mLinkIds);
        ids.remove(mShownIds.get(position));
        // false means reload the list after saving instead of closing the page.
        save(devId, ids, false);
    }

    /**
     * The toolbar's done item adds the chosen devices to the links and closes with "isUpdate".
     */
    public boolean saveLinks(int itemId, String mainId, List<String> chosen) {
        // Other menu items return false so the caller can handle them; true means handled, even
        // when the limit stops the save.
        if (itemId != R.id.action_done) {
            return false;
        }
        List<String> ids = new ArrayList<>(mLinkIds);
        for (String id : chosen) {
            // Skipping ids that are already linked keeps a re-chosen device from counting twice
            // against MAX_LINKS.
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        if (ids.size() > MAX_LINKS) {
            ToastUtil2.showToast(mActivity, R.string.link_limit);
            return true;
        }
        save(mainId, ids, true);
        return true;
    }

    private void save(final String devId, List<String> ids, final boolean close) {
        mBusiness.saveLinks(devId, ids, new Listener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The closing path returns RESULT_OK with "isUpdate" set; the other path reloads
                // the list for the same devId.
                if (close) {
                    Intent data = new Intent();
                    data.putExtra("isUpdate", true);
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();
                } else {
                    loadData(devId);
                }
            }
        });
    }

    /**
     * Releases the requests held by the business object.
     */
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
