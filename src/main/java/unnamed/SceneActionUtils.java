package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * Counts a scene's actions the way its card shows them: delays are no actions.
 */
public class SceneActionUtils {

    public static int getActionCount(List<SceneTask> actions) {
        int count = 0;
        if (actions != null) {
            for (SceneTask task : actions) {
                if (!TextUtils.equals(task.getActionExecutor(), "delay")) {
                    count++;
                }
            }
        }
        return count;
    }
}
