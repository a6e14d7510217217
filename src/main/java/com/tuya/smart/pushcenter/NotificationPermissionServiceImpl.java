/*
 * Shows a dialog asking the user to turn on notifications when they are off, at most once per
 * service instance. Confirming opens the system page for this app's notification settings.
 */
package com.tuya.smart.pushcenter;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.tuya.smart.push.api.NotificationPermissionService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * Once a run, asks the user to allow the app's notifications where they are off; confirming opens
 * the app's notification settings.
 */
public class NotificationPermissionServiceImpl extends NotificationPermissionService {
    /**
     * Kept only in memory, so a new process asks again.
     */
    private boolean asked;

    @Override
    public void permissionCheck(final Context context) {
        // Once the user has been asked, later calls return at once even if notifications are still
        // off.
        if (asked || NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        // Set before the dialog shows, so a second call while the dialog is up does not open
        // another one.
        asked = true;
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.push_notification_permission_title),
                context.getString(R.string.push_notification_permission_content), context.getString(R.string.push_notification_permission_open),
                context.getString(R.string.cancel), true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Opens the system page for this package's notification settings.
                        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }
}
