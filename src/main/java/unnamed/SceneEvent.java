package unnamed;

/**
 * Asks the scene pages to reload their scene list.
 */
public class SceneEvent {
}
