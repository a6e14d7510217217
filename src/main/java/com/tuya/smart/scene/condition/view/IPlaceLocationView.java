package com.tuya.smart.scene.condition.view;

/**
 * The place picked on the map.
 */
public interface IPlaceLocationView {
    void updateCityName(String name, int color);
}
