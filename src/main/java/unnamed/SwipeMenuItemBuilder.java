/*
 * Collects the look of one swipe-menu entry through setters that each return the builder, then
 * turns it into a centred TextView with buildView. The resource setters resolve drawables and
 * strings at once through the stored context, so a resource id must be valid when its setter is
 * called. buildView only reads the fields, so it can be called again to make another view with the
 * same look.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * One item of a swipe menu (background, icon, text, size), set by chained calls; buildView makes
 * the item's view for a SwipeMenuLayout.
 */
public class SwipeMenuItemBuilder {
    private final Context mContext;
    private Drawable mBackground;
    private Drawable mIcon;
    private String mText;
    /**
     * Stays 0 unless setTextColor is called, and a colour int of 0 is fully transparent.
     */
    private int mTextColor;
    /**
     * Pixels or a LayoutParams constant; by default the item is as wide as its content and as tall
     * as its parent.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItemBuilder(Context context) {
        mContext = context;
    }

    public SwipeMenuItemBuilder setBackground(int resId) {
        mBackground = ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    public SwipeMenuItemBuilder setBackgroundColor(int color) {
        mBackground = new ColorDrawable(color);
        return this;
    }

    public SwipeMenuItemBuilder setIcon(int resId) {
        mIcon = ContextCompat.getDrawable(mContext, resId);
        return this;
    }

    public SwipeMenuItemBuilder setText(int resId) {
        mText = mContext.getString(resId);
        return this;
    }

    public SwipeMenuItemBuilder setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public SwipeMenuItemBuilder setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItemBuilder setHeight(int height) {
        mHeight = height;
        return this;
    }

    public TextView buildView() {
        TextView view = new TextView(mContext);
        // LinearLayout params, so the view is meant to sit in a LinearLayout parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        view.setGravity(Gravity.CENTER);
        view.setBackground(mBackground);
        // The icon goes above the text; a null icon leaves none.
        view.setCompoundDrawablesWithIntrinsicBounds(null, mIcon, null, null);
        view.setText(mText);
        view.setTextColor(mTextColor);
        return view;
    }
}
