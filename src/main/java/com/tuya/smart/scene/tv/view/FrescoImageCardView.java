/*
 * Leanback card that inflates a layout holding a Fresco drawee and a title text. Callers set the
 * image by URI or resource and the title by string or resource. setMainImageDimensions sizes both
 * views from the screen width at a tall aspect ratio.
 */
package com.tuya.smart.scene.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.tv.R;

import unnamed.ScreenUtils;

/**
 * @desc: 自定义主界面的cardview,显示一张背景图（网络图片） 和一个标题
 *
 */
public class FrescoImageCardView extends BaseCardView {

    private SimpleDraweeView mSdv_bg;
    private TextView mTv_title;
    private Context mContext;

    /**
     * These are reference pixel sizes. Only their ratios are used, because setMainImageDimensions
     * scales them to the screen width.
     */
    private static final int DEFAULT_WIDTH = 406;
    private static final int DEFAULT_HEIGHT =508;
    private static final int DEFAULT_TEXT_HEIGHT = 105;
    private static final float DEFAULT_SCALE = 4.6f;

    public FrescoImageCardView(Context context) {
        super(context);
        initView(context);
    }

    public FrescoImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FrescoImageCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Focusable so that TV focus navigation can land on the card itself.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(getContext()).inflate(R.layout.scene_fresco_card_view, this);
        mSdv_bg = (SimpleDraweeView) findViewById(R.id.sdv_bg);
        mTv_title = (TextView) findViewById(R.id.tv_title);
    }

    public void setBgUri(String uri) {
        mSdv_bg.setImageURI(uri);
    }

    public void setBgUri(int id) {
        mSdv_bg.setImageResource(id);
    }


    public void setTitle(String text) {
        mTv_title.setText(text);
    }

    public void setTitle(int resId) {
        mTv_title.setText(resId);
    }

    /**
     * mainImageView和textview一样宽
     */
    public void setMainImageDimensions(){
        ViewGroup.LayoutParams lp = mSdv_bg.getLayoutParams();
        int[] screenSize = new int[2];
        ScreenUtils.getScreenSize(mContext,screenSize);
        // Example: a 1920 px wide screen gives (int)(1920/4.6) = 417 wide, and 417*508/406 = 521
        // high after integer division.
        int width = (int)(screenSize[0]/4.6);
        int height = width*DEFAULT_HEIGHT/DEFAULT_WIDTH;
        lp.width = width;
        lp.height = height;
        mSdv_bg.setLayoutParams(lp);

        ViewGroup.LayoutParams textLP = mTv_title.getLayoutParams();
        textLP.width = width;
        // The text area has the same width as the image. Its height keeps the 105:406 ratio, so
        // 417 wide gives 107.
        textLP.height = width*DEFAULT_TEXT_HEIGHT/DEFAULT_WIDTH;
        mTv_title.setLayoutParams(textLP);
    }
}
