/*
 * Dialog with no title bar whose window spans the full screen width and wraps its content height,
 * drawn on a white decor view over a transparent window background.
 */
package com.tuya.smart.familylist.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FunListDialog extends Dialog {
    public FunListDialog(Context context) {
        super(context);
        // requestFeature must run before any content is set on the window, which is why it happens
        // in the constructor.
        if(getWindow() != null)
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View decorView = window.getDecorView();
            if(decorView != null) decorView.setBackgroundColor(Color.WHITE);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
