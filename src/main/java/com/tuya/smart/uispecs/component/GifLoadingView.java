/*
 * Plays a looping animated drawable from the app's own resources through Fresco, tints it with the
 * current theme color, and sets its size once the image arrives. Each constructor stores a target
 * width and height in pixels before calling init, which builds the controller. When Fresco reports
 * the final image, the listener copies those stored sizes into the view's layout params.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.uispecs.R;

import unnamed.DensityUtil;
import unnamed.ThemeManager;

public class GifLoadingView extends SimpleDraweeView {
    private static final int LENGTH_DEFAULT = 30;
    /**
     * This is the layout width in pixels, applied when the final image is set. mHeight is used the
     * same way for the height.
     */
    private int mWidth;
    private int mHeight;

    public GifLoadingView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mHeight = DensityUtil.dip2px(context, 30.0F);
        mWidth = mHeight;
        init();
    }

    public GifLoadingView(Context context) {
        super(context);
        mHeight = DensityUtil.dip2px(context, 30.0F);
        mWidth = mHeight;
        init();
    }

    public GifLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int lengthDefault = DensityUtil.dip2px(context, 30.0F);
        // Attributes are read as pixel offsets, so a value such as 40dp arrives already converted.
        // A missing attribute falls back to the 30dp value computed above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifLoadingView);
        mWidth = a.getDimensionPixelOffset(R.styleable.GifLoadingView_gif_loading_view_width, lengthDefault);
        mHeight = a.getDimensionPixelOffset(R.styleable.GifLoadingView_gif_loading_view_height, lengthDefault);
        a.recycle();
        init();
    }

    private void init() {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                resizeToImage(id, imageInfo, animatable);
            }

            public void resizeToImage(String id, ImageInfo imageInfo, Animatable animatable) {
                // Inside the anonymous listener, this super call goes to BaseControllerListener,
                // not to the view.
                super.onFinalImageSet(id, imageInfo, animatable);
                // The view needs layout params at this point, which a parent assigns when the view
                // is added to it.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = mWidth;
                params.height = mHeight;
                setLayoutParams(params);
            }
        };
        int color = ThemeManager.instance.getThemeColor();
        // SRC_IN keeps only the drawable's alpha, so every visible pixel is painted in the theme
        // color.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
        PipelineDraweeControllerBuilder build =
                Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse("res://" + getContext().getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade))
                        .setAutoPlayAnimations(true);
        build.setControllerListener(listener);
        setController(build.build());
    }
}
