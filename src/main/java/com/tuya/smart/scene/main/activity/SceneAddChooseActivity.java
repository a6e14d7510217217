/*
 * Chooser screen that starts either a new manual scene or a new smart scene. Each choice first
 * logs an analytics event when a stat service is present. It then passes the launch intent's
 * optional "defaultBg" list, wrapped in a fresh Bundle and sent with -1, to the scene edit service
 * found through the service manager. Last, it finishes, so going back skips this chooser. The
 * close button only finishes.
 */
package com.tuya.smart.scene.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.ServiceManager;

public class SceneAddChooseActivity extends BaseActivity {


    private RelativeLayout mManualSceneAdd;
    private RelativeLayout mSmartSceneAdd;
    private ArrayList<String> mDefaultBg;
    private ImageView mClose;
    private StatService statService;

    /**
     * The Intent carries no extras; callers add "defaultBg" to it if they want one passed on.
     */
    public static Intent getStartSceneAddIntent(Activity context) {
        return new Intent(context, SceneAddChooseActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_add_scene);
        // The result is null-checked at each use, so when no stat service exists only the
        // analytics events are skipped.
        statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        findView();
        setListener();

    }

    private void findView() {
        mManualSceneAdd = (RelativeLayout)findViewById(R.id.manual_scene_add);
        mSmartSceneAdd = (RelativeLayout)findViewById(R.id.smart_scene_add);
        mClose = (ImageView)findViewById(R.id.close);

        // May be null when the caller sent no "defaultBg". It is forwarded unchanged to whichever
        // add screen opens; the scene edit service starts that screen on a new, empty scene.
        mDefaultBg = getIntent().getStringArrayListExtra("defaultBg");
    }

    private void setListener() {
        mManualSceneAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statService != null) {
                    statService.event("4r9R9pVxNM9AkwTIIPvxV");
                }
                ((SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName()))
                        .gotoManulAddActivity(SceneAddChooseActivity.this, defaultBgBundle(), -1);
                // Finishing right after the add screen is started takes this chooser off the back
                // stack.
                finish();
            }
        });
        mSmartSceneAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statService != null) {
                    statService.event("4sMshuPBw0LCqggndRDTo");
                }
                ((SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName()))
                        .gotoSmartAddActivity(SceneAddChooseActivity.this, defaultBgBundle(), -1);
                // Same order as the manual choice: log the event, open the smart add screen, then
                // finish.
                finish();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A new Bundle is built for each click; when no "defaultBg" list was sent, the key holds null.
     */
    private Bundle defaultBgBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("defaultBg", mDefaultBg);
        return bundle;
    }

    @Override
    public String getPageName() {
        // The reported page name is "SceneAddActivity", not the class name.
        return "SceneAddActivity";
    }
}
