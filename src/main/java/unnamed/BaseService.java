package unnamed;

/**
 * Base of every service held by the registry (ServiceManager). The registry creates each service
 * once, calls onCreate, and hands the same instance to every caller.
 */
public abstract class BaseService {

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
