/*
 * Chooses a map model once, at construction, and forwards the screen's lifecycle calls and
 * requests to it; every forwarder tolerates a null model. The model reports back through mHandler
 * messages, which handleMessage turns into view calls, and unknown messages go to the base
 * presenter. When no service was registered, initMap reports failure, getMapFragment returns null
 * and getLocationInfo returns an empty LocationInfo.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.model.MapModel;
import com.tuya.smart.map.mvp.view.IMapView;

/**
 * Drives the map screen: the map comes from the map service of the account's region (mainland
 * China accounts, region "AY", use AbsAmapService, the others AbsGoogleMapService). Without a map
 * service the screen is told the map failed.
 */
public class MapPresenter extends BasePresenter {
    private static final String REGION_CHINA = "AY";

    private final IMapView view;
    private IMapModel model;

    public MapPresenter(Context context, IMapView view) {
        super(context);
        this.view = view;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // A null user, a null domain or any other region code takes the non-China branch; for
        // example, a signed-out user gets the Google map service.
        boolean china = user != null && user.getDomain() != null && REGION_CHINA.equals(user.getDomain().getRegionCode());
        if (china) {
            // Services are looked up by class name, and an unregistered one comes back null, which
            // leaves model null.
            AbsAmapService service = (AbsAmapService) ServiceManager.getInstance().getService(AbsAmapService.class.getName());
            // mHandler from the base presenter is handed over so that the model's messages come
            // back to handleMessage.
            model = service == null ? null : service.getMapModel(context, mHandler);
        } else {
            AbsGoogleMapService service = (AbsGoogleMapService) ServiceManager.getInstance().getService(AbsGoogleMapService.class.getName());
            model = service == null ? null : service.getMapModel(context, mHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MapModel.MSG_MAP_READY:
                view.mapViewReady();
                return true;
            case MapModel.MSG_MAP_MOVE:
                view.mapMove();
                return true;
            case MapModel.MSG_ADDRESS:
                // MSG_ADDRESS carries the address string in msg.obj.
                view.showAddress((String) msg.obj);
                return true;
            case MapModel.MSG_NO_GPS:
                view.noLocationGPS();
                return true;
            default:
                // Returning true marks a message as handled; any other what value is left to the
                // superclass.
                return super.handleMessage(msg);
        }
    }

    public void initMap(Bundle savedInstanceState) {
        if (model == null) {
            view.mapViewFail();
            return;
        }
        model.initMap(savedInstanceState);
    }

    public Fragment getMapFragment() {
        return model == null ? null : model.getMapFragment();
    }

    public void startLocating() {
        if (model != null) {
            model.startLocating();
        }
    }

    public LocationInfo getLocationInfo() {
        // Without a model, callers get a fresh empty LocationInfo rather than null.
        return model == null ? new LocationInfo() : model.getLocationInfo();
    }

    public void onResume() {
        if (model != null) {
            model.onResume();
        }
    }

    public void onPause() {
        if (model != null) {
            model.onPause();
        }
    }

    public void saveState(Bundle outState) {
        if (model != null) {
            model.saveState(outState);
        }
    }

    public void onLowMemory() {
        if (model != null) {
            model.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        // The model is torn down before super.onDestroy runs.
        if (model != null) {
            model.onDestroy();
        }
        super.onDestroy();
    }
}
