/*
 * Downloads an encrypted image for JavaScript, decrypts it into the public Pictures directory and
 * notifies the media scanner. saveToAlbum stores the URL, key and both callbacks in fields, then
 * requestPermission asks for external-storage write access. onRequestPermissionsResult then either
 * starts downloadImage or shows a dialog leading to the app settings. The download callback reads
 * those same fields on a network thread, so only one save can be in flight; a second call replaces
 * the pending URL, key and callbacks.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.multiimagepicker.R;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.utils.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ImageDecryptor;
import unnamed.ServiceManager;

public class TYRCTDownloadImageManager extends ReactContextBaseJavaModule implements PermissionListener {

    /**
     * Request code that lets onRequestPermissionsResult recognise the answer to this module's own
     * storage request.
     */
    private static final int REQUEST_WRITE_STORAGE = 17001;

    /**
     * Set by saveToAlbum and nulled after use, so each callback fires at most once per save.
     */
    private Callback success;
    private Callback error;

    private String encryptFilePath;
    private String encryptKey;

    public TYRCTDownloadImageManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void saveToAlbum(String path, String encryptKey, Callback success, Callback error) {
        // A missing path or key returns without invoking either callback, so JavaScript gets no
        // answer.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(encryptKey)) {
            return;
        }
        this.encryptFilePath = path;
        this.encryptKey = encryptKey;
        this.success = success;
        this.error = error;
        requestPermission(getCurrentActivity());
    }


    private void requestPermission(final Activity activity) {
        // Without a current activity no permission can be requested, and the save ends silently.
        if (null == activity) {
            return;
        }
        // Before API 23 storage permission is granted at install time, so the download starts
        // immediately.
        if (Build.VERSION.SDK_INT < 23) {
            downloadImage();
            return;
        }
        // The request needs a PermissionAwareActivity to route the result back to this listener;
        // any other host activity raises an exception to the JavaScript caller.
        if (!(activity instanceof PermissionAwareActivity)) {
            throw new UnsupportedOperationException(
                    activity.getClass().getSimpleName() + " must implement "
                            + PermissionAwareActivity.class.getSimpleName());
        }

        PermissionAwareActivity awareActivity = (PermissionAwareActivity) activity;
        awareActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE, this);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since just one permission is requested.
        if (requestCode == REQUEST_WRITE_STORAGE && null != permissions && null != grantResults
                && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadImage();
            } else {
                showPermissionDialog();
            }
        }
        // Returning true asks the activity to drop this listener after any result, matching or
        // not.
        return true;
    }

    private void downloadImage() {
        // The stored path is used as the URL of a GET request that OkHttp runs asynchronously, so
        // the callbacks below run off the main thread.
        Request request = new Request.Builder().url(encryptFilePath).build();

        TuyaSmartNetWork
                .getOkHttpClient()
                .newCall(request)
                .enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reports an empty string and nulls the field so no
                        // later path can invoke it again.
                        if (null != error) {
                            error.invoke("");
                            error = null;
                        }
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Each save gets a fresh random file name in a fixed subfolder of the
                        // public Pictures directory, so repeated saves do not overwrite each
                        // other.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Tuya", File.separator + "image-" + UUID.randomUUID().toString() + ".jpg");
                        File decryptFile = response.isSuccessful()
                                ? ImageDecryptor.decrypt(encryptKey, response.body().byteStream(), file) : null;
                        // An error status or a null decryption result is reported through the
                        // error callback with an empty string.
                        if (null == decryptFile) {
                            if (null != error) {
                                error.invoke("");
                                error = null;
                            }
                            return;
                        }
                        // The scan makes the new image visible to gallery apps before JavaScript
                        // is told of success.
                        notifyScanMedia(decryptFile);

                        // Success sends a map with success set to true, not the file path.
                        WritableMap callback = Arguments.createMap();
                        callback.putBoolean("success", true);
                        if (null != success) {
                            success.invoke(callback);
                            success = null;
                        }

                    }
                });
    }

    private void showPermissionDialog() {
        // The localized message template is filled with the app name through String.format.
        String description = ServiceManager.getApplication().getResources().getString(R.string.pps_open_storage);
        String appName = ServiceManager.getAppInfo().getAppName();
        String message = String.format(description, appName);
        DialogUtil.showConfirmDialog(getCurrentActivity(), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the dialog button reported as 1 opens this app's system details screen,
                // where storage access can be granted; the activity is read again at click time
                // since it may have gone away.
                if (which == 1) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    String pkg = getReactApplicationContext().getPackageName();
                    Uri uri = Uri.fromParts("package", pkg, null);
                    intent.setData(uri);
                    Activity activity = getCurrentActivity();
                    if (null == activity) {
                        return;
                    }
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void notifyScanMedia(File file) {
        if (file == null) {
            return;
        }
        // From KitKat the file itself is broadcast for scanning and its parent folder is also
        // passed to MediaScannerConnection; the completion listener is empty, so nothing waits for
        // the scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Uri data = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
            getReactApplicationContext().sendBroadcast(intent);
            MediaScannerConnection.scanFile(getReactApplicationContext(),
                    new String[]{file.getParent()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } else {
            // Older versions broadcast a media-mounted intent for the parent folder to trigger a
            // rescan.
            Intent intent = new Intent("android.intent.action.MEDIA_MOUNTED");
            Uri uri = Uri.fromFile(new File(file.getParent()));
            intent.setData(uri);
            getReactApplicationContext().sendBroadcast(intent);
        }
    }


    @Override
    public String getName() {
        // JavaScript sees this module as TYRCTEncryptImageDownloadManager, not by the class name.
        return "TYRCTEncryptImageDownloadManager";
    }
}
