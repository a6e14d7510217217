package unnamed;

/**
 * A card that carries an action code besides its item; 8 opens the camera preview.
 */
public class ActionCard extends DeviceCardData {
    public static final int ACTION_DEVICE = 0;
    public static final int ACTION_CAMERA_PREVIEW = 8;

    private final Object action;

    public ActionCard(Object itemBean, Object action) {
        super(itemBean);
        this.action = action;
    }

    public Object getAction() {
        return action;
    }
}
