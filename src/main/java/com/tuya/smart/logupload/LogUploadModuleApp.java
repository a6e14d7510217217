/*
 * Routing module for log upload. route first looks the action up in activityRoutes and starts that
 * Activity. Otherwise "upload_log_action" dispatches on the bundle's "action" string, either to a
 * confirm dialog or straight to upload. invokeEvent forwards the global user event to
 * LogUploadUtils as login or logout. uploadLog sends feedback and extra info through DotDog and
 * shows loading, then a success toast or an error tip.
 */
package com.tuya.smart.logupload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tuya.loguploader.api.UploadCallback;
import com.tuya.loguploader.init.DotDog;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.ServiceManager;
import unnamed.AppRouteModule;
import unnamed.LogUploadUtils;
import unnamed.LoadingDialogUtils;

public class LogUploadModuleApp extends AppRouteModule {
    /**
     * Action-to-Activity table that route checks before the upload action.
     */
    private final static HashMap<String, Class<? extends Activity>> activityRoutes =
            new HashMap<>();

    @Override
    public void route(Context context, String action, Bundle bundle, int requestCode) {
        if (activityRoutes.containsKey(action)) {
            Class<? extends Activity> actCls = activityRoutes.get(action);
            if (actCls != null) {
                Intent intent = new Intent(context, actCls);
                boolean isActType = context instanceof Activity;
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
                if (!isActType) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtras(bundle);
                // A result is requested only from an Activity with a positive requestCode;
                // otherwise the Activity is started plainly.
                if (isActType && requestCode > 0) {
                    ((Activity)context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }
        else if("upload_log_action".equals(action)){
            dispatchAction(context, bundle);
        }
    }

    @Override
    public void invokeEvent(String name, Bundle data) {
        if (TextUtils.equals(name,"global_user_event")) {
            // getBoolean returns false for a missing key, so an event without "login" is handled
            // as a logout.
            boolean isLogin = data.getBoolean("login");
            if (isLogin) {
                LogUploadUtils.onLogin(ServiceManager.getApplication().getApplicationContext());
            } else {
                LogUploadUtils.onLogout(ServiceManager.getApplication().getApplicationContext());
            }
        }
    }

    /**
     * 日志上传
     * @param bundle
     */
    private void dispatchAction(final Context context, final Bundle bundle){
        // A missing "action" gives "", which matches no case, so nothing happens.
        String action = bundle.getString("action","");
        switch (action){
            case "showLogUploadDialog":
                showUploadDialog(context, bundle);
                break;
            case "doLogUpload":
                uploadLog(context, bundle);
                break;
        }
    }

    /**
     * 弹出上传框
     */
    private void showUploadDialog(final Context context, final Bundle bundle){
        if(context == null){
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append(context.getString(R.string.log_upload_content));
        // The message adds version name and code, SDK version, then optional commit, client and
        // account lines.
        msg.append("\nApp Version: ").append(LogUploadUtils.getAppVersionName(context)).append("(").append(LogUploadUtils.getAppVersionCode(context)).append(")");
        msg.append("\nSDK Version: ").append(TuyaSmartNetWork.mSdkVersion);
        String commitId = context.getString(R.string.build_commitid);
        if(!TextUtils.isEmpty(commitId)) {
            msg.append("\nCommit ID: ");
            // Shows at most the first 7 characters. For "abcdef1234 build time: X" it shows
            // "abcdef1(X)", using the text between the first and second separator.
            msg.append(commitId.length() >= 7 ? commitId.substring(0, 7) : commitId);
            if(commitId.contains(" build time: ")){
                String[] arr = commitId.split(" build time: ");
                if(arr.length > 1) {
                    msg.append("(").append(arr[1]).append(")");
                }
            }
        }
        if(!TextUtils.isEmpty(TuyaSmartNetWork.mAppId)) {
            msg.append("\nClient ID: ").append(TuyaSmartNetWork.mAppId);
        }
        String userAccount = LogUploadUtils.getUserAccount();
        if(!TextUtils.isEmpty(userAccount)){
            msg.append("\nUser Account: ").append(userAccount);
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.action_upload_log), msg.toString(), context.getString(R.string.action_upload_log), context.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                // Confirming runs the same upload as "doLogUpload" with the original bundle.
                uploadLog(context, bundle);
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                return true;
            }
        });
    }

    /**
     * 反馈上传
     * @param context
     * @param bundle
     */
    private void uploadLog(final Context context, Bundle bundle){
        HashMap<String, Serializable> userInfos = new HashMap<>();
        // A missing "content" gives an empty feedback text.
        userInfos.put("feedback", LogUploadUtils.createFeedback(bundle.getString("content","")));
        userInfos.put("extra", LogUploadUtils.getExtraInfo(context));
        DotDog.upload(context, userInfos, new UploadCallback() {
            @Override
            public void onStart() {
                // 开始上传，显示loading
                LoadingDialogUtils.showLoading(context);
            }

            @Override
            public void onSuccess() {
                // 上传成功
                LoadingDialogUtils.hideLoading();
                Toast.makeText(context,R.string.success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String code, String error) {
                // 上传失败
                LoadingDialogUtils.hideLoading();
                if(!TextUtils.isEmpty(error) && error.contains(context.getFilesDir().getAbsolutePath())){
                    // 错误信息包含应用文件目录时，提示成功
                    Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
                }
                else {
                    // Other failures show a tip built from the DotDog code and message.
                    NetworkErrorHandler.showErrorTip(context, code, error);
                }
            }
        });
    }

}
