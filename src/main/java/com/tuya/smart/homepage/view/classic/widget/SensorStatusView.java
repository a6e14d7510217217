/*
 * Renders a small status badge for a device card. setSensorData is the single public entry: it
 * decides visibility, then shows either one monitor alert or up to two sensor readings, and
 * finally applies one text color to all four labels. A monitor alert is an icon plus a date and
 * time, with the background and text color chosen by the alert level; a sensor reading is an
 * icon-font glyph beside text. The constructors run initView, which inflates the layout and binds
 * the child views that every other method uses. The icon-font service is looked up at init for the
 * typeface and again on each sensor update to resolve glyphs.
 */
package com.tuya.smart.homepage.view.classic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;
import com.tuya.smart.homepage.view.bean.SensorUIBean;
import com.tuya.smart.homepage.view.classic.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.ServiceManager;

public class SensorStatusView extends ConstraintLayout {
    private TextView mTvStatusIcon1;
    private TextView mTvStatusDp1;
    private TextView mTvStatusDp2;
    private TextView mTvStatusIcon2;
    private View mSensorGradient;

    /**
     * Built once per view and reused as the icon for every monitor level, so it is not re-parsed
     * on each update.
     */
    private Spanned mMonitorIcon = Html.fromHtml("\uE64F");

    public SensorStatusView(Context context) {
        super(context);
        initView();
    }

    public SensorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        int dp4 = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        setPadding(dp4, 0, dp4, 0);

        // The icon views get the service's icon font, or Typeface.DEFAULT when no service is
        // registered; a null result from the service leaves the layout's own typeface in place.
        Typeface typeface;
        AbsIconFontService iconFontService = (AbsIconFontService) ServiceManager.getInstance().getService(AbsIconFontService.class.getName());
        if (iconFontService != null) {
            typeface = iconFontService.loadIconFont();
        } else {
            typeface = Typeface.DEFAULT;
        }

        // Passing this as root attaches the layout's children directly to this ConstraintLayout,
        // so the returned view is this view itself.
        View sensorView = LayoutInflater.from(getContext()).inflate(R.layout.homepage_classic_sensor_status, this);
        mTvStatusIcon1 = sensorView.findViewById(R.id.tv_dev_sensor_icon1);
        mTvStatusIcon2 = sensorView.findViewById(R.id.tv_dev_sensor_icon2);
        mTvStatusDp1 = sensorView.findViewById(R.id.tv_dev_sensor_dp1);
        mTvStatusDp2 = sensorView.findViewById(R.id.tv_dev_sensor_dp2);
        mSensorGradient = sensorView.findViewById(R.id.sensor_gradient);

        if (typeface != null) {
            mTvStatusIcon1.setTypeface(typeface);
            mTvStatusIcon2.setTypeface(typeface);
        }
    }

    private int setOffline() {
        // 离线状态
        setBackgroundResource(R.drawable.homepage_classic_item_sensor_normal);
        mTvStatusDp1.setText(R.string.devicelist_offline_remind);
        mTvStatusDp1.setMaxLines(1);
        mTvStatusDp1.setGravity(Gravity.CENTER);
        return 0xffd7dce0;
    }

    /**
     * Decision order: offline hides the view; online with monitor data shows the alert regardless
     * of the switch status; otherwise a non-zero adaptiveSwitchStatus hides the badge; otherwise a
     * non-empty sensor list shows readings; anything else hides it. Example: online, monitorData
     * null, status 0 and two sensors shows both readings in the normal text color.
     */
    public void setSensorData(MonitorUIBean monitorData, List<SensorUIBean> sensorDatas, int adaptiveSwitchStatus, boolean isOnline) {
        // Stays white (0xffffffff) in every hidden branch, since only the monitor and sensor
        // branches replace it.
        int color = 0xffffffff;
        mTvStatusIcon2.setText("");
        if (isOnline) {
            if (monitorData != null) {
                setVisibility(View.VISIBLE);
                mTvStatusIcon2.setVisibility(GONE);
                mTvStatusDp2.setVisibility(GONE);
                mTvStatusIcon1.setVisibility(View.VISIBLE);
                mSensorGradient.setVisibility(View.GONE);

                color = setMonitorStatus(monitorData, color, 0xff81828b);
            } else if (isShowSwitch(adaptiveSwitchStatus)) {
                setVisibility(GONE);
            } else if (sensorDatas != null && !sensorDatas.isEmpty() && !isShowSwitch(adaptiveSwitchStatus)) {
                setVisibility(View.VISIBLE);
                mTvStatusIcon1.setVisibility(View.VISIBLE);
                mTvStatusIcon2.setVisibility(GONE);
                mTvStatusDp2.setVisibility(GONE);
                mSensorGradient.setVisibility(View.GONE);
                // 状态正常
                setBackgroundResource(R.drawable.homepage_classic_item_sensor_normal);
                setSensorState(sensorDatas);
                color = 0xff81828b;
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
        // Applied after every branch, including the hidden ones, so all four labels always share
        // one color per update.
        mTvStatusDp1.setTextColor(color);
        mTvStatusIcon1.setTextColor(color);
        mTvStatusDp2.setTextColor(color);
        mTvStatusIcon2.setTextColor(color);
    }

    /**
     * Switches the first label to a left-aligned two-line layout, because the monitor text is a
     * date line followed by a time line, then lets setMonitorLevel pick the text, background and
     * color.
     */
    private int setMonitorStatus(MonitorUIBean monitorData, int color, int normalColor) {
        mTvStatusDp1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTvStatusDp1.setMaxLines(2);

        mTvStatusIcon1.setPadding(0, 0,
                getResources().getDimensionPixelOffset(R.dimen.dp_2), 0);
        mTvStatusDp1.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_2), 0, 0, 0);

        color = setMonitorLevel(monitorData, color, normalColor);
        return color;
    }

    /**
     * Only indexes 0 and 1 are rendered; the loop breaks at the third entry, so any extra readings
     * are dropped. With a single entry the second slot stays hidden, as the caller left it.
     */
    private void setSensorState(List<SensorUIBean> sensorDatas) {
        int size = sensorDatas.size();

        // Looked up once per update and shared by both icons; it may be null, which setSensorIcon
        // handles.
        AbsIconFontService iconFontService = (AbsIconFontService) ServiceManager.getInstance().getService(AbsIconFontService.class.getName());
        for (int i = 0; i < size; i++) {
            SensorUIBean sensorUiBean = sensorDatas.get(i);

            if (i == 0) {
                setSensorIcon(mTvStatusIcon1, iconFontService, sensorUiBean);

                mTvStatusIcon1.setPadding(0, 0,
                        getResources().getDimensionPixelOffset(R.dimen.dp_1), 0);
                mTvStatusDp1.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_1), 0, 0, 0);
                mTvStatusDp1.setMaxLines(1);
                mTvStatusDp1.setText(sensorUiBean.getContent());
            } else if (i == 1) {
                mTvStatusIcon2.setVisibility(VISIBLE);
                setSensorIcon(mTvStatusIcon2, iconFontService, sensorUiBean);
                mTvStatusDp2.setVisibility(VISIBLE);
                mTvStatusDp2.setMaxLines(1);
                mTvStatusDp2.setText(sensorUiBean.getContent());
            } else {
                break;
            }
        }
    }

    /**
     * Resolves the bean's icon key through the font service. A null service, or the one glyph
     * value compared below, leaves the label empty rather than rendering it.
     */
    private void setSensorIcon(TextView mTvStatusIcon1, AbsIconFontService iconFontService, SensorUIBean sensorUiBean) {
        if (iconFontService != null) {
            String iconString = iconFontService.getIconFontContent(sensorUiBean.getIcon());
            // 无图标
            if ("\uE658".equals(iconString)) {
                mTvStatusIcon1.setText("");
            } else {
                mTvStatusIcon1.setText(Html.fromHtml(iconString));
            }
        } else {
            mTvStatusIcon1.setText("");
        }
    }

    /**
     * Maps level 3 to white text with the serious background, level 2 to 0xfff86e21 with the
     * slight background, and level 1 or -1 to normalColor with the normal background; each of
     * these also sets the icon and timestamp text. Any other level returns the incoming color and
     * changes nothing else.
     */
    private int setMonitorLevel(MonitorUIBean monitorData, int color, int normalColor) {
        mTvStatusDp1.setMaxLines(2);
        switch (monitorData.getLevel()) {
            case 3:
                color = 0xffffffff;
                setBackgroundResource(R.drawable.homepage_classic_item_monitor_serious);
                mTvStatusIcon1.setText(mMonitorIcon);
                mTvStatusDp1.setText(timeParse(monitorData));
                break;
            case 2:
                color = 0xfff86e21;
                setBackgroundResource(R.drawable.homepage_classic_item_monitor_slight);
                mTvStatusIcon1.setText(mMonitorIcon);
                mTvStatusDp1.setText(timeParse(monitorData));
                break;
            case 1:
            case -1:
                color = normalColor;
                setBackgroundResource(R.drawable.homepage_classic_item_sensor_normal);
                mTvStatusIcon1.setText(mMonitorIcon);
                mTvStatusDp1.setText(timeParse(monitorData));
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Builds a two-line label: month-day, a newline, then the time in 24-hour form unless the
     * system 12/24 setting is "12". Example: 5 March at 14:07 gives "03-05\n14:07", or
     * "03-05\n02:07PM" in 12-hour mode, with the AM/PM text depending on the default locale.
     */
    public String timeParse(MonitorUIBean monitorData) {
        String timePattern = "HH:mm";
        if ("12".equals(Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24))) {
            timePattern = "hh:mma";
        }
        return new SimpleDateFormat("MM-dd\n" + timePattern, Locale.getDefault()).format(monitorData.getTimeStamp());
    }

    /**
     * Only 0 means no switch is shown; 1, 2 and any other value return true.
     */
    private boolean isShowSwitch(int switchStatus) {
        switch (switchStatus) {
            case 0:
                return false;
            case 1:
            case 2:
            default:
                return true;
        }
    }
}
