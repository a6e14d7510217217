/*
 * Shows a caller-supplied WebView in a dialog whose size, gravity, background, dimming and
 * outside-touch cancelling come from a PopupBuilder. showPopup stores the builder and shows the
 * fragment, and onCreateDialog reads the builder to set up the dialog and its window. onDismiss
 * calls the optional listener, then detaches the WebView from its parent so it can be attached
 * again later.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tuya.smart.jsbridge.R;

/**
 * Shows a WebView supplied by a PopupBuilder as a dialog. showPopup sets the builder before the
 * dialog is created; one recreated without it dismisses itself.
 */
public class WebViewDialogFragment extends DialogFragment {

    /**
     * Set only by showPopup; read in onCreateDialog and onDismiss.
     */
    private PopupBuilder mBuilder;

    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the system without showPopup: there is no WebView to show, so it goes away.
        if (mBuilder == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        // The PopupWebDialog style is applied to the dialog here, and its animate variant to the
        // window further down.
        Dialog dialog = new Dialog(getActivity(), R.style.PopupWebDialog);

        WebView webView = mBuilder.getWebView();

        // The WebView becomes the dialog content at the builder's width and height; Android
        // refuses to add a view that still has a parent, which is why onDismiss removes it.
        dialog.setContentView(mBuilder.getWebView(), new ViewGroup.LayoutParams(mBuilder.getWidth(), mBuilder.getHeight()));

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        View decorView = dialogWindow.getDecorView();
        // Zero padding on the decor view lets the content reach the window edges.
        decorView.setPadding(0, 0, 0, 0);

        // Transparent popups use a software layer with transparent WebView and decor backgrounds;
        // other popups use a hardware layer on white.
        if (mBuilder.isTransparent()) {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            webView.setBackgroundColor(Color.TRANSPARENT);
            decorView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            webView.setBackgroundColor(Color.WHITE);
            decorView.setBackgroundColor(Color.WHITE);
        }

        int gravity;

        // Position must be non-null, since a String switch rejects null; any value other than
        // "top", "center" or "bottom", such as "left", centers the popup.
        switch (mBuilder.getPosition()) {
            case "top":
                gravity = Gravity.TOP;
                break;
            case "center":
                gravity = Gravity.CENTER;
                break;
            case "bottom":
                gravity = Gravity.BOTTOM;
                break;
            default:
                gravity = Gravity.CENTER;
        }

        dialogWindow.setWindowAnimations(R.style.PopupWebDialog_Animate);
        lp.gravity = gravity;
        // With dimming enabled the window keeps its default dim amount; otherwise the amount is 0,
        // so the screen behind is not darkened.
        lp.dimAmount = mBuilder.isDimEnabled() ? lp.dimAmount : 0;
        // Width is set on both the content and the window attributes; height is set only on the
        // content layout params.
        lp.width = mBuilder.getWidth();
        dialog.getWindow().setAttributes(lp);

        // This flag governs cancelling by a touch outside the dialog.
        dialog.setCanceledOnTouchOutside(mBuilder.isCancelable());

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener sees the dialog before the WebView is detached from its parent.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }

        if (mBuilder != null && mBuilder.getWebView() != null) {
            ViewParent p = mBuilder.getWebView().getParent();
            if(null!=p&&p instanceof  ViewGroup){
                ((ViewGroup) p).removeView(mBuilder.getWebView());
            }
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one, and null clears it.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismiss) {
        mOnDismissListener = dismiss;
    }

    /**
     * builder must be non-null, because its tag is read at once and used as the fragment tag.
     */
    public void showPopup(FragmentManager manager, PopupBuilder builder) {
        mBuilder = builder;
        show(manager, mBuilder.getTag());
    }

    /**
     * Value holder with chained setters; unset fields stay 0, false or null. Width and height go
     * unchanged into LayoutParams, so constants such as MATCH_PARENT work as well as pixel sizes.
     */
    public static class PopupBuilder {

        private int width;
        private int height;
        private String position;
        private boolean transparent;
        private String tag;
        private WebView webView;
        private boolean dimEnabled;
        private boolean cancelable;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getPosition() {
            return position;
        }

        public String getTag() {
            return tag;
        }

        public WebView getWebView() {
            return webView;
        }

        public boolean isDimEnabled() {
            return dimEnabled;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isTransparent() {
            return transparent;
        }

        public PopupBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public PopupBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public PopupBuilder setPosition(String position) {
            this.position = position;
            return this;
        }

        public PopupBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public PopupBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public PopupBuilder setDimEnabled(boolean dimEnabled) {
            this.dimEnabled = dimEnabled;
            return this;
        }

        public PopupBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PopupBuilder setTransparent(boolean isTransparent) {
            this.transparent = isTransparent;
            return this;
        }
    }
}
