package com.tuya.smart.homepage.view;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.classic.fragment.HomepageFragment;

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
        // The tab bar's item of the home page, titled by the "home" key as the scene tab is by "scene".
        ITabItemUi item = TabItemHelper.getInstance().createTabItemUi(context);
        item.setTitle(TabItemHelper.getInstance().getTitle(context, "home"));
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
