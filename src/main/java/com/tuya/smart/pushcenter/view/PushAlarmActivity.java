/*
 * Displays a pushed alarm as a dialog-style screen. Intent extras give a title plus device, event
 * type, family and time values, which fill a recycler list beside string-resource labels. A
 * presenter built with this activity as its IPushAlarmView handles the jump button and calls back
 * for loading, error and finish. The activity is registered on the SDK event bus from onCreate
 * until onDestroy, and each PushAlarmGroupBean event raises a "more alarms" count. AlarmNotifier
 * is marked active on create and told when the screen pauses.
 */
package com.tuya.smart.pushcenter.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.PushAlarmGroupBean;
import com.tuya.smart.pushcenter.error.PushErrorCodeEnum;
import com.tuya.smart.pushcenter.error.PushExceptionStatHelper;
import com.tuya.smart.pushcenter.event.IAlarmsReceiveEvent;
import com.tuya.smart.pushcenter.presenter.PushAlarmPresent;
import com.tuya.smart.pushcenter.view.adapter.AlarmItemAdapter;
import com.tuya.smart.pushcenter.view.adapter.AlarmItemRecyclerView;
import com.tuya.smart.pushcenter.view.adapter.OnBottomCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.AlarmNotifier;
import unnamed.ServiceManager;
import unnamed.DensityUtil;
import unnamed.LoadingDialogUtils;
import unnamed.PushMessageType;
import unnamed.ThemeManager;

public class PushAlarmActivity extends AppCompatActivity implements View.OnClickListener, IAlarmsReceiveEvent, IPushAlarmView {


    private static final String TAG = "PUSH-PushAlarmActivity";
    private PushAlarmPresent pushAlarmPresent;

    private Button btnJump;
    private ImageView imgClose;
    private LinearLayout llRecyclerMask;
    private AlarmItemRecyclerView recyclerItems;
    AlarmItemAdapter adapter;
    /**
     * Counts alarm events received by this instance; nothing resets it, including onNewIntent.
     */
    private int moreAlarmsCount = 0;
    private TextView tvMoreAlarms;
    private TextView tvTitle;

    private String deviceName;
    private String deviceId;
    private String gName;
    private String time;
    private String eventType;
    private String link;

    private String title;

    /**
     * Built while the fields above are still null. parseIntentData refills it in place, and its
     * order (device, event type, family, time) must match alarmItemTitle.
     */
    String[] itemContent = {deviceName, eventType, gName, time};
    /**
     * Labels are read from the application context when the activity is constructed, in the same
     * index order as itemContent.
     */
    private String[] alarmItemTitle = {ServiceManager.getAppContext().getString(R.string.push_alarm_device), ServiceManager.getAppContext().getString(R.string.push_alarm_event_type), ServiceManager.getAppContext().getString(R.string.push_alarm_family), ServiceManager.getAppContext().getString(R.string.push_alarm_time)};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_dialog);
        // Must run before initViews, which hands itemContent to the adapter and sets the title
        // text.
        parseIntentData();
        initViews();
        initPresenter(this, this);
        // Registration lets onEventMainThread receive alarm group events; onDestroy removes it.
        TuyaSdk.getEventBus().register(this);
        try {
            // A failure here is logged and reported with ERROR_CODE_110008, and creation
            // continues.
            AlarmNotifier.setAlarmActive(TuyaSdk.getApplication(), true, PushMessageType.to(0x0D));
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110008.getErrorCode(), e.getMessage(), null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes parseIntentData read the new extras rather than the
        // ones that started the activity.
        this.setIntent(intent);
        parseIntentData();
        if (null != adapter) {
            // parseIntentData overwrites itemContent in place, so the array given to the adapter
            // in initViews already holds the new values; this only asks the list to redraw.
            adapter.notifyDataSetChanged();
        }
        tvTitle.setText(title);
    }

    @Override
    public void onPause() {
        super.onPause();
        AlarmNotifier.onAlarmPaused(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * A missing extra leaves its field null, and that null is copied into itemContent.
     */
    private void parseIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        deviceName = intent.getStringExtra("deviceName");
        deviceName = intent.getStringExtra("deviceName");
        eventType = intent.getStringExtra("eventType");
        gName = intent.getStringExtra("gName");
        link = intent.getStringExtra("link");
        time = intent.getStringExtra("time");
        deviceId = intent.getStringExtra("devId");

        itemContent[0] = deviceName;
        itemContent[1] = eventType;
        itemContent[2] = gName;
        itemContent[3] = time;
    }

    private void initPresenter(Context context, IPushAlarmView pushAlarmView) {
        pushAlarmPresent = new PushAlarmPresent(context, pushAlarmView);
    }

    private void initViews() {
        btnJump = (Button) findViewById(R.id.btn_jump);
        btnJump.setOnClickListener(this);
        imgClose = (ImageView) findViewById(R.id.close);
        // setImageTintList exists only from API 21, so on older versions the close icon keeps its
        // own colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上代码
            ColorStateList stateList = ColorStateList.valueOf(ThemeManager.instance.getThemeColor());
            imgClose.setImageTintList(stateList);
        }
        imgClose.setOnClickListener(this);

        llRecyclerMask = (LinearLayout) findViewById(R.id.ll_alarm_recycler_mask);
        recyclerItems = (AlarmItemRecyclerView) findViewById(R.id.id_recycler);
        recyclerItems.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmItemAdapter(alarmItemTitle, itemContent);
        recyclerItems.setAdapter(adapter);
        // The callback below hides or shows the mask layout as the list scrolls.
        recyclerItems.setonScrollCallback(onScrollChangeListener);

        tvMoreAlarms = (TextView) findViewById(R.id.tv_more_alarms);
        // Hidden until the first alarm group event arrives.
        tvMoreAlarms.setVisibility(View.GONE);
        tvMoreAlarms.setOnClickListener(this);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.push_alarm_more);
        if (null != drawable) {
            // setCompoundDrawables uses the drawable's bounds as given, so they are set explicitly
            // to 6 by 10 dp converted to pixels.
            drawable.setBounds(0, 0, DensityUtil.dip2px(this, 6.0F), DensityUtil.dip2px(this, 10.0F));
            tvMoreAlarms.setCompoundDrawables(null, null, drawable, null);
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // The jump passes deviceId and link to the presenter, which reports back through the
        // IPushAlarmView methods below.
        if (v.getId() == R.id.btn_jump) {
            //跳转到相应设备界面
            pushAlarmPresent.getFamilyByDevice(deviceId, link);
        } else if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.tv_more_alarms) {
            Intent intent = new Intent("com.tuya.smart.action.router");
            // The router intent is limited to the app's own package and needs
            // FLAG_ACTIVITY_NEW_TASK because it starts from the application context.
            intent.setPackage(ServiceManager.getAppContext().getPackageName());
            intent.putExtra("url", "tuyaSmart://messageCenter");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ServiceManager.getAppContext().startActivity(intent);
        }
    }

    @Override
    public void onEventMainThread(PushAlarmGroupBean event) {
        L.i(TAG, "onEventMainThread");
        moreAlarmsCount++;
        String formatTemp = String.format(this.getResources().getString(R.string.push_alarm_more), moreAlarmsCount);
        tvMoreAlarms.setVisibility(View.VISIBLE);
        tvMoreAlarms.setText(formatTemp + " ");
    }

    /**
     * onBottom hides the mask and onOntBotton shows it; each checks the current visibility first,
     * so visibility is set only when it changes.
     */
    OnBottomCallback onScrollChangeListener = new OnBottomCallback() {
        @Override
        public void onBottom() {
            if (llRecyclerMask.getVisibility() == View.VISIBLE) {
                llRecyclerMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onOntBotton() {
            if (llRecyclerMask.getVisibility() == View.GONE) {
                llRecyclerMask.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void showLoadingDialog() {
        LoadingDialogUtils.showLoading(this);
    }

    @Override
    public void dismissLoaddingDialog() {
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showErrorDialog(String errorInfo) {
        // Shows a confirm-and-cancel dialog with no title, using the presenter's error text as the
        // message.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, null, errorInfo);
    }
}
