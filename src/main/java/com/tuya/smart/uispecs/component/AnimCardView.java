/*
 * Scales the card to 95% on touch down and back to full size on up or cancel, each over 100 ms,
 * then passes every event on to CardView so normal click handling still runs. setDelay chooses
 * whether performClick fires at once or waits for the release animation.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

/**
 * A card that shrinks a little while pressed. With delay on, its click comes once the card is back
 * to full size.
 */
public class AnimCardView extends CardView {
    /**
     * Shared by both scale animations and the click delay.
     */
    private static final long DURATION = 100;
    private boolean delay;

    public AnimCardView(Context context) {
        super(context);
    }

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animate().scaleX(0.95f).scaleY(0.95f).setDuration(DURATION).start();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (!delay) {
            return super.performClick();
        }
        // With delay on, the click is posted 100 ms later to match the release animation, and true
        // is returned at once so the click counts as handled.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimCardView.super.performClick();
            }
        }, DURATION);
        return true;
    }
}
