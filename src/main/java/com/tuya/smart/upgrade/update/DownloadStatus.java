/*
 * A plain holder with no logic: ids, sizes, file names and timestamps are kept as strings, status
 * and reason are ints, and uri is a parsed Uri.
 */
package com.tuya.smart.upgrade.update;

import android.net.Uri;

/**
 * One DownloadManager row, as read by InstallPackageDownloader.getDownloadInfo.
 */
public class DownloadStatus {
    public String bytesSoFar;
    public String description;
    public String id;
    public String lastModifiedTimestamp;
    public String localUri;
    public String localFilename;
    public String mediaproviderUri;
    public String mediaType;
    public int reason;
    public int status;
    public String title;
    public String totalSize;
    public Uri uri;
}
