/*
 * Turns DownloadManager's completion broadcast into a start of DownloadStatusService that carries
 * the same download id, so the status handling runs in that service.
 */
package com.tuya.smart.upgrade.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes DownloadManager's completion broadcast on to DownloadStatusService.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, DownloadStatusService.class);
        // When the broadcast carries no id, -1 is forwarded.
        service.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        context.startService(service);
    }
}
