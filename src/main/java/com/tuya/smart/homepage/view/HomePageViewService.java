package com.tuya.smart.homepage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.classic.fragment.HomepageFragment;

import unnamed.TabIconHelper;
import unnamed.TabItemHelper;

/**
 * Hands out the phone home page, its device list and its item of the tab bar.
 */
public class HomePageViewService extends AbsHomePageViewService {
    private HomepageFragment homepageFragment;

    /**
     * The list of the page last handed out; null before the page has its view.
     */
    @Override
    public IHomeListView getFamilyHomeListFragmentView() {
        return homepageFragment == null ? null : homepageFragment.getListView();
    }

    @Override
    public View getIndicatorView(Context context) {
        // The tab bar's item of the home page, titled and iconed by the "home" key as the scene tab
        // is by "scene"; without a configured icon, the bundled normal and selected drawables.
        ITabItemUi item = TabItemHelper.getInstance().createTabItemUi(context);
        item.setTitle(TabItemHelper.getInstance().getTitle(context, "home"));
        Drawable icon = TabItemHelper.getInstance().getIconDrawable(context, "home");
        item.setIconDrawable(icon != null ? icon : TabIconHelper.createSelectorDrawable(context, R.drawable.homepage_tab_normal, R.drawable.homepage_tab_selected));
        return item.getContentView();
    }

    @Override
    public Fragment getHomepageFragment() {
        homepageFragment = new HomepageFragment();
        return homepageFragment;
    }

    @Override
    public void onDestroy() {
        homepageFragment = null;
    }
}
