package unnamed;

/**
 * Posted when a task of the scene being edited was added or changed.
 */
public class SceneTaskRefreshEventModel {
}
