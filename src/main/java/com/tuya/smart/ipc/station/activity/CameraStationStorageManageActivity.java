/*
 * Shows a station device's storage management screen: the storage now in use, plus rows that open
 * the SD card and HDD detail screens. Each resume asks the presenter for storage info.
 * updateStorageView receives the supported value and, when it is positive, requests the current
 * storage, which arrives in updateStorageShow. Both values are kept in fields so that tapping the
 * storage-device row can pass them as extras to the select screen. That screen is the one that
 * changes the mode.
 */
package com.tuya.smart.ipc.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;
import com.tuya.smart.ipc.station.presenter.CameraStationStorageManagePresenter;

public class CameraStationStorageManageActivity extends BaseCameraActivity implements CameraStationStorageContract.ICameraStationStorageView {

    private RelativeLayout storageDeviceRl;
    private TextView storageDeviceName;
    private TextView stationDevicesTitle;
    private RelativeLayout storageDeviceSDRl;
    private RelativeLayout storageDeviceHDDRl;
    private CameraStationStorageManagePresenter stationStorageManagePresenter;
    private int supportStorage;
    private int selectStorage;

    /**
     * Puts the device id under "extra_camera_uuid", the same key the click handlers below use when
     * they open the other screens.
     */
    public static Intent gotoCameraStationStorageManageActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraStationStorageManageActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_station_storage_management);
        // The presenter is created before anything else because onResume, which runs after
        // onCreate, calls it straight away.
        initPresenter();
        initToolBar();
        initView();
        // initListener must follow initView, since it attaches handlers to the views found there.
        initListener();
    }

    private void initPresenter() {
        stationStorageManagePresenter = new CameraStationStorageManagePresenter(this, mDevId, this);
    }

    private void initToolBar() {
        super.initToolbar();
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        TypedValue typedValue = ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage);
        setDisplayHomeAsUpEnabled(typedValue.resourceId, null);
        setTitle(getString(R.string.ipc_bases_storage_manage));
        int color = ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_title_color).data;
        setToolBarColor(color);
    }

    private void initView() {
        storageDeviceRl = (RelativeLayout) findViewById(R.id.station_name_rl);
        storageDeviceName = (TextView) findViewById(R.id.storage_device_name);
        stationDevicesTitle = (TextView) findViewById(R.id.station_devices_title);
        storageDeviceSDRl = (RelativeLayout) findViewById(R.id.station_sdcard_rl);
        storageDeviceHDDRl = (RelativeLayout) findViewById(R.id.station_hdd_rl);
    }

    private void initListener() {
        storageDeviceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent storageSelectIntent = new Intent(CameraStationStorageManageActivity.this, CameraStationDeviceStorageSelectActivity.class);
                // Passes the current field values. If the row is tapped before the presenter has
                // answered, both are still 0, and the select screen then hides both of its rows.
                startActivity(storageSelectIntent.putExtra("extra_camera_uuid", mDevId)
                                                .putExtra("selectStorage", selectStorage)
                                                .putExtra("supportStorage", supportStorage)
                );
            }
        });
        storageDeviceSDRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent storageSelectIntent = new Intent(CameraStationStorageManageActivity.this, CameraStationDeviceStorageDetailActivity.class);
                // The detail screen receives 0 for the SD row and 1 for the HDD row. This differs
                // from the 1/2 coding that the select screen uses.
                startActivity(storageSelectIntent.putExtra("extra_camera_uuid", mDevId).
                                                  putExtra("selectStorage", 0));
            }
        });
        storageDeviceHDDRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent storageSelectIntent = new Intent(CameraStationStorageManageActivity.this, CameraStationDeviceStorageDetailActivity.class);
                startActivity(storageSelectIntent.putExtra("extra_camera_uuid", mDevId).
                                                  putExtra("selectStorage", 1));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the select screen fetches the storage info again
        // and the new choice is shown.
        stationStorageManagePresenter.getStationStorageInfo();
    }

    @Override
    public String getPageName() {
        return getString(R.string.ipc_bases_storage_manage);
    }

    @Override
    public void updateStorageView(int supportStorage) {
        // Kept for the bitwise AND in updateStorageShow and for the extra passed to the select
        // screen.
        this.supportStorage = supportStorage;
        // The current storage is requested only when some storage is supported. Otherwise
        // updateStorageShow is not reached and the SD/HDD rows are hidden here.
        if (this.supportStorage > 0) {
            stationStorageManagePresenter.getCurStationStorage();
        }else {
            storageDeviceName.setText(R.string.ipc_bases_storage_none);
            stationDevicesTitle.setVisibility(View.GONE);
            storageDeviceSDRl.setVisibility(View.GONE);
            storageDeviceHDDRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateStorageShow(int selectStorage) {
        this.selectStorage = selectStorage;
        // 1: SD card, 2: HDD
        switch (supportStorage & this.selectStorage) {
            case 1:
                storageDeviceName.setText(R.string.ipc_bases_storage_sdcard);
                stationDevicesTitle.setVisibility(View.VISIBLE);
                storageDeviceSDRl.setVisibility(View.VISIBLE);
                storageDeviceHDDRl.setVisibility(View.GONE);
                break;
            case 2:
                storageDeviceName.setText(R.string.ipc_bases_storage_hdd);
                stationDevicesTitle.setVisibility(View.VISIBLE);
                storageDeviceSDRl.setVisibility(View.GONE);
                storageDeviceHDDRl.setVisibility(View.VISIBLE);
                break;
            default:
                storageDeviceName.setText(R.string.ipc_bases_storage_none);
                stationDevicesTitle.setVisibility(View.GONE);
                storageDeviceSDRl.setVisibility(View.GONE);
                storageDeviceHDDRl.setVisibility(View.GONE);
                break;
        }
    }
}
