package unnamed;

import android.app.Activity;

import com.tuyasmart.stencil.app.AppUiSdkConfig;

/**
 * Opens the home screen: route target home, or tv_home on a TV.
 */
public class HomeNavigator {

    public void navigate(Activity activity) {
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(activity, AppUiSdkConfig.isTvMode() ? "tv_home" : "home"));
    }
}
