/*
 * Lets the user pick a light's colour, colour temperature or brightness with seek bars, and
 * previews the result by tinting two images. LightPresenter fills the screen through showColor,
 * showTemp or showBrightness. Each of these stores hue, saturation, value and their bounds in
 * shared fields and reveals only the slider rows it needs. Every slider listener rewrites those
 * fields and calls setImgColorFilter, and the getters of the view interface read them back. The
 * toolbar menu item hands off to the presenter's save.
 */
package com.tuya.smart.scene.action.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.ILIghtView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.LightPresenter;
import unnamed.ColorUtil;
import unnamed.RangeUtil;

public class LightActivity extends BaseActivity implements ILIghtView {
    LinearLayout mLlColor;
    LinearLayout mLlBrightness;
    LinearLayout mLlSaturation;
    LinearLayout mLlTemp;
    SeekBar mSeekBrightness;
    SeekBar mSeekColor;
    SeekBar mSeekSaturation;
    SeekBar mSeekTemp;
    private LightPresenter mPresenter;
    ImageView mIvLightShadow;
    ImageView mBgLight;
    /**
     * These are the bounds of the colour bar's progress drawable; initColorBar sets them, and each
     * new saturation drawable copies them so that both tracks line up.
     */
    private Rect bound;
    /**
     * Hue is in degrees and is used directly as the colour bar's progress.
     */
    private float mHue = 0;
    /**
     * Saturation and value start at 1. After showColor or showBrightness, they hold whole numbers
     * within the presenter's bounds rather than fractions from 0 to 1.
     */
    private float mSat = 1;
    private float mVal = 1;
    /**
     * The brightness and saturation bounds stay 0 until a show method supplies them.
     */
    private int mBrightMax = 0;
    private int mBrightMin = 0;

    private int mSaturationMax = 0;
    private int mSaturationMin = 0;
    private int mTemp = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light);
        initToolbar();
        initView();
        // The views are looked up before the presenter is created, so any show callback it makes
        // finds them ready.
        initPresenter();
        initMenu();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A click on the item only triggers save; returning true marks the click as
                // handled.
                mPresenter.save();
                return true;
            }
        });
    }

    private void initPresenter() {
        mPresenter = new LightPresenter(this, this);
    }
    private void initView() {
        mLlColor = (LinearLayout) findViewById(R.id.ll_color);
        mLlBrightness = (LinearLayout) findViewById(R.id.ll_brightness);
        mLlSaturation = (LinearLayout) findViewById(R.id.ll_saturation);
        mLlTemp = (LinearLayout) findViewById(R.id.ll_temp);
        mSeekColor = (SeekBar) findViewById(R.id.seek_color);
        mSeekTemp = (SeekBar) findViewById(R.id.seek_temp);
        mSeekBrightness = (SeekBar) findViewById(R.id.seek_brightness);
        mSeekSaturation = (SeekBar) findViewById(R.id.seek_saturation);
        mIvLightShadow = (ImageView) findViewById(R.id.iv_light_shadow);
        mBgLight = (ImageView) findViewById(R.id.bg_light);
    }

    @Override
    public String getPageName(){
        return LightActivity.class.getSimpleName();
    }

    @Override
    public void setTitleString(String title) {
        setTitle(title);
    }

    @Override
    public void showColor(float[] hsv, int[] maxHsv, int[] minHsv) {

        mHue = hsv[0];
        // Index 0 of the bound arrays is saturation and index 1 is value. Both readings are cast
        // to int before clamping, so any fraction is dropped.
        mSat = RangeUtil.clamp((int) hsv[1], minHsv[0], maxHsv[0]);
        mVal = RangeUtil.clamp((int) hsv[2], minHsv[1], maxHsv[1]);
        mSaturationMax = maxHsv[0];
        mSaturationMin = minHsv[0];

        mBrightMax = maxHsv[1];
        mBrightMin = minHsv[1];
        // initColorBar must come before initSaturation, because it sets bound, and setSeekBarBack
        // inside initSaturation applies bound to the saturation track.
        setImgColorFilter();
        initColorBar();
        initSaturation();
        initBrightness();
    }


    @Override
    public void showTemp(int temp, int max, int min) {
        mTemp = temp;
        // Temperature mode takes hue and saturation from the temperature and leaves mVal as it
        // was.
        float[] hsv = ColorUtil.getTempHsv(temp);
        mHue = hsv[0];
        mSat = hsv[1];
        setImgColorFilter();
        initTemperature(max, min);
    }

    @Override
    public void showBrightness(int brightness, int max, int min) {
        // Hue and saturation come from ColorUtil.getBrightHsv with the constant 4500, while mVal
        // keeps the raw brightness clamped to its bounds.
        float[] hsv = ColorUtil.getBrightHsv(4500, brightness);
        mHue = hsv[0];
        mVal = RangeUtil.clamp(brightness, min, max);
        mSat = hsv[1];

        mBrightMax = max;
        mBrightMin = min;
        setImgColorFilter();
        initBrightness();
    }


    /**
     * 色温
     *
     * @param max 最大
     * @param min 最小
     */
    private void initTemperature(int max, int min) {
        mLlTemp.setVisibility(View.VISIBLE);
        // The bar runs from 0 to max - min and is offset by min. For example, min 2700 and max
        // 6500 give a bar max of 3800, and a temperature of 4000 sits at progress 1300.
        mSeekTemp.setMax(max - min);
        mSeekTemp.setProgress(mTemp - min);
        mSeekTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // This undoes the offset: progress 1300 with min 2700 gives a temperature of 4000.
                mTemp = progress + min;
                float[] hsv = ColorUtil.getTempHsv(mTemp);
                mHue = hsv[0];
                mSat = hsv[1];
                setImgColorFilter();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 亮度
     */

    private void initBrightness() {
        mLlBrightness.setVisibility(View.VISIBLE);
        mSeekBrightness.setMax(mBrightMax - mBrightMin);
        // This uses the same offset as the temperature bar, with the result clamped between 0 and
        // the bar length.
        mSeekBrightness.setProgress(RangeUtil.clamp(mVal - mBrightMin, 0, mBrightMax - mBrightMin));

        mSeekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is pushed back to 1, so the slider never reaches the minimum.
                // setProgress calls this listener again with 1, so returning here avoids a second
                // update.
                if (progress == 0) {
                    seekBar.setProgress(1);
                    return;
                }
                // For example, min 10, max 1000 and progress 1 give mVal 11.
                mVal = RangeUtil.clamp(progress + mBrightMin, mBrightMin, mBrightMax);

                setImgColorFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 饱和度
     */
    private void initSaturation() {
        // The track is redrawn first so that its far end shows the current hue.
        setSeekBarBack();
        mLlSaturation.setVisibility(View.VISIBLE);
        mSeekSaturation.setMax(mSaturationMax - mSaturationMin);
        mSeekSaturation.setProgress(RangeUtil.clamp(mSat - mSaturationMin, 0, mSaturationMax - mSaturationMin));

        mSeekSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps back to saturation by adding the minimum, as for brightness, but
                // here 0 is allowed.
                mSat = RangeUtil.clamp(progress + mSaturationMin, mSaturationMin, mSaturationMax);

                setImgColorFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    // 给一个颜色集合
    private int[] generateStretchColorArray() {
        // The 361 entries cover hues 0 through 360, each at full saturation and value, so the
        // gradient spans the whole hue circle and ends on red again.
        int divider = 361;
        int[] result = new int[divider];
        final float[] hsv = new float[]{0, 1, 1};
        for (int i = 0, j = 0; j < result.length; i++, j++) {
            hsv[0] = i;
            result[j] = Color.HSVToColor(hsv);
        }
        return result;
    }

    private void initColorBar() {
        mLlColor.setVisibility(View.VISIBLE);
        int[] color = generateStretchColorArray();
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50);
        // The same gradient fills all three layers of the progress drawable.
        Drawable[] drawables = new Drawable[3];
        drawables[0] = gradientDrawable;
        drawables[1] = gradientDrawable;
        drawables[2] = gradientDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        mSeekColor.setProgressDrawable(layerDrawable);
        // These bounds are saved for setSeekBarBack. The progress is then set from the hue, one
        // step per degree.
        bound = mSeekColor.getProgressDrawable().getBounds();
        mSeekColor.setProgress((int) mHue);
        mSeekColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mHue = progress;
                // Each hue change recolours the saturation track as well as the preview.
                setSeekBarBack();
                setImgColorFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void setImgColorFilter() {
        // Saturation goes in as stored, while the value first passes through ColorUtil.getValue;
        // both images get the same tint.
        int color = ColorUtil.hsvToColor(new float[]{mHue, mSat, ColorUtil.getValue(mVal)});
        mBgLight.setColorFilter(color);
        mIvLightShadow.setColorFilter(color);
    }

    private void setSeekBarBack() {
        int startColor = Color.rgb(240, 240, 240);
        // The saturation track fades from a light grey to the current hue at full strength.
        int endColor = Color.HSVToColor(new float[]{mHue, 1, 1});
        int[] color = new int[]{startColor, endColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(50);
        Drawable[] drawables = new Drawable[3];
        drawables[0] = gradientDrawable;
        drawables[1] = gradientDrawable;
        drawables[2] = gradientDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        mSeekSaturation.setProgressDrawable(layerDrawable);
        mSeekSaturation.invalidate();
        // A new drawable starts with empty bounds, so it takes the colour bar's saved bounds.
        mSeekSaturation.getProgressDrawable().setBounds(bound);
    }


    @Override
    public int getBrightness() {

        // Brightness goes out clamped to its bounds, unlike getPointHSV, which returns the raw
        // fields.
        return RangeUtil.clamp(mVal, mBrightMin, mBrightMax);
    }

    @Override
    public int getTemp() {
        return mTemp;
    }


    @Override
    public float[] getPointHSV() {
        return new float[]{mHue, mSat, mVal};
    }

    @Override
    public int[] getValueHSV() {
        // Hue is truncated to whole degrees, and saturation and value are clamped to their bounds,
        // all as ints.
        return new int[]{(int) mHue, RangeUtil.clamp(mSat, mSaturationMin, mSaturationMax),
                RangeUtil.clamp(mVal, mBrightMin, mBrightMax)};
    }

}
