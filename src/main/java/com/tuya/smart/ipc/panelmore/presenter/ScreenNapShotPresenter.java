/*
 * Loads the stored detection area into the view over the last silent snapshot, keeps the area the
 * user draws as percent values, and publishes it back to the camera. The view closes once the
 * camera accepts the area.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.DPModel;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.utils.BitmapUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

/**
 * The one detection area of data point motion_area, {"x", "y", "xlen", "ylen"} in percent of the
 * picture (the whole picture when it holds none), shown over the camera's last snapshot.
 */
public class ScreenNapShotPresenter extends BasePanelMorePresenter {
    private final IScreenNapShotView mView;
    private final ITuyaMqttCameraDeviceManager mMQTTCamera;
    private final JSONObject mArea = new JSONObject();

    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView view) {
        super(context);
        mView = view;
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, null);
        // The whole picture is the default, so all four keys are set even when the stored value is
        // missing or partial; putAll then overwrites only the keys it holds.
        setScreenSnapShot(0, 0, 100, 100);
        JSONObject stored = mMQTTCamera.queryValueByDPCode(DPModel.DP_MOTION_AREA, JSONObject.class);
        if (stored != null) {
            mArea.putAll(stored);
        }
        mView.setNapShotView(mArea.getIntValue("x"), mArea.getIntValue("y"), mArea.getIntValue("xlen"),
                mArea.getIntValue("ylen"));
        Bitmap snapshot = BitmapUtils.getImage(IPCCameraUtils.silenceSnapshotPath(devId) + "tuya_camera.png");
        if (snapshot != null) {
            mView.renderBitmap(snapshot);
        }
    }

    /**
     * Converts the corners to an origin and a size. For example, (10, 20, 60, 80) stores x 10, y
     * 20, xlen 50 and ylen 60.
     */
    public void setScreenSnapShot(int left, int top, int right, int bottom) {
        mArea.put("x", left);
        mArea.put("y", top);
        mArea.put("xlen", right - left);
        mArea.put("ylen", bottom - top);
    }

    public void publishSnapshot() {
        // Only success is handled here, so the view stays open when the publish is not accepted.
        mMQTTCamera.publishDP(DPModel.DP_MOTION_AREA, mArea.toJSONString(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                mView.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the camera manager created in the constructor.
        mMQTTCamera.onDestroy();
    }
}
