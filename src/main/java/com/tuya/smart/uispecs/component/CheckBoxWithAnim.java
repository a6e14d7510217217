/*
 * Adds setChecked(checked, animate): the state is always set, and only a check with animate on
 * starts the pop.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box that can pop when it gets checked.
 */
public class CheckBoxWithAnim extends AppCompatCheckBox {

    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (checked && animate) {
            // Starts at 60% size and grows to full size over 150 ms; unchecking never animates.
            setScaleX(0.6f);
            setScaleY(0.6f);
            animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }
}
