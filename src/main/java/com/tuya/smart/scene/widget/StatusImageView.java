/*
 * Wraps a main image and a small status icon, both Fresco drawees, in one FrameLayout inflated
 * from a layout resource. XML attributes choose the starting background style, images and
 * placeholder. After that, callers such as the scene card restyle it through setBackgroundStyle,
 * setMainImageScaleType, setMainImage, setStatusIcon and setStatusVisible.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;

public class StatusImageView extends FrameLayout {

    /**
     * Style codes accepted by setBackgroundStyle and by the siv_backgroundStyle attribute; WHITE
     * is used when the attribute is absent.
     */
    public static final int BACKGROUND_STYLE_NONE = 0;

    public static final int BACKGROUND_STYLE_WHITE = 1;

    public static final int BACKGROUND_STYLE_GREY = 2;

    private int mBackgroundStyle;

    private Drawable mPlaceholderDrawable;

    private View mRootView;

    private SimpleDraweeView mSdvMainImage;

    private SimpleDraweeView mSdvStatusIcon;

    public StatusImageView(Context context) {
        this(context, null);
    }

    public StatusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read and the TypedArray is recycled before inflation. The child views must
     * exist before setBackgroundStyle and the image setters run, so this order is needed. The
     * placeholder is set last and is applied even when it is null.
     */
    public StatusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatusImageView);
        mBackgroundStyle = ta.getInt(R.styleable.StatusImageView_siv_backgroundStyle, BACKGROUND_STYLE_WHITE);
        Drawable mainImageResId = ta.getDrawable(R.styleable.StatusImageView_siv_mainImageRes);
        Drawable statusIconResId = ta.getDrawable(R.styleable.StatusImageView_siv_statusIconRes);
        mPlaceholderDrawable = ta.getDrawable(R.styleable.StatusImageView_siv_mainImagePlaceholderRes);
        ta.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns this view itself, so mRootView is this
        // layout and the lookups search its children.
        mRootView = inflater.inflate(R.layout.scene_widget_view_status_icon, this, true);
        mSdvMainImage = (SimpleDraweeView) mRootView.findViewById(R.id.sdv_main_image);
        mSdvStatusIcon = (SimpleDraweeView) mRootView.findViewById(R.id.sdv_status_icon);
        setBackgroundStyle(mBackgroundStyle);
        if (statusIconResId != null) {
            mSdvStatusIcon.setImageDrawable(statusIconResId);
        }
        if (mainImageResId != null) {
            setMainImage(mainImageResId);
        }
        mSdvMainImage.getHierarchy().setPlaceholderImage(mPlaceholderDrawable);
    }

    /**
     * Any value other than the three constants is stored but leaves the current background
     * unchanged.
     */
    public void setBackgroundStyle(int backgroundStyle) {
        mBackgroundStyle = backgroundStyle;
        if (backgroundStyle == BACKGROUND_STYLE_NONE) {
            mSdvMainImage.setBackgroundResource(0);
        } else if (backgroundStyle == BACKGROUND_STYLE_WHITE) {
            mSdvMainImage.setBackgroundResource(R.drawable.scene_status_view_white_bg);
        } else if (backgroundStyle == BACKGROUND_STYLE_GREY) {
            mSdvMainImage.setBackgroundResource(R.drawable.scene_status_view_grey_bg);
        }
    }

    /**
     * Sets the Fresco hierarchy's scale type and mirrors it onto the ImageView scale type for the
     * seven types that have a direct counterpart; any other type leaves the ImageView setting as
     * it was.
     */
    public void setMainImageScaleType(ScalingUtils.ScaleType scaleType) {
        mSdvMainImage.getHierarchy().setActualImageScaleType(scaleType);
        if (scaleType == ScalingUtils.ScaleType.CENTER){
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER);
        }else if (scaleType == ScalingUtils.ScaleType.FIT_CENTER){
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else if (scaleType == ScalingUtils.ScaleType.CENTER_CROP){
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else if (scaleType == ScalingUtils.ScaleType.CENTER_INSIDE){
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else if (scaleType == ScalingUtils.ScaleType.FIT_XY){
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }else if (scaleType == ScalingUtils.ScaleType.FIT_START){
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_START);
        }else if (scaleType == ScalingUtils.ScaleType.FIT_END){
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_END);
        }
    }

    /**
     * Null or empty paths are not skipped; they are passed on as an empty parsed Uri, unlike
     * setStatusIcon(String), which ignores them.
     */
    public void setMainImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            mSdvMainImage.setImageURI(Uri.parse(imagePath));
        } else {
            mSdvMainImage.setImageURI(Uri.parse(""));
        }
    }

    public void setMainImage(int resId) {
        mSdvMainImage.setImageResource(resId);
    }

    public void setMainImage(Drawable drawable) {
        mSdvMainImage.setImageDrawable(drawable);
    }

    /**
     * A null or empty path does nothing and leaves the current icon in place.
     */
    public void setStatusIcon(String iconPath) {
        if (!TextUtils.isEmpty(iconPath)) {
            mSdvStatusIcon.setImageURI(Uri.parse(iconPath));
        }
    }

    public void setStatusIcon(int resId) {
        mSdvStatusIcon.setImageResource(resId);
    }

    /**
     * Hides the icon with GONE rather than INVISIBLE; its image is kept, so showing it again
     * restores the same icon.
     */
    public void setStatusVisible(boolean visible) {
        mSdvStatusIcon.setVisibility(visible == true ? VISIBLE : GONE);
    }
}
