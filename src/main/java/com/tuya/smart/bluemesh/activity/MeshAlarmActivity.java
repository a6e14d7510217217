/*
 * Subclasses NewDpAlarmActivity without adding or overriding any members, so it behaves exactly
 * like it.
 */
package com.tuya.smart.bluemesh.activity;

import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

public class MeshAlarmActivity extends NewDpAlarmActivity {


}
