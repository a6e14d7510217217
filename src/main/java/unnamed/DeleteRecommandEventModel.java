package unnamed;

/**
 * Posted when the user marks a recommended scene as not interesting.
 */
public class DeleteRecommandEventModel {
    private final String sceneId;

    public DeleteRecommandEventModel(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }
}
