package unnamed;

/**
 * Posted when a phone-call package was bought.
 */
public class PhoneBuyResultEventModel {
    private final int type;

    public PhoneBuyResultEventModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
