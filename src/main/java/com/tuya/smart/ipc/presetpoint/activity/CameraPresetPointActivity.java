/*
 * Shows a camera's preset points as a vertical list under a 16:9 image area. onCreate builds the
 * toolbar, then the list and its adapter, then a presenter that fetches the points and hands them
 * back through updatePresetPoint. Tapping an item opens CameraPresetPointPreviewActivity, passing
 * the inherited device id and the tapped point string as extras.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.adapter.CameraPresetPointAdapter;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPresenter;

import java.util.List;

import unnamed.ScreenUtils;

public class CameraPresetPointActivity extends BaseCameraActivity implements CameraPresetPointContract.ICameraPresetPointView {

    private RecyclerView presetPointRv;
    private ImageView presetPointIv;
    private CameraPresetPointAdapter presetPointAdapter;
    private CameraPresetPointPresenter presetPointPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme id is set before super.onCreate and setContentView, so it is already in place
        // when initToolbar reads the theme attributes.
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preset_point_activity);
        initToolbar();
        initView();
        // Must run after initView, because the presenter's result arrives in updatePresetPoint,
        // which writes to the adapter that initView creates.
        initPresenter();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null);
        setTitle(getPageName());
        setToolBarColor(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_title_color).data);
    }

    private void initView() {
        presetPointIv = findViewById(R.id.iv_preset_point);
        presetPointRv = findViewById(R.id.rv_preset_point_list);
        presetPointAdapter = new CameraPresetPointAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        presetPointRv.setLayoutManager(linearLayoutManager);
        presetPointRv.setAdapter(presetPointAdapter);
        presetPointAdapter.setmOnItemClickListener(new CameraPresetPointAdapter.OnItemClickListener() {
            @Override
            public void onClick(String point, int itemIndex) {
                // The preview screen reads the point back from the "point" extra for its title and
                // its initial rotation; itemIndex is not used here.
                startActivity(new Intent(CameraPresetPointActivity.this, CameraPresetPointPreviewActivity.class)
                        .putExtra("extra_camera_uuid", mDevId)
                        .putExtra("point",point));
            }
        });
        requestVideoLayout();
    }

    // Sizes the preview image to the screen width at a 16:9 ratio
    private void requestVideoLayout() {
        int windowWidth = ScreenUtils.getScreenWidth(this);
        // Integer division truncates the height, so a 1080 px wide screen gives 1080 * 9 / 16 =
        // 9720 / 16 = 607 px, not 607.5.
        int windowHeight = windowWidth * 9 / 16;
        // The cast requires the image's parent to be a LinearLayout; topMargin is zeroed so no gap
        // sits above the image.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) presetPointIv.getLayoutParams();
        params.width = windowWidth;
        params.height = windowHeight;
        params.topMargin = 0;
        presetPointIv.setLayoutParams(params);
        presetPointIv.requestLayout();
    }

    private void initPresenter() {
        presetPointPresenter = new CameraPresetPointPresenter(this, this, mDevId);
        presetPointPresenter.getPresetPoints();
    }

    @Override
    public void updatePresetPoint(List<String> presetList) {
        // Each call hands the adapter the full list from the presenter, replacing what it showed
        // before.
        presetPointAdapter.updateData(presetList);
    }

    @Override
    public String getPageName() {
        return getString(R.string.ipc_settings_preset_point);
    }
}
