/*
 * Supplies the fragments behind the leanback browse headers. Header id 1 maps to a scene fragment
 * fetched lazily from the scene service, header id 2 maps to a single HomeRowsFragment, and any
 * other id throws. The constructor looks up the scene service, builds the rows fragment at once
 * and clears the background. release tears both down.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.Row;

import com.tuya.homepage.view.tv.view.IHomeTabLauncherView;
import com.tuya.smart.scene.api.SceneTVDataService;

public class TabFragmentFactory extends BrowseSupportFragment.FragmentFactory {
    private final BackgroundManager backgroundHolder;
    private HomeRowsFragment rowsFragment;
    private Activity activity;
    private SceneTVDataService sceneService;
    private Fragment sceneFragment;
    private IHomeTabLauncherView tabLauncherView;

    public TabFragmentFactory(BackgroundManager backgroundHolder, Activity activity, IHomeTabLauncherView tabLauncherView) {
        this.backgroundHolder = backgroundHolder;
        this.activity = activity;
        this.tabLauncherView = tabLauncherView;
        // Looked up by fully qualified name and cast. createFragment for id 1 and release both
        // call it.
        sceneService = (SceneTVDataService) ServiceManager.getInstance().getService("com.tuya.smart.scene.api.SceneTVDataService");
        // Building the rows fragment here makes tabLauncherView.onHomeFragmentReady run during
        // construction.
        ensureRowsView();
        // Clear the background drawable
        this.backgroundHolder.setDrawable((Drawable) null);
    }

    @Override
    public Fragment createFragment(Object rowObj) {
        Row row = (Row) rowObj;
        if (row.getHeaderItem().getId() == 1L) {
            // Created and initialized once, then reused on every later request for header 1.
            if (sceneFragment == null) {
                sceneFragment = sceneService.getSceneFragment();
                sceneService.sceneDataInit(activity, sceneFragment);
            }
            return sceneFragment;
        } else if (row.getHeaderItem().getId() == 2L) {
            ensureRowsView();
            return rowsFragment;
        } else {
            // Only ids 1 and 2 are accepted. Any other header fails the browse fragment's request.
            throw new IllegalArgumentException(
                    String.format("Invalid row %s", rowObj));
        }
    }

    /**
     * The null guard means the fragment is built, attached and announced to tabLauncherView only
     * once. Later calls return the same instance.
     */
    private void ensureRowsView() {
        if (rowsFragment == null) {
            rowsFragment = new HomeRowsFragment();
            HomeRowsFragment.attach(activity, rowsFragment);
            rowsFragment.setTabLauncherView(tabLauncherView);
            rowsFragment.setActivity(activity);
            tabLauncherView.onHomeFragmentReady();
        }
    }

    public void release() {
        // rowsFragment is not null here, because the constructor always builds it.
        rowsFragment.release();
        sceneService.sceneDataDestroy();
    }
}
