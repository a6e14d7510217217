/*
 * Opens a device's timer list through the alarm route, with its data points passed as JSON, and
 * takes one timer through add, switch off and delete. After each step it checks both the
 * dev-switch timer array in the cloud state and the list's item count, so the screen and the store
 * must agree.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Timers of a device (route "alarm", as a panel opens them): the cloud's timers are listed, one is
 * added, switched off and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    /**
     * One data point, id 1, named Switch, whose boolean keys true and false show as On and Off.
     */
    private static final String DPS = "[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],\"rangeValues\":[\"On\",\"Off\"]}]";

    private static JSONArray cloudTimers() {
        return CloudState.get().data.getJSONObject("timers").getJSONArray("dev-switch");
    }

    /**
     * Lays out first, so the holder at position exists.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void timerIsAddedSwitchedOffAndDeleted() {
        Activity host = PanelTestSupport.host();
        Bundle params = new Bundle();
        params.putString(AlarmActivity.EXTRA_DEVID, "dev-switch");
        params.putString(AlarmActivity.EXTRA_TASK_NAME, "timer");
        params.putString(AlarmActivity.EXTRA_DP, DPS);
        PanelTestSupport.route(host, "tuyaSmart://alarm", params);
        AlarmActivity alarms = PanelTestSupport.follow(host, AlarmActivity.class);
        RecyclerView list = alarms.findViewById(R.id.lv_clock_time);
        // The cloud starts with two timers for dev-switch.
        assertEquals(2, list.getAdapter().getItemCount());

        alarms.findViewById(R.id.tv_add_clock_time).performClick();
        AlarmSettingActivity setting = PanelTestSupport.follow(alarms, AlarmSettingActivity.class);
        // Saves with the setting screen's default time and action, untouched.
        setting.getToolBar().getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        idleMainLooper();
        assertEquals(3, cloudTimers().size());
        assertEquals(3, list.getAdapter().getItemCount());
        // The new timer is appended at index 2.
        JSONObject added = cloudTimers().getJSONObject(2);
        // The time is stored as zero-padded hour:minute, so hour 7 and minute 5 give "07:05".
        assertEquals(String.format("%02d:%02d", setting.getHour(), setting.getMinute()), added.getString("time"));
        // The value is itself a JSON string keyed by dp id, here with dp 1 set to true.
        assertEquals(true, JSONObject.parseObject(added.getString("value")).getBoolean("1"));

        ((SwitchButton) row(list, 2).findViewById(R.id.sb_timer_switch)).setChecked(false);
        idleMainLooper();
        // Switching the row off stores status 0 for that timer.
        assertEquals(0, cloudTimers().getJSONObject(2).getIntValue("status"));

        // A long press asks for confirmation, and the positive button deletes the timer.
        row(list, 2).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(2, cloudTimers().size());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
