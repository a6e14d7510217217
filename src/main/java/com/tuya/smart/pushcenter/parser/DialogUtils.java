/*
 * Shows a small reminder dialog over other apps for a push message, and opens the
 * overlay-permission screen when that is needed. requestPermission opens the system settings page
 * for drawing overlays on API 26+ when the permission is not yet granted. showDialog builds a
 * CustomDialog with the message title and content and shows it; a tap dismisses it and starts the
 * message's intent. CustomDialog holds the title and message in fields until onCreate binds them
 * to its views, so the setters must be called before the first show.
 */
package com.tuya.smart.pushcenter.parser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.meta.CommonMeta;

import unnamed.ServiceManager;

public class DialogUtils {
    /**
     * 8.0及以上，申请悬浮窗权限
     */
    public static void requestPermission(Context context) {
        // Only API 26 and later act here. Older versions return without doing anything, even when
        // the overlay permission is missing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(!Settings.canDrawOverlays(context)) {
                //8.0特殊处理
                try {
                    // The "package:" URI opens the settings entry for this app directly. Any
                    // exception from starting it, such as no activity handling the action, is
                    // printed and swallowed.
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 6.0及以上，有悬浮窗权限时显示提醒框
     */
    public static void showDialog(final Context context, final CommonMeta commonMeta) {

        // Below API 23 nothing is shown. From API 23 the dialog appears only when the overlay
        // permission is already granted; otherwise an error is logged and the message is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                final CustomDialog remindView = new CustomDialog(context, R.layout.layout_remind_device_alarm, R.style.remind_message_dialog_style);
                remindView.setTitle(commonMeta.getTitle());
                remindView.setMsg(commonMeta.getContent());
                // show() can throw if the system refuses the window type. The exception is
                // printed, and the listener below is still attached to the unshown dialog.
                try {
                    remindView.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Setting this after show() still works, because CustomDialog's own handler on
                // ll_dialog reads clickListener at tap time.
                remindView.setOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindView.dismiss();
                        // The dialog is dismissed first. The intent is started only when the
                        // message carries one.
                        if(commonMeta.getIntent() != null) {
                            context.startActivity(commonMeta.getIntent());
                        }
                    }
                });
            } else {
                L.e("showDialog", "canDrawOverlays false!");
            }
        }
    }


    /**
     * 自定义的远程提醒dialog
     */
    public static class CustomDialog extends Dialog {

        /**
         * View references are looked up in onCreate and stay null until the dialog is first
         * created.
         */
        TextView tvTitle;
        TextView tvMsg;
        LinearLayout llDialog;

        /**
         * These hold the text until onCreate copies it into the views. Changing them after the
         * first show does not update what is displayed.
         */
        String title;
        String message;

        /**
         * Receives taps forwarded from the ll_dialog view. It may stay null, in which case taps do
         * nothing.
         */
        View.OnClickListener clickListener;

        public CustomDialog(Context context, int layout, int style) {
            super(context, style);
            //初始化窗口
            setContentView(layout);
            // The window fills the screen width, wraps its content height and is anchored
            // bottom-right by the gravity set below.
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度自适应

            // On API 26+ with the overlay permission, TYPE_APPLICATION_OVERLAY is used; in every
            // other case TYPE_SYSTEM_ALERT is used. The type is written both into the params and
            // directly onto the window.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if(Settings.canDrawOverlays(ServiceManager.getAppContext())){
                    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }else{
                    lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }else{
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            // Plain assignment replaces every flag already in the window attributes with
            // FLAG_LOCAL_FOCUS_MODE alone.
            lp.flags =WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE;
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            dialogWindow.setAttributes(lp);

            //点击外部消失
            setCanceledOnTouchOutside(true);
        }

        public void setMsg(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            tvTitle = findViewById(R.id.tvTitle);
            tvMsg = findViewById(R.id.tvMessage);
            tvTitle.setText(title);
            tvMsg.setText(message);

            llDialog = findViewById(R.id.ll_dialog);
            llDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }

        public void setOnclickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }



        @Override
        public void show() {
            // The window type is chosen again right before showing, so a permission change since
            // construction is taken into account.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if(Settings.canDrawOverlays(ServiceManager.getAppContext())){
                    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }else{
                    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }else{
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            super.show();
        }
    }
}
