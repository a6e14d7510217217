/*
 * Runs at app start to set up log upload. DotDog is initialised in every process. Only the main
 * process also registers four things: a network-event listener that forwards request stats, a Java
 * crash callback that commits the stack and logcat, an SDK log interceptor for INFO and above, and
 * an immediate onLogin when a user is already signed in. Each report is built with a DotDogBuilder
 * against the application context and committed.
 */
package com.tuya.smart.logupload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.loguploader.api.builder.TuyaLogBuilder;
import com.tuya.loguploader.builder.DotDogBuilder;
import com.tuya.loguploader.init.DotDogInit;
import com.tuya.smart.android.common.utils.log.ILogInterception;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.api.IApiEvent;
import com.tuya.smart.android.network.stat.ApiEvent;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.crashcaught.ICrashCallback;
import com.tuya.smart.crashcaught.TuyaCrash;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Map;

import unnamed.ServiceManager;
import unnamed.LogUploadUtils;

/**
 * 启动pipe，初始化日志上传
 */
public class AppStartPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        setupLogUpload();
    }

    private void setupLogUpload() {
        //dotdog方式
        DotDogInit.build(ServiceManager.getApplication(), TuyaSmartNetWork.mAppId);
        if (LauncherApplicationAgent.getInstance().isMainProcess()) {
            // Success and failure both go to reportNetworkResult; stats that are not a Map are
            // dropped.
            ApiEvent.registerApiEvent(new IApiEvent() {
                @Override
                public <T> void onFailure(T stat) {
                    if(stat instanceof Map) {
                        reportNetworkResult((Map)stat);
                    }
                }

                @Override
                public <T> void onSuccess(T stat) {
                    if(stat instanceof Map) {
                        reportNetworkResult((Map) stat);
                    }
                }
            });
            // Crash capture is initialised before its callback is registered.
            TuyaCrash.init(ServiceManager.getApplication());
            TuyaCrash.registerJavaCrashCallback(new ICrashCallback() {
                @Override
                public void onResult(String logPath, String emergency, String crashInfo) {
                    // The header is removed and the logcat tail cut off, so "java
                    // stacktrace:\nA\n\nlogcat:\nB" becomes "A". Logcat is then committed as its
                    // own report.
                    crashInfo = crashInfo.replace("java stacktrace:\n","");
                    if(crashInfo.contains("\n\nlogcat:\n")){
                        String[] arr = crashInfo.split("\n\nlogcat:\n");
                        // When crashInfo is exactly the separator, split returns an empty array, so
                        // this check is needed.
                        if(arr.length > 0){
                            crashInfo = arr[0];
                        }
                    }
                    DotDogBuilder.crashBuilder(ServiceManager.getApplication().getApplicationContext())
                            .stack(crashInfo).commit();
                    DotDogBuilder.logcatBuilder(ServiceManager.getApplication().getApplicationContext()).commit();
                }
            });

            // The interceptor is registered at DEBUG, but the callback forwards only INFO and
            // above with a non-empty tag and message.
            TuyaHomeSdk.setLogInterception(Log.DEBUG, new ILogInterception() {
                @Override
                public void log(int level, String tag, String msg) {
                    if(!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)){
                        if(level >= Log.INFO){
                            logToDotDog(level, tag, msg);
                        }
                    }
                }
            });

            // Covers a session already signed in at startup; later login and logout arrive through
            // LogUploadModuleApp.invokeEvent.
            if(TuyaHomeSdk.getUserInstance().isLogin() && TuyaHomeSdk.getUserInstance().getUser() != null){
                LogUploadUtils.onLogin(ServiceManager.getApplication().getApplicationContext());
            }
        }
    }


    /**
     * INFO, WARN and ERROR map directly. Any other level that passes the INFO filter, such as
     * Log.ASSERT, keeps the Info default.
     */
    private void logToDotDog(int level, String tag, String msg){
        TuyaLogBuilder.Level levelValue = TuyaLogBuilder.Level.Info;
        switch (level){
            case Log.INFO:
                levelValue = TuyaLogBuilder.Level.Info;
                break;
            case Log.WARN:
                levelValue = TuyaLogBuilder.Level.Warn;
                break;
            case Log.ERROR:
                levelValue = TuyaLogBuilder.Level.Error;
                break;
        }
        DotDogBuilder.tuyaLogBuilder(ServiceManager.getApplication().getApplicationContext())
                .level(levelValue)
                .tag(tag)
                .msg(msg)
                .commit();
    }

    /**
     * Needs a non-null "url" and a "success" key whose value is a Boolean, because the cast below
     * unboxes it. A missing "exception" becomes an empty error string.
     */
    private void reportNetworkResult(Map stat){
        if(stat == null || !stat.containsKey("url")
                || stat.get("url") == null
                ||!stat.containsKey("success")){
            return;
        }
        String url = stat.get("url").toString();
        boolean success = (boolean) stat.get("success");
        String exception = "";
        if(stat.containsKey("exception") && stat.get("exception") != null){
            exception = stat.get("exception").toString();
        }
        DotDogBuilder.networkBuilder(ServiceManager.getApplication().getApplicationContext())
                .url(url)
                .networkType(getNetworkDescription(ServiceManager.getApplication().getApplicationContext()))
                .success(success)
                .error(exception)
                .commit();
    }

    /**
     * Returns null with no ConnectivityManager, no active network, or an exception. Otherwise it
     * returns type, a space, subtype and extra info with no separator, and a null extra info is
     * appended as the text "null".
     */
    private String getNetworkDescription(Context context){
        String des = null;
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        try{
            NetworkInfo networkInfo = null;
            if(cm != null){
                networkInfo = cm.getActiveNetworkInfo();
            }
            if (networkInfo != null) {
                String extraInfo = networkInfo.getExtraInfo();
                des = networkInfo.getTypeName() + " "
                        + networkInfo.getSubtypeName() + extraInfo;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return des;
    }

}
