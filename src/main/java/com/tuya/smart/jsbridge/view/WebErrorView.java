/*
 * A RelativeLayout for error display: each of its three constructors fills the background with the
 * ty_theme_color_b1 color and adds the error_content_ly layout, centered at wrap-content size.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.jsbridge.R;

public class WebErrorView extends RelativeLayout {
    public WebErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebErrorView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.ty_theme_color_b1));
        // attachToRoot is false, so the view is added once below with the centering params instead
        // of the inflated XML params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.error_content_ly, this, false);
        LayoutParams layBaseParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layBaseParams.addRule(CENTER_IN_PARENT);
        addView(contentView, layBaseParams);
    }
}
