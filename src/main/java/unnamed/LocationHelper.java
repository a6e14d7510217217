/*
 * A process-wide singleton over LocationManager that takes the last known fix, GPS first and then
 * network, and caches it as a LocationBean. getLastLocation asks the providers again only while no
 * position is cached.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * The phone's last known position, from GPS or the network.
 */
public class LocationHelper {
    private static LocationHelper instance;
    private final LocationManager locationManager;
    private LocationBean lastLocation;

    private LocationHelper(Context context) {
        // Uses the application context so the singleton does not keep the caller's activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Reads the newest fix the providers have; needs the location permission.
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The first provider with a fix wins, even if the other's fix is newer; if neither
                // has a fix, any earlier cached value stays.
                if (location != null) {
                    lastLocation = new LocationBean(location.getLatitude(), location.getLongitude());
                    return;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing permission or an unknown provider clears the cached position, so the next
            // getLastLocation tries again.
            lastLocation = null;
        }
    }

    public LocationBean getLastLocation() {
        if (lastLocation == null) {
            startLocation();
        }
        return lastLocation;
    }
}
