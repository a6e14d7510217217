package com.tuya.smart.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tuyasmart.stencil.R;

/**
 * The app's plain alert dialogs.
 */
public class DialogUtil {

    /**
     * A dialog with up to three buttons; a null text leaves its button out. The listener hears the
     * button as DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL.
     */
    public static AlertDialog createDialog(Context context, String title, String message, String positive, String negative,
                                           String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, listener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }

    /**
     * A message with one confirm button.
     */
    public static AlertDialog showMessageDialog(Context context, int messageRes, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = createDialog(context, null, context.getString(messageRes), context.getString(R.string.ty_confirm),
                null, null, listener);
        dialog.show();
        return dialog;
    }

    /**
     * A question with cancel and confirm; the listener hears 1 for confirm and 0 for cancel.
     */
    public static AlertDialog showConfirmDialog(Context context, String message, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = createDialog(context, null, message, context.getString(R.string.ty_confirm),
                context.getString(R.string.cancel), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
                    }
                });
        dialog.show();
        return dialog;
    }

    /**
     * The same dialog as createDialog, as the camera screens ask for it (shown by the caller).
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, String positive,
                                                  String negative, String neutral, DialogInterface.OnClickListener listener) {
        return createDialog(context, title, message, positive, negative, neutral, listener);
    }
}
