/*
 * Chrome client that routes web view callbacks to components through the shared component context.
 * Page titles update the navigator unless flag 0 of the web view state is set. In that case the
 * flag is consumed and that one title is skipped; TYWebViewClient sets the flag on load errors.
 * JavaScript prompts are offered to the plugin dispatch component, alerts become confirm/cancel
 * dialogs, and new-window requests open the target URL in a new WebViewActivity.
 */
package com.tuya.smart.jsbridge.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ComponentContext2;

public class TYChromeClient extends WebChromeClient {

    private ComponentContext2 mContext;

    private boolean mLoadingFlag;

    public TYChromeClient(ComponentContext2 context) {
        this.mContext = context;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mContext != null) {
            // Flag 0 suppresses exactly one title: clearing it here lets the next title through.
            if (!mContext.getWebViewState().getFlags().get(0)) {
                mContext.getComponentManager().callComponent(R.id.navigator_component,
                    R.id.navigator_rest_title_by_page_action,
                    title);
            } else {
                mContext.getWebViewState().getFlags().clear(0);
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true tells WebView the alert is handled, so the dialog's listener must confirm
        // or cancel the JsResult for the page's script to continue.
        FamilyDialogUtils.showConfirmAndCancelDialog(view.getContext(), "", message, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                result.confirm();
            }

            @Override
            public void onCancelClick() {
                result.cancel();
            }

        });
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        if (mContext != null) {
            // The dispatch component receives the url, message and default value in one array and
            // must return a Boolean; a null result would throw when unboxed.
            boolean handled = (boolean) mContext.getComponentManager().callComponent(R.id.plugin_dispatch_component, R.id.plugin_dispatch_exe_action, new Object[]{url, message, defaultValue});
            if (handled) {
                // Confirming with an empty string ends the prompt. When the call is unhandled,
                // returning false lets WebView show its default prompt.
                result.confirm("");
            }

            return handled;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        // This throwaway view only catches the popup's first navigation: its onPageStarted opens
        // the URL in a new WebViewActivity and destroys the view.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Handle the target url and cancel the href(original web window).
                Context context = view.getContext();
                Intent intent = new Intent(context,
                        WebViewActivity.class);
                intent.putExtra("Uri", url);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                view.destroy();
            }
        });

        // Handing the new view back through the transport and sending the message is what lets the
        // popup's load begin; returning true reports that a window was created.
        WebView.WebViewTransport transport =
                (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

}
