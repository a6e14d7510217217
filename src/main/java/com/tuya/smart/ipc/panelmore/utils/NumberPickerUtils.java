package com.tuya.smart.ipc.panelmore.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * Colours a NumberPicker's numbers.
 */
public final class NumberPickerUtils {

    private NumberPickerUtils() {
    }

    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        numberPicker.invalidate();
    }
}
