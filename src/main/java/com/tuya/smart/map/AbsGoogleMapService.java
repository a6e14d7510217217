/*
 * Declares an abstract BaseService that a concrete map implementation extends. It hands out an
 * IMapModel bound to the given SafeHandler and looks up addresses for a list of points, reporting
 * to the given listener.
 */
package com.tuya.smart.map;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.map.mvp.model.IMapModel;

import java.util.List;

import unnamed.BaseService;

public abstract class AbsGoogleMapService extends BaseService {
    public abstract IMapModel getMapModel(Context context, SafeHandler handle);

    public abstract void getLocationAddress(Activity context, List<TuyaLatLonPoint> list, OnTuyaGeocodeSearchListener id);
}
