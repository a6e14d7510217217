/*
 * Builds a focusable clarity popup once, then shows it at the right edge of the activity's window
 * with the current clarity's button selected and focused. initPopupwindow must run before any
 * other method, because they all use the views and window it creates.
 */
package com.tuya.smart.camera.uiview.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The TV panel's clarity menu: SD (2) and HD (4) buttons, the current one selected and focused.
 * Clicks go to the listener set with setOnClickListener.
 */
public class TVControllerPopUpWindow {
    private static final int CLARITY_HD = 4;

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private View mSd;
    private View mHd;

    public void initPopupwindow(Activity activity) {
        mActivity = activity;
        View content = View.inflate(activity, R.layout.camera_tv_popup_clarity, null);
        mSd = content.findViewById(R.id.btn_sd);
        mHd = content.findViewById(R.id.btn_hd);
        // The last argument makes the popup focusable, so it takes key events and its buttons can
        // receive focus.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mSd.setOnClickListener(listener);
        mHd.setOnClickListener(listener);
    }

    public boolean showPopWindow() {
        return mPopupWindow.isShowing();
    }

    public void openPopUpWindow(int clarity) {
        // Any clarity other than 4 counts as SD. For example, 2 or 3 selects the SD button.
        boolean hd = clarity == CLARITY_HD;
        mHd.setSelected(hd);
        mSd.setSelected(!hd);
        // Anchored to the decor view, so it sits at the right edge, vertically centred, with no
        // offset.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        (hd ? mHd : mSd).requestFocus();
    }

    public void dismissPopUpWindow() {
        mPopupWindow.dismiss();
    }
}
