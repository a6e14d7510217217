/*
 * initMap restores a saved centre and reports MSG_MAP_READY; onResume starts locating unless a
 * centre is already known; every stop of the camera starts a background reverse geocode whose
 * newest result becomes locationInfo. The flags located and locating gate relocation: located is
 * set by a restored centre or a last known fix, locating from startLocating until the next onPause
 * or onDestroy. All results reach the screen as messages on the given handler.
 */
package com.tuya.smart.map.mvp.model;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mapsdk.MapFragment;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.map.bean.LocationInfo;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The map of the location picker: the map SDK's view, the device's last known location as the
 * start point, and the address of the map's centre (reverse geocoded after every move; the
 * coordinates when no address is known). It tells
 * its handler MSG_MAP_READY, MSG_MAP_MOVE, MSG_ADDRESS (obj: the address) and MSG_NO_GPS.
 */
public class MapModel implements IMapModel, MapFragment.OnCameraChangeListener {
    public static final int MSG_MAP_READY = 0x4901;
    public static final int MSG_MAP_MOVE = 0x4902;
    public static final int MSG_ADDRESS = 0x4903;
    public static final int MSG_NO_GPS = 0x4904;

    /**
     * Written by saveState and read by initMap; both keys are always written together, so checking
     * one is enough.
     */
    private static final String KEY_LAT = "map_lat";
    private static final String KEY_LNG = "map_lng";

    private final Context context;
    private final SafeHandler handler;
    private final Locale locale;
    private final MapFragment mapFragment = new MapFragment();
    /**
     * An empty LocationInfo (coordinates 0, address parts null) until the first geocode result is
     * applied.
     */
    private LocationInfo locationInfo = new LocationInfo();
    private boolean located;
    private boolean locating;
    /**
     * Counts camera stops; a geocode result is applied only if no later stop has started another
     * lookup.
     */
    private int geocodeSeq;

    public MapModel(Context context, SafeHandler handler, Locale locale) {
        this.context = context;
        this.handler = handler;
        this.locale = locale;
        mapFragment.setOnCameraChangeListener(this);
    }

    @Override
    public void initMap(Bundle savedInstance) {
        // A restored centre counts as located, so onResume will not move the camera to the last
        // known fix.
        if (savedInstance != null && savedInstance.containsKey(KEY_LAT)) {
            located = true;
            mapFragment.moveCamera(savedInstance.getDouble(KEY_LAT), savedInstance.getDouble(KEY_LNG));
        }
        handler.sendEmptyMessage(MSG_MAP_READY);
    }

    @Override
    public void startLocating() {
        // Set before the GPS check, so after MSG_NO_GPS onResume does not ask again until onPause
        // clears the flag.
        locating = true;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            handler.sendEmptyMessage(MSG_NO_GPS);
            return;
        }
        Location location = null;
        try {
            // The GPS provider's last fix is tried first; the network provider's last fix is the
            // fallback.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Without location permission this behaves like having no fix: no message is sent,
            // located stays false, and the next onResume after a pause tries again.
            location = null;
        }
        if (location != null) {
            located = true;
            mapFragment.moveCamera(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void stopLocating() {
        locating = false;
    }

    @Override
    public void onCameraMoveStarted() {
        handler.sendEmptyMessage(MSG_MAP_MOVE);
    }

    /**
     * Looks up the address of the new centre off the main thread.
     */
    @Override
    public void onCameraIdle(final double latitude, final double longitude) {
        // Example: stops at A then B give seq 1 and 2; if A's lookup finishes last it sees
        // geocodeSeq 2 and is dropped, so B's address stays shown.
        final int seq = ++geocodeSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationInfo info = new LocationInfo();
                info.setLat(latitude);
                info.setLng(longitude);
                try {
                    // Geocoder throws IOException when its service is unreachable and
                    // IllegalArgumentException for a latitude or longitude out of range.
                    List<Address> addresses = new Geocoder(context, locale).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        info.setCountry(address.getCountryName());
                        info.setProvince(address.getAdminArea());
                        info.setCity(address.getLocality());
                        // An address with no lines reports -1 here, so its feature name is used
                        // instead.
                        info.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
                    }
                } catch (IOException | IllegalArgumentException e) {
                    info.setAddress(null);
                }
                // Locale.US keeps the dot as decimal separator: 31.2304, 121.4737 becomes
                // "31.23040, 121.47370".
                if (info.getAddress() == null) {
                    // Without a known street address the point itself is the address.
                    info.setAddress(String.format(Locale.US, "%.5f, %.5f", latitude, longitude));
                }
                final LocationInfo located = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler's thread, where the counter is compared with the
                        // value this lookup took.
                        if (seq != geocodeSeq) {
                            return;
                        }
                        locationInfo = located;
                        handler.obtainMessage(MSG_ADDRESS, located.getAddress()).sendToTarget();
                    }
                });
            }
        }, "map-geocode").start();
    }

    @Override
    public void onResume() {
        // Skips a second lookup once a centre is known or a request is still pending.
        if (!located && !locating) {
            startLocating();
        }
    }

    @Override
    public void onPause() {
        stopLocating();
    }

    @Override
    public void saveState(Bundle outState) {
        // Nothing is saved before a fix, so a screen restored without one locates afresh.
        if (located) {
            outState.putDouble(KEY_LAT, mapFragment.getLatitude());
            outState.putDouble(KEY_LNG, mapFragment.getLongitude());
        }
    }

    @Override
    public void onDestroy() {
        stopLocating();
        // Detached so later camera moves no longer start lookups or send MSG_MAP_MOVE.
        mapFragment.setOnCameraChangeListener(null);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public boolean hasLocation() {
        // True only after a restored centre or a last known fix; dragging the map by hand does not
        // set it.
        return located;
    }

    @Override
    public Fragment getMapFragment() {
        return mapFragment;
    }

    @Override
    public LocationInfo getLocationInfo() {
        return locationInfo;
    }
}
