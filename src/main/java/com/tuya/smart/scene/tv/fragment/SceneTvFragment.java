/*
 * Shows the current home's manual scenes as cards in one Leanback row. reloadScene clears the
 * adapter and refills it from the scene cache's manual list, so it shows whatever the cache holds
 * at that moment. A card press hands its scene to the presenter set through setPresenter, which
 * loads the scene's detail; with no presenter set the press does nothing. The fragment returns its
 * own MainFragmentAdapter so a BrowseSupportFragment can host it.
 */
package com.tuya.smart.scene.tv.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.tv.view.ISceneTvFragmentView;
import com.tuya.smart.scene.tv.view.SceneCardView;

import unnamed.BaseTvFragment;
import unnamed.SceneDataCache;
import unnamed.TvScenePresenter;

/**
 * The TV home's scene tab: one row with a card per manual scene of the current home; a press runs
 * the scene.
 */
public class SceneTvFragment extends BaseTvFragment implements ISceneTvFragmentView, BrowseSupportFragment.MainFragmentAdapterProvider {
    private final ArrayObjectAdapter items;
    private final BrowseSupportFragment.MainFragmentAdapter<SceneTvFragment> mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);
    private TvScenePresenter presenter;

    public SceneTvFragment() {
        // Focus zoom factor 0 and no focus dimmer, with shadows off: a focused card neither grows
        // nor dims its neighbours.
        ListRowPresenter rowPresenter = new ListRowPresenter(0, false);
        rowPresenter.setShadowEnabled(false);
        setRowPresenter(rowPresenter);
        // The adapter is built in the constructor, before any view exists, so reloadScene can fill
        // it at any time.
        items = new ArrayObjectAdapter(new SceneCardPresenter());
        setAdapter(items);
    }

    public void setPresenter(TvScenePresenter presenter) {
        this.presenter = presenter;
    }

    public TvScenePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void reloadScene() {
        items.clear();
        // Inserting at index 0 right after clear keeps the cache's list in its own order.
        items.addAll(0, SceneDataCache.getInstance().getManualScenes());
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    private class SceneCardPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ViewHolder(new SceneCardView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            final SmartSceneBean sceneBean = (SmartSceneBean) item;
            SceneCardView card = (SceneCardView) viewHolder.view;
            // Sizing runs on every bind, so a recycled card gets the same dimensions as a new one.
            card.setMainImageDimensions();
            card.setTitle(sceneBean.getName());
            card.setBgUri(sceneBean.getBackground());
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter field is read at press time, so a presenter set after binding
                    // still receives the press.
                    if (presenter != null) {
                        presenter.loadSceneDetail(sceneBean);
                    }
                }
            });
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
