/*
 * Builds and shows platform AlertDialogs in one call, each returning the shown dialog. Every
 * method starts from builder, which sets only a non-empty title and message. It then either adds
 * buttons whose clicks go straight to the listener and close the dialog, or adds them without
 * handlers and replaces each button's click after show, so the listener can keep the dialog open.
 * The convenience overloads only fill in defaults (OK and the platform cancel text, cancelable
 * true) and pass on to show or to the boolean-listener overload.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The app's dialogs: a message with one or two buttons, a view of its own, a name input and a
 * single choice list. A missing confirm text reads OK; a missing cancel text leaves the cancel
 * button out.
 */
public class FamilyDialogUtils {

    /**
     * One OK-style button; with a null listener the click still dismisses the dialog, so the
     * button only closes it.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String msg, String confirmText, final ConfirmListener listener) {
        AlertDialog.Builder builder = builder(context, title, msg);
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
        return builder.show();
    }

    /**
     * The null confirm text turns into the platform OK string.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String msg, ConfirmListener listener) {
        return showConfirmDialog(context, title, msg, null, listener);
    }

    /**
     * Wraps the one-method listener; cancel does nothing beyond closing the dialog.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String msg, final ConfirmListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, new ConfirmAndCancelListener() {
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
     * Platform OK and cancel texts; a null listener is allowed, since show checks it before each
     * call.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String msg, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, null, context.getString(android.R.string.cancel), listener);
    }

    /**
     * A message whose buttons only close it.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String msg) {
        // The cast picks the ConfirmAndCancelListener overload, as a bare null fits both the
        // ConfirmListener and ConfirmAndCancelListener ones.
        return showConfirmAndCancelDialog(context, title, msg, (ConfirmAndCancelListener) null);
    }

    /**
     * Same dialog as showConfirmAndCancelDialog with the platform texts; nothing marks it as a
     * deletion.
     */
    public static AlertDialog showDeleteConfirmDialog(Context context, String title, String msg, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, listener);
    }

    /**
     * A message with the confirm button alone.
     */
    public static AlertDialog showDefaultConfirmDialog(Context context, String title, String msg, ConfirmAndCancelListener listener) {
        // A null cancel text makes show skip the negative button.
        return showConfirmAndCancelDialog(context, title, msg, null, null, listener);
    }

    /**
     * A message with the confirm button alone; if not cancelable, only the button closes it.
     */
    public static AlertDialog showDefaultConfirmDialog(Context context, String title, String msg, boolean cancelable,
                                                       ConfirmAndCancelListener listener) {
        // The null texts and boolean select the overload taking a ConfirmAndCancelListener, which
        // ends in show with no cancel button.
        return showConfirmAndCancelDialog(context, title, msg, null, null, cancelable, listener);
    }

    public static AlertDialog showCustomConfirmAndCancleDialog(Context context, String title, String msg, View content,
                                                               String cancelText, String confirmText,
                                                               ConfirmAndCancelListener listener) {
        // content goes below the message; cancelText comes before confirmText in this signature,
        // and both are moved into their places for show.
        return show(context, title, msg, content, confirmText, cancelText, true, listener);
    }

    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirmText, String cancelText,
                                                         final ConfirmAndCancelListener listener) {
        return show(context, title, msg, null, confirmText, cancelText, true, listener);
    }

    /**
     * Core of the listener-based dialogs: the buttons use the builder's own click handling, so
     * each click calls the listener and then the dialog closes on its own.
     */
    private static AlertDialog show(Context context, String title, String msg, View content, String confirmText, String cancelText,
                                    boolean cancelable, final ConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = builder(context, title, msg);
        builder.setCancelable(cancelable);
        if (content != null) {
            builder.setView(content);
        }
        // An empty or null confirm text falls back to the platform OK string.
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
        // With no cancel text there is no negative button and onCancelClick is never called; back
        // or an outside touch, when cancelable, closes the dialog without any callback.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                }
            });
        }
        return builder.show();
    }

    /**
     * An empty cancel text leaves the dialog with one button; the listener gets the dialog, and
     * answering false keeps it open.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirmText, String cancelText,
                                                         boolean cancelable, final BooleanConfirmAndCancelListener listener) {
        // Buttons get null handlers here and real ones after show, because a builder handler
        // always dismisses the dialog, while a View click set afterwards lets the listener's
        // answer decide.
        AlertDialog.Builder builder = builder(context, title, msg);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText, null);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        final AlertDialog dialog = builder.show();
        // getButton gives buttons only once the dialog is shown, so binding must follow show.
        bind(dialog, DialogInterface.BUTTON_POSITIVE, listener, true);
        // With no cancel text there is no negative button and bind returns at once.
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, listener, false);
        return dialog;
    }

    /**
     * The dialog is shown and returned.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirmText,
                                                         String cancelText, BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, confirmText, cancelText, true, listener);
    }

    /**
     * A null or empty cancel text leaves the cancel button out; cancelable lets back and a touch
     * outside close the dialog.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirmText,
                                                         String cancelText, boolean cancelable,
                                                         final ConfirmAndCancelListener listener) {
        return show(context, title, msg, null, confirmText, cancelText, cancelable, listener);
    }

    /**
     * Replaces the button's click; confirm picks onConfirm or onCancel, and the dialog closes when
     * the answer is true or there is no listener.
     */
    private static void bind(final AlertDialog dialog, int which, final BooleanConfirmAndCancelListener listener, final boolean confirm) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean close = listener == null || (confirm ? listener.onConfirm(dialog) : listener.onCancel(dialog));
                if (close) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The dialog stays open while onSave answers false.
     */
    public static AlertDialog showInputDialog(Context context, String title, String msg, String hint, String text, final SaveListener listener) {
        // input is held for the save click, which reads its text at that moment.
        final EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(text);
        AlertDialog.Builder builder = builder(context, title, msg);
        builder.setView(input);
        // No handler yet: the button's click is replaced after show so a false onSave keeps the
        // dialog open.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // listener is called without a null check here and in the save click, so it must
                // be given.
                listener.onCancel();
            }
        });
        final AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, e.g. "  Kitchen " is saved as "Kitchen".
                if (listener.onSave(input.getText().toString().trim())) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    public static AlertDialog showSingleChooseDialog(Context context, String title, String msg, String[] items, final SingleChooseListener listener) {
        // Only the title is set; msg is not shown, and the items fill the body.
        AlertDialog.Builder builder = builder(context, title, null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped index into items; a tap also closes the dialog. listener
                // must not be null.
                listener.onChoose(which);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelClick();
            }
        });
        return builder.show();
    }

    /**
     * As showInputDialog, but an empty text is not saved: the dialog stays open.
     */
    public static AlertDialog showInputNotEmptyDialog(Context context, String title, String msg, String hint, String text, final SaveListener listener) {
        return showInputDialog(context, title, msg, hint, text, new SaveListener() {
            @Override
            public boolean onSave(String input) {
                // The check runs on the trimmed text, so "   " arrives as "" and returns false
                // without reaching the given listener.
                return !TextUtils.isEmpty(input) && listener.onSave(input);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * The choices at the bottom of the screen, with a cancel button of the given text.
     */
    public static AlertDialog showBottomChooseDialog(Context context, String title, String msg, String[] items, String cancelText, SingleChooseListener listener) {
        AlertDialog dialog = showSingleChooseDialog(context, title, msg, items, listener);
        // Set after show, so the already shown window moves to the bottom.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The negative button exists because showSingleChooseDialog always adds one; it is
        // relabelled after show.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(cancelText);
        return dialog;
    }

    /**
     * A null or empty title or message is left off the dialog instead of shown blank.
     */
    private static AlertDialog.Builder builder(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        return builder;
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * Either method may be left empty; the dialog closes after each button regardless.
     */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * onSave returning true closes the input dialog; false leaves it open with the text as typed.
     */
    public interface SaveListener {
        boolean onSave(String text);

        void onCancel();
    }

    public interface SingleChooseListener {
        void onChoose(int which);

        void onCancelClick();
    }
}
