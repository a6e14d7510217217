/*
 * Replaces a container's children with a single centred text view, with an icon from a theme
 * attribute shown above it when the theme defines one. showEmptyView only forwards to
 * setEmptyView. A container that is not a ViewGroup is left untouched.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fills an empty-list area with a text, above it the theme's icon named by an attribute.
 */
public class EmptyViewUtil {

    public static void showEmptyView(Context context, View container, int iconAttr, String text) {
        setEmptyView(context, container, iconAttr, text);
    }

    public static void setEmptyView(Context context, View container, int iconAttr, String text) {
        if (!(container instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) container;
        // Existing children are removed first, so repeated calls show one tip rather than a stack.
        group.removeAllViews();
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setText(text);
        TypedArray array = context.obtainStyledAttributes(new int[]{iconAttr});
        // The attribute is resolved against the context's theme. A result of 0 means the theme
        // gives no resource, and the text is shown without an icon.
        int icon = array.getResourceId(0, 0);
        // The TypedArray is recycled right away, since only the resource id is kept.
        array.recycle();
        if (icon != 0) {
            tip.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        group.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
