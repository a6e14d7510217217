package unnamed;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Converts between the RN bridge's maps and Java values, and builds the panel modules' results.
 */
public class ResultUtil {

    public static Map<String, Object> convert(ReadableMap map) {
        return map == null ? null : map.toHashMap();
    }

    /**
     * A bean or string as a JS object (a string becomes {"msg": text}).
     */
    public static WritableMap convert(Object bean) {
        if (bean == null) {
            return null;
        }
        if (bean instanceof String) {
            return createError((String) bean);
        }
        JSONObject json = (JSONObject) JSON.toJSON(bean);
        return Arguments.makeNativeMap(json);
    }

    public static WritableMap createSuccess(String msg) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", true);
        map.putString("msg", msg);
        return map;
    }

    public static WritableMap createError(String msg) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("success", false);
        map.putString("msg", msg);
        return map;
    }

    public static WritableMap createData(Map<String, Object> data) {
        WritableMap map = Arguments.makeNativeMap((Map<String, Object>) JSON.toJSON(data));
        map.putBoolean("success", true);
        return map;
    }

    /**
     * Sends an event to the JS side; nothing is sent while the JS context is not running.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, Object data) {
        if (reactContext != null && reactContext.hasActiveReactInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
        }
    }

    /**
     * A callback result as the JS side reads it: the result text itself ("TY_SUCCESS" or a failure
     * message).
     */
    public static String createResult(String result) {
        return result;
    }

    /**
     * A list for a callback, as its JSON text.
     */
    public static String createArrayResult(JSONArray array) {
        return array.toJSONString();
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
