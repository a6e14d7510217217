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

    /**
     * A message whose buttons only close it.
     */
    public static void showConfirmAndCancelDialog(Context context, String title, String message) {
        showConfirmAndCancelDialog(context, title, message, (ConfirmAndCancelListener) null);
    }

    /**
     * A button whose listener answers false leaves the dialog open; no cancel text, no cancel button.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                         String cancelText, boolean cancelable,
                                                         final BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(confirmText, null);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        final AlertDialog dialog = builder.show();
        for (final int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean close = which == DialogInterface.BUTTON_POSITIVE ? listener.onConfirm(null) : listener.onCancel(null);
                    if (close) {
                        dialog.dismiss();
                    }
                }
            });
        }
        return dialog;
    }

    public interface ConfirmListener {
        void onConfirmClick();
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
     * The dialog is shown and returned.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                         String cancelText, BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, confirmText, cancelText, true, listener);
    }

    /**
     * A null or empty cancel text leaves the cancel button out; cancelable lets back and a touch
     * outside close the dialog.
     */
    public static void showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                  String cancelText, boolean cancelable,
                                                  final ConfirmAndCancelListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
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
}
