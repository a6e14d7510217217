package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

/**
 * The bar under the video after a snapshot or recording: its picture, where it was saved, and a
 * button to the phone's camera album. It hides itself after a few seconds.
 */
public class PhotoLayout extends LinearLayout {
    private static final long SHOW_TIME = 3000L;
    private final ImageView mImage;
    private final TextView mTip;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public PhotoLayout(Context context) {
        this(context, null);
    }

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_photo, this, true);
        mImage = findViewById(R.id.camera_iv_photo_thumb);
        mTip = findViewById(R.id.camera_tv_photo_tip);
    }

    public View getPhotoBtn() {
        return findViewById(R.id.camera_tv_goto_photos);
    }

    public void loadImage(String path, String tip) {
        if (path != null) {
            mImage.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        mTip.setText(tip);
        setVisibility(View.VISIBLE);
        removeCallbacks(mHide);
        postDelayed(mHide, SHOW_TIME);
    }
}
