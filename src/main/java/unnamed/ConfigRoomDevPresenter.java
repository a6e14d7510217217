/*
 * Moves a device or a group into a room through PanelBusiness.setRoom. The device forms pass group
 * id 0 and the group forms pass a null device id. changeRoom passes true as the fourth argument
 * and assignRoom passes false. Each call builds the same kind of listener: on success it tells the
 * home page service and closes with the room name, and on failure it keeps the screen open and
 * shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.business.PanelBusiness;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;

/**
 * The rooms of the home, and moving a device or group into a room (changeRoom) or out of its room
 * (assignRoom). The home page is told, and the screen closes with the new room's name.
 */
public class ConfigRoomDevPresenter {
    private final Activity mActivity;
    private final IConfigRoomDevView mView;
    private final PanelBusiness mBusiness = new PanelBusiness();

    public ConfigRoomDevPresenter(Activity activity, IConfigRoomDevView view) {
        mActivity = activity;
        mView = view;
    }

    public void loadRooms() {
        HomeBean home = PanelMorePresenter.currentHome();
        // With no current home the view gets null instead of a room list.
        mView.updateRoomList(home == null ? null : home.getRooms());
    }

    public void changeRoom(long roomId, String devId, String roomName) {
        mBusiness.setRoom(roomId, devId, 0, true, done(roomName));
    }

    public void changeRoom(long roomId, long groupId, String roomName) {
        mBusiness.setRoom(roomId, null, groupId, true, done(roomName));
    }

    public void assignRoom(long roomId, String devId, String roomName) {
        mBusiness.setRoom(roomId, devId, 0, false, done(roomName));
    }

    public void assignRoom(long roomId, long groupId, String roomName) {
        mBusiness.setRoom(roomId, null, groupId, false, done(roomName));
    }

    private Business.ResultListener<Boolean> done(final String roomName) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The home page service may be absent, and then only the result and the close
                // happen.
                AbsHomepageService homepage = (AbsHomepageService) ServiceManager.getInstance().getService(AbsHomepageService.class.getName());
                if (homepage != null) {
                    homepage.onRoomRelationChanged();
                }
                Intent data = new Intent();
                data.putExtra(ConfigPositionActivity.INTENT_ACTION_ROOMNAME, roomName);
                // The caller reads the room name from INTENT_ACTION_ROOMNAME.
                mActivity.setResult(Activity.RESULT_OK, data);
                mView.finish();
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // The server's error message is shown as it is.
                ToastUtil2.showToast(mActivity, response.getErrorMsg());
            }
        };
    }
}
