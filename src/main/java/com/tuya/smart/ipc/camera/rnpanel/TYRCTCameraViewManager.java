/*
 * Exposes a native camera preview to React Native as the TYRCTCameraPlayer component. Each new
 * TuyaCameraView reads the device id from the current activity's intent, gets an MQTT camera for
 * pan-tilt control and a P2P camera for video from the RNTuyaCameraManager singleton, and asks the
 * view to build its video surface. When that surface exists the view calls onCreated, which hands
 * it to the P2P camera, while gesture and touch callbacks from the view drive startPtz and
 * stopPtz. The two camera fields are shared by every view this manager creates, so the latest
 * view's cameras serve all callbacks.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.ResultUtil;

// 本地摄像头
public class TYRCTCameraViewManager extends SimpleViewManager<TuyaCameraView> implements TuyaCameraView.CreateVideoViewCallback {

    /**
     * Set in initCameraBindView and stays null when there is no activity or no devId extra; each
     * use here checks for null first.
     */
    private ICameraP2P mTuyaSmartCamera;   //p2p相机对象
    /**
     * Null unless a devId was found; every pan-tilt path checks for null, and startCameraMove and
     * onActionUP also require isSupportPTZ.
     */
    private ITuyaMqttCameraDeviceManager mMQTTCamera;   //mqtt相机对象，云台控制由这个对象实现
    private static final String TAG = "TYRCTCameraPlayer";

    /**
     * Context from construction, used to build each view and to send events, instead of the
     * per-view ThemedReactContext.
     */
    private ReactContext mContext;

    public TYRCTCameraViewManager(ReactContext context) {
        mContext = context;
    }

    /**
     * Without a current activity or a devId extra no cameras are created, and the pan-tilt wiring
     * below is skipped unless an earlier view already set mMQTTCamera.
     */
    public void initCameraBindView(ThemedReactContext context, TuyaCameraView cameraView,TuyaCameraView.CreateVideoViewCallback callback) {
        //初始化设备ID
        Activity activity = context.getCurrentActivity();

        if (activity != null && activity.getIntent().getStringExtra("devId") != null) {
            String devId = activity.getIntent().getStringExtra("devId");
            //初始化 mqtt camera
            mMQTTCamera = RNTuyaCameraManager.getInstance().createMqttCamera(devId);

            // The provider type comes from the device's skills and selects both the P2P camera and
            // the kind of video view, so the two match.
            int openSdkBackupType = CameraConstant.getsdkProvider(TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getSkills());
            //初始化 p2p camera
            mTuyaSmartCamera = RNTuyaCameraManager.getInstance().createP2PCamera(openSdkBackupType);
            // The callback is registered before createVideoView so the view can report the created
            // surface back through onCreated.
            cameraView.setCameraViewCallback(callback);
            cameraView.createVideoView(openSdkBackupType);
        }

        if(null != mMQTTCamera && mMQTTCamera.isSupportPTZ()){
            cameraView.supportPTZ();
            // Each direction gesture on the rendered image starts a continuous pan-tilt move and
            // onCancel stops it; the inner null checks run at call time.
            cameraView.supportRenderDirection(new OnRenderDirectionCallback() {
                @Override
                public void onLeft() {
                    if(null != mMQTTCamera){
                        mMQTTCamera.startPtz(PTZDirection.LEFT);
                    }
                }

                @Override
                public void onRight() {
                    if(null != mMQTTCamera){
                        mMQTTCamera.startPtz(PTZDirection.RIGHT);
                    }
                }

                @Override
                public void onUp() {
                    if(null != mMQTTCamera){
                        mMQTTCamera.startPtz(PTZDirection.UP);
                    }
                }

                @Override
                public void onDown() {
                    if(null != mMQTTCamera){
                        mMQTTCamera.startPtz(PTZDirection.DOWN);
                    }
                }

                @Override
                public void onCancel() {
                    if(null != mMQTTCamera) {
                        mMQTTCamera.stopPtz();
                    }
                }
            });
        }
    }


    @Override
    protected TuyaCameraView createViewInstance(ThemedReactContext reactContext) {
        // Built with the constructor's ReactContext, then bound with this manager as the creation
        // callback.
        TuyaCameraView cameraView = new TuyaCameraView(mContext);
        initCameraBindView(reactContext,cameraView,this);
        return cameraView;
    }

    @Override
    public void onCreated(Object obj) {
        // Without a P2P camera, for example when no devId was found, the created surface stays
        // unbound.
        if (null!=mTuyaSmartCamera){
            mTuyaSmartCamera.generateCameraView(obj);
        }
    }

    @Override
    public void videoViewClick() {
        //videoView点击事件回调
        ResultUtil.sendEvent(mContext,"didTapVideoView",null);
    }

    /**
     * Ends any running pan-tilt move when the touch is released.
     */
    @Override
    public void onActionUP() {
        if(null != mMQTTCamera && mMQTTCamera.isSupportPTZ()){
            mMQTTCamera.stopPtz();
        }
    }

    /**
     * Any direction other than the four listed reaches default and starts nothing.
     */
    @Override
    public void startCameraMove(PTZDirection direction) {
        if(null != mMQTTCamera && mMQTTCamera.isSupportPTZ()){
            //云台转动
            switch (direction){
                case LEFT:
                    mMQTTCamera.startPtz(PTZDirection.LEFT);
                    break;
                case RIGHT:
                    mMQTTCamera.startPtz(PTZDirection.RIGHT);
                    break;
                case UP:
                    mMQTTCamera.startPtz(PTZDirection.UP);
                    break;
                case DOWN:
                    mMQTTCamera.startPtz(PTZDirection.DOWN);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Action 2 rebinds the existing surface to the P2P camera and tells JS the preview is ready;
     * action 3 rebinds and passes null as the P2P listener; other values do nothing.
     */
    @ReactProp(name = "action")
    public void changeAction(final TuyaCameraView cameraView, int action){
        switch (action){
            case 2:{
                if(null != mTuyaSmartCamera){
                    mTuyaSmartCamera.generateCameraView(cameraView.createdView());
                }
                WritableMap maps = Arguments.createMap();
                maps.putString("key","preview");
                // Sent as topChange on this view's React tag, so the JS component gets it through
                // its onChange handler with key set to preview.
                mContext.getJSModule(RCTEventEmitter.class).receiveEvent(cameraView.getId(),"topChange",maps);
                break;
            }
            case 3:{
                if(null != mTuyaSmartCamera){
                    mTuyaSmartCamera.generateCameraView(cameraView.createdView());
                    mTuyaSmartCamera.registorOnP2PCameraListener(null);
                }
                break;
            }

        }
    }

    /**
     * React Native matches the JS component by this name, TYRCTCameraPlayer.
     */
    @Override
    public String getName() {
        return TAG;
    }
}
