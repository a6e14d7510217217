/*
 * Sets the text colour of a NumberPicker's input field and of its wheel, then redraws the picker.
 */
package com.tuya.smart.ipc.panelmore.utils;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * Colours a NumberPicker's numbers.
 */
public final class NumberPickerUtils {

    private NumberPickerUtils() {
    }

    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            View child = numberPicker.getChildAt(i);
            // The child EditText shows the number being edited; the wheel's other numbers are
            // drawn with a separate paint.
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        // From Android 10 the picker has a public setTextColor; older versions are reached through
        // the private paint field by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            numberPicker.setTextColor(color);
        } else {
            try {
                Field paintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                paintField.setAccessible(true);
                ((Paint) paintField.get(numberPicker)).setColor(color);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // wheel paint not reachable; only the input field is coloured
            }
        }
        // Redraws so the wheel takes up the new colour.
        numberPicker.invalidate();
    }
}
