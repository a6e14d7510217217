/*
 * Leanback TV fragment that shows the tasks of one scene as a single horizontal row of cards and
 * passes scene updates on to its host. On creation it builds the row presenter and adapter first,
 * then starts a ScenePresenter bound to the scene bean. The presenter calls back through
 * updateSceneTaskList and updateSceneName. Task lists go to refreshTaskList, which fills or
 * replaces the adapter, or closes the activity when the list is empty. Name changes go to the
 * registered SceneDataListener. A weak-reference handler can also apply a list with a fall-down
 * layout animation.
 */
package com.tuya.smart.scene.tv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.tv.view.ISceneExecuteView;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BaseTvFragment;
import unnamed.ScenePresenter;
import unnamed.SceneDataCache;
import unnamed.TaskCardPresenter;

/**
 * @des: 场景主控布局
 */

public class MatrixSceneExecuteFragment extends BaseTvFragment implements  BrowseSupportFragment.MainFragmentAdapterProvider,ISceneExecuteView {


    private ScenePresenter presenter;

    private SmartSceneBean sceneBean;

    private Handler handler;

    private boolean loadingFlag = false;

    private boolean refreshing = false;

    private ArrayObjectAdapter rowsAdapter;

    private boolean animateEnabled = true;
    private boolean hasFocus=false;
    private  SceneDataListener dataListener;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the fragment only weakly, so messages still queued after the fragment is gone do
        // not keep it in memory.
        handler = new WeakFragmentHandler(this);

        initRowAdapter();
        // Runs after initRowAdapter, so the adapter already exists when the presenter starts and
        // can push a task list.
        initPresenter();
    }


    public void setDataListener(SceneDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Must be called before onCreate, because initPresenter reads this field once and hands it to
     * the ScenePresenter.
     */
    public void  setSceneBean(SmartSceneBean sceneBean){
        this.sceneBean=sceneBean;
    }

    private void initPresenter() {

        presenter=new ScenePresenter(getContext(), this, sceneBean);
        presenter.start();
    }



    private void initRowAdapter() {
        // A zoom factor of 0 and no focus dimmer mean focused cards are neither zoomed nor dimmed;
        // setNumRows keeps everything in one row.
        ListRowPresenter listRowPresenter = new ListRowPresenter(0, false);
        listRowPresenter.setNumRows(1);
        listRowPresenter.setShadowEnabled(false);
        setRowPresenter(listRowPresenter);

        // Each task card is bound by TaskCardPresenter, which is given the scene map held by the
        // SceneDataCache singleton.
        TaskCardPresenter mCardPresenter = new TaskCardPresenter(SceneDataCache.getInstance().getSceneMap());
        rowsAdapter = new ArrayObjectAdapter(mCardPresenter);
        setAdapter(rowsAdapter);

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Leanback reports a null item holder when the selection is cleared, and then
                // there is no card view to focus.
                if (itemViewHolder == null) {
                    return;
                }

                // Moves real view focus onto the selected card so that focus follows the row's
                // selection.
                itemViewHolder.view.requestFocus();
                itemViewHolder.view.setFocusable(true);
                itemViewHolder.view.setFocusableInTouchMode(true);


            }
        });





    }

    /**
     * 更新UI
     * @param beans
     */
    public void refreshTaskList(List<SceneTaskWrapper> beans) {

        // An empty task list closes the hosting activity and empties the row.
        if (beans.size() == 0) {


            getActivity().finish();

            rowsAdapter.clear();

            return;
        }


        // The first fill inserts at position 0. Later calls use setItems with no diff callback,
        // which replaces every item and notifies a full change.
        if (rowsAdapter.size() == 0) {

            rowsAdapter.addAll(0, beans);

        } else {

            rowsAdapter.setItems(beans, null);
        }


    }

    /**
     * Applies task lists posted with what 12346 and animates the grid. It is static and reaches
     * the fragment only through a weak reference.
     */
    static class WeakFragmentHandler extends Handler {

        private WeakReference<MatrixSceneExecuteFragment> fragmentRef;


        public WeakFragmentHandler(MatrixSceneExecuteFragment fragment) {
            fragmentRef = new WeakReference<MatrixSceneExecuteFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 12346:

                    List<SceneTaskWrapper> beans = (List<SceneTaskWrapper>) msg.obj;

                    // The weak reference is read again at each step, since the fragment may be
                    // collected or its grid may not be built yet.
                    if (fragmentRef != null && fragmentRef.get() != null) {


                        final LayoutAnimationController controller =
                                AnimationUtils.loadLayoutAnimation(fragmentRef.get().getContext(),

                                        R.anim.layout_animation_fall_down);


                        if (fragmentRef.get() != null&&  fragmentRef.get().getGridView()!=null ) {

                            fragmentRef.get().getGridView().setLayoutAnimation(controller);
                            // The animation is scheduled before the list is applied, so the cards
                            // bound by refreshTaskList animate on the next layout pass.
                            fragmentRef.get().getGridView().scheduleLayoutAnimation();

                            fragmentRef.get().refreshTaskList(beans);
                            // Posts message 123457 back to this same handler half a second later.
                            sendEmptyMessageDelayed(123457, 500);
                            L.d("UPDATE_S", "handler delay----");
                        }




                    }


                    break;

            }
            super.handleMessage(msg);
        }
    }



    /**
     * BrowseSupportFragment gets this adapter through getMainFragmentAdapter. Its method setEntranceTransitionState passes
     * the entrance transition flag on to this fragment.
     */
    private BrowseSupportFragment.MainFragmentAdapter mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this){

        @Override
        public void setEntranceTransitionState(boolean entranceTransitionState) {

            MatrixSceneExecuteFragment.this.setEntranceTransitionState(entranceTransitionState);




        }



    };



    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {


        return mainFragmentAdapter;
    }



    @Override
    public void resetContentLayoutHeight(int height, int top) {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> beans) {

        refreshTaskList(beans);

    }

    @Override
    public void updateSceneName(String name) {

        // Without a registered listener the name is dropped.
        if (dataListener!=null){

            dataListener.onSceneNameChanged(name);
        }




    }

    /**
     * Implemented by the host to receive scene name changes forwarded from the presenter.
     */
    public interface SceneDataListener{

        void onSceneNameChanged(String scene);
    }
}
