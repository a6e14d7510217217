/*
 * Decides when to download, keep or discard an update package, and keeps one record row per
 * installed version through UpdateService. checkNewVersion asks the server for an upgrade and
 * drops answers older than the running version. update compares that answer with the record and,
 * through createDownload, refills the record and enqueues a download via InstallPackageDownloader.
 * checkInstall reconciles the stored status with the DownloadManager and the file on disk, while
 * DownloadStatusService moves the record to DOWNLOADED or INSTALLING when a download completes.
 */
package com.tuya.smart.upgrade.update;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.upgrade.UpdateBusiness;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.service.UpdateService;

import java.util.Date;

import unnamed.ServiceManager;
import unnamed.NumberParser;

public class InstallPackageManager {
    private static final String TAG = "InstallPackageChecker";

    private InstallPackageDownloader installPackageDownloader = InstallPackageDownloader.getInstance();

    private static InstallPackageManager installPackageManager;

    private InstallPackageManager() {
    }

    public static synchronized InstallPackageManager getInstance() {
        if (installPackageManager == null) {
            installPackageManager = new InstallPackageManager();
        }
        return installPackageManager;
    }

    /**
     * The record comes from getDownloadRecord, so one is created if none exists for the running
     * version; the requested mode is written into it first so createDownload and the downloader
     * see it.
     */
    public void update(UpdateBean updateBean, DownloadMode downloadMode) {
        if (updateBean == null) return;
        UpdateDO updateDO = getDownloadRecord();
        if (updateDO != null) {
            updateDO.silent = downloadMode.type;
            // Only results of -1, 0 and 1 are handled: -1 means the offered version is older than
            // the recorded one, and the record is left alone.
            int sign = UpdateUtil.compare(updateBean.getVersion(), updateDO.version);
            switch (sign) {
                case -1:
                    break;
                case 0:
                    // For the same version, a new download starts only if there is no positive id,
                    // the system has no such download, it failed, or it succeeded with a file that
                    // fails the check; pending, running or verified downloads are kept.
                    if (updateDO.downloadId != null && NumberParser.parseLongOrDefault(updateDO.downloadId, 0) > 0) {
                        DownloadStatus status = installPackageDownloader.getDownloadInfo(NumberParser.parseLongOrDefault(updateDO.downloadId, 0));
                        if (status == null || status.status == DownloadManager.STATUS_FAILED || (status.status == DownloadManager.STATUS_SUCCESSFUL && !UpdateUtil.checkFile(updateDO))) {
                            createDownload(updateDO, updateBean);
                            return;
                        }
                    } else {
                        createDownload(updateDO, updateBean);
                    }
                    break;
                case 1:
                    //正在安装中就不重新下载
                    if (updateDO.status != DownloadStatusEnum.INSTALLING.type) {
                        createDownload(updateDO, updateBean);
                    }
                    break;
            }
        }
    }

    /**
     * The record is refilled with status INIT, then the downloader overwrites status, path and id,
     * and only then is it saved. If any step throws, nothing is saved, and in NOTIFY mode the
     * package URL is opened with ACTION_VIEW instead; a failure there is swallowed.
     */
    private synchronized void createDownload(UpdateDO updateDO, UpdateBean updateBean) {
        try {
            newUpdateDOFromUpdatePackgeModel(updateDO, updateBean);
            installPackageDownloader.createDownload(updateDO);
            UpdateService.getInstance().update(updateDO);
        } catch (Exception e) {
            try {
                L.e(TAG, e.getMessage());
                DownloadMode mode = DownloadMode.to(updateDO.silent);
                if (mode != null && mode == DownloadMode.NOTIFY) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.getUrl()));
                    // NEW_TASK is required because the activity is started from the shared context
                    // rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ServiceManager.getContext().startActivity(intent);
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Returns the record after reconciling it (it may have been reset through initDownloadRecord),
     * or null if no record could be read or created.
     */
    public synchronized UpdateDO checkInstall() {
        UpdateService.getInstance().clearPreDownloadRecord();
        UpdateDO updateDO = getDownloadRecord();

        if (updateDO != null) {
            switch (DownloadStatusEnum.to(updateDO.status)) {
                case INSTALLING:
                case DOWNLOADED:
                    // A downloaded or installing record whose file fails the check is reset, so
                    // the next update call downloads again.
                    if (!UpdateUtil.checkFile(updateDO)) {
                        UpdateService.getInstance().initDownloadRecord(updateDO);

                    }
                    break;
                case DOWNLOADING:
                    // getDownloadInfo returns null for an id of 0 or less, or for an unknown id,
                    // and such a record is reset just like a failed download.
                    DownloadStatus status = InstallPackageDownloader.getInstance().getDownloadInfo(NumberParser.parseLongOrDefault(updateDO.downloadId, 0));

                    if (null == status || (status.status == DownloadManager.STATUS_FAILED)) {
                        L.d(TAG, "downloading STATUS_FAILED");

                        UpdateService.getInstance().initDownloadRecord(updateDO);
                    } else if (status.status == DownloadManager.STATUS_SUCCESSFUL) {
                        boolean success = UpdateUtil.checkFile(updateDO);
                        if (success) {
                            L.d(TAG, "downloading STATUS_SUCCESSFUL");
                            updateDO.status = DownloadStatusEnum.DOWNLOADED.type;
                            InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.DOWNLOADED);
                        } else {
                            L.d(TAG, "downloading STATUS_SUCCESSFUL check error");

                            UpdateService.getInstance().initDownloadRecord(updateDO);
                        }
                    }
                    break;
            }
        }
        return updateDO;
    }

    /**
     * The server call's result is returned directly to the caller. The method returns null on
     * failure, on an empty version, or on a version older than the running one; an equal version
     * is still returned.
     */
    public UpdateBean checkNewVersion() {
        L.d(TAG, "checkNewVersion start");
        BusinessResult<UpdateBean> result = new UpdateBusiness().checkVersionUpgrade();
        if (result.getBizResponse().isSuccess()) {
            UpdateBean updateBean = result.getBizResult();
            L.i(TAG, "UpdateBean:   " + updateBean);
            if (updateBean == null || TextUtils.isEmpty(updateBean.getVersion())
                    || UpdateUtil.compare(updateBean.getVersion(), ServiceManager.getAppInfo().getVersionName()) == -1) {
                return null;
            } else {
                return updateBean;
            }
        }

        return null;
    }

    /**
     * A placeholder row is created on first use for a version and read back by id; if create
     * returns null, null is returned and update and checkInstall do nothing.
     */
    public synchronized UpdateDO getDownloadRecord() {
        UpdateDO updateDO = UpdateService.getInstance().getByVersion(ServiceManager.getAppInfo().getVersionName());
        if (updateDO == null) {
            Long id = initUpdateDO();
            if (id != null) {
                updateDO = UpdateService.getInstance().getById(id);
            }
        }
        return updateDO;
    }

    public synchronized void setDownloadRecordStatus(long id, DownloadStatusEnum status) {
        UpdateService.getInstance().updateStatusById(id, status);
    }

    /**
     * The placeholder's version equals the current version and no download id is set here, so a
     * server answer equal to the current version reaches case 0 in update and starts a download.
     */
    private synchronized Long initUpdateDO() {
        UpdateDO updateDO = new UpdateDO();
        updateDO.setStatus(DownloadStatusEnum.INSTALLED.type);
        updateDO.setCurrentVersion(ServiceManager.getAppInfo().getVersionName());
        updateDO.setVersion(updateDO.getCurrentVersion());
        updateDO.setGmtCreate(new Date());
        return UpdateService.getInstance().create(updateDO);
    }


    /**
     * The bean's eTag is stored as md5, which the downloader appends to the request URL; INIT is
     * replaced by DOWNLOADING once the download is enqueued.
     */
    private void newUpdateDOFromUpdatePackgeModel(UpdateDO updateDO, UpdateBean updateBean) {
        updateDO.setMessage(updateBean.getMessage());
        updateDO.setMd5(updateBean.geteTag());
        updateDO.setUpgradeLevel(updateBean.getUpgradeLevel());
        updateDO.setUrl(updateBean.getUrl());
        updateDO.setVersion(updateBean.getVersion());
        updateDO.setCurrentVersion(ServiceManager.getAppInfo().getVersionName());
        updateDO.setStatus(DownloadStatusEnum.INIT.type);
    }
}
