/*
 * Builds a dropdown menu from a layout on each showPopWindow call and hides the privacy and
 * multi-view entries when their flags are false. All six entries share one click listener. The
 * listener first dismisses the popup and then calls the matching MenuItemCallback method, so the
 * callback always runs with the menu already closed. The popup is kept in a field only so that
 * listener can reach it.
 */
package com.tuya.smart.camera.blackpanel.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The live panel's "more" menu under the toolbar: playback, messages, settings, photos, and
 * privacy mode and multi view when the camera offers them.
 */
public class MenuPopUtil {
    /**
     * Set just before the menu is shown. The click listener reads it at click time to dismiss the
     * menu.
     */
    private PopupWindow mPopupWindow;

    public void showPopWindow(Activity activity, View anchor, boolean supportSleep, boolean showMulti,
                              final MenuItemCallback callback) {
        View content = LayoutInflater.from(activity).inflate(R.layout.camera_pop_panel_menu, null);
        // GONE rather than INVISIBLE, so a hidden entry takes no space in the menu. It still gets
        // the listener below but cannot be tapped.
        content.findViewById(R.id.camera_menu_privacy).setVisibility(supportSleep ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.camera_menu_multiview).setVisibility(showMulti ? View.VISIBLE : View.GONE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before dispatching means a callback that opens a dialog or a new
                // screen does not have the menu on top of it.
                mPopupWindow.dismiss();
                int id = v.getId();
                if (id == R.id.camera_menu_review) {
                    callback.reviewCall();
                } else if (id == R.id.camera_menu_message) {
                    callback.messageCall();
                } else if (id == R.id.camera_menu_setting) {
                    callback.setCall();
                } else if (id == R.id.camera_menu_photo) {
                    callback.photoCall();
                } else if (id == R.id.camera_menu_privacy) {
                    callback.privacyCall();
                } else if (id == R.id.camera_menu_multiview) {
                    callback.multiviewCall();
                }
            }
        };
        // The same listener is attached to all six ids and tells them apart by v.getId().
        for (int id : new int[]{R.id.camera_menu_review, R.id.camera_menu_message, R.id.camera_menu_setting,
                R.id.camera_menu_photo, R.id.camera_menu_privacy, R.id.camera_menu_multiview}) {
            content.findViewById(id).setOnClickListener(listener);
        }
        // The last argument makes the popup focusable. Its size follows the inflated content.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With the popup focusable, a touch outside it dismisses the menu without calling any
        // callback.
        mPopupWindow.setOutsideTouchable(true);
        // Drops below the anchor with no offset, with its end edge lined up with the anchor's end
        // edge.
        mPopupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    /**
     * Exactly one of these methods runs per tap on a visible entry, on the thread that delivers
     * the click.
     */
    public interface MenuItemCallback {
        void reviewCall();

        void messageCall();

        void setCall();

        void photoCall();

        void privacyCall();

        void multiviewCall();
    }
}
