/*
 * Draws one divider per visible row and asks the subclass how much room to reserve around each
 * row. onDraw gets each row's bound from the subclass and draws it with a drawable, with a paint,
 * or with the shared paint set to the colour and size that the providers give for that row. The
 * constructor picks the colour type and takes the colour and size providers from the builder.
 */
package com.tuya.smart.uispecs.component.recyclerView.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list dividers: a subclass places each divider (getDividerBound) and reserves its
 * room (setItemOffsets); this class draws it with the drawable or paint a subclass provides, or
 * with the colour and size that the builder set.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    protected DividerType dividerType;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected SizeProvider sizeProvider;
    protected DrawableProvider drawableProvider;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        // paintProvider and drawableProvider are left null here; a subclass that switches
        // dividerType to PAINT or DRAWABLE must set the matching provider first, or onDraw throws.
        dividerType = DividerType.COLOR;
        colorProvider = builder.colorProvider;
        sizeProvider = builder.sizeProvider;
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so rows off screen get no divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows with no adapter position, such as ones being removed, are skipped.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            if (dividerType == DividerType.DRAWABLE) {
                Drawable drawable = drawableProvider.drawableProvider(position, parent);
                drawable.setBounds(bounds);
                drawable.draw(c);
            } else {
                // One paint is reused for every row; in the colour case its colour and width are
                // set again for each row.
                Paint linePaint = paint;
                if (dividerType == DividerType.PAINT) {
                    linePaint = paintProvider.dividerPaint(position, parent);
                } else {
                    paint.setColor(colorProvider.dividerColor(position, parent));
                    paint.setStrokeWidth(sizeProvider.dividerSize(position, parent));
                }
                // The bound's top-left and bottom-right corners are the line's ends, so a
                // horizontal divider needs equal top and bottom, and the stroke width gives its
                // thickness.
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, linePaint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The position can be NO_POSITION (-1) here, and setItemOffsets must handle it.
        setItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
    }

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context context;
        private ColorProvider colorProvider;
        /**
         * 2 pixels unless size or sizeResId changes it.
         */
        private SizeProvider sizeProvider = constantSize(2);

        public Builder(Context context) {
            this.context = context;
            // Sets a default, so a builder used without color() still has a colour provider.
            color(0xFFDDDDDD);
        }

        public T color(final int color) {
            colorProvider = new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            };
            return (T) this;
        }

        public T size(int size) {
            sizeProvider = constantSize(size);
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            // The dimension resource is converted to whole pixels for the current density.
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        private static SizeProvider constantSize(final int size) {
            return new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            };
        }
    }
}
