/*
 * Builds the settings menu of one group from the SDK's cached GroupBean and carries out menu taps
 * on it. Rename and device editing are open only to admins of a group whose panel type is not 5,
 * and the same test guards them in both loadData and onAction. Dismiss and unconnect both confirm
 * first, then dismiss the group and close the panel on success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one group: its name and devices; dismiss (types 3 and 7), leave a shared group (type
 * 5) or remove it.
 */
public class DefaultPanelMorePresenter2 extends PanelMorePresenter {

    public DefaultPanelMorePresenter2(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
    }

    @Override
    public void loadData() {
        // Read fresh on each load, so after a rename the subtitle and mName show the new name; an
        // unknown group gives an empty menu.
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        List<MenuBean> menus = new ArrayList<>();
        if (group != null) {
            mName = group.getName();
            boolean admin = isAdmin() && mPanelType != 5;
            menus.add(new MenuBean(new IMenuBean(mContext.getString(R.string.rename_device), group.getName(),
                    String.valueOf(R.id.action_rename), admin)));
            // The subtitle is the number of devices, 0 when the group has no device list.
            menus.add(new MenuBean(new IMenuBean(mContext.getString(R.string.group_title_select_device),
                    String.valueOf(group.getDeviceBeans() == null ? 0 : group.getDeviceBeans().size()),
                    String.valueOf(R.id.action_group_edit), admin)));
        }
        mView.updateItemList(menus);
    }

    @Override
    public void onAction(int actionId) {
        final Activity activity = (Activity) mContext;
        if (actionId == R.id.action_rename && isAdmin() && mPanelType != 5) {
            askName(new NameListener() {
                @Override
                public void onName(final String name) {
                    TuyaHomeSdk.newGroupInstance(mGroupId).renameGroup(name, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The title change goes back to the caller in the result intent;
                            // loadData then updates mName.
                            mResult.putExtra(EXTRA_RESULT_CHANGE_TITLE, name);
                            loadData();
                        }
                    });
                }
            });
        } else if (actionId == R.id.action_group_edit && isAdmin() && mPanelType != 5) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", mGroupId);
            bundle.putString("productId", group == null ? null : group.getProductId());
            // The event carries the group id and product id (null for an unknown group) with
            // request code GROUP_EDIT.
            AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(activity, "group", bundle).setRequestCode(PanelMoreRequest.GROUP_EDIT));
        } else if (actionId == R.id.action_group_dismiss || actionId == R.id.action_unconnect) {
            // Type 5 asks with the remove-share text, all others with the dismiss text; both call
            // dismissGroup.
            confirm(mContext.getString(mPanelType == 5 ? R.string.ty_share_delete : R.string.panel_dismiss_group) + "?", new Runnable() {
                @Override
                public void run() {
                    TuyaHomeSdk.newGroupInstance(mGroupId).dismissGroup(new Callback() {
                        @Override
                        public void onSuccess() {
                            exitPanel();
                        }
                    });
                }
            });
        }
    }

    static class PanelMoreRequest {
        /**
         * Request code attached to the group edit event.
         */
        static final int GROUP_EDIT = 1007;
    }
}
