package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.cmera.uiview.R;

/**
 * The actions on a range chosen on the timeline: download it, or delete it or the whole day.
 */
public class CameraCloudVideoOpera extends LinearLayout {

    public CameraCloudVideoOpera(Context context) {
        this(context, null);
    }

    public CameraCloudVideoOpera(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_cloud_video_opera, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /**
     * Offers the download only.
     */
    public void showDownloadView() {
        findViewById(R.id.ll_cloud_download).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_cloud_delete_select).setVisibility(View.GONE);
        findViewById(R.id.ll_cloud_delete_today).setVisibility(View.GONE);
    }

    /**
     * Offers deleting the chosen range or the whole day.
     */
    public void showDeleteView() {
        findViewById(R.id.ll_cloud_download).setVisibility(View.GONE);
        findViewById(R.id.ll_cloud_delete_select).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_cloud_delete_today).setVisibility(View.VISIBLE);
    }
}
