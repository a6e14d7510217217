/*
 * Builds the city list from a string resource, hands it to the view, then marks the city nearest
 * the last known location as the current one. Choosing either that current city or any listed city
 * ends the screen with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities a weather condition can use, and the one nearest the phone; picking one hands it
 * back (extras "city", "lat", "lon").
 */
public class PlaceChoosePresenter {
    private final Activity activity;
    private final IPlaceChooseView view;
    private final List<PlaceFacadeBean> places = new ArrayList<>();
    private PlaceFacadeBean current;

    public PlaceChoosePresenter(Activity activity, IPlaceChooseView view) {
        this.activity = activity;
        this.view = view;
    }

    public void init() {
        for (String city : activity.getResources().getStringArray(R.array.scene_cities)) {
            // Each entry is split on '|' into the city, a second field, latitude and longitude; an
            // entry with fewer than four fields or a non-number throws.
            String[] parts = city.split("\\|");
            places.add(new PlaceFacadeBean(parts[0], parts[1], Double.parseDouble(parts[2]), Double.parseDouble(parts[3])));
        }
        view.updatePlaceList(places);
        relocate();
    }

    public void relocate() {
        // A new fix is requested, but the distances below use getLastLocation right away, which
        // may still be an older location or null.
        LocationHelper.getInstance(activity).startLocation();
        LocationBean location = LocationHelper.getInstance(activity).getLastLocation();
        current = null;
        double best = Double.MAX_VALUE;
        for (PlaceFacadeBean place : places) {
            // Plain distance in degrees, not along the sphere; with no location nothing is picked,
            // current stays null and selectCurrentCity does nothing.
            double distance = location == null ? 0 : Math.hypot(place.getLat() - location.getLat(), place.getLon() - location.getLon());
            if (location != null && distance < best) {
                best = distance;
                current = place;
            }
        }
        view.setLocationCityName(current);
    }

    public void selectCurrentCity() {
        if (current != null) {
            selectPlace(current);
        }
    }

    public void selectPlace(PlaceFacadeBean place) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("city", place.getCity())
                .putExtra("lat", place.getLat()).putExtra("lon", place.getLon()));
        activity.finish();
    }

    public void onDestroy() {
        places.clear();
    }
}
