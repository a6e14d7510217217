package unnamed;

import android.content.pm.PackageManager;

/**
 * Place (geofence) conditions need a phone with GPS.
 */
public class GeofenceUtil {

    public static boolean isSupported() {
        return ServiceManager.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }
}
