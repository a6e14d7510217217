/*
 * Hosts the map screen. It builds a MapPresenter with itself as context and view, adds the
 * presenter's map fragment under the tag "map", and forwards lifecycle events to the presenter.
 * Location access is gated twice: a missing fine or coarse permission triggers a request with code
 * 10, and a disabled GPS provider shows a dialog that opens location settings with code 223.
 * Returning from settings with GPS on starts locating, while refusing GPS or a plain permission
 * denial finishes the screen. Subclasses add their views to mContentLayout and override the view
 * callbacks, which are empty here except mapViewFail.
 */
package com.tuya.smart.map.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tuya.smart.map.R;
import com.tuya.smart.map.mvp.view.IMapView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.StatusBarUtils;
import unnamed.MapPresenter;
import unnamed.ToastUtil2;

class MapActivity extends BaseActivity implements IMapView {
    /**
     * Created in onCreate before any other callback uses it; only onLowMemory checks it for null.
     */
    protected MapPresenter mMapPresenter;
    /**
     * Container from map_activity that subclasses add their own views to; it is set only once
     * onCreate has run.
     */
    protected RelativeLayout mContentLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        mContentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        // The presenter must exist before setUpMapFragment asks it for the fragment. initMap then
        // receives savedInstanceState, which onSaveInstanceState filled through saveState.
        mMapPresenter = new MapPresenter(this, this);
        setUpMapFragment();
        mMapPresenter.initMap(savedInstanceState);
        // Below M, permissions are granted at install, so only newer versions request them here;
        // the answer arrives in onRequestPermissionsResult with code 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarsePermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasLocationPermissions != PackageManager.PERMISSION_GRANTED || hasCoarsePermissions != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
            }
        }
    }

    @Override
    public void initSystemBarColor() {
        super.initSystemBarColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarTranslucent(this, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int hasLocationPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarsePermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Without both permissions nothing is resumed. ContextCompat.checkSelfPermission also
        // works below M, so no version guard is needed.
        if (hasLocationPermissions == PackageManager.PERMISSION_GRANTED&&hasCoarsePermissions == PackageManager.PERMISSION_GRANTED ) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            // The presenter is resumed only while the GPS provider is enabled.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mMapPresenter.onResume();
            } else {
                // GPS is off, so the user is offered the location settings instead.
                showGpsOpenTip();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused unconditionally, even when onResume skipped resuming the presenter.
        mMapPresenter.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapPresenter.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 223 is the code used when the location settings are opened from the GPS dialog.
        // Returning with GPS enabled starts locating.
        if (requestCode == 223) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mMapPresenter.startLocating();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void mapViewReady() {
    }

    @Override
    public void mapViewFail() {
        // A map that fails to initialise closes the screen outright.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the first result, fine location, is checked; an empty array from an
                // interrupted request changes nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // After a denial, false means the system will no longer show the prompt, so a
                    // dialog offers the app settings. True means a plain denial, which shows a
                    // toast and closes the screen.
                    boolean isCheck = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!isCheck) {
                        showNoLocationPermission();
                    } else {
                        ToastUtil2.showToast(this, R.string.ty_request_location_permission_fail);
                        finish();
                    }
                }

            }
        }
        // Calling super last lets the superclass dispatch the result after this handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void noLocationGPS() {
        showGpsOpenTip();
    }

    @Override
    public void showAddress(String address) {

    }

    private void setUpMapFragment() {
        // After recreation the fragment manager restores the tagged fragment itself, so it is not
        // added a second time.
        if (getSupportFragmentManager().findFragmentByTag("map") != null) {
            return;
        }

        // A null fragment leaves rl_map empty. Otherwise the fragment is placed under the tag
        // "map", which the check above relies on.
        if (mMapPresenter.getMapFragment() != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_map, mMapPresenter.getMapFragment(), "map").show(mMapPresenter.getMapFragment()).commit();
        }
    }

    private void showGpsOpenTip() {
        // The app name fills the message placeholder; getAppName gives an empty string if lookup
        // fails.
        String appName = getAppName(this);
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.location_permission_title), getString(R.string.location_permission_detail_android, appName),
                getString(R.string.ty_confirm), getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Code 223 routes the return to onActivityResult, which starts locating if
                        // GPS is now on.
                        startActivityForResult(intent, 223);
                    }

                    @Override
                    public void onCancelClick() {
                        // Refusing to enable GPS closes the map screen.
                        finish();
                    }
                });
    }

    private void showNoLocationPermission() {
        String appName = getAppName(this);
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_gprs_locate), getString(R.string.ty_request_fail_to_open, appName),
                getString(R.string.ty_confirm), getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Opens this app's details page so the permission can be granted by hand,
                        // then finishes the map screen.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }

                    // Cancelling only dismisses, leaving the screen open without location access.
                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * 获取应用名称.
     */
    private synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is the resource id of the application label; if it cannot be resolved,
            // getString throws and the catch below handles it.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure in the lookup yields an empty name in the dialog text.
        return "";
    }

    @Override
    public void mapMove() {

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The null check covers a call arriving before onCreate has created the presenter.
        if (mMapPresenter != null) {
            mMapPresenter.onLowMemory();
        }
    }
}
