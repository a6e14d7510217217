/*
 * Converts an org.json object tree into nested HashMaps and ArrayLists through the mutually
 * recursive toMap and toValue. JSONObject.NULL becomes Java null, and other leaf values such as
 * strings, numbers and booleans are kept as they are.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * org.json values as plain maps and lists.
 */
public class JsonHelper {

    public static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object, so it is compared by identity; the resulting map
        // then holds null under that key rather than omitting it.
        return value == JSONObject.NULL ? null : value;
    }
}
