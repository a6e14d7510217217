package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuyasmart.stencil.event.type.ScanEventModel;

/**
 * Opens what a QR code scanned for a panel points to: an app route or a web page.
 */
public class PanelScanHandler {
    private static final String TAG = "PanelScanHandler";

    public void handleScanResult(ScanEventModel model) {
        String result = model == null ? null : model.getResult();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String scheme = Uri.parse(result).getScheme();
        if (scheme != null && (scheme.equalsIgnoreCase("tuyaSmart") || scheme.startsWith("http"))) {
            AnalyticsDispatcher.openUrl(ServiceManager.getAppContext(), result);
        } else {
            L.d(TAG, "not a link: " + result);
        }
    }

    public void onDestroy() {
    }
}
