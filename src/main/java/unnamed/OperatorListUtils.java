package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Comparison operators as shown, and conditions a scene can no longer meet.
 */
public class OperatorListUtils {

    public static String[] toArray(List<String> list) {
        return list.toArray(new String[0]);
    }

    /**
     * "==" reads as "=", "<" and ">" as they are.
     */
    public static List<String> toDisplayOperators(List<String> operators) {
        List<String> list = new ArrayList<>();
        for (String operator : operators) {
            list.add(ValueFormatter.formatOperator(operator));
        }
        return list;
    }

    /**
     * A condition on a removed device, or a place condition this phone cannot watch.
     */
    public static boolean isInvalid(List<SceneCondition> conditions) {
        if (conditions == null) {
            return false;
        }
        for (SceneCondition condition : conditions) {
            if (condition.isDevDelMark()) {
                return true;
            }
        }
        return ValueFormatter.containsGeofence(conditions) && !GeofenceUtil.isSupported();
    }
}
