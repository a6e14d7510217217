/*
 * Decides from the server's upgrade level whether to prompt for an update, then picks the prompt
 * from the record's download state. Level 0 with a URL returns early, as does level 1 when the
 * cached update_new_version_not_cache flag is false. Any other level, or level 0 without a URL,
 * continues. A downloaded package gets an install dialog; an undownloaded one gets either a
 * download dialog or a silent background download.
 */
package com.tuya.smart.upgrade.update;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.downloader.IDownLoaderListener;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

import unnamed.PanelCacheUtil;

public class UpdateConfirm {
    private static final String TAG = "UpdateConfirm";

    /**
     * Overload with no download listener; the listener is only handed on to the download dialog.
     */
    public static void updateConfirm(UpdateDOWrapper updateDOWrapper, Context context) {
        updateConfirm(updateDOWrapper, context, null);
    }

    public static void updateConfirm(UpdateDOWrapper updateDOWrapper, Context context, IDownLoaderListener iDownLoaderListener) {
        if (updateDOWrapper.getUpdateBean() == null) {
            L.i(TAG, "updateDOWrapper.getUpdateBean() == null");
            return;
        } else if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 0 && !TextUtils.isEmpty(updateDOWrapper.getUpdateBean().getUrl())) {
            L.i(TAG, "upgrade = 0   url != empty");
            return;
        } else if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 1) {
            if (!PanelCacheUtil.getBoolean("update_new_version_not_cache")) {
                L.i(TAG, "Version code equal");
                return;
            } else {
                L.i(TAG, "updateConfirm");
            }
        } else {
            // 骚扰升级/强制升级
            L.i(TAG, "Harassment upgrade / forced upgrade");
        }

        // The wrapper's status picks the action; statuses other than these three leave the method
        // without any action.
        switch (updateDOWrapper.status) {
            case DOWNLOADED:
                UpdateUtil.showInstallDialog(context, updateDOWrapper.updateDO, new UpdateUtil.UpdateInstallDialogListener() {
                    @Override
                    public void onSubmit(UpdateDO updateDO) {
                        updateDO.getUpgradeLevel();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case DOWNLOADING:
                updateDOWrapper.getUpdateDO().getUpgradeLevel();
                break;
            case UNDOWNLOADING:
                // check download mode
                if (UpdateUtil.ifShowDonwloadDialog()) {
                    UpdateUtil.showTvDownloadDialog(context, updateDOWrapper.getUpdateBean(), iDownLoaderListener);
                    break;
                } else {
                    UpdateUtil.startDownloadService(updateDOWrapper.getUpdateBean(), DownloadMode.SILENT);
                    updateDOWrapper.getUpdateDO().getUpgradeLevel();
                    break;

                }
        }
    }
}
