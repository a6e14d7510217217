/*
 * Pager adapter that splits scenes into pages of two and shows each page as a GridView backed by a
 * HomeSceneGridAdapter. updateScenes copies the list and rebuilds the pages under a static lock,
 * then calls notifyDataSetChanged. instantiateItem builds the page at its position and maps a grid
 * tap back to its scene, which goes to the GridItemClickListener together with the page index.
 */
package com.tuya.smart.scene.ui.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.ui.widget.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePagerAdapter;

public class HomeScenePagerAdapter extends BasePagerAdapter {
    private static final Object LOCK = new Object();
    private Context context;
    private List<SmartSceneBean> sceneList;
    /**
     * Built by paginate. It holds consecutive pairs of scenes, plus a final single-scene page when
     * the count is odd.
     */
    List<List<SmartSceneBean>> pages;

    private GridItemClickListener gridItemClickListener;

    public HomeScenePagerAdapter(Context context) {
        this.context = context;
        sceneList = new ArrayList<>();
        pages = new ArrayList<>();
    }

    /**
     * Appends to pages rather than replacing it, so the caller must clear pages first, as
     * updateScenes does. The remainder check reads this.sceneList, which is the same list as the
     * argument when called from updateScenes. Example: with 5 scenes the loop builds [0,1] and
     * [2,3], leaves i at 2, and the remainder page holds scene 4.
     */
    private List<List<SmartSceneBean>> paginate(List<SmartSceneBean> sceneList) {
        int i = 0;
        for (; i < sceneList.size() / 2; i++) {
            List<SmartSceneBean> row = new ArrayList<>();

            for (int j = 0; j < 2; j++) {
                row.add(sceneList.get(i * 2 + j));
            }

            pages.add(row);

        }

        if (this.sceneList.size() % 2 > 0) {
            //不是 2 的倍数
            List<SmartSceneBean> row = new ArrayList<>();
            for (int k = 0; k < this.sceneList.size() % 2; k++) {
                row.add(sceneList.get(i*2+k));
            }

            pages.add(row);
        }
        return pages;
    }

    public void updateScenes(List<SmartSceneBean> scenes) {
        // LOCK is static, so every instance of this adapter shares it.
        synchronized (LOCK) {
            sceneList.clear();
            sceneList.addAll(scenes);

            pages.clear();
            paginate(sceneList);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A single scene gives one page; otherwise the result is the ceiling of size / 2. For
        // example, 5 scenes give 2 + 1 = 3 pages, and an empty list gives 0.
        if(sceneList.size() < 2 && sceneList.size() > 0) {
            return 1;
        }
        else {
            return sceneList.size() / 2 + (sceneList.size() % 2 > 0 ? 1 : 0);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.scene_pager_item_view, null);
        GridView gridView = (GridView) view;
        // The grid adapter receives the page's list by reference.
        HomeSceneGridAdapter adapter = new HomeSceneGridAdapter(context, pages.get(position));
        gridView.setAdapter(adapter);
        //show Scene
        adapter.setListener(new HomeSceneGridAdapter.CardClick() {
            @Override
            public void onCardClick(int pos) {
                if (gridItemClickListener != null) {
                    // The scene is looked up from pages at tap time, not when the page view was
                    // built.
                    SmartSceneBean scene = pages.get(position).get(pos);
                    gridItemClickListener.onGridItemClick(position, scene);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setGridItemClickListener(GridItemClickListener gridItemClickListener) {
        this.gridItemClickListener = gridItemClickListener;
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    public interface GridItemClickListener {
        void onGridItemClick(int index, SmartSceneBean scene);
    }
}
