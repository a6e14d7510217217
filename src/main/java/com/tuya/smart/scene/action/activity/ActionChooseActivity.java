/*
 * Screen for picking which kind of action to add to a scene: run a manual scene, trigger an
 * automation, send a message notice, add a delay, or control devices. onCreate reads the already
 * chosen task lists and the flags from the launching intent, shows the task counts, and hides the
 * rows that do not apply. Each tap is handed to ActionChoosePresenter, and some taps first log a
 * stat event when the type is 1. The presenter is created at the end of initData and released in
 * onDestroy.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionChoosePresenter;
import unnamed.ServiceManager;

public class ActionChooseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ActionChooseActivity.class.getSimpleName();
    /**
     * These are the row views for the five choices. Listeners are attached in initListener, and
     * visibility is set in initData.
     */
    private View mLlExecuteSecene;
    private View mLlTouchSmart;
    private View mLl_message_notice;
    private View mll_delay;
    private View mll_devices;
    private TextView mTvExeSize;
    private TextView mTvTouchSize;
    /**
     * Scene type from the "type" extra, default 0. The values this screen tests are 0, 1, 2 and 9.
     */
    private int mType;

    /**
     * Tasks already chosen, read from the intent. Either list is null when its extra is absent,
     * and both are passed to the presenter as they are.
     */
    private List<SceneTask> mManualTask;
    private List<SceneTask> mSmartTask;
    private ActionChoosePresenter mPresenter;
    private String mGatewayId;
    private boolean isRnZigbee;
    /**
     * Looked up once in onCreate and may be null, so every event call checks it first.
     */
    private StatService statService;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_action);
        statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        // The order matters. Views must exist before initData sets their text and visibility, and
        // initData creates the presenter that the click listeners call.
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mLlExecuteSecene = findViewById(R.id.ll_execute_secene);
        mLlTouchSmart = findViewById(R.id.ll_touch_smart);
        mLl_message_notice = findViewById(R.id.ll_message_notice);
        mll_delay = findViewById(R.id.ll_delay);
        mll_devices = findViewById(R.id.ll_devices);

        mTvExeSize = (TextView) findViewById(R.id.tv_exe_size);
        mTvTouchSize = (TextView) findViewById(R.id.tv_touch_size);

    }

    private void initData() {
        setTitle(R.string.ty_choose_action);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        isRnZigbee = getIntent().getBooleanExtra("isRNZigbee", false);
        mManualTask = (ArrayList<SceneTask>) intent.getSerializableExtra("manualTask");
        mSmartTask = (ArrayList<SceneTask>) intent.getSerializableExtra("smartTask");
        boolean isMessageEnabled = intent.getBooleanExtra("messageExist", false);

        // A missing list counts as zero. For example, three manual tasks put ty_will_exe on screen
        // with "%s" replaced by "3", while zero tasks leave the label blank.
        int exeSize = null == mManualTask ? 0 : mManualTask.size();
        int touchSize = null == mSmartTask ? 0 : mSmartTask.size();

        if (exeSize == 0) {
            mTvExeSize.setText("");
        } else {
            mTvExeSize.setText(getString(R.string.ty_will_exe).replace("%s", exeSize + ""));
        }
        if (touchSize == 0) {
            mTvTouchSize.setText("");
        } else {
            mTvTouchSize.setText(getString(R.string.ty_will_touch).replace("%s", touchSize + ""));
        }
        // Type 0 hides the run-scene and message rows. Types 2 and 9 hide every row except
        // devices. Any other type shows all five.
        if (mType == 0) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLl_message_notice.setVisibility(View.GONE);
        } else if (mType == 2) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
            mLl_message_notice.setVisibility(View.GONE);
            mll_delay.setVisibility(View.GONE);
        } else if (mType == 9) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
            mLl_message_notice.setVisibility(View.GONE);
            mll_delay.setVisibility(View.GONE);
        }
        // When a message action already exists, the message row is hidden whatever the type.
        if (isMessageEnabled) {
            mLl_message_notice.setVisibility(View.GONE);
        }
        // isRnZigbee hides the run-scene, automation and delay rows, leaving the message and
        // device rows unless they were hidden above.
        if (isRnZigbee) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
            mll_delay.setVisibility(View.GONE);
        }

        mPresenter = new ActionChoosePresenter(this);

    }


    private void initListener() {
        mLlExecuteSecene.setOnClickListener(this);
        mLlTouchSmart.setOnClickListener(this);
        mLl_message_notice.setOnClickListener(this);
        mll_delay.setOnClickListener(this);
        mll_devices.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_execute_secene) {    //执行场景
            // The stat event is sent only for type 1. The presenter call below runs for every
            // type.
            if (mType == 1) {
                if (statService != null) {
                    statService.event("4ogkeFZHi5Nrhf1vPQwZR");
                }
            }
            mPresenter.chooseManualTasks(mManualTask);

        } else if (id == R.id.ll_touch_smart) {       //触发智能

            if (mType == 1) {

                if (statService != null) {
                    statService.event("4AsKmiz6AxOqF4JNVYTqW");
                } else if (mType == 0 && statService != null) {
                    statService.event("4hgX5gsToswUVkUaHRfWs");
                }
            }

            mPresenter.chooseSmartTasks(mSmartTask);

        } else if (id == R.id.ll_message_notice) {    //消息通知
            if (mType == 1) {

                if (statService != null) {
                    statService.event("4RnpMkYs96bF83UeBrifT");
                }
            }
            mPresenter.chooseMessageNotice();

        } else if (id == R.id.ll_delay) {             //延迟执行
            // Delay and device taps log no stat event.
            mPresenter.chooseDelay();

        } else if (id == R.id.ll_devices) {           //设备
            // Only the devices choice receives the scene type and isRnZigbee.
            mPresenter.chooseDevices(mType, isRnZigbee);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released and cleared before the base teardown. The null check covers a
        // destroy when no presenter was created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
