/*
 * Reads the ordered points under "list" in a link's attribute map and, when it can, stores the gap
 * between the first and last timestamps as "duration" in that same map, which it returns.
 */
package unnamed;

import com.tuya.smart.statsdk.intercept.ILinkInterceptor;

import java.util.List;
import java.util.Map;

/**
 * Adds the link's duration (ms from its first point to its last) to its attributes.
 */
public class DefaultLinkInterceptor implements ILinkInterceptor {

    @Override
    public Map<String, Object> intercept(Map<String, Object> attributes) {
        List<?> points = (List<?>) attributes.get("list");
        if (points != null && points.size() > 1) {
            Object first = ((Map<?, ?>) points.get(0)).get("timestamp");
            Object last = ((Map<?, ?>) points.get(points.size() - 1)).get("timestamp");
            // Only Long timestamps count; with fewer than two points or other value types the map
            // comes back unchanged. Example: timestamps 1000 and 1450 give a duration of 450.
            if (first instanceof Long && last instanceof Long) {
                attributes.put("duration", (Long) last - (Long) first);
            }
        }
        return attributes;
    }
}
