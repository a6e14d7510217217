/*
 * Builds confirm-only and confirm/cancel AlertDialogs. It also manages one full-page loading
 * dialog held in a static field shared by all callers. Showing and hiding are synchronized on the
 * class. Showing reuses a dialog that is already visible. Hiding dismisses it only when its host
 * activity can still take a dismiss, then clears the field so that the next show builds a new
 * dialog.
 */
package com.tuya.smart.camera.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.base.R;

import unnamed.DialogBuilderFactory;
import unnamed.ThreadUtil;

public final class DialogUtils {
    private static Dialog mLoadingFullPage;

    private DialogUtils() {

    }

    /**
     * 创建系统弹窗，按钮只有确认
     */
    public static AlertDialog simpleTuyaSmartDialog(Context context, CharSequence message, final DialogInterface.OnClickListener listener) {
        // The wrapper dismisses first and then forwards, so the listener runs after the dialog is
        // closed; a null listener just closes it.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (listener != null) {
                    listener.onClick(dialogInterface, which);
                }

            }
        };
        AlertDialog.Builder builder = DialogBuilderFactory.createBuilder(context);
        builder.setPositiveButton(R.string.ty_confirm, clickListener);
        builder.setMessage(message);
        // Back and outside taps cannot close this dialog, so the confirm button is the only way
        // out.
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * 创建系统弹窗，按钮有确认和取消
     */
    public static AlertDialog simple2TuyaSmartDialog(Context context, CharSequence message, final DialogInterface.OnClickListener listener) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (listener != null) {
                    listener.onClick(dialogInterface, which);
                }

            }
        };
        AlertDialog.Builder builder = DialogBuilderFactory.createBuilder(context);
        builder.setPositiveButton(R.string.ty_confirm, clickListener);
        // Both buttons share one wrapper, so the listener tells them apart by the which argument;
        // this dialog can also be cancelled with Back.
        builder.setNegativeButton(R.string.ty_cancel, clickListener);
        builder.setMessage(message);
        builder.setCancelable(true);
        return builder.create();
    }


    /**
     * 展示Loading
     */
    public static synchronized void showLoadingViewFullPage(final Context context, final boolean cancelable) {

        // A finishing activity gets no dialog.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }

        if (ThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, "", cancelable);
        } else {

            // Off the main thread, the dialog is posted to the UI thread only for an Activity
            // context; any other context shows nothing.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "", cancelable);
                    }
                });
            }

        }
    }

    private static synchronized Dialog fullPageLoadingShow(Context context, String message, boolean cancelable) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return null;
        }
        // If a dialog is already showing, it is returned unchanged, and the message and cancelable
        // values of this call are ignored.
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, com.tuya.smart.ipc.camera.ui.R.style.loadingDialog_Loading_NoDimAmount);
            View viewContent = LayoutInflater.from(context).inflate(com.tuya.smart.ipc.camera.ui.R.layout.uispces_dialog_loading_full_page, null);
            TextView textView = viewContent.findViewById(com.tuya.smart.ipc.camera.ui.R.id.tv_upgrade_device_cut_off);
            // With an empty message, the layout's own text stays; showLoadingViewFullPage always
            // passes "".
            if (!TextUtils.isEmpty(message)) {
                textView.setText(message);
            }
            mLoadingFullPage.setContentView(viewContent);
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.setCancelable(cancelable);
            mLoadingFullPage.show();
        }
        return mLoadingFullPage;
    }

    public static synchronized void hideLoadingViewFullPage() {

        if (mLoadingFullPage == null) {
            return;
        }
        if (mLoadingFullPage.isShowing()) {
            // The dialog's context is expected to be a ContextWrapper; its base context decides
            // which dismiss path is taken below.
            Context ctx = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();
            if (!(ctx instanceof Activity)) {
                mLoadingFullPage.dismiss();
            } else {
                // For a finishing activity, the reference is dropped without calling dismiss.
                if (((Activity) ctx).isFinishing()) {
                    mLoadingFullPage = null;
                    return;
                }
                // From API 17, isDestroyed exists and is also checked. Older versions can only
                // check isFinishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed()) {
                    mLoadingFullPage.dismiss();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) ctx).isFinishing()) {
                    mLoadingFullPage.dismiss();
                }
            }
        }
        // Every path that reaches this line clears the field. The next show call then always
        // inflates a new dialog.
        mLoadingFullPage = null;
    }
}
