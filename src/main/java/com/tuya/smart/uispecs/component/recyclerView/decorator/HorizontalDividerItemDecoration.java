/*
 * Draws a horizontal divider under each RecyclerView child and reserves space for it below the
 * item. Each divider runs across the parent's padded width, inset by the left and right margins
 * from MarginProvider, and moves with the child's translation so it tracks animated items. Its
 * thickness comes from the inherited paint, size or drawable provider. The inherited dividerType
 * decides whether the bounds form a filled rectangle or a centred line.
 */
package com.tuya.smart.uispecs.component.recyclerView.decorator;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private MarginProvider marginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        int translationX = (int) ViewCompat.getTranslationX(child);
        int translationY = (int) ViewCompat.getTranslationY(child);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Example: width 1080, padding 16 on each side, zero margins and no translation give left
        // 16 and right 1064.
        bounds.left = parent.getPaddingLeft() + this.marginProvider.dividerLeftMargin(position, parent) + translationX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() - this.marginProvider.dividerRightMargin(position, parent) + translationX;
        int size = this.getDividerSize(position, parent);
        // A drawable fills a band `size` pixels tall that starts just below the child's bottom
        // margin.
        if (this.dividerType == DividerType.DRAWABLE) {
            bounds.top = child.getBottom() + params.bottomMargin + translationY;
            bounds.bottom = bounds.top + size;
        } else {
            // For a painted line, top and bottom are equal and sit in the middle of the gap, so
            // the stroke is centred there. With size 4, the line is 2px below the child's bottom
            // margin.
            bounds.top = child.getBottom() + params.bottomMargin + size / 2 + translationY;
            bounds.bottom = bounds.top;
        }

        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Only a bottom offset is reserved, equal to the divider size, so the divider is drawn in
        // that space.
        outRect.set(0, 0, 0, this.getDividerSize(position, parent));
    }

    // Divider thickness taken from whichever provider is set.
    private int getDividerSize(int position, RecyclerView parent) {
        // Providers are checked in order: paint, then size, then drawable, and the first non-null
        // one wins. The stroke width is truncated, so 2.5 becomes 2. If no provider is set, this
        // throws.
        if (this.paintProvider != null) {
            return (int) this.paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (this.sizeProvider != null) {
            return this.sizeProvider.dividerSize(position, parent);
        } else if (this.drawableProvider != null) {
            Drawable divider = this.drawableProvider.drawableProvider(position, parent);
            // Drawables without an intrinsic height return -1 here.
            return divider.getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
    }


    public interface MarginProvider {


        int dividerLeftMargin(int childPosition, RecyclerView parent);

        int dividerRightMargin(int childPosition, RecyclerView parent);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        /**
         * By default both margins are zero, so the divider spans the full padded width.
         */
        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int dividerLeftMargin(int childPosition, RecyclerView parent) {
                return 0;
            }

            @Override
            public int dividerRightMargin(int childPosition, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
