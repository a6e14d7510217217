/*
 * Shows brightness, contrast and sharpness sliders for one camera. Each slider appears only if
 * CameraDisplayAdjustPresenter reports support for it. onCreate sets the layout and toolbar and
 * runs initView before initData, because initData builds the presenter and configures the views
 * that initView looked up. Each supported slider takes its range, current value, step and unit
 * from the presenter. Of its two seek callbacks, one only refreshes the label and the other also
 * writes the value through the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraDisplayAdjustPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraDisplayAdjustActivity extends BaseCameraActivity implements ICameraLoadView {

    /**
     * Built in initData. It supplies every slider's support flag, range, value, step and unit, and
     * receives the values the user sets.
     */
    private CameraDisplayAdjustPresenter mPresenter;
    private CameraSeekBarWithTitleLayout displayBrightLl;
    private CameraSeekBarWithTitleLayout displayContrastLl;
    private CameraSeekBarWithTitleLayout displaySharpnessLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_display_adjust);
        initToolbar();
        // initView must fill the slider fields before initData uses them, or the setters would
        // fail on null views.
        initView();
        initData();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_display_adjust_title);
        setDisplayHomeAsUpEnabled(null);
    }

    private void initView() {
        displayBrightLl = (CameraSeekBarWithTitleLayout) findViewById(R.id.display_bright_Ll);
        displayContrastLl = (CameraSeekBarWithTitleLayout) findViewById(R.id.display_contrast_Ll);
        displaySharpnessLl = (CameraSeekBarWithTitleLayout) findViewById(R.id.display_sharpness_Ll);
    }

    private void initData() {
        // The activity passes itself both as the context and as the ICameraLoadView.
        mPresenter = new CameraDisplayAdjustPresenter(this, mDevId, this);

        if (mPresenter.isSupportDisplayBright()) {
            displayBrightLl.setVisibility(View.VISIBLE);
            displayBrightLl.setTitle(getString(R.string.ipc_settings_display_brightness));
            displayBrightLl.setIcon(R.drawable.camera_display_bright_low, R.drawable.camera_display_bright_high);
            // range[0] is the lower limit and range[1] the upper one, so the presenter must return
            // at least two elements.
            int[] range = mPresenter.getDisplayBrightProgressRange();
            displayBrightLl.setProgressLimit(range[0], range[1]);
            // The current value is applied after the limits, then the step is set.
            int progress = mPresenter.getDisplayBrightProgress();
            displayBrightLl.setProgress(progress);
            displayBrightLl.setProgressStep(mPresenter.getDisplayBrightStep());

            // A null or empty unit falls back to %, so a value of 50 with no unit shows 50%. The
            // unit is final so both listener callbacks can use it.
            final String unit = TextUtils.isEmpty(mPresenter.getDisplayBrightUnit()) ? "%" : mPresenter.getDisplayBrightUnit();
            displayBrightLl.setShowProgress(progress + unit);
            displayBrightLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                // Refreshes only the label while the slider moves. Nothing is sent to the
                // presenter.
                @Override
                public void onSeekProgress(View view, int progress) {
                    displayBrightLl.setShowProgress(progress + unit);
                }

                @Override
                public void onSeekProgressListener(View view, int progress) {
                    displayBrightLl.setShowProgress(progress + unit);
                    mPresenter.setDisplayBrightProgress(progress);
                }
            });
        } else {
            // GONE hides the slider and frees its space in the layout.
            displayBrightLl.setVisibility(View.GONE);
        }

        // Contrast follows the same steps as brightness, using its own getters and
        // setDisplayAdjustContrastProgress.
        if (mPresenter.isSupportDisplayContrast()) {
            displayContrastLl.setVisibility(View.VISIBLE);
            displayContrastLl.setTitle(getString(R.string.ipc_display_contrast));
            displayContrastLl.setIcon(R.drawable.camera_display_contrast_low, R.drawable.camera_display_contrast_high);
            int[] range = mPresenter.getDisplayContrastProgressRange();
            displayContrastLl.setProgressLimit(range[0], range[1]);
            int progress = mPresenter.getDisplayContrastProgress();
            displayContrastLl.setProgress(progress);
            displayContrastLl.setProgressStep(mPresenter.getDisplayContrastStep());
            final String unit = TextUtils.isEmpty(mPresenter.getDisplayContrastUnit()) ? "%" : mPresenter.getDisplayContrastUnit();
            displayContrastLl.setShowProgress(progress + unit);
            displayContrastLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View view, int progress) {
                    displayContrastLl.setShowProgress(progress + unit);
                }

                @Override
                public void onSeekProgressListener(View view, int progress) {
                    displayContrastLl.setShowProgress(progress + unit);
                    mPresenter.setDisplayAdjustContrastProgress(progress);
                }
            });
        } else {
            displayContrastLl.setVisibility(View.GONE);
        }

        // Sharpness repeats the same pattern, using its getters and
        // setDisplayAdjustSharpnessProgress.
        if (mPresenter.isSupportDisplaySharpness()) {
            displaySharpnessLl.setVisibility(View.VISIBLE);
            displaySharpnessLl.setTitle(getString(R.string.ipc_settings_display_sharpness));
            displaySharpnessLl.setIcon(R.drawable.camera_display_contrast_low, R.drawable.camera_display_contrast_high);
            int[] range = mPresenter.getDisplaySharpnessProgressRange();
            displaySharpnessLl.setProgressLimit(range[0], range[1]);
            int progress = mPresenter.getDisplaySharpnessProgress();
            displaySharpnessLl.setProgress(progress);
            displaySharpnessLl.setProgressStep(mPresenter.getDisplaySharpnessStep());
            final String unit = TextUtils.isEmpty(mPresenter.getDisplaySharpnessUnit()) ? "%" : mPresenter.getDisplaySharpnessUnit();
            displaySharpnessLl.setShowProgress(progress + unit);
            displaySharpnessLl.setOnSeekProgressListener(
                    new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                        @Override
                        public void onSeekProgress(View view, int progress) {
                            displaySharpnessLl.setShowProgress(progress + unit);
                        }

                        @Override
                        public void onSeekProgressListener(View view, int progress) {
                            displaySharpnessLl.setShowProgress(progress + unit);
                            mPresenter.setDisplayAdjustSharpnessProgress(progress);
                        }
                    }
            );
        } else {
            displaySharpnessLl.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the device id under extra_camera_uuid, the same key the anti-flicker screen's intent
     * uses.
     */
    public static Intent gotoCameraDisplayAdjustActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraDisplayAdjustActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    /**
     * Uses the same string resource as the toolbar title.
     */
    @Override
    public String getPageName() {
        return getString(R.string.ipc_settings_display_adjust_title);
    }
}
