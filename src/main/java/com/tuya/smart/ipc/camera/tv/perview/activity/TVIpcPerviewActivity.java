/*
 * Shows up to four cameras side by side on a TV screen. Each sits in a tile whose name,
 * description, empty placeholder and video view initView collects into lists indexed 0 to 3. The
 * presenter supplies devices through showIpcs, which binds a new MutilCamera to each used tile and
 * hides the others. Focus on a tile stores its index in the presenter, so the center or enter key
 * opens that camera through openIpc, and back asks for confirmation before leaving. Resume and
 * pause drive only the first getIpcNum video views, and destroy disconnects and destroys every
 * camera created.
 */
package com.tuya.smart.ipc.camera.tv.perview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.bean.PerviewBean;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.multipanel.widget.MultiCameraVideoView;
import com.tuya.smart.ipc.camera.tv.perview.R;
import com.tuya.smart.ipc.camera.tv.perview.dialog.ExitDialog;
import com.tuya.smart.ipc.camera.tv.perview.presenter.TVIpcPerviewPresenter;
import com.tuya.smart.ipc.camera.tv.perview.view.ITVIpcPerviewView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TVIpcPerviewActivity extends Activity implements ITVIpcPerviewView {
    TVIpcPerviewPresenter perviewPresenter;
    private View desc1;
    private View desc2;
    private View desc3;
    private View desc4;
    private TextView ipcName1;
    private TextView ipcName2;
    private TextView ipcName3;
    private TextView ipcName4;
    private TextView ipcDesc1;
    private TextView ipcDesc2;
    private TextView ipcDesc3;
    private TextView ipcDesc4;
    private View noIpc1;
    private View noIpc2;
    private View noIpc3;
    private View noIpc4;
    private RelativeLayout root1;
    private RelativeLayout root2;
    private RelativeLayout root3;
    private RelativeLayout root4;
    /**
     * Parallel lists filled by initView in tile order. showIpcs and the lifecycle methods index
     * them by tile position, so each must hold four entries.
     */
    List<TextView> nameViews = new ArrayList<>();
    List<TextView> descViews = new ArrayList<>();
    List<View> descContents = new ArrayList<>();
    List<View> noIpcViews = new ArrayList<>();
    List<View> rootViews = new ArrayList<>();
    List<MultiCameraVideoView> monitors = new ArrayList<>();
    private MultiCameraVideoView monitor1;
    private MultiCameraVideoView monitor2;
    private MultiCameraVideoView monitor3;
    private MultiCameraVideoView monitor4;

    /**
     * One camera per shown device, added in showIpcs and released in onDestroy.
     */
    private List<MutilCamera> mMultiCameraList = new ArrayList<>();
    private View perview1;
    private View perview2;
    private View perview3;
    private View perview4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mulit_perview);
        initView();
        // The presenter is created after initView, whose focus listeners only read it later, once
        // focus actually moves.
        perviewPresenter = new TVIpcPerviewPresenter(this, this, getIntent(), this);
        perviewPresenter.showIpcs();

    }

    private void initView() {
        perview1 = findViewById(R.id.ipc1);
        // Gives the first tile focus once it is laid out. The listener removes itself, so later
        // layout passes leave focus where it is.
        perview1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                perview1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                perview1.requestFocus();
            }
        });
        // Every tile reuses the same child ids, so each lookup is scoped to that tile's root. The
        // name view sits inside the description view.
        desc1 = perview1.findViewById(R.id.view_desc);
        ipcName1 = desc1.findViewById(R.id.tv_ipc_name);
        ipcDesc1 = perview1.findViewById(R.id.tv_ipc_desc);
        noIpc1 = perview1.findViewById(R.id.ll_no_ipc);
        monitor1 = perview1.findViewById(R.id.camera_tv_monitor);

        perview2 = findViewById(R.id.ipc2);
        desc2 = perview2.findViewById(R.id.view_desc);
        ipcName2 = desc2.findViewById(R.id.tv_ipc_name);
        ipcDesc2 = perview2.findViewById(R.id.tv_ipc_desc);
        noIpc2 = perview2.findViewById(R.id.ll_no_ipc);
        monitor2 = perview2.findViewById(R.id.camera_tv_monitor);

        perview3 = findViewById(R.id.ipc3);
        desc3 = perview3.findViewById(R.id.view_desc);
        ipcName3 = desc3.findViewById(R.id.tv_ipc_name);
        ipcDesc3 = perview3.findViewById(R.id.tv_ipc_desc);
        noIpc3 = perview3.findViewById(R.id.ll_no_ipc);
        monitor3 = perview3.findViewById(R.id.camera_tv_monitor);

        perview4 = findViewById(R.id.ipc4);
        desc4 = perview4.findViewById(R.id.view_desc);
        ipcName4 = desc4.findViewById(R.id.tv_ipc_name);
        ipcDesc4 = perview4.findViewById(R.id.tv_ipc_desc);
        noIpc4 = perview4.findViewById(R.id.ll_no_ipc);
        monitor4 = perview4.findViewById(R.id.camera_tv_monitor);

        nameViews.add(ipcName1);
        nameViews.add(ipcName2);
        nameViews.add(ipcName3);
        nameViews.add(ipcName4);

        descViews.add(ipcDesc1);
        descViews.add(ipcDesc2);
        descViews.add(ipcDesc3);
        descViews.add(ipcDesc4);

        descContents.add(desc1);
        descContents.add(desc2);
        descContents.add(desc3);
        descContents.add(desc4);

        noIpcViews.add(noIpc1);
        noIpcViews.add(noIpc2);
        noIpcViews.add(noIpc3);
        noIpcViews.add(noIpc4);

        monitors.add(monitor1);
        monitors.add(monitor2);
        monitors.add(monitor3);
        monitors.add(monitor4);

        rootViews.add(perview1);
        rootViews.add(perview2);
        rootViews.add(perview3);
        rootViews.add(perview4);

        // index is copied to a final local on each pass so every listener captures its own tile
        // position.
        for (int i = 0; i < rootViews.size(); i++) {
            final int index = i;
            rootViews.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        perviewPresenter.currentIndex = index;
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // The key is consumed here. Which camera opens depends on the currentIndex set by the last
        // focused tile.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            perviewPresenter.openIpc();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first press of a held back key opens the dialog; repeats go to the base
            // class.
            if (event.getRepeatCount() == 0) {
                dialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The activity finishes only through the dialog's confirm callback, after the dialog is
     * dismissed.
     */
    public void dialog() {
        final ExitDialog dialog = new ExitDialog(this);
        dialog.setListener(new ExitDialog.ClickListener() {
            @Override
            public void onclickEnter() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, with two devices, monitors 0 and 1 resume and prepare their data while
        // tiles 2 and 3 stay idle.
        if (perviewPresenter.getIpcNum() == 0) return;
        for (int i = 0; i < 4; i++) {
            if (i < perviewPresenter.getIpcNum()) {
                monitors.get(i).onResume();
                monitors.get(i).prepareFetchData();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter pauses before the video views of the used tiles.
        perviewPresenter.onPause();
        for (int i = 0; i < 4; i++) {
            if (i < perviewPresenter.getIpcNum()) {
                monitors.get(i).onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        perviewPresenter.onDestroy();
        // Each camera is disconnected with no callback and then destroyed.
        for (MutilCamera camera : mMultiCameraList) {
            camera.disconnect(null);
            camera.destroyCamera();
        }
    }

    @Override
    public void showIpcs(List<PerviewBean> wifiIpcs) {
        // A null list leaves every tile as laid out.
        if (wifiIpcs == null) return;
        // With three devices, tiles 0 to 2 get a camera, while tile 3 shows its placeholder and
        // stops taking focus, so the D-pad cannot land on an empty tile. Devices past the fourth
        // are not shown.
        for (int i = 0; i < 4; i++) {
            if (i < wifiIpcs.size()) {
                descContents.get(i).setVisibility(View.VISIBLE);
                noIpcViews.get(i).setVisibility(View.GONE);
                PerviewBean bean = wifiIpcs.get(i);
                // With a room, the text reads the room, a bar and the online string; without one,
                // only the online string.
                if (TextUtils.isEmpty(bean.getRoom())) {
                    descViews.get(i).setText(getString(R.string.tv_device_desc_online));
                } else {
                    descViews.get(i).setText(bean.getRoom() + " | " + getString(R.string.tv_device_desc_online));
                }
                // The device must be in the home SDK's cached data, since its name is read
                // straight from the returned bean.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
                nameViews.get(i).setText(deviceBean.getName());
                MutilCamera mutilCamera = new MutilCamera();
                mutilCamera.setDeviceBean(deviceBean);
                // The channel id equals the tile index.
                mutilCamera.setChannelId(i);
                mutilCamera.getCameraP2P().setMute(1, null);
                monitors.get(i).initData(mutilCamera);
                mMultiCameraList.add(mutilCamera);


            } else {
                descContents.get(i).setVisibility(View.GONE);
                noIpcViews.get(i).setVisibility(View.VISIBLE);
                rootViews.get(i).setFocusable(false);
            }
        }
    }
}
