/*
 * Bridges JavaScript analytics calls to a statistics service that is looked up once when the
 * component is constructed. Each of the four JavaScript methods casts its argument to a
 * JSONObject, reads string keys and nested maps, forwards them to a matching service call and
 * returns a success response. If the service is missing, the method returns a plugin-invalid error
 * response. Any failure while casting or reading keys returns an args-invalid error response
 * instead, so no exception reaches the script.
 */
package com.tuya.smart.jsbridge.apm.plugins;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.statapi.StatService;

import org.json.JSONObject;

import java.util.Map;

import unnamed.ServiceManager;
import unnamed.BaseJSComponent;
import unnamed.ComponentContext2;
import unnamed.JsonHelper;

public class APMJSComponent extends BaseJSComponent {

    /**
     * Can be null if the manager has no such service, which is why every method checks it first.
     */
    private StatService mStatService;

    public APMJSComponent(ComponentContext2 componentContext) {
        super(componentContext);
        // The lookup runs only here, so a service registered later is never seen and every call
        // keeps returning plugin-invalid.
        mStatService = (StatService) ServiceManager.getInstance()
            .getService(StatService.class.getName());

    }

    @JavascriptInterface
    public ResponseData event(Object args) {
        ResponseData ret = new ResponseData();
        if (mStatService != null) {
            try {
                // Success is set before parsing, but the catch replaces the whole response object,
                // so a call that fails partway never reports success.
                ret.setSuccess(true);
                // A non-JSONObject argument throws ClassCastException, and getString or
                // getJSONObject throw on a missing key, so "event" and "attributes" are both
                // required; either failure becomes args-invalid.
                JSONObject e = (JSONObject) args;
                // Despite its name, this variable holds the event name, not an error.
                String error = e.getString("event");
                Map attributes = JsonHelper.toMap(e.getJSONObject("attributes"));
                mStatService.eventObjectMap(error, attributes);
            } catch (Exception ex) {
                ret = new ErrorResponseData();
                ((ErrorResponseData) ret).setErrorCode(ErrorResponseData
                    .RESPONSE_ARGS_INVALID);
                ret.setSuccess(false);
            }
        } else {
            // The service was unavailable when constructed, so the input is never read.
            ret = new ErrorResponseData();
            ((ErrorResponseData) ret).setErrorCode(ErrorResponseData
                .RESPONSE_JS_PLUGIN_INVALID);
            ret.setSuccess(false);
        }

        return ret;
    }

    @JavascriptInterface
    public ResponseData beginTrack(Object args) {
        ResponseData ret = new ResponseData();
        if (mStatService != null) {
            try {
                ret.setSuccess(true);
                JSONObject e = (JSONObject) args;
                // beginTrack requires four keys: event, identifier, attributes and infos. Missing
                // any of them gives args-invalid, and the service is not called.
                String error = e.getString("event");
                String identifier = e.getString("identifier");
                Map attributes = JsonHelper.toMap(e.getJSONObject("attributes"));
                Map infos = JsonHelper.toMap(e.getJSONObject("infos"));
                mStatService.beginEvent(error, identifier, attributes, infos);
            } catch (Exception ex) {
                ret = new ErrorResponseData();
                ((ErrorResponseData) ret).setErrorCode(ErrorResponseData
                    .RESPONSE_ARGS_INVALID);
                ret.setSuccess(false);
            }
        } else {
            ret = new ErrorResponseData();
            ((ErrorResponseData) ret).setErrorCode(ErrorResponseData
                .RESPONSE_JS_PLUGIN_INVALID);
            ret.setSuccess(false);
        }

        return ret;
    }

    @JavascriptInterface
    public ResponseData stashTrack(Object args) {
        ResponseData ret = new ResponseData();
        if (mStatService != null) {
            try {
                ret.setSuccess(true);
                JSONObject e = (JSONObject) args;
                // stashTrack takes no event name: the identifier is passed where the other calls
                // pass the event, together with the attributes and infos maps.
                String error = e.getString("identifier");
                Map attributes = JsonHelper.toMap(e.getJSONObject("attributes"));
                Map infos = JsonHelper.toMap(e.getJSONObject("infos"));
                mStatService.trackEvent(error, attributes, infos);
            } catch (Exception ex) {
                ret = new ErrorResponseData();
                ((ErrorResponseData) ret).setErrorCode(ErrorResponseData
                    .RESPONSE_ARGS_INVALID);
                ret.setSuccess(false);
            }
        } else {
            ret = new ErrorResponseData();
            ((ErrorResponseData) ret).setErrorCode(ErrorResponseData
                .RESPONSE_JS_PLUGIN_INVALID);
            ret.setSuccess(false);
        }

        return ret;
    }

    @JavascriptInterface
    public ResponseData endTrack(Object args) {
        ResponseData ret = new ResponseData();
        if (mStatService != null) {
            try {
                ret.setSuccess(true);
                JSONObject e = (JSONObject) args;
                // Reads the same three keys as stashTrack, but forwards them to endEvent.
                String error = e.getString("identifier");
                Map attributes = JsonHelper.toMap(e.getJSONObject("attributes"));
                Map infos = JsonHelper.toMap(e.getJSONObject("infos"));
                mStatService.endEvent(error, attributes, infos);
            } catch (Exception ex) {
                ret = new ErrorResponseData();
                ((ErrorResponseData) ret).setErrorCode(ErrorResponseData
                    .RESPONSE_ARGS_INVALID);
                ret.setSuccess(false);
            }
        } else {
            ret = new ErrorResponseData();
            ((ErrorResponseData) ret).setErrorCode(ErrorResponseData
                .RESPONSE_JS_PLUGIN_INVALID);
            ret.setSuccess(false);
        }

        return ret;
    }

    @Override
    public String getName() {
        // Name under which this component is identified.
        return "plugin.apm";
    }
}
