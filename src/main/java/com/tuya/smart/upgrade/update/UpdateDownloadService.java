/*
 * Each start intent runs on IntentService's single worker thread, so update calls on
 * InstallPackageManager run one after another and away from the main thread. A null intent, which
 * an IntentService can receive when the system restarts it, is ignored.
 */
package com.tuya.smart.upgrade.update;

import android.app.IntentService;
import android.content.Intent;

import com.tuya.smart.upgrade.bean.UpdateBean;

/**
 * Hands the offered package (INTENT_PACKAGE) and the download mode (INTENT_SILENT) to
 * InstallPackageManager on a worker thread.
 */
public class UpdateDownloadService extends IntentService {

    public UpdateDownloadService() {
        super("UpdateDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        UpdateBean bean = (UpdateBean) intent.getSerializableExtra(InstallPackageDownloader.INTENT_PACKAGE);
        // A missing mode extra defaults to SILENT.type, and an unknown number makes
        // DownloadMode.to return null, which the next line also turns into SILENT.
        DownloadMode mode = DownloadMode.to(intent.getIntExtra(InstallPackageDownloader.INTENT_SILENT, DownloadMode.SILENT.type));
        InstallPackageManager.getInstance().update(bean, mode == null ? DownloadMode.SILENT : mode);
    }
}
