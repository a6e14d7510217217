package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Where a successful sign-in leads: the home screen, which closes every other screen.
 */
public class LoginResultHandler {
    public static void onLoginSuccess(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("killOther", "true");
        AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(context, "home", bundle));
    }
}
