/*
 * Wraps the system DownloadManager for update packages. createDownload clears any earlier download
 * and file, then enqueues a request into the app's external Downloads directory. It writes the
 * destination path, DOWNLOADING status and download id back into the given record but does not
 * save it. getDownloadInfo reads a download's row back into a DownloadStatus, and removeDownload
 * cancels a download and deletes its file. A single, lazily created singleton holds the
 * DownloadManager taken from the shared context.
 */
package com.tuya.smart.upgrade.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.upgrade.R;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;

import java.io.File;

import unnamed.ServiceManager;
import unnamed.StatusBarUtils;
import unnamed.NumberParser;

public class InstallPackageDownloader {
    private static final String TAG = "InstallPackageDownloader";
    private static InstallPackageDownloader installPackageDownloader;

    /**
     * Fetched once when the singleton is built, so the shared context must already be set before
     * the first getInstance call.
     */
    private DownloadManager downloadManager = (DownloadManager) ServiceManager.getContext().getSystemService(Context.DOWNLOAD_SERVICE);

    public static final String INTENT_PACKAGE = "INTENT_PACKAGE";
    public static final String INTENT_SILENT = "INTENT_SILENT";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized InstallPackageDownloader getInstance() {
        if (installPackageDownloader == null) {
            installPackageDownloader = new InstallPackageDownloader();
        }
        return installPackageDownloader;
    }

    private InstallPackageDownloader() {
    }

    /**
     * The caller must save the record afterward; InstallPackageManager.createDownload calls
     * UpdateService.update right after this returns.
     */
    public void createDownload(UpdateDO updateDO) {

        // This runs before any field is overwritten, so it still uses the old download id and file
        // path, and the earlier download and file are dropped before the new one starts.
        removeDownload(updateDO);

        // The record's md5 is appended as query parameter t, so the request URL changes whenever
        // the package checksum changes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateDO.url + "?t=" + updateDO.getMd5()));
        // The file name is the last path segment of the plain URL, for example a URL ending in
        // /app-2.0.apk gives app-2.0.apk; the added query is not part of it.
        String fileName = new File(updateDO.url).getName();
        // This hand-built path must match the destination set below, because file checks and
        // installation read dowloadFile; if external storage is unavailable, getExternalFilesDir
        // returns null and this throws to the caller's catch.
        updateDO.dowloadFile = ServiceManager.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" +fileName;
        L.d(TAG, "update file dir is " + updateDO.dowloadFile);
        request.setDestinationInExternalFilesDir(ServiceManager.getApplication(), Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setVisibleInDownloadsUi(false);
        request.setMimeType("application/vnd.android.package-archive");
        // Silent downloads have no visible notification and run on Wi-Fi only; notified downloads
        // show a completion notification and may use Wi-Fi or mobile data, but not when roaming.
        if (updateDO.silent == DownloadMode.SILENT.type) {
            // setNotificationVisibility exists from API level 11; older devices fall back to
            // setShowRunningNotification.
            if (StatusBarUtils.isVersionAtLeast(11))
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            else
                request.setShowRunningNotification(false);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        } else {
            if (StatusBarUtils.isVersionAtLeast(11))
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            else
                request.setShowRunningNotification(true);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
        }
        request.setTitle(ServiceManager.getContext().getString(R.string.update_notify_title));
        request.setDescription(ServiceManager.getContext().getString(R.string.update_notify_desc, updateDO.version));
        // Status and id are set only on the object here; the id is stored as a string, which
        // DownloadStatusService and InstallPackageManager parse back to a long.
        updateDO.status = DownloadStatusEnum.DOWNLOADING.type;
        updateDO.downloadId = String.valueOf(downloadManager.enqueue(request));
    }

    /**
     * A null download id skips the cancel, and a failed file delete is logged rather than
     * rethrown, so a clean-up problem never blocks the new download.
     */
    public void removeDownload(UpdateDO updateDO) {
        if (updateDO.downloadId != null) {
            downloadManager.remove(NumberParser.parseLongOrDefault(updateDO.downloadId, 0));
        }
        if (!TextUtils.isEmpty(updateDO.dowloadFile)) {
            try {
                new File(updateDO.dowloadFile).delete();
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Returns null for a null, zero or negative id, for an id the DownloadManager no longer knows,
     * or when any exception is thrown (which is logged).
     */
    public DownloadStatus getDownloadInfo(Long downloadId) {
        try {
            if (downloadId != null && downloadId > 0) {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);

                Cursor c = downloadManager.query(q);
                // Filtering by id yields at most one row, so only the first row is read.
                if (c.moveToFirst()) {
                    DownloadStatus status = new DownloadStatus();
                    status.bytesSoFar = c.getString(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    status.description = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                    status.id = c.getString(c.getColumnIndex(DownloadManager.COLUMN_ID));
                    status.lastModifiedTimestamp = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                    status.localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(status.localUri)) {
                        status.localFilename = Uri.parse(status.localUri).getPath();
                    }
                    status.mediaproviderUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI));
                    status.mediaType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    status.reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    status.status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    status.title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    status.totalSize = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    status.uri = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
                    c.close();
                    return status;
                }
                c.close();
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
        return null;
    }
}
