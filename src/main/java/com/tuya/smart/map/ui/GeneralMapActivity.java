/*
 * Adds a location-picking overlay on top of the map screen built by MapActivity: an address label,
 * confirm and cancel buttons and a locate button. The inherited presenter drives locating and
 * reports back through showAddress and mapMove, which show or hide the label. Confirming reads the
 * presenter's LocationInfo. With an address, it sends a family location event when the
 * familyUpdate extra is set, then returns the coordinates and address fields with result code
 * MAP_RESULT_OK and finishes. Without an address, it only shows a dialog and stays open.
 */
package com.tuya.smart.map.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.ActivityNavigator;
import unnamed.AnalyticsDispatcher;
import unnamed.StatusBarUtils;

public class GeneralMapActivity extends MapActivity implements View.OnClickListener {

    private TextView mTv_show_location;

    private Button mBtn_confirm;
    private Button mBtn_cancel;
    private ImageView mIv_location;
    /**
     * Extra keys of the result intent built in exitMap; callers read the picked location under
     * these names.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String ADDRESS = "address";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    /**
     * Custom result code passed to setResult on a confirmed pick, so callers must compare against
     * this value rather than RESULT_OK.
     */
    public static final int MAP_RESULT_OK = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates with mContentLayout only as the source of layout params (attachToRoot false),
        // then adds the view explicitly below. mContentLayout is set in super.onCreate, so this
        // must come after it.
        View rightView = LayoutInflater.from(this).inflate(R.layout.map_family_layout, mContentLayout, false);

        mTv_show_location = (TextView) rightView.findViewById(R.id.tv_show_location);
        mBtn_confirm = (Button) rightView.findViewById(R.id.btn_confirm);
        mBtn_cancel = (Button) rightView.findViewById(R.id.btn_cancel);
        mIv_location = (ImageView) rightView.findViewById(R.id.iv_location);
        mContentLayout.addView(rightView);
        mBtn_confirm.setOnClickListener(this);
        mBtn_cancel.setOnClickListener(this);
        mIv_location.setOnClickListener(this);
        // Runs after the views are found, since it edits the buttons' layout params.
        initButtonMargin();
    }

    private void initButtonMargin(){
        // From KITKAT on, MapActivity.initSystemBarColor makes the status bar translucent, so
        // content draws beneath it. Shifting both buttons down keeps them clear. The casts require
        // the buttons' parent to be a RelativeLayout.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtn_confirm.getLayoutParams();
            // The status bar height is added to the margin from the layout; for example, a 48 px
            // margin with a 72 px status bar gives 120 px.
            layoutParams.topMargin += StatusBarUtils.getStatusBarHeight(this);
            mBtn_confirm.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) mBtn_cancel.getLayoutParams();
            layoutParams.topMargin += StatusBarUtils.getStatusBarHeight(this);
            mBtn_cancel.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showAddress(String address) {
        super.showAddress(address);
        // A null or empty address hides the label with GONE, while mapMove only makes it INVISIBLE
        // and keeps its space.
        if (TextUtils.isEmpty(address)) {
            mTv_show_location.setVisibility(View.GONE);
        } else {
            mTv_show_location.setVisibility(View.VISIBLE);
            mTv_show_location.setText(address);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_location) {
            // From M onward, locating starts only when both runtime permissions are held.
            // Otherwise a request with code 10 goes out, handled in
            // MapActivity.onRequestPermissionsResult, which here reacts only to a denial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasLocationPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int hasCoarsePermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (hasLocationPermissions != PackageManager.PERMISSION_GRANTED || hasCoarsePermissions != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
                } else {
                    mMapPresenter.startLocating();
                }
            } else {
                mMapPresenter.startLocating();
            }
        } else if (id == R.id.btn_cancel) {
            // setResult is not called on this path, so the caller gets no location extras.
            ActivityNavigator.finishActivity(this);
        } else if (id == R.id.btn_confirm) {
            exitMap();
        }
    }

    @Override
    public void mapMove() {
        super.mapMove();
        // Hides the label while the map moves but keeps its layout space until showAddress updates
        // it.
        mTv_show_location.setVisibility(View.INVISIBLE);
    }

    private void exitMap() {
        LocationInfo locationInfo = mMapPresenter.getLocationInfo();
        // An empty address means no location is resolved. The dialog has no listener, so the
        // screen stays open for another try.
        if (TextUtils.isEmpty(locationInfo.getAddress())) {
            FamilyDialogUtils.showConfirmDialog(this, getString(R.string.ty_simple_confirm_title), getString(R.string.can_not_locate), getString(R.string.ty_confirm), null);
        } else {
            // The family event is sent before the result is set and the activity finishes;
            // familyUpdate does nothing unless the familyUpdate extra is true.
            familyUpdate();
            Intent intent = new Intent();
            intent.putExtra(LAT, locationInfo.getLat());
            intent.putExtra(LNG, locationInfo.getLng());
            // Null country, province and city become empty strings; the address is non-empty on
            // this branch, so it goes as is.
            intent.putExtra(COUNTRY, locationInfo.getCountry() == null ? "" : locationInfo.getCountry());
            intent.putExtra(PROVINCE, locationInfo.getProvince() == null ? "" : locationInfo.getProvince());
            intent.putExtra(CITY, locationInfo.getCity() == null ? "" : locationInfo.getCity());
            intent.putExtra(ADDRESS, locationInfo.getAddress());
            // The result is set before finishing so it is delivered to the caller.
            setResult(MAP_RESULT_OK, intent);
            ActivityNavigator.finishActivity(this);
        }
    }

    private void familyUpdate() {
        LocationInfo locationInfo = mMapPresenter.getLocationInfo();
        // MapModuleApp sets this only for the family_location_setting route, so it defaults to
        // false for map_location_setting.
        boolean isFamiltUpdateMap = getIntent().getBooleanExtra("familyUpdate", false);
        if (isFamiltUpdateMap) {
            Bundle args = new Bundle();
            args.putString("action", "update_family_location");
            // homeId and familyName come from the intent extras copied from the caller's bundle; a
            // missing homeId is sent as 0 and a missing familyName as null.
            args.putLong("homeId", getIntent().getLongExtra("homeId", 0L));
            args.putString("familyName", getIntent().getStringExtra("familyName"));
            args.putDouble("lat", locationInfo.getLat());
            args.putDouble("lng", locationInfo.getLng());
            args.putString("country", locationInfo.getCountry() == null ? "" : locationInfo.getCountry());
            args.putString("province", locationInfo.getProvince() == null ? "" : locationInfo.getProvince());
            args.putString("city", locationInfo.getCity() == null ? "" : locationInfo.getCity());
            args.putString("address", locationInfo.getAddress());
            // The event carries the same location fields as the result intent, under action
            // update_family_location.
            AnalyticsDispatcher.send(AnalyticsDispatcher.createEvent(this, "familyAction", args));
        }
    }
}
