package com.tuya.smart.map;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.model.MapModel;

import java.util.List;
import java.util.Locale;

/**
 * The map outside mainland China: addresses in the device's language.
 */
public class GoogleMapService extends AbsGoogleMapService {

    @Override
    public IMapModel getMapModel(Context context, SafeHandler handle) {
        return new MapModel(context, handle, Locale.getDefault());
    }

    /**
     * The listener type declares no callback, so there is no answer to give.
     */
    @Override
    public void getLocationAddress(Activity context, List<TuyaLatLonPoint> list, OnTuyaGeocodeSearchListener id) {
    }
}
