package unnamed;

import androidx.fragment.app.Fragment;

import com.tuya.smart.scene.ui.SceneListFragment;

import java.lang.ref.WeakReference;

/**
 * Creates the scene tab page and refreshes it when the tab is entered.
 */
public class SceneFragmentFactory {
    private static WeakReference<SceneListFragment> fragment = new WeakReference<>(null);

    public static Fragment createFragment() {
        SceneListFragment page = new SceneListFragment();
        fragment = new WeakReference<>(page);
        return page;
    }

    public static void refresh() {
        SceneListFragment page = fragment.get();
        if (page != null && page.getView() != null) {
            page.refresh();
        }
    }
}
