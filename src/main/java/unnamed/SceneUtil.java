package unnamed;

/**
 * Scene page helpers.
 */
public class SceneUtil {

    /**
     * Drops the data point values picked for a task that was not saved.
     */
    public static void clearCache() {
        OperateHelper.clear();
    }
}
