/*
 * Lets the user choose whether a station device stores to its SD card or its HDD. The
 * "supportStorage" extra decides which choice rows appear, and the "selectStorage" extra decides
 * which row starts checked. Tapping a row shows a loading indicator and asks the presenter to
 * switch to that mode. The presenter is built with this activity as its view, so the result comes
 * back through updateView, which moves the check mark, or through showError, which shows a failure
 * toast. Both callbacks hide the loading indicator.
 */
package com.tuya.smart.ipc.station.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.presenter.CameraStationStorageSelectPresenter;

public class CameraStationDeviceStorageSelectActivity extends BaseCameraActivity implements CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView {

    private RelativeLayout sdRl;
    private RelativeLayout hddRl;
    private ImageView selectSDIv;
    private ImageView selectHDDIv;
    private CameraStationStorageSelectPresenter presenter;
    /**
     * Holds the supported storage: 1 for SD card, 2 for HDD, 3 for both. When the extra is missing
     * it defaults to 0, and both rows are hidden.
     */
    private int supportStorage;
    /**
     * Holds the storage in use: 1 for SD card, 2 for HDD. Any other value, including the default
     * 0, shows no check mark.
     */
    private int selectStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_station_storage_device);
        initToolBar();
        initView();
        // initData must run after initView, because it sets the visibility of the views that
        // initView looks up.
        initData();
    }

    private void initToolBar() {
        super.initToolbar();
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        TypedValue typedValue = ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage);
        setDisplayHomeAsUpEnabled(typedValue.resourceId, null);
        setTitle(getString(R.string.ipc_bases_storage_device));
        int color = ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_title_color).data;
        setToolBarColor(color);
    }

    private void initView() {
        sdRl = (RelativeLayout) findViewById(R.id.station_sdcard_rl);
        hddRl = (RelativeLayout) findViewById(R.id.station_hdd_rl);
        selectSDIv = (ImageView) findViewById(R.id.iv_checked_sd);
        selectHDDIv = (ImageView) findViewById(R.id.iv_checked_hdd);
        sdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The check mark is not moved here. It changes only when the presenter's answer
                // reaches updateView.
                presenter.setStorageMode(StationStorageMode.SD);
            }
        });
        hddRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.setStorageMode(StationStorageMode.HDD);
            }
        });
    }

    private void initData() {
        supportStorage = getIntent().getIntExtra("supportStorage", 0);
        selectStorage = getIntent().getIntExtra("selectStorage", 0);
        presenter = new CameraStationStorageSelectPresenter(this, mDevId, this);

        // 1: SD card, 2: HDD, 3: both
        switch (supportStorage) {
            case 3:
                sdRl.setVisibility(View.VISIBLE);
                hddRl.setVisibility(View.VISIBLE);
                break;
            case 2:
                sdRl.setVisibility(View.GONE);
                hddRl.setVisibility(View.VISIBLE);
                break;
            case 1:
                sdRl.setVisibility(View.VISIBLE);
                hddRl.setVisibility(View.GONE);
                break;
            default:
                sdRl.setVisibility(View.GONE);
                hddRl.setVisibility(View.GONE);
                break;
        }

        // For example, supportStorage 3 with selectStorage 2 shows both rows with only the HDD
        // check mark visible.
        if (selectStorage == 1) {
            selectSDIv.setVisibility(View.VISIBLE);
            selectHDDIv.setVisibility(View.GONE);
        } else if (selectStorage == 2) {
            selectSDIv.setVisibility(View.GONE);
            selectHDDIv.setVisibility(View.VISIBLE);
        } else {
            selectSDIv.setVisibility(View.GONE);
            selectHDDIv.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void updateView(StationStorageMode storageMode) {
        hideLoading();
        // Any mode other than SD is shown as HDD being selected.
        if (storageMode == StationStorageMode.SD) {
            selectSDIv.setVisibility(View.VISIBLE);
            selectHDDIv.setVisibility(View.GONE);
        } else {
            selectSDIv.setVisibility(View.GONE);
            selectHDDIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        hideLoading();
        ToastUtil.showToast(this, R.string.fail);
    }
}
