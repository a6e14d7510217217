/*
 * Supplies the scene tab for the tab bar. It builds the tab indicator, provides the tab fragment
 * from SceneFragmentFactory and refreshes that factory's content each time the tab is entered. It
 * also names the scene execute activity by its class name. Leaving the tab does nothing.
 */
package com.tuya.smart.scene.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.sceneui.R;

import unnamed.SceneFragmentFactory;
import unnamed.TabIconHelper;
import unnamed.TabItemHelper;

/**
 * Scene ui
 */
public class SceneUiServiceImpl extends SceneMainService {

    @Override
    public View getIndicatorView(Context context) {
        ITabItemUi itabItemUi = TabItemHelper.getInstance().createTabItemUi(context);
        itabItemUi.setTitle(TabItemHelper.getInstance().getTitle(context, "scene"));
        Drawable draw = TabItemHelper.getInstance().getIconDrawable(context, "scene");
        // A configured "scene" icon is used when one exists. Otherwise a selector is built from
        // the normal and selected scene drawables.
        if (draw != null) {
            itabItemUi.setIconDrawable(draw);
        } else {
            itabItemUi.setIconDrawable(TabIconHelper.createSelectorDrawable(context, R.drawable.scene_tab_normal, R.drawable.scene_tab_selected));
        }
        return itabItemUi.getContentView();
    }

    @Override
    public Fragment getFragment() {
        return SceneFragmentFactory.createFragment();
    }

    @Override
    public String getSceneExecuteActivity() {
        // Given as a fully qualified class name string rather than a Class object.
        return "com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity";
    }

    @Override
    public void onTabEnter() {
        // Refreshes on every entry to the tab, not just the first one.
        SceneFragmentFactory.refresh();
    }

    @Override
    public void onTabLeave() {
    }
}
