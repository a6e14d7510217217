package unnamed;

/**
 * Event-bus payload of the "createScene" panel action: whether the scene was created.
 */
public class CreateSceneEventData {
    private final boolean success;

    public CreateSceneEventData(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
