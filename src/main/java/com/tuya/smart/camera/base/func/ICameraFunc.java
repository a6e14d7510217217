package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * One camera feature as rows of a settings list: whether the camera has it, its rows, and what a
 * tap, switch or check on them does (results and requests go to the handler).
 */
public interface ICameraFunc {
    enum OPERATE_TYPE {
        CLICK, SWITCH, CHECK
    }

    String getId();

    String getDescribe(Context context);

    int getNameResId();

    boolean isSupport();

    Object getCurrentValue();

    List<IDisplayableItem<Object>> getDisplayableItemClassType(Context context);

    void onOperate(String value, OPERATE_TYPE operateType, boolean dpValue, Handler handler);
}
