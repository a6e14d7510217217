/*
 * Builds a one-field layout in code: the constructor adds a single password-typed EditText that
 * fills the width, and getInputText reads its current text back as a String.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A password field.
 */
public class InputPassLayout extends LinearLayout {
    private final EditText mInput;

    public InputPassLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInput = new EditText(context);
        // The class flag combined with the password variation makes the field mask what is typed.
        mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getInputText() {
        return mInput.getText().toString();
    }
}
