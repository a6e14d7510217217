package unnamed;

/**
 * Asks the scene pages of the given type to close; 1999 closes the smart-create page.
 */
public class ScenePageCloseEventModel {
    private final int type;

    public ScenePageCloseEventModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
