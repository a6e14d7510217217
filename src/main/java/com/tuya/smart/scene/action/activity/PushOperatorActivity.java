/*
 * Lets the user pick how a scene notifies them, by in-app push message or by phone call, and turns
 * each chosen option into a scene task. The presenter feeds this screen through showChooseList
 * (the options), showTimesCountData (remaining calls) and showVoiceUser (who gets called). Those
 * results can arrive in either order, so dataBeanIsNull records a voice-user result that came
 * before the options. Choosing the phone option may first lead to binding a phone number or to a
 * purchase page, and onActivityResult and onResume pick up what happened there. The toolbar "next"
 * item stores the tasks in SceneDataCache under the scene id and finishes.
 */
package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.PushOperateAdapter;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SceneResultHelper;
import unnamed.ActivityNavigator;
import unnamed.PushOperatorPresenter;
import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.SceneDataCache;
import unnamed.VoiceUserAdapter;

public class PushOperatorActivity extends BaseActivity implements IPushOperatorView {
    /**
     * Request code for the bind-phone screen; onActivityResult matches it to record whether
     * binding succeeded.
     */
    public static final int ACTIVITY_BIND_REQUST_CODE = 50001;
    private static final String TAG = PushOperatorActivity.class.getSimpleName();
    /**
     * Route key given to the AnalyticsEvent that opens the bind-phone screen, dispatched with
     * ACTIVITY_BIND_REQUST_CODE so its result comes back here.
     */
    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    private PushOperateAdapter mAdapter;
    private RecyclerView mOperateList;
    private RecyclerView mRv_users;
    private TextView mTv_call_to;
    private TextView mTv_service_from;
    private PushOperatorPresenter mPresenter;
    /**
     * Null until showTimesCountData runs; while it is null, choosing the phone option neither
     * opens the purchase page nor shows the call details.
     */
    private MobileTimesCountBean mTimesCountBean;
    private VoiceUserBean mVoiceUserBean;
    private VoiceUserAdapter mUserAdapter;
    /**
     * Set when the purchase page is opened so the next onResume reloads the remaining-call count
     * once.
     */
    private boolean isClickBuy = false;
    /**
     * Lets the phone option stay chosen after a successful bind even though the user profile's
     * mobile is still empty.
     */
    private boolean isBindPhoneSuc = false;
    /**
     * True when voice users arrived while the option list was still empty, so showChooseList must
     * apply them.
     */
    private boolean dataBeanIsNull = false;
    private String mSceneId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initMenu must run before initPresenter because it reads mSceneId, and initView must
        // create mAdapter before any presenter callback uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        initToolbar();
        initMenu();

        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_select_notice_way));
        initView();
        initPresenter();
    }

    private void initMenu() {
        // May be null when the intent has no extra; initPresenter then skips loading scene
        // actions.
        mSceneId = getIntent().getStringExtra("extra_scene_id");
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Each chosen option becomes one task in list order: key "phone" gives phoneNotice
                // and any other key gives pushMessage. For example, with both options chosen you
                // get two tasks.
                List<OperateBean> operateBeans = mAdapter.getOperateList();
                List<SceneTask> sceneTaskList = new ArrayList<>();
                for (OperateBean bean : operateBeans) {
                    if (bean.isChoose()) {
                        if (TextUtils.equals("phone", (String) bean.getKey())) {
                            sceneTaskList.add(phoneNotice());
                        } else {
                            sceneTaskList.add(pushMessage());
                        }
                    }
                }
                SceneDataCache.getInstance().setSceneTasks(mSceneId, sceneTaskList, 1);
                SceneResultHelper.setResultCode(Activity.RESULT_OK);
                SceneResultHelper.notifyResult();
                ActivityNavigator.finish(PushOperatorActivity.this);
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading so a later resume does not reload again; if the
        // presenter is still null the flag stays set.
        if (isClickBuy) {
            if (mPresenter != null) {
                isClickBuy = false;
                mPresenter.reloadTimesCount();
            }
        }

    }


    private void initView() {
        mOperateList = (RecyclerView) findViewById(R.id.rv_func_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mOperateList.setLayoutManager(layoutManager);

        mTv_call_to = (TextView) findViewById(R.id.tv_call_to);
        mRv_users = (RecyclerView) findViewById(R.id.rv_users);
        mRv_users.setLayoutManager(new LinearLayoutManager(PushOperatorActivity.this));
        mUserAdapter = new VoiceUserAdapter(this);
        mRv_users.setAdapter(mUserAdapter);

        mTv_service_from = (TextView) findViewById(R.id.tv_service_from);

        // The adapter keeps this list instance, and setItems later refills it in place.
        List<OperateBean> list = new ArrayList<>();
        mAdapter = new PushOperateAdapter(this, list);
        mOperateList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PushOperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final OperateBean operateBean) {
                // The adapter has already updated the choice before calling this, so isChoose()
                // true means the phone option was just chosen.
                if (TextUtils.equals("phone", (String) operateBean.getKey()) && operateBean.isChoose()) {
                    // With no mobile on the account and no successful bind in this activity, the
                    // user must bind a number first.
                    if (TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().getUser().getMobile()) && !isBindPhoneSuc) {
                        PushOperatorActivity activity = PushOperatorActivity.this;
                        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.scene_bind_phone_tips), "", activity.getString(R.string.ty_bind_phone_num_now),
                                activity.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object o) {
                                        // Either button unchooses the phone option, because no
                                        // number is bound yet; notifyDataSetChanged redraws its
                                        // checkbox.
                                        operateBean.setChoose(false);
                                        mAdapter.notifyDataSetChanged();
                                        AnalyticsEvent intent = new AnalyticsEvent(PushOperatorActivity.this, ACTIVITY_BIND_CELLPHONE_STYLE1);
                                        intent.setRequestCode(ACTIVITY_BIND_REQUST_CODE);
                                        AnalyticsDispatcher.dispatch(intent);
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object o) {
                                        operateBean.setChoose(false);
                                        mAdapter.notifyDataSetChanged();
                                        return true;
                                    }
                                });
                    } else {
                        // When no count has arrived, nothing further happens and the phone option
                        // stays chosen.
                        if (mTimesCountBean != null) {
                            // With zero calls left the purchase page opens and the option is
                            // unchosen; the adapter's notifyDataSetChanged after this listener
                            // returns redraws it. Any other count, including a negative one, shows
                            // the call details.
                            if (mTimesCountBean.getRemainingTimes() == 0) {
                                isClickBuy = true;
                                Intent intent = new Intent(PushOperatorActivity.this, PhoneBuyActivity.class);
                                intent.putExtra("url", mPresenter.getBuyUrl());
                                ActivityNavigator.startActivity(PushOperatorActivity.this, intent, 3, false);
                                operateBean.setChoose(false);
                            } else {
                                controllVoiceUserView(true);
                            }
                        }

                    }
                } else {
                    // Any non-phone item, whether it ended up chosen or not, and an unchosen phone
                    // item hide the call details.
                    controllVoiceUserView(false);
                }
            }
        });
    }

    /**
     * Builds a task from a "-1" to "-1" map and an empty entity id. It differs from phoneNotice
     * only in entity name and action executor ("appPushTrigger").
     */
    public SceneTask pushMessage() {
        HashMap<String, Object> entityValueRegex = new HashMap<>();
        entityValueRegex.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", entityValueRegex);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        sceneTask.setEntityName(getString(R.string.scene_push_message_phone));
        sceneTask.setActionExecutor("appPushTrigger");
        return sceneTask;
    }

    /**
     * Same construction as pushMessage, but with the phone-notice name and the "mobileVoiceSend"
     * executor.
     */
    public SceneTask phoneNotice() {
        HashMap<String, Object> entityValueRegex = new HashMap<>();
        entityValueRegex.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", entityValueRegex);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        sceneTask.setEntityName(getString(R.string.scene_phone_notice));
        sceneTask.setActionExecutor("mobileVoiceSend");
        return sceneTask;
    }

    private void initPresenter() {
        mPresenter = new PushOperatorPresenter(this, this);
        mPresenter.loadData();
        // Scene actions are loaded only when the intent carried a non-empty scene id.
        if (!TextUtils.isEmpty(mSceneId)) {
            mPresenter.loadSceneActions(mSceneId);
        }
    }

    @Override
    public void showChooseList(List<OperateBean> operateList) {
        // setItems copies the entries into the adapter's own list, which the menu handler later
        // reads.
        mAdapter.setItems(operateList);
        // Voice users came first. Now that the options exist, show the call details if phone is
        // chosen. The flag is cleared so this happens only once.
        if (dataBeanIsNull) {
            dataBeanIsNull = false;
            for (OperateBean operateBean : operateList) {
                final CharSequence type = (CharSequence) operateBean.getKey();
                if (TextUtils.equals(type, "phone")) {
                    if (operateBean.isChoose()) {
                        controllVoiceUserView(true);
                    }
                }
            }
        }
    }

    @Override
    public void showTimesCountData(MobileTimesCountBean bean) {
        // Stored even when null, which turns off the count-based branch of the phone click.
        mTimesCountBean = bean;
        if (bean != null) {
            L.d(TAG, "last times：" + bean.getRemainingTimes());
        }
    }

    @Override
    public void showVoiceUser(VoiceUserBean bean) {
        // Stored before the loop because controllVoiceUserView reads this field.
        mVoiceUserBean = bean;
        List<OperateBean> operateBeans = mAdapter.getOperateList();
        if (operateBeans != null && !operateBeans.isEmpty()) {
            for (OperateBean operateBean : operateBeans) {
                final CharSequence type = (CharSequence) operateBean.getKey();
                if (TextUtils.equals(type, "phone")) {
                    if (operateBean.isChoose()) {
                        controllVoiceUserView(true);
                    }
                }
            }
        } else {
            // the operate list has not arrived yet; handled in showChooseList
            dataBeanIsNull = true;
        }

    }

    /**
     * true shows the call-to list only for a non-empty user list, and the service-from line only
     * for a non-empty voice-package user; each check is separate. For example, an empty list with
     * a package user shows only service-from. false hides all three views.
     */
    private void controllVoiceUserView(boolean isVoice) {
        if (isVoice) {
            if (mVoiceUserBean != null && mVoiceUserBean.getUserList() != null && !mVoiceUserBean.getUserList().isEmpty()) {
                mUserAdapter.setData(mVoiceUserBean.getUserList());

                mTv_call_to.setVisibility(View.VISIBLE);
                mRv_users.setVisibility(View.VISIBLE);
            }

            if (mVoiceUserBean != null && !TextUtils.isEmpty(mVoiceUserBean.getVoicePackageUser())) {
                mTv_service_from.setVisibility(View.VISIBLE);
                // The label string is followed directly by the account value.
                mTv_service_from.setText(getString(R.string.scene_service_from_account) + mVoiceUserBean.getVoicePackageUser());
            }
        } else {
            mTv_call_to.setVisibility(View.GONE);
            mRv_users.setVisibility(View.GONE);
            mTv_service_from.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including cancel, clears the bind flag.
        if (requestCode == ACTIVITY_BIND_REQUST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                isBindPhoneSuc = true;
            } else {
                isBindPhoneSuc = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return "PushOperatorActivity";
    }
}
