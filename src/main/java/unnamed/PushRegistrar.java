/*
 * Keeps one shared instance that adds or deletes this phone's Firebase instance id. Both paths
 * first require a Firebase app for the app context. register waits for the instance id without
 * blocking and passes its token to TokenRegistrar. unregister deletes the id on a new thread.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.io.IOException;

/**
 * Registers this phone's push token (Firebase) with the cloud, or drops it. Without a configured
 * Firebase app there is no token.
 */
public class PushRegistrar {
    private static final String TAG = "PushRegistrar";
    private static final PushRegistrar sInstance = new PushRegistrar();

    public static PushRegistrar getInstance() {
        return sInstance;
    }

    public void register() {
        final Context context = ServiceManager.getAppContext();
        if (FirebaseApp.getApps(context).isEmpty()) {
            LogUtils.w(TAG, "no Firebase app, no push token");
            return;
        }
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                // The second argument is 1 when TyCommonUtil.isZh reports the context as Chinese
                // and 0 otherwise; the token is filed under the channel name "gcm".
                new TokenRegistrar().registerToken(result.getToken(), TyCommonUtil.isZh(context) ? 1 : 0, null, "gcm");
            }
        });
    }

    public void unregister() {
        if (FirebaseApp.getApps(ServiceManager.getAppContext()).isEmpty()) {
            return;
        }
        // deleteInstanceId blocks on network I/O, so it runs off the calling thread, and a failure
        // is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    LogUtils.e(TAG, "cannot drop the push token: " + e);
                }
            }
        }).start();
    }
}
