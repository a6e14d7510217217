/*
 * Handles a finished system download of the app update. It matches the download id in the intent
 * against the update record stored for the running version, then checks the file and marks the
 * record downloaded. In silent mode it posts a notification that opens the installer; otherwise it
 * marks the record installing and starts installation at once. Work runs on the IntentService
 * worker thread, one intent at a time.
 */
package com.tuya.smart.upgrade.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.upgrade.R;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.service.UpdateService;

import unnamed.ServiceManager;
import unnamed.NumberParser;
import unnamed.NotificationIconProvider;

public class DownloadStatusService extends IntentService {
    private static final String TAG = "DownloadStatusService";

    public DownloadStatusService() {
        super("DownloadStatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The record is looked up by the running app's version name, the same key
        // InstallPackageManager.getDownloadRecord uses, so both sides see the same row.
        UpdateDO updateDO = UpdateService.getInstance().getByVersion(ServiceManager.getAppInfo().getVersionName());
        // Only the download whose id is stored in that row is handled; completions of other
        // downloads, or a row with no stored id, are ignored without logging.
        if (updateDO != null && updateDO.downloadId != null && id == NumberParser.parseLongOrDefault(updateDO.downloadId, 0)) {
            DownloadStatus ds = InstallPackageDownloader.getInstance().getDownloadInfo(id);
            if (ds != null && ds.status == DownloadManager.STATUS_SUCCESSFUL) {
                // A finished download whose file fails the check resets the record, so a later
                // InstallPackageManager.update call downloads again; nothing is installed.
                if (!UpdateUtil.checkFile(updateDO)) {
                    L.e(TAG, "download file check error");
                    UpdateService.getInstance().initDownloadRecord(updateDO);
                    return;
                }
                updateDB(updateDO);
                // In silent mode the user installs from a notification, while in the other mode
                // the installer is launched directly.
                if (updateDO.silent == 1) {
                    sendNotify(updateDO);
                } else {
                    // INSTALLING is written before launching the installer, so
                    // InstallPackageManager.update will not start a new download for a newer
                    // version while this one is being installed.
                    InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                    UpdateUtil.install(ServiceManager.getContext(), updateDO.dowloadFile);
                }
            } else {
                // The record is left in its current state; InstallPackageManager.checkInstall
                // later resets a DOWNLOADING record whose download has failed.
                L.e(TAG, "download error:" + (ds == null ? "null" : ds.reason));
            }
        }
    }

    /**
     * Only the database row is changed by id; the in-memory updateDO.status keeps its old value.
     */
    private void updateDB(UpdateDO updateDO) {
        InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.DOWNLOADED);
    }

    private void sendNotify(UpdateDO updateDO) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).
                setSmallIcon(NotificationIconProvider.getIcon()).
                setContentTitle(getString(R.string.update_notify_title)).
                setContentText(getString(R.string.update_notify_install_desc, updateDO.version)).
                setAutoCancel(true).
                setPriority(NotificationCompat.PRIORITY_MAX);
        // A fixed request code with FLAG_UPDATE_CURRENT makes a repeat notification reuse the same
        // PendingIntent and refresh it with the latest file path.
        PendingIntent pendingIntent = PendingIntent.getActivity(ServiceManager.getContext(), 19990909, UpdateUtil.getInstallIntent(getApplication(), updateDO.dowloadFile), PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        NotificationManager  mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // If the system returns no NotificationManager, no notification is shown, but the record
        // stays DOWNLOADED.
        if (mNotificationManager != null) {
            // The same constant is used as the notification id, so a new update notification
            // replaces the previous one instead of stacking.
            mNotificationManager.notify(19990909, notification);
        }
    }
}
