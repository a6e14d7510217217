/*
 * Supplies the scene tab by delegating each call to the SceneMainService looked up from
 * ServiceManager: the tab indicator view, the tab fragment, and enter and leave notifications.
 * Each method copes with a missing service by returning null or skipping the notification.
 */
package com.tuya.smart.scene;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;

import unnamed.ServiceManager;
import unnamed.SceneFeatureHelper;

public class SceneTabGetter extends BaseTabWidget implements ITabGetter {

    @Override
    public View createTabView(Context context) {
        // A tab view is returned only when scenes are supported and the service exists; otherwise
        // null.
        if (SceneFeatureHelper.getInstance(context).isSupportScene()) {
            SceneMainService sceneMainService = (SceneMainService) ServiceManager.getInstance().getService(SceneMainService.class.getName());
            if (sceneMainService != null) {
                View view = sceneMainService.getIndicatorView(context);
                // The indicator gets a content description from string resources before being
                // returned.
                view.setContentDescription(context.getResources().getString(R.string.auto_test_tab_smart));
                return view;
            }
        }
        return null;
    }

    @Override
    public Fragment createTabFragment() {
         // The service is looked up on every call, not cached, so a missing service simply yields
         // a null fragment.
         SceneMainService sceneMainService = (SceneMainService) ServiceManager.getInstance().getService(SceneMainService.class.getName());
         if (sceneMainService != null) {
             return sceneMainService.getFragment();
         }
         return null;
    }

    @Override
    public void onEnterTab() {
        // Base tab handling runs first, then the service is told the tab was entered, if the
        // service exists.
        super.onEnterTab();
        SceneMainService sceneMainService = (SceneMainService) ServiceManager.getInstance().getService(SceneMainService.class.getName());
        if (sceneMainService != null) {
            sceneMainService.onTabEnter();
        }
    }

    @Override
    public void onLeaveTab() {
        // Same order as onEnterTab: base handling first, then the service is told, if present.
        super.onLeaveTab();
        SceneMainService sceneMainService = (SceneMainService) ServiceManager.getInstance().getService(SceneMainService.class.getName());
        if(sceneMainService!= null){
            sceneMainService.onTabLeave();
        }
    }
}
