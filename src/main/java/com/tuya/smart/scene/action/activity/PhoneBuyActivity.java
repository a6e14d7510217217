/*
 * Shows a prompt with a close icon and a buy button. Buying fetches PersonalService from
 * ServiceManager and opens its phone service page with the url extra of the launching intent.
 * onStop finishes the activity, so it does not stay behind once another screen covers it.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPhoneBuyView;

import unnamed.ServiceManager;
import unnamed.PhoneBuyPresenter;

public class PhoneBuyActivity extends AppCompatActivity implements IPhoneBuyView {
    private PhoneBuyPresenter mPresenter;
    private ImageView mClose;
    private Button mBtn_buy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_phone_buy);
        initView();
    }

    private void initView() {
        mClose = (ImageView) findViewById(R.id.close);
        mBtn_buy = (Button) findViewById(R.id.btn_buy);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneBuyActivity.this.onBackPressed();
            }
        });

        mBtn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalService personalService = (PersonalService) ServiceManager.getInstance().getService(PersonalService.class.getName());
                // The url is read at click time from the launching intent; an absent extra gives
                // null.
                String url = getIntent().getStringExtra("url");
                personalService.gotoPhoneService(PhoneBuyActivity.this, url);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void showSuc() {
        // A successful result leaves the screen the same way the close icon does.
        onBackPressed();
    }
}
