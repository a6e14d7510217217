package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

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

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * A notice with the confirm button alone.
     */
    public static void showConfirmAndCancelDialog(Context context, String title, String message) {
        showDefaultConfirmDialog(context, title, message, null);
    }

    public static void showConfirmAndCancelDialog(Context context, String title, String message,
                                                  final ConfirmListener listener) {
        showDefaultConfirmDialog(context, title, message, new ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * A null or empty cancel text leaves the cancel button out; cancelable lets back and a touch
     * outside close the dialog.
     */
    public static void showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                  String cancelText, boolean cancelable,
                                                  final ConfirmAndCancelListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(TextUtils.isEmpty(message) ? null : message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                })
                .create();
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                }
            });
        }
        dialog.show();
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                         String cancelText, BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, confirmText, cancelText, true, listener);
    }

    /**
     * A button closes the dialog only when the listener answers true. A null or empty cancel text
     * leaves the cancel button out. The dialog is shown and returned.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                         String cancelText, boolean cancelable,
                                                         final BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(TextUtils.isEmpty(message) ? null : message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, null);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        final AlertDialog dialog = builder.show();
        for (final int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            View button = dialog.getButton(which);
            if (button == null) {
                continue;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean close = listener == null || (which == DialogInterface.BUTTON_POSITIVE
                            ? listener.onConfirm(null) : listener.onCancel(null));
                    if (close) {
                        dialog.dismiss();
                    }
                }
            });
        }
        return dialog;
    }
}
