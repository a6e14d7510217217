/*
 * Abstracts a map backend: lifecycle calls forwarded from the hosting screen, starting and
 * stopping locating, the fragment that shows the map, and the current location info.
 */
package com.tuya.smart.map.mvp.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.bean.LocationInfo;

public interface IMapModel {
    void stopLocating();

    void startLocating();

    void onResume();

    void onPause();

    void saveState(Bundle outState);

    void onDestroy();

    void onLowMemory();

    void initMap(Bundle savedInstance);

    boolean hasLocation();

    Fragment getMapFragment();

    LocationInfo getLocationInfo();
}
