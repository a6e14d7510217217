package unnamed;

/**
 * Posted when a condition of the scene being edited was added or changed.
 */
public class SceneConditionRefreshEventModel {
}
