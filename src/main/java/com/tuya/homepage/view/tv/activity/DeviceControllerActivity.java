/*
 * Shows one device's icon and name, taken from the launching intent's "url" and "name" extras,
 * above a DeviceControllerView fragment that it hosts. onCreate inflates the layout and then
 * builds everything in initView. That must happen before any key arrives, because dispatchKeyEvent
 * forwards D-pad left and right to the fragment field that initView sets.
 */
package com.tuya.homepage.view.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.homepage.view.tv.R;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.DeviceControllerView;

public class DeviceControllerActivity extends FragmentActivity {

    private LinearLayout llContext;
    private DeviceControllerView fragment;
    private ArrayList<String> item = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_device_controller_activity);
        initView();
    }

    public void initView() {
        llContext = findViewById(R.id.ll_content);

        SimpleDraweeView simpleDraweeView = findViewById(R.id.iv_dev_icon);
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        simpleDraweeView.setImageURI(url);
        TextView tvName = findViewById(R.id.tv_dev_name);
        tvName.setText(name);

        ViewGroup.LayoutParams layoutParams = llContext.getLayoutParams();
        // The content panel is fixed at 484 by 277 dp, converted to pixels for this screen's
        // density.
        layoutParams.height = DensityUtil.dip2px(this,277.0F);
        layoutParams.width = DensityUtil.dip2px(this,484.0F);
        llContext.setLayoutParams(layoutParams);

        fragment = new DeviceControllerView();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, fragment)
                .commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of a left or right key reach the fragment, and returning
        // true keeps them from moving focus in the activity; all other keys take the normal path.
        if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
            fragment.onKeyEvent(event.getKeyCode(),event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
