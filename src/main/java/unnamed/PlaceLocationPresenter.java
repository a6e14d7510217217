/*
 * Tracks the map centre as the place of an arrive condition: init places the camera, each camera
 * change updates target and its name, and confirm builds the condition from them. The name starts
 * as coordinates and is replaced by the locality from a Geocoder lookup run on the executor.
 * confirm stores the condition through ConditionOperatePresenter and keeps the position it returns
 * for later calls.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A place condition (arrive at the map's centre), put into the editing scene at extra "position"
 * (-1 adds it).
 */
public class PlaceLocationPresenter {
    private final Activity activity;
    private final IPlaceLocationView view;
    private int position;
    private LatLng target;
    private String placeName;

    public PlaceLocationPresenter(Activity activity, IPlaceLocationView view) {
        this.activity = activity;
        this.view = view;
        position = activity.getIntent().getIntExtra("position", -1);
    }

    /**
     * Centres the map on the edited condition's place, or else on the phone, or else on the home.
     */
    public void init(GoogleMap map, LatLng localPosition) {
        SceneCondition condition = ConditionOperatePresenter.getCondition(position);
        // A stored condition wins over the phone's position even when localPosition is known.
        LatLng start = condition == null ? localPosition : new LatLng(condition.getExtraInfo().getLatitude(), condition.getExtraInfo().getLongitude());
        if (start == null) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
            // Without a home bean the camera falls back to latitude and longitude 0.
            start = homeBean == null ? new LatLng(0, 0) : new LatLng(homeBean.getLat(), homeBean.getLon());
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15f));
    }

    /**
     * Names the place by its coordinates at once, and by its city once the address lookup, which
     * runs off the main thread, finds one for the map's latest centre.
     */
    public void onCameraChanged(final LatLng latLng) {
        target = latLng;
        // Four decimals with Locale.US keep a dot separator, e.g. 31.23041 and 121.47370 give
        // "31.2304, 121.4737".
        placeName = String.format(Locale.US, "%.4f, %.4f", latLng.latitude, latLng.longitude);
        view.updateCityName(placeName, Color.BLACK);
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only one address is asked for; IOException covers a failed lookup and
                    // IllegalArgumentException coordinates out of range, and both are only logged.
                    final List<Address> addresses = new Geocoder(activity).getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reference comparison: the locality is used only while target
                                // still holds this same LatLng object, so an answer for an earlier
                                // centre does not overwrite the latest name.
                                if (latLng == target) {
                                    placeName = addresses.get(0).getLocality();
                                    view.updateCityName(placeName, Color.BLACK);
                                }
                            }
                        });
                    }
                } catch (IOException | IllegalArgumentException e) {
                    L.w("PlaceLocationPresenter", "no address for " + latLng);
                }
            }
        });
    }

    public void confirm() {
        // Nothing is saved before the camera has reported a centre.
        if (target == null) {
            return;
        }
        // The expression is one triple inside a list, [["$action", "==", "enter"]].
        List<Object> exprItem = new ArrayList<>();
        exprItem.add("$action");
        exprItem.add("==");
        exprItem.add("enter");
        List<Object> expr = new ArrayList<>();
        expr.add(exprItem);
        ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
        extraInfo.setGeotitle(placeName);
        extraInfo.setLatitude(target.latitude);
        extraInfo.setLongitude(target.longitude);
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(10);
        condition.setEntityId("geofence");
        condition.setEntityName(placeName);
        condition.setExpr(expr);
        // placeName may still be the coordinate text if the lookup has not answered yet.
        condition.setExprDisplay(activity.getString(R.string.ty_geofence_arrive_desc) + " " + placeName);
        condition.setExtraInfo(extraInfo);
        // Kept so that a later confirm passes the position returned here rather than the intent's
        // extra.
        position = ConditionOperatePresenter.putCondition(condition, position);
    }
}
