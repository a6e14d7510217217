/*
 * Each page call is checked, then turned into an action id sent to the navigator component through
 * the component manager. The work is posted through the component context. Both methods therefore
 * answer success once the action is queued, not once it has run.
 */
package com.tuya.smart.jsbridge.component;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;

import org.json.JSONObject;

import unnamed.BaseJSComponent;
import unnamed.ComponentContext2;

/**
 * Exposed to pages as "plugin.navigator": the page sets the title bar's title and closes itself.
 */
public class NavigatorJSComponent extends BaseJSComponent {

    public NavigatorJSComponent(ComponentContext2 context) {
        super(context);
    }

    @JavascriptInterface
    public ResponseData setTitle(Object args) {
        // An argument that is not a JSON object, or that has no title key, fails with ARGS_INVALID
        // and nothing is posted.
        if (!(args instanceof JSONObject) || !((JSONObject) args).has("title")) {
            ErrorResponseData error = new ErrorResponseData();
            error.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            return error;
        }
        call(R.id.navigator_set_title_action, ((JSONObject) args).optString("title"));
        return success();
    }

    @JavascriptInterface
    public ResponseData close(Object args) {
        // args is not read; closing has no preconditions.
        call(R.id.navigator_close_page_action, null);
        return success();
    }

    /**
     * Both actions go to the single navigator component and are told apart by actionId. data is
     * the title, or null for close.
     */
    private void call(final int actionId, final Object data) {
        mContext.post(new Runnable() {
            @Override
            public void run() {
                mContext.getComponentManager().callComponent(R.id.navigator_component, actionId, data);
            }
        });
    }

    private static ResponseData success() {
        ResponseData data = new ResponseData();
        data.setSuccess(true);
        return data;
    }

    @Override
    public String getName() {
        return "plugin.navigator";
    }
}
