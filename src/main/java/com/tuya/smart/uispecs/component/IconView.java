/*
 * Draws a small icon over a circular background tinted with a theme color. The XML constructor
 * takes the color from iv_theme_color, or from ThemeManager if that attribute is absent. It then
 * shows the iv_icon_res drawable if one is given, otherwise the built-in icon for the iv_icon_type
 * code, which defaults to tick. The setData overloads repeat both steps at runtime: one picks a
 * built-in icon by type, and the other loads any drawable resource and tints it from the color
 * group of the given color.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.tuya.smart.uispecs.R;

import unnamed.DrawableUtils;
import unnamed.ThemeManager;
import unnamed.TypedArrayUtils;

public class IconView extends AppCompatImageView {

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_XY stretches the icon to fill the view bounds, ignoring its aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconView);
        int themeColor = TypedArrayUtils.getThemeColor(typedArray, R.styleable.IconView_iv_theme_color,
                ThemeManager.instance.getThemeColor());
        setThemeBackground(themeColor);
        Drawable iconRes = TypedArrayUtils.getDrawable(typedArray, R.styleable.IconView_iv_icon_res);
        if (iconRes != null) {
            setIconRes(iconRes);
        } else {
            int iconType = typedArray.getInt(R.styleable.IconView_iv_icon_type, IconType.TICK.getCode());
            // An unknown code maps to null, which setIconType ignores, so the view has no icon. A
            // code of 7, for example, shows only the circle.
            setIconType(IconType.valueByCode(iconType));
        }
        typedArray.recycle();
    }

    public void setData(IconType type, int themeColor) {
        setIconType(type);
        setThemeBackground(themeColor);
    }

    public void setData(int iconRes, int themeColor) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
        // Built-in icons always get the fixed m1_n1 color, but this tint follows the color group
        // of themeColor.
        setColorFilter(ThemeManager.instance.getColorGroup(themeColor).getColor(), PorterDuff.Mode.SRC_IN);
        setThemeBackground(themeColor);
    }

    private void setIconRes(Drawable resId) {
        setImageDrawable(resId);
        // Every drawable shown through this path gets this same fixed tint, whatever color the
        // background uses.
        setColorFilter(ContextCompat.getColor(getContext(), R.color.ty_theme_color_m1_n1), PorterDuff.Mode.SRC_IN);
    }

    private void setIconType(IconView.IconType type) {
        if (type == null) {
            return;
        }
        int iconRes;
        switch (type) {
            case WARN:
                iconRes = R.drawable.uispecs_icon_warn;
                break;
            case ADD:
                iconRes = R.drawable.uispecs_icon_add;
                break;
            case MINUS:
                iconRes = R.drawable.uispecs_icon_minus;
                break;
            case CLOSE:
                iconRes = R.drawable.uispecs_icon_close;
                break;
            case TICK:
            // TICK falls through to the default, so the tick is also the fallback drawable.
            default:
                iconRes = R.drawable.uispecs_icon_tick;
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconRes);
        setIconRes(drawable);
    }

    private void setThemeBackground(int themeColor) {
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.uispecs_bg_circle);
        if (background != null) {
            // If the circle drawable can't be loaded, background stays null and setBackground
            // clears any existing background.
            background = DrawableUtils.tint(background, themeColor);
        }
        setBackground(background);
    }

    /**
     * The numeric codes are the values the iv_icon_type attribute stores. valueByCode reverses
     * getCode, so 3 maps to MINUS.
     */
    public enum IconType {
        TICK(0), WARN(1),
        ADD(2), MINUS(3),
        CLOSE(4);

        private int code;

        IconType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static IconType valueByCode(int code) {
            switch (code) {
                case 0:
                    return TICK;
                case 1:
                    return WARN;
                case 2:
                    return ADD;
                case 3:
                    return MINUS;
                case 4:
                    return CLOSE;
                default:
                    return null;
            }
        }
    }
}
