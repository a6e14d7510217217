package unnamed;

/**
 * Kinds of push by their code; an unknown code is a common message.
 */
public enum PushMessageType {
    COMMON(0),
    ALARM(0x0D);

    private final int code;

    PushMessageType(int code) {
        this.code = code;
    }

    public static PushMessageType to(int code) {
        for (PushMessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return COMMON;
    }
}
