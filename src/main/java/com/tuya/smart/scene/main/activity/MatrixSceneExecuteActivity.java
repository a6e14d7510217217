/*
 * Pop-up page that shows the result of executing one scene as a list of task rows, which are
 * revealed with a fall-down layout animation. It parses the scene from a JSON string extra, fills
 * the adapter with cached tasks, and then receives task lists from the presenter through
 * updateSceneTaskList. Four flags, shared by that method, the animation listener and the handler,
 * decide whether a new list is delayed, shown at once or held until the animation ends. The first
 * list waits 250 ms before the animated reveal, and 500 ms after each reveal or post-animation
 * redraw the handler calls refreshAfterAnim on the adapter. Tapping tv_known logs an event and
 * closes the page with RESULT_OK.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneExecuteView;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.ErrorLogger;
import unnamed.SceneDataCache;
import unnamed.SceneExecutePresenter;
import unnamed.SceneTaskAdapter;

/**
 * 矩阵场景执行结果弹出页面
 * 任务列表通过RecyclerView的布局动画展示，动画进行中的数据更新会被拦截，动画结束后再刷新。
 */

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {
    public RecyclerView mRvTaskList;
    private RelativeLayout mRlContent;
    public SceneTaskAdapter mAdapter;
    private TextView mTvSceneName;
    private SceneExecutePresenter mPresenter;

    /**
     * Intent extra holding the scene as a JSON string, which initPresenter parses into a
     * SmartSceneBean.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";

    private Handler mHandler;

    /**
     * Delay in milliseconds between a list reveal and the adapter's refreshAfterAnim call.
     */
    private static final int EXE_SCENE_DELAY_TIME = 500;
    /**
     * Message ids for SceneExecuteHandler: the first carries a task list to reveal with the
     * animation, the second triggers refreshAfterAnim.
     */
    private static final int WHAT_DELAY_NOTIFY = 12346;
    private static final int WHAT_DELAY_EXESMARTSCENE = 123457;

    /**
     * 更新过程中的动画状态
     */
    private boolean isAnimating = false;
    /**
     * 更新过程中，拦截更新
     */
    private boolean isInterceptNotify = false;
    /**
     * True only until the first new list arrives; that first list goes through the 250 ms delayed
     * reveal, and later lists do not.
     */
    private boolean needDelay = true;
    /**
     * Set once the layout animation has ended; before that, lists arriving outside the animation
     * are stored in the adapter without a redraw.
     */
    private boolean animaFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_matrix_execute);
        // Created in onCreate on the main thread, so its messages run on the UI thread; it holds
        // the activity only weakly.
        mHandler = new MatrixSceneExecuteActivity.SceneExecuteHandler(this);
        initView();
        // initView must run first because initPresenter loads the cached tasks into mAdapter.
        initPresenter();
        AnalyticsHelper.register(this);
    }

    @Override
    public void onStart() {
        AnalyticsHelper.onStartTrack(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        AnalyticsHelper.onStopTrack(this);
        super.onStop();
    }


    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        // Clearing these makes any handler message that is still queued find null views and skip
        // its work.
        mRvTaskList = null;
        mAdapter = null;
        animaFinish = false;
        L.d("UPDATE_S", "onDestroy....");
        AnalyticsHelper.unregister(this);
        super.onDestroy();
    }

    private void initPresenter() {
        SmartSceneBean sceneBean = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SmartSceneBean.class);
        /*先加载缓存数据*/
        mAdapter.setData(SceneDataCache.getInstance().getCachedTasks());
        mPresenter = new SceneExecutePresenter(this, this, sceneBean);
        mPresenter.updateLayout();
    }

    private void initView() {
        mTvSceneName = (TextView) findViewById(R.id.tv_scene_name);
        mRvTaskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SceneTaskAdapter(this);
        mRvTaskList.setAdapter(mAdapter);
        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorLogger.logEvent(MatrixSceneExecuteActivity.this, "ty_event_smart_feedback_ok");
                setResult(RESULT_OK);
                finish();
            }
        });
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        // Tracks the reveal animation: isAnimating is true while it runs, and lists pushed in the
        // meantime only replace the adapter data and set isInterceptNotify.
        mRvTaskList.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                L.d("UPDATE_S", "animatStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                animaFinish = true;
                if (mRvTaskList != null) {
                    // Removing the controller keeps later layout passes from replaying the
                    // fall-down reveal.
                    mRvTaskList.setLayoutAnimation(null);
                }
                L.d("UPDATE_S", "animaEnd");
                // If lists arrived during the animation, redraw once now with the latest data and
                // schedule the same 500 ms refreshAfterAnim that a handler reveal schedules.
                if (isInterceptNotify) {
                    L.d("UPDATE_S", "animaEnd has Intecept to notify");
                    if (null != mAdapter) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mHandler.sendEmptyMessageDelayed(WHAT_DELAY_EXESMARTSCENE, EXE_SCENE_DELAY_TIME);
                    isInterceptNotify = false;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void resetContentLayoutHeight(int reletiveLayoutHeight, int listHeight) {
        // Both heights are applied directly in pixels from the presenter's values; the list's
        // params are cast to RelativeLayout.LayoutParams, so the list must sit inside a
        // RelativeLayout.
        ViewGroup.LayoutParams params = mRlContent.getLayoutParams();
        params.height = reletiveLayoutHeight;
        mRlContent.setLayoutParams(params);

        RelativeLayout.LayoutParams rvLayoutParam = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        rvLayoutParam.height = listHeight;
        mRvTaskList.setLayoutParams(rvLayoutParam);
    }

    public void updateSceneTaskListItem(int index) {

    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> sceneTaskWrappers) {
        // List.equals compares element by element, so a list equal to what the adapter already
        // holds, such as the cached tasks loaded at startup, is ignored.
        if (null != mAdapter && mAdapter.getData().equals(sceneTaskWrappers)) {
            L.d("UPDATE_S", "SAME DATA");
            return;//数据没有变化不用刷新了
        }
        //判断是否需要延迟或已通知
        if (!isAnimating) {
            // Example: the first call posts the list for a reveal after 250 ms and clears
            // needDelay. A second call 100 ms later finds that message still pending, replaces it
            // with the newer list and restarts the 250 ms wait. It also stores the list in the
            // adapter, but animaFinish is still false, so nothing is redrawn before the reveal.
            if (needDelay) {
                Message message = mHandler.obtainMessage();
                message.what = WHAT_DELAY_NOTIFY;
                message.obj = sceneTaskWrappers;
                /*
                 * 仅第一次进入界面时需要延迟
                 */
                mHandler.sendMessageDelayed(message, 250);
                needDelay = false;
                L.d("UPDATE_S", "start delay");
            } else {
                if (mHandler.hasMessages(WHAT_DELAY_NOTIFY)) {
                    mHandler.removeMessages(WHAT_DELAY_NOTIFY);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_DELAY_NOTIFY, sceneTaskWrappers), 250);
                }
                if (mAdapter != null) {
                    mAdapter.setData(sceneTaskWrappers);
                    if (animaFinish) {
                        L.d("UPDATE_S", "notNeedDelay animaFinish update");
                        mAdapter.notifyDataSetChanged();
                    }
                }
                L.d("UPDATE_S", "notNeedDelay");
            }
        } else {
            // During the animation the list is only stored; onAnimationEnd does the single redraw.
            isInterceptNotify = true;
            if (null != mAdapter) {
                mAdapter.setData(sceneTaskWrappers);
            }
            L.d("UPDATE_S", "interceptNotify");
        }
    }

    @Override
    public void updateSceneName(String sceneName) {
        mTvSceneName.setText(sceneName);
    }


    /**
     * Handles the two delayed messages through a weak reference, so pending messages do not keep a
     * destroyed activity reachable; each case skips its work when the activity, adapter or list is
     * gone.
     */
    static class SceneExecuteHandler extends Handler {
        private WeakReference<MatrixSceneExecuteActivity> activityRef;

        public SceneExecuteHandler(MatrixSceneExecuteActivity context) {
            super();
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DELAY_NOTIFY:
                    // msg.obj is the task list attached in updateSceneTaskList.
                    List<SceneTaskWrapper> beans = (List<SceneTaskWrapper>) msg.obj;
                    if (null != activityRef && null != activityRef.get()) {
                        MatrixSceneExecuteActivity mActivity = activityRef.get();
                        LayoutAnimationController controller =
                                AnimationUtils.loadLayoutAnimation(mActivity, R.anim.layout_animation_fall_down);
                        SceneTaskAdapter mAdapter = mActivity.mAdapter;
                        RecyclerView mRvTaskList = mActivity.mRvTaskList;
                        if (null != mRvTaskList && null != mAdapter) {
                            // The controller is set and scheduled before the data change, so the
                            // layout pass triggered by the notify plays the fall-down animation
                            // and fires the listener's start and end callbacks.
                            mRvTaskList.setLayoutAnimation(controller);
                            mRvTaskList.scheduleLayoutAnimation();
                            mAdapter.setData(beans);
                            mAdapter.notifyDataSetChanged();
                            // This is the same 500 ms follow-up that onAnimationEnd schedules for
                            // intercepted updates.
                            this.sendEmptyMessageDelayed(WHAT_DELAY_EXESMARTSCENE, EXE_SCENE_DELAY_TIME);
                            L.d("UPDATE_S", "handler delay----");
                        }
                    }
                    break;
                case WHAT_DELAY_EXESMARTSCENE:
                    if (null != activityRef && null != activityRef.get()) {
                        MatrixSceneExecuteActivity mActivity = activityRef.get();
                        SceneTaskAdapter mAdapter = mActivity.mAdapter;
                        if (null != mAdapter) {
                            mAdapter.refreshAfterAnim();
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
