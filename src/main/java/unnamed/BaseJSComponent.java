package unnamed;

/**
 * A component a web page reaches through the bridge under its name: its @JavascriptInterface
 * methods are the calls the page may make.
 */
public abstract class BaseJSComponent {
    protected final ComponentContext2 mContext;

    public BaseJSComponent(ComponentContext2 context) {
        mContext = context;
    }

    public abstract String getName();

    /**
     * A fossil component takes the old prompt channel (execute) instead of bridge methods.
     */
    public boolean isFossil() {
        return false;
    }
}
