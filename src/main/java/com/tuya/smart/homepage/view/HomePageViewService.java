package com.tuya.smart.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.fragment.HomepageFragment;

import unnamed.ServiceManager;

/**
 * Hands out the phone home page, its device list and an indicator of the current home.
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
        TextView indicator = (TextView) LayoutInflater.from(context).inflate(R.layout.homepage_room_tab, null, false);
        AbsFamilyService familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        indicator.setText(familyService == null ? "" : familyService.getCurrentHomeName());
        return indicator;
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
