/*
 * Edit text that reports taps on its right-hand compound drawable. The drawable set in XML is kept
 * at construction, showRight shows or hides it, and an ACTION_UP landing over it calls the
 * registered listener before normal touch handling.
 */
package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class CleanEditText extends AppCompatEditText {

    private Drawable rightDrawable;

    private RightDrawableListener mRightListener;

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right slot; keeping this drawable lets showRight restore it after it has
        // been hidden.
        rightDrawable = getCompoundDrawables()[2];
    }

    public void setOnRightListener(RightDrawableListener listener) {
        this.mRightListener = listener;
    }

    public void showRight(boolean isShow) {
        if (isShow) {
            // All four slots are replaced, so any left, top or bottom drawable is dropped whether
            // the right one is shown or hidden.
            this.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            this.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mRightListener != null) {
                // 抬起位置落在右侧图标区域内
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (rightDrawable != null && touchable) {
                    mRightListener.onRightClick(this);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface RightDrawableListener {
        void onRightClick(View view);
    }
}
