package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * The app's confirm dialogs: a title, a message or a view of their own, and the buttons that
 * answer the listener.
 */
public class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public static void showConfirmAndCancelDialog(Context context, String title, String message,
                                                  ConfirmAndCancelListener listener) {
        showConfirmAndCancelDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), listener);
    }

    public static void showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                  String cancelText, ConfirmAndCancelListener listener) {
        show(context, title, message, null, confirmText, cancelText, listener);
    }

    /**
     * A message with the confirm button alone.
     */
    public static void showDefaultConfirmDialog(Context context, String title, String message,
                                                ConfirmAndCancelListener listener) {
        show(context, title, message, null, context.getString(android.R.string.ok), null, listener);
    }

    public static void showCustomConfirmAndCancleDialog(Context context, String title, String message, View content,
                                                        String cancelText, String confirmText,
                                                        ConfirmAndCancelListener listener) {
        show(context, title, message, content, confirmText, cancelText, listener);
    }

    private static void show(Context context, String title, String message, View content, String confirmText,
                             String cancelText, final ConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (content != null) {
            builder.setView(content);
        }
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                }
            });
        }
        builder.show();
    }
}
