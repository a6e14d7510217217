/*
 * Builds the grid's cameras from device ids at construction, listens to each device over MQTT, and
 * routes the panel's actions to whichever camera the focus index points at. mCameras keeps load
 * order, so each camera's index equals its channelId; mShowList is a reordered view of it, and
 * positions and focus indexes refer to that view, so getExistCameraMultiDevices re-maps both focus
 * indexes whenever it rebuilds it. Results of asynchronous operations reach the presenter only as
 * handler messages. Per page, updateCurrentPageCameraList registers frame listeners and wakes
 * sleepers, disconnectCurrentPageCamera lets the old page go, and onDestroy disconnects, destroys
 * every session, then the MQTT managers.
 */
package com.tuya.smart.ipc.camera.multipanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.operate.OnDeviceChangedListener;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cameras of the grid: the given sub-devices, else the cameras of the home (homeId, else the
 * current home). Pages hold four cameras; the 2x2 grid lists each page column by column (the
 * horizontal grid fills its two rows first), so its positions 1 and 2 are swapped against the
 * 1x1 list, and its last page is filled with empty cells. Positions given to this model are
 * positions of the list on show. Sound, snapshot, record, talk, PTZ and zoom act on the focused
 * camera.
 */
public class CameraMutliPanelModel extends BaseModel implements IMutliPanelModel {
    /**
     * Four cells per page; gridList, getViewPageCount and the page arithmetic in
     * updateCurrentPageCameraList and disconnectCurrentPageCamera all divide by it.
     */
    private static final int PAGE_SIZE = 4;

    /**
     * Load order; the index of each camera equals its channelId, which disconnectCurrentPageCamera
     * turns into a page number.
     */
    private final List<MutilCamera> mCameras = new ArrayList<>();
    /**
     * One MQTT manager per device id, made in listenDevice and destroyed in onDestroy; a repeated
     * id replaces the earlier entry in this map.
     */
    private final Map<String, ITuyaMqttCameraDeviceManager> mDeviceManagers = new HashMap<>();
    /**
     * The cameras of the page last opened, refilled by updateCurrentPageCameraList;
     * disconnectCurrentPageCamera walks only this list.
     */
    private final List<MutilCamera> mPageCameras = new ArrayList<>();
    /**
     * Either the 2x2 grid order with empty padding cells or, for view type 2, a copy of mCameras;
     * replaced, never edited in place.
     */
    private List<MutilCamera> mShowList;
    /**
     * Index into mShowList, not mCameras; on a padding cell getCurrentCameraDevice returns null
     * and every focused action does nothing.
     */
    private int mCurrentFocus;
    /**
     * Previous focus index, also into mShowList; set on each focus change and by
     * changeLastFocusMultiCamera.
     */
    private int mLastFocus;
    /**
     * Read once; sleepOrWake uses it to choose between waking a sleeping camera and only reporting
     * it.
     */
    private final boolean mWakeUp;

    public CameraMutliPanelModel(Context context, long homeId, List<String> ids, String devId, SafeHandler handler) {
        super(context, handler);
        // True when the setting was never stored.
        mWakeUp = new SharedPreferencesUtil(context, SharedPreferencesUtil.SHARE_PREFERENCE_IPC_MULTI_WAKEUP)
                .getBooleanValue("camera_multi_wakeup_set", true);
        List<String> devIds = ids;
        // Given ids win; only a null or empty list falls back to the home's cameras, and homeId 0
        // means the current home.
        if (devIds == null || devIds.isEmpty()) {
            devIds = homeCameraIds(homeId == 0 ? FamilyManagerUtils.getCurrentHomeId() : homeId, devId);
        }
        for (String id : devIds) {
            // Ids the SDK cache doesn't know are skipped, so channelIds stay consecutive among the
            // cameras kept.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if (deviceBean != null) {
                MutilCamera camera = new MutilCamera();
                camera.setDeviceBean(deviceBean);
                // Size before adding, so channelIds run 0, 1, 2 and match the index in mCameras.
                camera.setChannelId(mCameras.size());
                mCameras.add(camera);
                listenDevice(camera);
            }
        }
        // The model starts in the 2x2 order, so the focus search runs on grid positions: cameras
        // A, B, C with devId C give [A, C, B, empty] and focus 1.
        mShowList = gridList();
        // No break: if devId matched more than one cell the last one wins; with no match the focus
        // stays 0.
        for (int i = 0; i < mShowList.size(); i++) {
            if (TextUtils.equals(devId, mShowList.get(i).getDevId())) {
                mCurrentFocus = i;
            }
        }
        // Both indexes start equal, so nothing earlier needs re-mapping.
        mLastFocus = mCurrentFocus;
        // Sent only after mShowList and the focus are set.
        mHandler.sendEmptyMessage(IPanelModel.MSG_MUTLI_CAMERA_DATA_INIT_SUCCESS);
    }

    /**
     * Keeps devices of category "sp" from the cached home; if none match, devId alone is used, and
     * if devId is null too the grid gets no cameras and no pages.
     */
    private static List<String> homeCameraIds(long homeId, String devId) {
        List<String> ids = new ArrayList<>();
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home != null && home.getDeviceList() != null) {
            for (DeviceBean bean : home.getDeviceList()) {
                if (bean.getProductBean() != null && "sp".equals(bean.getProductBean().getCategory())) {
                    ids.add(bean.getDevId());
                }
            }
        }
        if (ids.isEmpty() && devId != null) {
            ids.add(devId);
        }
        return ids;
    }

    /**
     * A camera going to sleep (data point basic_private) is woken when the multi-view setting
     * asks for it, else its cell shows it asleep.
     */
    private void listenDevice(final MutilCamera camera) {
        final String devId = camera.getDevId();
        // The callbacks capture this camera, so a data point update acts on this tile alone.
        ITuyaMqttCameraDeviceManager manager = new MqttIPCCameraDeviceManager(devId, new OnDeviceChangedListener() {
            @Override
            public void onDeviceDpUpdate(String dps) {
                JSONObject json = JSONObject.parseObject(dps);
                // Only data point 105 set to true acts; false, missing or a null parse result does
                // nothing.
                if (json != null && Boolean.TRUE.equals(json.getBoolean("105"))) {
                    sleepOrWake(camera);
                }
            }

            @Override
            public void onDeviceRemoved() {
            }

            @Override
            public void onDeviceStatusChanged(boolean online) {
                // Going offline is reported (10002) only for the focused camera; other tiles get
                // no message from here.
                if (!online && camera == getCurrentCameraDevice()) {
                    mHandler.sendEmptyMessage(10002);
                }
            }

            @Override
            public void onDeviceNetworkStatusChanged(boolean status) {
            }

            @Override
            public void onDeviceInfoUpdate() {
            }
        });
        // Registered before being stored; it stays live until onDestroy calls manager.onDestroy.
        manager.registorTuyaDeviceListener();
        mDeviceManagers.put(devId, manager);
    }

    private void sleepOrWake(MutilCamera camera) {
        if (mWakeUp) {
            // Relies on a manager existing for the id, which listenDevice ensures for every camera
            // in mCameras.
            mDeviceManagers.get(camera.getDevId()).enableSleep(false);
        } else {
            // Message 10003 carries the device id as its object.
            mHandler.sendMessage(MessageUtil.getMessage(10003, 0, camera.getDevId()));
        }
    }

    /**
     * The 2x2 order: each page of four as [0, 2, 1, 3], padded with empty cells.
     */
    private List<MutilCamera> gridList() {
        List<MutilCamera> list = new ArrayList<>();
        // Ceiling division: 5 cameras give (5 + 3) / 4 = 2 pages, so 8 cells.
        int pages = (mCameras.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for (int i = 0; i < pages * PAGE_SIZE; i++) {
            // Inside each page slot 1 shows the next camera and slot 2 the previous: i = 5 (page
            // 2, slot 1) shows camera 6, i = 6 shows camera 5.
            int real = i % PAGE_SIZE == 1 ? i + 1 : i % PAGE_SIZE == 2 ? i - 1 : i;
            // Cells past the last camera get a fresh empty MutilCamera with a null devId, which
            // cameraAt treats as no camera; a new one is made on each call.
            list.add(real < mCameras.size() ? mCameras.get(real) : new MutilCamera());
        }
        return list;
    }

    private MutilCamera cameraAt(Integer postion) {
        // Null, negative or out-of-range positions and padding cells all give null, so every
        // caller must check.
        if (postion == null || postion < 0 || postion >= mShowList.size()) {
            return null;
        }
        MutilCamera camera = mShowList.get(postion);
        return camera.getDevId() == null ? null : camera;
    }

    private ITuyaMqttCameraDeviceManager currentManager() {
        MutilCamera camera = getCurrentCameraDevice();
        // Null when the focus is on no camera.
        return camera == null ? null : mDeviceManagers.get(camera.getDevId());
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE mode, final Integer muteState) {
        MutilCamera camera = getCurrentCameraDevice();
        // A null muteState or no focused camera returns with no MSG_MUTE at all.
        if (camera == null || muteState == null) {
            return;
        }
        // getCameraP2P makes the session on first use; MSG_MUTE carries arg 0 and the requested
        // state on success, arg 1 on failure.
        camera.getCameraP2P().setMute(mode, muteState, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_MUTE, 0, muteState));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_MUTE, 1));
            }
        });
    }

    /**
     * The sound follows the focus: the camera that loses it is muted.
     */
    @Override
    public void setFocusMutliCamera(Integer postion) {
        if (postion == null) {
            return;
        }
        MutilCamera last = getCurrentCameraDevice();
        // Mute 0 counts as sound on; it is switched to 1 with no callback, so no MSG_MUTE is sent
        // for it, and the new camera's sound is not turned on here.
        if (last != null && last.getCameraP2P().getMute() == 0) {
            last.getCameraP2P().setMute(ICameraP2P.PLAYMODE.LIVE, 1, null);
        }
        mLastFocus = mCurrentFocus;
        // Stored without a range check; an out-of-range or padding position makes the current
        // camera null, and reportPreview then sends 10001 with arg 1.
        mCurrentFocus = postion;
        reportPreview();
    }

    /**
     * Tells the presenter whether the focused camera plays (10001, arg 0) or is offline (10002);
     * a camera that does not play yet reports with its first frame.
     */
    private void reportPreview() {
        MutilCamera camera = getCurrentCameraDevice();
        if (camera == null) {
            mHandler.sendMessage(MessageUtil.getMessage(10001, 1));
        } else if (!Boolean.TRUE.equals(camera.getDeviceBean().getIsOnline())) {
            mHandler.sendEmptyMessage(10002);
        } else if (camera.isPreview()) {
            mHandler.sendMessage(MessageUtil.getMessage(10001, 0));
        }
    }

    @Override
    public void startRecordLocalMp4(String path) {
        MutilCamera camera = getCurrentCameraDevice();
        if (camera == null) {
            return;
        }
        camera.getCameraP2P().startRecordLocalMp4(path, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(IPanelModel.MSG_VIDEO_RECORD_BEGIN);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(IPanelModel.MSG_VIDEO_RECORD_FAIL);
            }
        });
    }

    @Override
    public void stopRecordLocalMp4(boolean isBackground) {
        MutilCamera camera = getCurrentCameraDevice();
        // Nothing to stop means no MSG_VIDEO_RECORD_OVER is sent.
        if (camera == null || !camera.getCameraP2P().isRecording()) {
            return;
        }
        camera.getCameraP2P().stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The callback's data goes to the presenter as the message object.
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_VIDEO_RECORD_OVER, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_VIDEO_RECORD_OVER, 1));
            }
        });
    }

    @Override
    public void snapshot() {
        MutilCamera camera = getCurrentCameraDevice();
        if (camera == null) {
            return;
        }
        // The snapshot path comes from the device id; success forwards the callback's data,
        // failure arg 1.
        camera.getCameraP2P().snapshot(IPCCameraUtils.recordSnapshotPath(camera.getDevId()), mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_SCREENSHOT, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(IPanelModel.MSG_SCREENSHOT, 1));
            }
        });
    }

    @Override
    public void destroyCameras() {
        // Covers every camera, not just the page shown; a camera with no session yet gets one from
        // getCameraP2P just before destroyCamera releases it.
        for (MutilCamera camera : mCameras) {
            // The listener goes first, so no frame callback reaches this model once the session is
            // released.
            camera.getCameraP2P().removeOnP2PCameraListener();
            camera.destroyCamera();
        }
    }

    @Override
    public String getMutliDeviceId(Integer postion) {
        MutilCamera camera = cameraAt(postion);
        // Empty string, not null, for no camera.
        return camera == null ? "" : camera.getDevId();
    }

    @Override
    public String getCameraDeviceId(Integer postion) {
        return getMutliDeviceId(postion);
    }

    @Override
    public Integer getMute() {
        MutilCamera camera = getCurrentCameraDevice();
        // Null with no focused camera, which setMute() uses to tell no camera from a state.
        return camera == null ? null : camera.getCameraP2P().getMute();
    }

    @Override
    public Boolean isTalking() {
        MutilCamera camera = getCurrentCameraDevice();
        return camera == null ? null : camera.getCameraP2P().isTalking();
    }

    @Override
    public int getCurrentFocusPostion() {
        return mCurrentFocus;
    }

    @Override
    public int getLastFocusPostion() {
        return mLastFocus;
    }

    @Override
    public void changeLastFocusMultiCamera() {
        // After this, last and current name the same cell until the next setFocusMutliCamera.
        mLastFocus = mCurrentFocus;
    }

    @Override
    public Boolean isRecording() {
        MutilCamera camera = getCurrentCameraDevice();
        // False rather than null with no camera, unlike getMute and isTalking.
        return camera != null && camera.getCameraP2P().isRecording();
    }

    @Override
    public List<MutilCamera> getCameraList() {
        return mShowList;
    }

    /**
     * viewPageIndex is the grid's view type: 2 lists one camera a page, any other the 2x2 grid.
     */
    @Override
    public List<MutilCamera> getExistCameraMultiDevices(int viewPageIndex) {
        // Both cameras are looked up in the old order before the list is rebuilt, then found again
        // by identity in the new one.
        MutilCamera current = getCurrentCameraDevice();
        MutilCamera last = cameraAt(mLastFocus);
        // Cameras A, B, C focused on C at grid position 1: type 2 gives [A, B, C] and the focus
        // becomes 2.
        mShowList = viewPageIndex == 2 ? new ArrayList<>(mCameras) : gridList();
        // A focus on a padding cell has no camera, so its index is kept and may name another cell,
        // or none, in the new list.
        if (current != null) {
            mCurrentFocus = mShowList.indexOf(current);
        }
        if (last != null) {
            mLastFocus = mShowList.indexOf(last);
        }
        return mShowList;
    }

    @Override
    public int getViewPageCount() {
        // 0 cameras give 0 pages.
        return (mCameras.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * Page n (from 1) holds the cameras n*4-4 to n*4-1; each reports its first frame.
     */
    @Override
    public void updateCurrentPageCameraList(int viewPageIndex) {
        // Cleared first, so the list holds only the newest page.
        mPageCameras.clear();
        // Counts in mCameras load order, not grid positions: page 2 of 6 cameras covers indices 4
        // and 5; viewPageIndex 0 or less starts negative, so the i >= 0 test ends the loop at
        // once.
        for (int i = (viewPageIndex - 1) * PAGE_SIZE; i >= 0 && i < Math.min(viewPageIndex * PAGE_SIZE, mCameras.size()); i++) {
            final MutilCamera camera = mCameras.get(i);
            mPageCameras.add(camera);
            // Only the first frame after isPreview was cleared acts; later frames change nothing.
            camera.getCameraP2P().registerP2PCameraListener(new AbsP2pCameraListener() {
                @Override
                public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                                  int nFrameRate, int nIsKeyFrame, long timestamp, long progress, long duration, Object c) {
                    if (!camera.isPreview()) {
                        camera.setPreview(true);
                        // Only the focused camera's first frame reaches the presenter; the others
                        // only set isPreview, which reportPreview reads on a later focus change.
                        if (camera == getCurrentCameraDevice()) {
                            mHandler.sendMessage(MessageUtil.getMessage(10001, 0));
                        }
                    }
                }
            });
            // A camera already asleep when its page opens is treated as one that just went to
            // sleep.
            if (mDeviceManagers.get(camera.getDevId()).isSleepOpen()) {
                sleepOrWake(camera);
            }
        }
        // Reports the focused camera's state now, in case it already plays or is offline.
        reportPreview();
    }

    @Override
    public void setMute() {
        // Toggles: 0 becomes 1, any other state 0; a null state (no camera) does nothing.
        Integer mute = getMute();
        if (mute != null) {
            setMute(ICameraP2P.PLAYMODE.LIVE, mute == 0 ? 1 : 0);
        }
    }

    @Override
    public void stopTalk(boolean isBackground) {
        MutilCamera camera = getCurrentCameraDevice();
        // Nothing is sent when no talk runs.
        if (camera == null || !camera.getCameraP2P().isTalking()) {
            return;
        }
        camera.getCameraP2P().stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(IPanelModel.MSG_TALK_BACK_OVER);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // Both outcomes send MSG_TALK_BACK_OVER.
                mHandler.sendEmptyMessage(IPanelModel.MSG_TALK_BACK_OVER);
            }
        });
    }

    @Override
    public void startTalk() {
        MutilCamera camera = getCurrentCameraDevice();
        if (camera == null) {
            return;
        }
        camera.getCameraP2P().startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(IPanelModel.MSG_TALK_BACK_OVER);
            }
        });
    }

    @Override
    public void startPtz(PTZDirection direction) {
        // PTZ and lens focus go through the focused camera's MQTT manager, not its P2P session;
        // with no focused camera they do nothing.
        if (currentManager() != null) {
            currentManager().startPtz(direction);
        }
    }

    @Override
    public void setFocus(CameraFocus viewPageIndex) {
        if (currentManager() != null) {
            currentManager().setCameraFocus(viewPageIndex);
        }
    }

    @Override
    public void stopPtz() {
        if (currentManager() != null) {
            currentManager().stopPtz();
        }
    }

    /**
     * Lets go the cameras of the page on show that page viewPageIndex does not hold (all of them
     * for 0).
     */
    @Override
    public void disconnectCurrentPageCamera(int viewPageIndex) {
        for (MutilCamera camera : mPageCameras) {
            // Channel 5 lies on page 5 / 4 + 1 = 2; with viewPageIndex 0 no page matches, so every
            // page camera is let go.
            int page = camera.getChannelId() / PAGE_SIZE + 1;
            if (page != viewPageIndex) {
                // Cleared first, so the first frame after the page comes back reports again.
                camera.setPreview(false);
                // Preview stops before the session disconnects; the session object stays for reuse
                // until destroyCameras releases it.
                camera.getCameraP2P().stopPreview(null);
                camera.disconnect(null);
            }
        }
    }

    @Override
    public void stopFocus() {
        if (currentManager() != null) {
            currentManager().stopCameraFocus();
        }
    }

    @Override
    public MutilCamera getCurrentCameraDevice() {
        return cameraAt(mCurrentFocus);
    }

    @Override
    public String getCurrentCameraDeviceName() {
        MutilCamera camera = getCurrentCameraDevice();
        // Empty string with no focused camera.
        return camera == null ? "" : camera.getDeviceBean().getName();
    }

    @Override
    public Boolean issupportPtz() {
        // Null with no focused camera, unlike isRecording's false.
        return currentManager() == null ? null : currentManager().isSupportPTZ();
    }

    @Override
    public Boolean issupportFocus() {
        return currentManager() == null ? null : currentManager().isSupportCameraFocus();
    }

    @Override
    public void onDestroy() {
        // Order: disconnect the page, destroy every session, then the MQTT managers; the cleared
        // map leaves nothing for later lookups.
        disconnectCurrentPageCamera(0);
        destroyCameras();
        for (ITuyaMqttCameraDeviceManager manager : mDeviceManagers.values()) {
            manager.onDestroy();
        }
        mDeviceManagers.clear();
    }
}
