/*
 * Checks for an app update and offers it to the user. check runs the version query on a worker
 * thread, then moves to the UI thread to show a dialog that cannot be dismissed without choosing a
 * button. If the user accepts, updateConfirm acts on the download status: it installs a finished
 * package, reports a download in progress, or starts a download. All steps share the Activity
 * passed to the constructor.
 */
package com.tuya.smart.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.DownloadMode;
import com.tuya.smart.upgrade.update.DownloadStatusEnum;
import com.tuya.smart.upgrade.update.InstallPackageManager;
import com.tuya.smart.utils.DialogUtil;

import java.util.concurrent.TimeUnit;

import unnamed.ServiceManager;
import unnamed.ToastUtil2;

public class TYRCTUpdateUtil {
    private static final String TAG = "TYRCTUpdateUtil";
    private Activity mActivity;

    /**
     * Each call builds a new object bound to the given Activity; nothing is cached between calls.
     */
    public static TYRCTUpdateUtil getInstance(Activity context) {
        return new TYRCTUpdateUtil(context);
    }

    public TYRCTUpdateUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Without a network the user only sees a toast and no query is made.
     */
    public void check() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            ToastUtil2.showToast(mActivity, R.string.ty_network_error);
        } else {
            // A separate thread is needed because get() below blocks while waiting for the task
            // result.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If no result arrives within 5 seconds, get throws a TimeoutException,
                        // which the catch below only logs, so the user sees nothing.
                        final UpdateDOWrapper updateDOWrapper = new CheckVersionTask().execute().get(5, TimeUnit.SECONDS);
                        // A finished Activity or an empty result both end in the generic error
                        // toast instead of a dialog.
                        if (mActivity.isFinishing() || updateDOWrapper == null) {
                            ToastUtil2.showToast(mActivity, R.string.system_error);
                        } else {
                            // The dialog must be built and shown on the main thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(updateDOWrapper);
                                }
                            });
                        }
                    } catch (Exception e) {
                        L.e(TAG, "CheckVersionTask error:" + e.getMessage());
                    }
                }
            }).start();
        }
    }

    private void showDialog(final UpdateDOWrapper updateDOWrapper) {
        final AlertDialog dialog = DialogUtil.createDialog(mActivity, null, mActivity.getString(R.string.ty_app_upgrade_tips),
                mActivity.getString(R.string.update_download_now_hint), mActivity.getString(R.string.update_download_later_hint), null,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the positive button acts; the later button just closes the dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                updateConfirm(updateDOWrapper);
                                break;

                            default:
                                break;
                        }
                    }
                });
        // With both flags off, back presses and taps outside the dialog do nothing, so the user
        // must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void updateConfirm(UpdateDOWrapper updateDOWrapper) {
        switch (updateDOWrapper.status) {
            // The record is marked INSTALLING before the installer starts, so the stored status
            // already shows the install under way.
            case DOWNLOADED: {
                InstallPackageManager.getInstance().setDownloadRecordStatus(updateDOWrapper.getUpdateDO().getId(),
                        DownloadStatusEnum.INSTALLING);
                UpdateUtil.install(ServiceManager.getAppContext(), updateDOWrapper.getUpdateDO().dowloadFile);
            }
            break;
            case DOWNLOADING: {
                ToastUtil2.showToast(mActivity, R.string.update_downloading);
            }
            break;
            case UNDOWNLOADING: {
                // The download runs with NOTIFY mode rather than inside this screen.
                UpdateUtil.startDownloadService(updateDOWrapper.getUpdateBean(), DownloadMode.NOTIFY);
            }
            break;
            // Any other status is reported as no new version.
            default: {
                ToastUtil2.showToast(mActivity, R.string.update_no_new_version);
            }
        }
    }

    /**
     * The task only wraps the update lookup so check can run it with a timeout through get.
     */
    class CheckVersionTask extends AsyncTask<Void, Void, UpdateDOWrapper> {

        @Override
        protected UpdateDOWrapper doInBackground(Void... params) {
            return UpdateUtil.getUpdateInfo();
        }
    }
}
