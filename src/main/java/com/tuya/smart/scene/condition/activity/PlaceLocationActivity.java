/*
 * Shows a map for picking a place, reports camera positions to the presenter and confirms through
 * the toolbar's next button. onResume stores the last known location in localPosition. When the
 * map first becomes ready, the presenter is initialised with the map and localPosition, which can
 * still be null if no location was read, and is given the current camera target. After that every
 * camera-idle event reports the new target, and the presenter sends the place name back through
 * updateCityName.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.location.LocationBean;

import unnamed.LocationHelper;
import unnamed.PlaceLocationPresenter;

public class PlaceLocationActivity extends BaseActivity implements Handler.Callback , OnMapReadyCallback, IPlaceLocationView {
    private static final String TAG = "PlaceLocationActivity";
    private LatLng localPosition;
    private GoogleMap mGmap;
    private SupportMapFragment mapFragment;

    /**
     * Set in initView so presenter initialisation in onMapReady happens once per view setup, even
     * if the map callback fires again.
     */
    private boolean isFirstIn;
    private TextView tvCityName;
    private FrameLayout flCityName;
    private Handler mHandler;
    protected PlaceLocationPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_location);
        initView();
        initMenu();
        initPresenter();
        mHandler = new Handler(Looper.getMainLooper(), this);
    }


    @Override
    public void onResume() {
        super.onResume();
        getLocation();
    }

    protected void initView() {
        isFirstIn = true;
        flCityName = findViewById(R.id.fl_city_name);
        // Setting a listener makes the frame clickable, so it takes touches on itself instead of
        // passing them to views behind it.
        flCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvCityName = findViewById(R.id.tv_location_name);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_place_location);
        mapFragment.getMapAsync(this);
    }

    protected void initMenu() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        TextView mRightMenu = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter confirms the current choice before the screen is left through the
                // normal back action.
                mPresenter.confirm();
                onBackPressed();
            }
        });
        mRightMenu.setText(getString(R.string.next));
        mRightMenu.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    protected void initPresenter() {
        mPresenter = new PlaceLocationPresenter(this, this);
    }

    public void getLocation() {
        // If no last location exists, localPosition keeps its previous value, which is null before
        // the first successful read.
        LocationBean location = LocationHelper.getInstance(PlaceLocationActivity.this).getLastLocation();
        if (location != null) {
            localPosition = new LatLng(location.getLat(), location.getLon());
        }
    }

    @Override
    public void updateCityName(String name, int color) {
        tvCityName.setText(name);
        tvCityName.setTextColor(color);
    }


    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGmap = googleMap;
        if (isFirstIn) {
            mPresenter.init(mGmap, localPosition);
            // The starting camera target is reported right away, because the idle listener is only
            // attached further down.
            mPresenter.onCameraChanged(mGmap.getCameraPosition().target);
            isFirstIn = false;
        }
        // Rotation is turned off, so the map keeps a fixed orientation while the user pans.
        mGmap.getUiSettings().setRotateGesturesEnabled(false);
        mGmap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                mPresenter.onCameraChanged(mGmap.getCameraPosition().target);
            }
        });

        mGmap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets any message fall through to the Handler's own handleMessage.
        return false;
    }


}
