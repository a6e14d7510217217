/*
 * Lays the content over the full width and the two menu containers just outside it, then reveals a
 * menu by scrolling the whole layout: a negative scrollX shows the left menu, a positive one the
 * right. Touch handling picks up a horizontal drag, scrolls with the finger within the menus'
 * widths, and on release animates to open or closed. setContentView must run before the first
 * measure, and setMenus refills both containers on each bind.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.SwipeMenuItemBuilder;

/**
 * One row of a SwipeMenuRecyclerView: the adapter's item view, with the left menu laid out before
 * it and the right menu after it. A horizontal drag scrolls a menu into view; past half its width
 * the menu stays open.
 */
public class SwipeMenuLayout extends FrameLayout implements SwipeSwitch {

    private View mContentView;
    private final LinearLayout mLeftMenuView;
    private final LinearLayout mRightMenuView;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        super(context);
        // How far a finger must move before the movement counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLeftMenuView = new LinearLayout(context);
        mRightMenuView = new LinearLayout(context);
        addView(mLeftMenuView);
        addView(mRightMenuView);
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int height = params == null ? LayoutParams.WRAP_CONTENT : params.height;
        // Full width with the item's own height; index 0 keeps the content first among the
        // children.
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Rebuilds both menus; a tap on an item reaches the SwipeMenuRecyclerView holding this row.
     */
    public void setMenus(SwipeMenu leftMenu, SwipeMenu rightMenu) {
        // A reused row starts closed instead of showing a menu left open by its last item.
        scrollTo(0, 0);
        fillMenu(mLeftMenuView, leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        fillMenu(mRightMenuView, rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private void fillMenu(LinearLayout menuView, SwipeMenu menu, final int direction) {
        menuView.removeAllViews();
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItemBuilder item = menu.getMenuItems().get(i);
            View itemView = item.buildView();
            // The index is captured per item, so each click reports its own place in the menu.
            final int menuPosition = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside a SwipeMenuRecyclerView the tap does nothing.
                    if (getParent() instanceof SwipeMenuRecyclerView) {
                        ((SwipeMenuRecyclerView) getParent()).onMenuItemClick(SwipeMenuLayout.this, direction, menuPosition);
                    }
                }
            });
            menuView.addView(itemView);
        }
    }

    @Override
    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // A running animation is cancelled, so two never fight over scrollX.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag starts, the gesture is taken from the children, such as the content's click
        // handling; before that, the base class decides.
        return handleDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleDrag(ev);
        // Always consumes the event, so after DOWN the layout keeps getting MOVE and UP.
        return true;
    }

    private boolean handleDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag needs horizontal travel beyond the slop and beyond the vertical travel,
                // plus at least one menu item: with slop 8, dx 12 and dy 5 start it, while dx 12
                // and dy 20 leave the list to scroll.
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && mLeftMenuView.getChildCount() + mRightMenuView.getChildCount() > 0) {
                    mDragging = true;
                    // Keeps the list from taking the gesture over for a vertical scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // The scroll moves against the finger and is then clamped: with a 200 px right
                    // menu, scrollX 180 and the finger 40 px further left give 220, which is held
                    // at 200.
                    int x = (int) (getScrollX() - (ev.getX() - mLastX));
                    scrollTo(Math.max(-mLeftMenuView.getWidth(), Math.min(mRightMenuView.getWidth(), x)), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Past half a menu's width the menu opens fully: with a 200 px right menu, 120
                    // opens to 200 and 80 closes to 0.
                    if (getScrollX() > mRightMenuView.getWidth() / 2) {
                        smoothScrollTo(mRightMenuView.getWidth());
                    } else if (getScrollX() < -mLeftMenuView.getWidth() / 2) {
                        smoothScrollTo(-mLeftMenuView.getWidth());
                    } else {
                        smoothScrollTo(0);
                    }
                }
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row's height follows the content alone.
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        setMeasuredDimension(resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec), height);
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Menus take their items' natural width and exactly the content's height.
        mLeftMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeight);
        mRightMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        mContentView.layout(0, 0, width, height);
        // Both menus sit outside the row's bounds and only come into view through scrolling.
        mLeftMenuView.layout(-mLeftMenuView.getMeasuredWidth(), 0, 0, height);
        mRightMenuView.layout(width, 0, width + mRightMenuView.getMeasuredWidth(), height);
    }
}
