/*
 * Wraps one centred numeric EditText that fills the layout and is capped at ET_NUMBER characters
 * by a length filter. Text changes pass through the TextWatcher to the InputCompleteListener,
 * except while clearInputContent runs.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry for a fixed number of code digits. Each added digit reports inputComplete, each removed
 * one deleteContent; the caller compares the length with getEtNumber.
 */
public class VerificationCodeView extends LinearLayout {
    /**
     * Both the length cap and getEtNumber come from this one constant, so changing it changes the
     * code length everywhere here.
     */
    private static final int ET_NUMBER = 6;
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;
    /**
     * True only during clearInputContent's setText, which calls the watcher synchronously.
     */
    private boolean clearing;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(0.5f);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ET_NUMBER)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no listener, or during a programmatic clear, nothing is reported.
                if (inputCompleteListener == null || clearing) {
                    return;
                }
                // One call per edit, not per digit: pasting "123456" into the empty field gives
                // count 6 and a single inputComplete. Replacing a selected digit also has count
                // above 0, so it reports inputComplete, not deleteContent.
                if (count > 0) {
                    inputCompleteListener.inputComplete();
                } else if (before > 0) {
                    inputCompleteListener.deleteContent();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPwdMode(boolean pwdMode) {
        // The password variation masks the digits; the input class stays numeric in both modes.
        editText.setInputType(pwdMode ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_NUMBER);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    public int getEtNumber() {
        return ET_NUMBER;
    }

    /**
     * Clearing is not a deletion by the user, so the listener is not told.
     */
    public void clearInputContent() {
        clearing = true;
        editText.setText("");
        // Reset after setText so the user's later edits are reported again.
        clearing = false;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }
}
