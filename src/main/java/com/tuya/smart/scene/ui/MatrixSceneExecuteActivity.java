/*
 * Screen that runs a scene and shows its tasks being executed. On start it parses the scene from a
 * JSON extra, seeds the list from SceneTaskManager and has SceneExecutePresenter execute the
 * scene. The presenter then calls updateSceneTaskList. The first list is drawn 250 ms later with a
 * fall-down animation, and the adapter's startExecute follows 500 ms after that. Updates that
 * arrive while the animation runs are stored without a redraw and drawn when it ends. A static
 * handler holding only a weak reference carries both delays, and its steps skip work once
 * onDestroy has cleared the list and adapter.
 */
package com.tuya.smart.scene.ui;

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

import unnamed.CrashReporter;
import unnamed.EventBusHelper;
import unnamed.SceneExecutePresenter;
import unnamed.SceneTaskAdapter;
import unnamed.SceneTaskManager;

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {

    /**
     * Gap in ms between drawing the animated list, or ending an interrupted animation, and
     * startExecute.
     */
    private static final int EXE_SCENE_DELAY_TIME = 500;
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";
    /**
     * Message codes for the delayed first draw and the delayed startExecute.
     */
    private static final int WHAT_DELAY_NOTIFY = 12346;
    private static final int WHAT_DELAY_EXESMARTSCENE = 123457;
    private RelativeLayout mRlContent;
    private TextView mTvSceneName;
    private SceneExecutePresenter mPresenter;
    public RecyclerView mRvTaskList;
    public SceneTaskAdapter mAdapter;
    /**
     * True from the start to the end of the list's layout animation.
     */
    private boolean isAnimating = false;
    /**
     * Set when an update was stored during the animation, so that onAnimationEnd redraws.
     */
    private boolean isInterceptNotify = false;
    private Handler mHandler;
    /**
     * True until the first list update, which is the only one delayed.
     */
    private boolean needDelay = true;
    /**
     * Becomes true once the animation has ended; before that, later updates set data but do not
     * redraw.
     */
    private boolean animaFinish = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_matrix_execute);
        // updateSceneTaskList posts to this handler, so it must exist before initPresenter starts
        // the scene.
        mHandler = new SceneExecuteHandler(this);
        initView();
        initPresenter();

        EventBusHelper.onActivityCreate(this);
    }

    @Override
    public void onStart() {
        EventBusHelper.onActivityStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBusHelper.onActivityStop(this);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The adapter and list are cleared after the presenter is torn down, so queued handler
        // messages find null and skip their work.
        mPresenter.onDestroy();
        mRvTaskList = null;
        mAdapter = null;
        animaFinish = false;
        L.d("UPDATE_S", "onDestroy....");
        EventBusHelper.onActivityDestroy(this);
        super.onDestroy();
    }

    private void initPresenter() {
        SmartSceneBean sceneBean = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SmartSceneBean.class);
        // initView must run first, because the adapter is filled here before the presenter exists.
        mAdapter.setData(SceneTaskManager.getInstance().getTaskWrappers());
        mPresenter = new SceneExecutePresenter(this, this, sceneBean);
        mPresenter.executeScene();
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
                CrashReporter.onEvent(MatrixSceneExecuteActivity.this, "ty_event_smart_feedback_ok");
                setResult(RESULT_OK);
                finish();
            }
        });
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.b();
        }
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
                    // The fall-down controller is removed once it has run; the handler sets it
                    // again only for its own draw.
                    mRvTaskList.setLayoutAnimation(null);
                }
                L.d("UPDATE_S", "animaEnd");
                // Data stored during the animation is drawn now, and a pending execution is moved to
                // the same 500 ms delay after it.
                if (isInterceptNotify) {
                    L.d("UPDATE_S", "animaEnd has Intecept to notify");
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Only an execution that is still queued is moved to 500 ms after now; if it
                    // has already run, none is added.
                    if (mHandler.hasMessages(WHAT_DELAY_EXESMARTSCENE)) {
                        mHandler.removeMessages(WHAT_DELAY_EXESMARTSCENE);
                        mHandler.sendEmptyMessageDelayed(WHAT_DELAY_EXESMARTSCENE, EXE_SCENE_DELAY_TIME);
                    }
                    isInterceptNotify = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        layoutParams.height = contentHeight;
        mRlContent.setLayoutParams(layoutParams);
        // The cast only works while the list's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams listParma = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        listParma.height = listHeight;
        mRvTaskList.setLayoutParams(listParma);
    }


    @Override
    public void updateSceneName(String sceneName) {
        mTvSceneName.setText(sceneName);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> wrapperList) {
        if (!isAnimating) {
            if (needDelay) {//进入界面后的第一次刷新延迟250ms执行
                // The list travels in the message, so the handler draws exactly this data.
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_DELAY_NOTIFY;
                msg.obj = wrapperList;
                mHandler.sendMessageDelayed(msg, 250);
                needDelay = false;
                L.d("UPDATE_S", "start delay");
            } else {
                // A newer list replaces a pending first draw and restarts its 250 ms wait. For
                // example, updates at 0 and 100 ms are drawn at 350 ms with the later list.
                if (mHandler.hasMessages(WHAT_DELAY_NOTIFY)) {
                    mHandler.removeMessages(WHAT_DELAY_NOTIFY);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_DELAY_NOTIFY, wrapperList), 250);
                }
                if (mAdapter != null) {
                    // Before the animation has finished the data is only stored; the pending
                    // message or onAnimationEnd draws it.
                    mAdapter.setData(wrapperList);
                    if (animaFinish) {
                        L.d("UPDATE_S", "notNeedDelay animaFinish update");
                        mAdapter.notifyDataSetChanged();
                    }
                }
                L.d("UPDATE_S", "notNeedDelay");
            }
        } else {
            // During the animation, data is stored and a redraw is deferred to onAnimationEnd.
            isInterceptNotify = true;
            if (mAdapter != null) {
                mAdapter.setData(wrapperList);
            }
            L.d("UPDATE_S", "interceptNotify");
        }
    }


    public void updateSceneTaskListItem(int position) {

    }

    /**
     * The activity is held through a weak reference, so delayed messages do not keep a destroyed
     * screen alive; each step also checks for null.
     */
    static class SceneExecuteHandler extends Handler {

        private WeakReference<MatrixSceneExecuteActivity> activityRef;


        public SceneExecuteHandler(MatrixSceneExecuteActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DELAY_NOTIFY:
                    List<SceneTaskWrapper> wrapperList = (List<SceneTaskWrapper>) msg.obj;
                    if (activityRef != null && activityRef.get() != null) {
                        LayoutAnimationController fallDown = AnimationUtils.loadLayoutAnimation(activityRef.get(), R.anim.layout_animation_fall_down);
                        SceneTaskAdapter adapter = activityRef.get().mAdapter;
                        RecyclerView rvTaskList = activityRef.get().mRvTaskList;
                        if (rvTaskList != null && adapter != null) {
                            // The animation is scheduled before the redraw, so the rows built from
                            // the new data fall in.
                            rvTaskList.setLayoutAnimation(fallDown);
                            rvTaskList.scheduleLayoutAnimation();
                            adapter.setData(wrapperList);
                            adapter.notifyDataSetChanged();
                            // Example: a first update at 0 ms is drawn at 250 ms, and execution
                            // starts at 750 ms unless the end of an interrupted animation moves
                            // it.
                            sendEmptyMessageDelayed(WHAT_DELAY_EXESMARTSCENE, EXE_SCENE_DELAY_TIME);
                            L.d("UPDATE_S", "handler delay----");
                        }
                    }
                    break;
                case WHAT_DELAY_EXESMARTSCENE:

                    if (activityRef != null && activityRef.get() != null) {
                        SceneTaskAdapter sceneTaskAdapter = activityRef.get().mAdapter;
                        if (sceneTaskAdapter != null) {
                            // Starts the task execution display; nothing runs if the adapter has
                            // already been cleared by onDestroy.
                            sceneTaskAdapter.startExecute();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
