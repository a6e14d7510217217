/*
 * Loads a native library when the class initialises and wraps its colour-temperature routine,
 * which fills single-element red, green and blue arrays. Load and call failures are printed and
 * reported with time information rather than thrown.
 */
package com.tuya.smart.panel.base.utils;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.AlarmTimeFormatUtil;
import unnamed.CrashReporter;

public class TuyaJniUtil {
  static {
    try {
      System.loadLibrary("tuyasmart");
    } catch (Throwable th) {
      th.printStackTrace();
      CrashReporter.reportInfo(TuyaSdk.getApplication(),
          com.alibaba.fastjson.JSONObject.toJSONString(
              AlarmTimeFormatUtil.getTimeInfo()));
      CrashReporter.reportThrowable(TuyaSdk.getApplication(), th);
    }
  }

  public static void calcColorTemp(int val, int[] outR, int[] outG, int[] outB) {
    try {
      native_CalcColorTemp(val, outR, outG, outB);
    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.reportInfo(TuyaSdk.getApplication(), JSONObject.toJSONString(AlarmTimeFormatUtil.getTimeInfo()));
      CrashReporter.reportThrowable(TuyaSdk.getApplication(), e);
    }
  }

  private static native void native_CalcColorTemp(int value, int[] red, int[] green, int[] blue);


  public static int colorFromTemperature(int v, int temp) {
    int[] red= new int[1];
    int[] green= new int[1];
    int[] blue= new int[1];
    // A temperature of 0..255 maps to 17..117 with rounding: 255 gives 117.5, truncated to 117,
    // and 0 gives 17.5, truncated to 17.
    calcColorTemp((int)((temp/255f*100+17)+0.5f),red,green,blue);

    // Shift the HSV value component by v mapped from 0..255 to -1..1
    float[] hsv=new float[3];
    Color.colorToHSV(Color.argb(255,red[0],green[0],blue[0]),hsv);
    // For example, v = 51 subtracts 0.6 from the value component.
    hsv[2]+=v/255f*2f-1f;
    return Color.HSVToColor(hsv);
  }
}
