package unnamed;

/**
 * Event-bus payload of the "autoEvent" panel action: the scene id ("" when none) and its
 * automation type.
 */
public class SceneAutoEventData {
    private final String sceneId;
    private final int autoType;

    public SceneAutoEventData(String sceneId, int autoType) {
        this.sceneId = sceneId;
        this.autoType = autoType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getAutoType() {
        return autoType;
    }
}
