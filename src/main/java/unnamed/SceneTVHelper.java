/*
 * Hands out a new TV scene fragment and wires a TvScenePresenter into the fragment the caller
 * passes. destroy only reaches the presenter of the fragment kept in the static field, so init
 * should get the fragment that getFragment returned last.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.scene.tv.fragment.SceneTvFragment;

/**
 * The TV scene tab: its page and the presenter that loads and runs its scenes.
 */
public class SceneTVHelper {
    private static SceneTvFragment fragment;

    public static Fragment getFragment() {
        // Each call makes a new fragment and replaces the one that destroy will tear down.
        fragment = new SceneTvFragment();
        return fragment;
    }

    public static void init(Activity activity, Fragment sceneFragment) {
        // This cast throws ClassCastException if the fragment is not a SceneTvFragment.
        SceneTvFragment tvFragment = (SceneTvFragment) sceneFragment;
        TvScenePresenter presenter = new TvScenePresenter(activity, tvFragment);
        tvFragment.setPresenter(presenter);
        presenter.refreshScenes();
    }

    public static void destroy() {
        if (fragment != null && fragment.getPresenter() != null) {
            fragment.getPresenter().onDestroy();
        }
        fragment = null;
    }
}
