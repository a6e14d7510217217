package unnamed;

/**
 * Posted by the TV execute card for a scene task: the scene it runs and whether it enables it.
 */
public class SceneTaskEvent {
    private final String entityId;
    private final boolean enable;

    public SceneTaskEvent(String entityId, boolean enable) {
        this.entityId = entityId;
        this.enable = enable;
    }

    public String getEntityId() {
        return entityId;
    }

    public boolean isEnable() {
        return enable;
    }
}
