package unnamed;

/**
 * Asks the scene tab page to refresh.
 */
public class FragmentRefreshModel {
}
