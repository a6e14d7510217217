package com.tuyasmart.stencil.location;

import unnamed.BaseService;

/**
 * The app's location service: updateLocation refreshes the device's location.
 */
public abstract class LocationService extends BaseService {

    public abstract void updateLocation();
}
