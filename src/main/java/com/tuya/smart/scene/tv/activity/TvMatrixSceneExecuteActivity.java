/*
 * Shows a TV screen for a scene being run: onCreate loads the layout, adds a
 * MatrixSceneExecuteFragment to the task container, and then parses the scene JSON from the
 * intent. The parsed bean goes to both a SceneExecutePresenter and the fragment. The fragment's
 * name-change callback is routed into the title TextView. The order of calls matters, because the
 * presenter setup uses the fragment that view setup creates. Pressing D-pad centre closes the
 * screen.
 */
package com.tuya.smart.scene.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.tv.R;
import com.tuya.smart.scene.tv.fragment.MatrixSceneExecuteFragment;
import com.tuya.smart.scene.tv.view.ISceneExecuteView;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.SceneExecutePresenter;

public class TvMatrixSceneExecuteActivity extends FragmentActivity implements ISceneExecuteView {

    /**
     * Intent extra key for the scene, stored as a JSON string that initPresenter parses into a
     * SmartSceneBean.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";
    private static final int WHAT_DELAY_NOTIFY = 12346;
    private static final int WHAT_DELAY_EXESMARTSCENE = 123457;
    private static final int EXE_SCENE_DELAY_TIME = 500;
    private SceneExecutePresenter mPresenter;
    private TextView mTvSceneName;
    private Handler mHandler;
    private MatrixSceneExecuteFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_tv_matrix_execute);
        // The handler is built before the views so that it exists for the whole life of the
        // activity.
        mHandler = new ActivityHandler(this);
        // initView must run first: initPresenter calls fragment.setSceneBean and
        // fragment.setDataListener, and fragment is assigned only in initView.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        String json = getIntent().getStringExtra(EXTRA_EXECUTE_SCENE);
        SmartSceneBean bean = JSONObject.parseObject(json, SmartSceneBean.class);
        mPresenter = new SceneExecutePresenter(this, this, bean);
        // The presenter and the fragment receive the same bean instance.
        fragment.setSceneBean(bean);
        // Each scene name the fragment reports is written to mTvSceneName through updateSceneName.
        fragment.setDataListener(new MatrixSceneExecuteFragment.SceneDataListener() {
            @Override
            public void onSceneNameChanged(String sceneName) {
                updateSceneName(sceneName);
            }
        });
    }

    private void initView() {
        mTvSceneName = findViewById(R.id.tv_scene_name);
        fragment = new MatrixSceneExecuteFragment();
        // commit() only schedules the transaction, so the bean and listener are set on the
        // fragment instance before it is attached.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rv_scene_task, fragment)
                .commit();
    }

    @Override
    public void resetContentLayoutHeight(int height, int statusBarHeight) {
    }

    @Override
    public void updateSceneName(String name) {
        mTvSceneName.setText(name);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> taskList) {
    }

    public void updateSceneTaskListItem(int pos) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only KEYCODE_DPAD_CENTER is consumed: it closes the activity and returns true so the key
        // is not dispatched further. Every other key goes to the default dispatch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                finish();
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The class is static and holds the activity through a WeakReference, so queued messages keep
     * no strong reference to the activity.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<TvMatrixSceneExecuteActivity> activityRef;

        public ActivityHandler(TvMatrixSceneExecuteActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DELAY_NOTIFY:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
