/*
 * Implements the TV scene data service by handing fragment lookup, setup and teardown to
 * SceneTVHelper.
 */
package com.tuya.smart.scene.tv;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.scene.api.SceneTVDataService;

import unnamed.SceneTVHelper;

public class SceneTVDataServiceImpl extends SceneTVDataService {

    @Override
    public Fragment getSceneFragment() {
        return SceneTVHelper.getFragment();
    }

    /**
     * Does nothing; refresh requests have no effect in this implementation.
     */
    @Override
    public void sceneDataRefresh() {

    }

    @Override
    public void sceneDataDestroy() {
        SceneTVHelper.destroy();
    }

    @Override
    public void sceneDataInit(Activity activity, Fragment fragment) {
        SceneTVHelper.init(activity, fragment);
    }
}
