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
 * The map for mainland China accounts: addresses in Chinese.
 */
public class AmapService extends AbsAmapService {

    @Override
    public IMapModel getMapModel(Context context, SafeHandler handle) {
        return new MapModel(context, handle, Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * The listener type declares no callback, so there is no answer to give.
     */
    @Override
    public void getLocationAddress(Activity context, List<TuyaLatLonPoint> list, OnTuyaGeocodeSearchListener id) {
    }
}
