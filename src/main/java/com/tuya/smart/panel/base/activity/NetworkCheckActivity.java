/*
 * Runs a network check screen for one device; results reach it through the view callbacks
 * setCheckData and setUIAndAnimation from a presenter built with the launching intent.
 * StartCheckNetActivity launches it with the device id extra. onCreate sets up the toolbar, then
 * the views, then the presenter, so every view exists before the presenter is handed this view.
 * While a check runs, a rotating line animates inside the checking layout; afterwards the result
 * layout shows a good or bad verdict on a green or orange background.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ListDividerItemDecoration;
import unnamed.NetworkCheckAdapter;
import unnamed.NetworkCheckPresenter;

public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView{
    private RelativeLayout mNetStateLayout;
    private RelativeLayout mCheckingLayout;
    private RelativeLayout mCheckResultLayout;
    private Button checkAgainBtn;
    private RecyclerView mCheckStateRecycler;
    private NetworkCheckPresenter mPresenter;
    private NetworkCheckAdapter mAdapter;
    private static final String TAG = "NetworkCheckActivity";
    private ImageView rorateLineIv;
    private TextView mNetState;

    /**
     * Logs the id and stores it under the "devId" extra; the presenter gets it only through the
     * intent.
     */
    public static void StartCheckNetActivity(Context context,String devId){

        Intent intent=new Intent(context,NetworkCheckActivity.class);
        L.d(TAG,"devid="+devId);
        intent.putExtra("devId",devId);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);
        initToolbar();
        initView();
        initPresenter();

    }

    /**
     * The check-again button passes its own view id to the presenter.
     */
    private void initPresenter() {
        Intent intent=getIntent();
        mPresenter=new NetworkCheckPresenter(this,intent,this);

        checkAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCheckAgainClick(v.getId());
            }
        });
    }



    /**
     * Before any result the checking layout is visible, the result layout hidden and the state
     * header green; rows are separated by a divider decoration.
     */
    private void initView() {
        mNetStateLayout=findViewById(R.id.rl_net_state_start);
        mCheckingLayout=findViewById(R.id.rl_checking);
        mCheckResultLayout=findViewById(R.id.rl_check_result);
        checkAgainBtn=findViewById(R.id.btn_check_again);
        mCheckStateRecycler=findViewById(R.id.recycler_net_check);
        rorateLineIv=findViewById(R.id.iv_rorate_line);
        mNetState=findViewById(R.id.tv_net_state);
        mAdapter=new NetworkCheckAdapter(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mCheckStateRecycler.setLayoutManager(layoutManager);
        ListDividerItemDecoration dividerItemDecoration=new ListDividerItemDecoration(mCheckStateRecycler, layoutManager, 1);
        mCheckStateRecycler.addItemDecoration(dividerItemDecoration);
        mCheckStateRecycler.setAdapter(mAdapter);
        mNetStateLayout.setBackground(getResources().getDrawable(R.drawable.bg_net_state_green));
        mCheckingLayout.setVisibility(View.VISIBLE);
        mCheckResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ty_device_network_title));
    }

    /**
     * The adapter gets the rows together with whether they are the final result.
     */
    @Override
    public void setCheckData(List<NetworkCheckBean> datas,boolean isFinalData) {
        mAdapter.setData(datas,isFinalData);

    }

    /**
     * Running state and stability are set independently. For example (false, false) stops the
     * animation, shows the result layout and gives it the bad text on orange.
     */
    @Override
    public void setUIAndAnimation(boolean isChecking,boolean isNetStable) {
        if(isChecking){
            mCheckingLayout.setVisibility(View.VISIBLE);
            mCheckResultLayout.setVisibility(View.GONE);
            startWifiAnim();
        }else {
            stopWifiAnim();
            mCheckingLayout.setVisibility(View.GONE);
            mCheckResultLayout.setVisibility(View.VISIBLE);
        }
        if(isNetStable){
            mNetState.setText(getString(R.string.ty_dndr_good));
            mCheckResultLayout.setBackground(getResources().getDrawable(R.drawable.bg_net_state_green));
        }else {
            mNetState.setText(getString(R.string.ty_dndr_bad));
            mCheckResultLayout.setBackground(getResources().getDrawable(R.drawable.bg_net_state_orange));
        }

    }



    /**
     * The linear interpolator keeps the rotation at a constant speed instead of the default
     * accelerate and decelerate.
     */
    private void startWifiAnim() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.panel_rotate_wifi);
        rotation.setInterpolator(new LinearInterpolator());
        if (rotation != null) {
            rorateLineIv.startAnimation(rotation);
        }
    }


    /**
     * Stops the rotation and resets the image to its unrotated state.
     */
    private void stopWifiAnim() {
        rorateLineIv.clearAnimation();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public String getPageName() {
        return TAG;
    }


}
