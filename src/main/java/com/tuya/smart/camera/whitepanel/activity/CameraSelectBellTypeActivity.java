/*
 * Screen for choosing a doorbell chime type: mechanical, digital or none. It also shows a run time
 * that is changed with plus and minus buttons, and a finish button. Clicks are passed to a
 * CameraChimePresenter built in onCreate. Through the ISelectedBellTypeView methods, the presenter
 * sets the mode, shows or hides the run-time row and the finish button, updates the run-time text
 * and button icons, and closes the page. The three check boxes work as a single choice: picking
 * one calls selectType and mirrors it locally with setMode, while clearing one sends
 * ChimeMode.NONE and unchecks all boxes.
 */
package com.tuya.smart.camera.whitepanel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.presenter.CameraChimePresenter;
import com.tuya.smart.camera.whitepanel.view.ISelectedBellTypeView;

import unnamed.ActivityNavigator;

public class CameraSelectBellTypeActivity extends BaseCameraActivity implements View.OnClickListener, ISelectedBellTypeView {
    private AppCompatCheckBox cbMechanical;
    private AppCompatCheckBox cbDigital;
    private AppCompatCheckBox cbWithout;
    private CameraChimePresenter cameraChimePresenter;
    private static final String TAG = "SelectBellTypeActivity";
    private Button btFinish;
    private ImageView ivAdd;
    private ImageView ivMinus;
    private RelativeLayout rlRunTimeSetting;
    private TextView tvRunTIme;
    private LinearLayout mLvMachianelLayout;
    private LinearLayout mDiagitalLayout;
    private LinearLayout mWithoutLayout;


    /**
     * Opens this screen for a result, putting the camera uuid in the intent under
     * extra_camera_uuid; requestcode is how the caller recognises the result. The other
     * ActivityNavigator arguments are passed through unchanged.
     */
    public static void gotoSelectBellTypeActivity(String uuid, Activity activity, int requestcode){
        Intent intent = new Intent(activity, CameraSelectBellTypeActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        ActivityNavigator.start(activity, intent, requestcode, 3, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before the layout is inflated with this activity's inflater, so the
        // chimeTransparent style applies to the inflated views.
        setTheme(R.style.chimeTransparent);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.camera_activity_select_bell , null);
        setContentView(content);
        // initView must run before init, because init attaches listeners to the views that
        // initView looks up.
        initView();
        init();
    }

    private void initView(){
        cbMechanical = (AppCompatCheckBox) findViewById(R.id.cb_mechanical);
        cbDigital = (AppCompatCheckBox) findViewById(R.id.cb_digital);
        cbWithout = (AppCompatCheckBox) findViewById(R.id.cb_without);
        btFinish = (Button) findViewById(R.id.bt_chime_finish);
        ivAdd = (ImageView) findViewById(R.id.iv_add_time);
        ivMinus = (ImageView) findViewById(R.id.iv_minus_time);
        rlRunTimeSetting = (RelativeLayout) findViewById(R.id.rl_chime_run_time);
        tvRunTIme = (TextView) findViewById(R.id.tv_run_time);
        mLvMachianelLayout = (LinearLayout) findViewById(R.id.machanical_layout);
        mDiagitalLayout = (LinearLayout) findViewById(R.id.digital_layout);
        mWithoutLayout = (LinearLayout) findViewById(R.id.without_layout);
    }

    private void init(){
        // The presenter is created and initialised before any listener is attached, so every click
        // finds it in place.
        cameraChimePresenter = new CameraChimePresenter(this, mDevId, this);
        cameraChimePresenter.init();
        cbMechanical.setOnClickListener(this);
        cbDigital.setOnClickListener(this);
        cbWithout.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        btFinish.setOnClickListener(this);
        mLvMachianelLayout.setOnClickListener(this);
        mDiagitalLayout.setOnClickListener(this);
        mWithoutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click on a check box toggles it before onClick runs, so isChecked already holds the
        // new state: checked selects MECHIANEL, unchecked sends NONE and clears everything.
        if(R.id.cb_mechanical == view.getId()){
            if(cbMechanical.isChecked()){
                cameraChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            }else{
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.machanical_layout == view.getId()) {
            if (!cbMechanical.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            }else{
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        }else if (R.id.digital_layout == view.getId()) {
            if (!cbDigital.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            }else{
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.without_layout == view.getId()) {
            if (!cbWithout.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            }else{
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if(R.id.cb_digital == view.getId() || R.id.digital_layout == view.getId()){
            if(cbDigital.isChecked()){
                cameraChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            }else{
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if(R.id.cb_without== view.getId() || R.id.without_layout == view.getId()){
            if(cbWithout.isChecked()){
                cameraChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            }else{
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        }else if(R.id.iv_minus_time == view.getId()){
            // These buttons only forward to the presenter; the run-time text and the button icons
            // change only when it calls setRunTime, addEnable or minusEnable.
            cameraChimePresenter.minusRunTime();
        }else if(R.id.iv_add_time == view.getId()){
            cameraChimePresenter.addRunTime();
        }else if(R.id.bt_chime_finish == view.getId()){
            // The chosen type and run time are committed by the presenter; this activity shows no
            // result of its own.
            cameraChimePresenter.setFinal();
        }

    }

    @Override
    public void setMode(ChimeMode mode){
        // Checks the chosen box and colours it black_03, and unchecks the other two and colours
        // them text_color8, so exactly one box is checked afterwards. NONE and any other value hit
        // the default branch and change nothing.
        switch(mode){
            case MECHIANEL:
                cbMechanical.setChecked(true);
                cbMechanical.setTextColor(getResources().getColor(R.color.black_03));
                cbDigital.setChecked(false);
                cbDigital.setTextColor(getResources().getColor(R.color.text_color8));
                cbWithout.setChecked(false);
                cbWithout.setTextColor(getResources().getColor(R.color.text_color8));
                break;
            case DIGITAL:
                cbDigital.setChecked(true);
                cbDigital.setTextColor(getResources().getColor(R.color.black_03));
                cbMechanical.setChecked(false);
                cbMechanical.setTextColor(getResources().getColor(R.color.text_color8));
                cbWithout.setChecked(false);
                cbWithout.setTextColor(getResources().getColor(R.color.text_color8));
                break;
            case WITHOUT:
                cbWithout.setChecked(true);
                cbWithout.setTextColor(getResources().getColor(R.color.black_03));
                cbMechanical.setChecked(false);
                cbMechanical.setTextColor(getResources().getColor(R.color.text_color8));
                cbDigital.setChecked(false);
                cbDigital.setTextColor(getResources().getColor(R.color.text_color8));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the activity's own onDestroy; it is always set by then
        // because onCreate creates it.
        cameraChimePresenter.onDestroy();
    }

    @Override
    public void resetCheckBoxAndButton() {
        cbDigital.setChecked(false);
        cbMechanical.setChecked(false);
        cbWithout.setChecked(false);
        btFinish.setVisibility(View.GONE);
    }

    @Override
    public void displayRunTime(boolean isDisplayRunTime) {
        // The run-time row is shown or hidden as a whole; its plus and minus buttons keep their
        // listeners while hidden.
        if(isDisplayRunTime){
            rlRunTimeSetting.setVisibility(View.VISIBLE);
        }else{
            rlRunTimeSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayFinish(boolean isDimplayFinish) {
        if(isDimplayFinish){
            btFinish.setVisibility(View.VISIBLE);
        }else {
            btFinish.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRunTime(int runTime) {
        // The ipc_chime_run_time string is used as a format, with the run time as text as its
        // single argument.
        tvRunTIme.setText(String.format(getResources().getString(R.string.ipc_chime_run_time), String.valueOf(runTime)));
    }

    @Override
    public void addEnable(boolean enable) {
        // Only the plus icon changes; the click listener stays attached, so a tap still reaches
        // addRunTime even while the disabled image is shown.
        if (enable) {
            ivAdd.setImageResource(R.drawable.camera_chime_minutes_add);
        } else {
            ivAdd.setImageResource(R.drawable.camera_chime_add_cannot);
        }
    }

    @Override
    public void minusEnable(boolean unable) {
        // true selects the camera_chime_minutes_minus image and false the
        // camera_chime_minus_cannot image; as with addEnable, taps still reach minusRunTime.
        if(unable){
            ivMinus.setImageResource(R.drawable.camera_chime_minutes_minus);
        }else{
            ivMinus.setImageResource(R.drawable.camera_chime_minus_cannot);
        }
    }

    @Override
    public void closePage() {
        finishActivity();
    }

    @Override
    public String getPageName() {
        // The page name is the TAG value, SelectBellTypeActivity.
        return TAG;
    }
}
