/*
 * Links the log uploader to the account: onLogin and onLogout pass the work of setting the user id
 * or closing the log files to DotDog.execute. The other methods gather app facts for uploads and
 * feedback. Package lookups fall back to an empty name or code 0, and the account is taken as the
 * email, then the mobile, then the user name. The extra-info map holds device, OS, app, SDK and
 * network details.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.loguploader.init.DotDog;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.logupload.Feedback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The app's side of the log: the signed-in user, the app's version and the infos sent with an
 * upload.
 */
public class LogUploadUtils {

    /**
     * The logs written from now on belong to the signed-in user.
     */
    public static void onLogin(Context context) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // When signed out, the uploader is given an empty id.
        final String uid = user != null ? user.getUid() : "";
        // The uid is read at the time of the call, so a later account change does not alter the id
        // the queued task sets.
        DotDog.execute(new Runnable() {
            @Override
            public void run() {
                LogUploader.instance.setUid(uid);
            }
        });
    }

    /**
     * Closes the user's log files.
     */
    public static void onLogout(Context context) {
        DotDog.execute(new Runnable() {
            @Override
            public void run() {
                LogUploader.instance.close();
            }
        });
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package or a null versionName gives an empty name.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The signed-in user's email, else mobile, else user name; "" when signed out.
     */
    public static String getUserAccount() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getEmail())) {
            return user.getEmail();
        }
        // The mobile is checked for emptiness, but the user name is returned as it is, which may
        // be null or empty.
        return !TextUtils.isEmpty(user.getMobile()) ? user.getMobile() : user.getUsername();
    }

    public static Feedback createFeedback(String content) {
        Feedback feedback = new Feedback();
        feedback.content = content;
        // occurTime is in whole seconds, so 1700000000123 ms becomes 1700000000.
        feedback.occurTime = System.currentTimeMillis() / 1000;
        feedback.contact = getUserAccount();
        return feedback;
    }

    public static Serializable getExtraInfo(Context context) {
        // A HashMap is Serializable, which lets the map be returned through the Serializable type.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("model", Build.MODEL);
        extra.put("osVersion", Build.VERSION.RELEASE);
        extra.put("appVersion", getAppVersionName(context));
        extra.put("sdkVersion", TuyaSmartNetWork.mSdkVersion);
        extra.put("network", NetworkUtil.getNetConnType(context));
        return extra;
    }
}
