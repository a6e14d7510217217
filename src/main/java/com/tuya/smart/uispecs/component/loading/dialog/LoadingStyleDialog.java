/*
 * Shows a modal loading dialog with a spinner and an optional message, both tinted with the
 * current theme's primary color. The constructor only stores the message and the cancelable flag;
 * layout, window size and colors are applied in onCreate, when the dialog is first shown. The
 * context must be an Activity, because initView casts it to read the display size.
 */
package com.tuya.smart.uispecs.component.loading.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import unnamed.ThemeManager;
import unnamed.ViewClickUtils;

public class LoadingStyleDialog extends Dialog {

    private static final String TAG = "LoadingDialog";
    private String mMessage;
    private boolean mCancelable;
    private Context context;

    public LoadingStyleDialog(Context context, String message) {
        // Defaults to the LoadingStyleDialog style with cancelable set to false.
        this(context, R.style.LoadingStyleDialog, message, false);
    }

    public LoadingStyleDialog(Context context, int style, String message, boolean cancelable) {
        super(context, style);
        mMessage = message;
        mCancelable = cancelable;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.uispecs_dialog_loading);
        Point displaySize = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getSize(displaySize);
        // The window becomes a square one third of the display width, so a 1080 px display gives
        // 360 by 360, and alpha 0.5 makes the whole window half transparent.
        int width = displaySize.x;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        lp.width = width/3;
        lp.height = lp.width;
        getWindow().setAttributes(lp);

        setCancelable(mCancelable);
        TextView textView = findViewById(R.id.tv_loading);
        ProgressBar pb = findViewById(R.id.iv_loading);
        textView.setTextColor(ThemeManager.instance.getCurrentTheme().getPrimaryColor());
        textView.setText(mMessage);
        // setIndeterminateTintList exists only from API 21, so older devices keep the spinner
        // color from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pb.setIndeterminateTintList(createDefaultProgressBarColor());
        }
        // A null or empty message hides the text view, leaving only the spinner.
        if (TextUtils.isEmpty(mMessage)) {
            ViewClickUtils.hideView(textView);
        } else {
            ViewClickUtils.showView(textView);
        }
    }

    private ColorStateList createDefaultProgressBarColor() {
        return ColorStateList.valueOf(ThemeManager.instance.getCurrentTheme().getPrimaryColor());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back dismisses the dialog whatever the cancelable flag is, and the event is still passed
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

}
