package unnamed;

import androidx.fragment.app.Fragment;

import com.tuya.smart.scene.ui.SceneListFragment;

/**
 * Creates the scene tab page and refreshes it when the tab is entered.
 */
public class SceneFragmentFactory {
    private static SceneListFragment fragment;

    public static Fragment createFragment() {
        fragment = new SceneListFragment();
        return fragment;
    }

    public static void refresh() {
        if (fragment != null && fragment.getView() != null) {
            fragment.refresh();
        }
    }
}
