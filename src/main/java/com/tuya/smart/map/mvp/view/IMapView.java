/*
 * Callbacks a map screen implements to learn of readiness, failure, missing GPS, a new address and
 * map movement.
 */
package com.tuya.smart.map.mvp.view;

public interface IMapView {
    void mapViewReady();

    void mapViewFail();

    void noLocationGPS();

    void showAddress(String address);

    void mapMove();
}
