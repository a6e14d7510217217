package com.tuya.smart.camera.middleware.p2p;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPlugin;
import com.tuya.smart.camera.CameraTestUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TuyaSmartCameraP2PTest {
    private static final String CAMERA = "dev-cam";

    @Test
    public void cameraConnectsShowsFramesAndRecordsToFiles() throws Exception {
        ITuyaSmartCameraP2P<Object> camera = TuyaSmartCameraP2PFactory.createCameraP2PInside(2, CAMERA, false);
        TuyaCameraView cameraView = new TuyaCameraView(AppUtils.getContext());
        cameraView.createVideoView(2);
        Monitor monitor = (Monitor) cameraView.createdView();
        camera.generateCameraView(monitor);
        final CountDownLatch frames = new CountDownLatch(3);
        final int[] size = new int[2];
        final AtomicInteger received = new AtomicInteger();
        camera.registorOnP2PCameraListener(new AbsP2pCameraListener() {
            @Override
            public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int fps, int key, long timestamp, long progress, long duration, Object o) {
                size[0] = width;
                size[1] = height;
                received.incrementAndGet();
                frames.countDown();
            }
        });

        CameraCallbacks connect = new CameraCallbacks();
        camera.connect(CAMERA, connect);
        assertTrue("connect failed " + connect.await().errCode, connect.success);
        assertTrue(camera.isConnecting());
        assertTrue(CameraCallbacks.call(c -> camera.startPreview(4, c)).success);
        CameraCallbacks.waitFor(frames);
        assertEquals(640, size[0]);
        Bitmap shown = monitor.getFrame();
        assertNotNull(shown);

        // definition, sound and talk
        assertEquals("2", CameraCallbacks.call(c -> camera.setVideoClarity(2, c)).data);
        assertEquals("2", CameraCallbacks.call(c -> camera.getVideoClarity(c)).data);
        assertEquals("0", CameraCallbacks.call(c -> camera.setMute(0, c)).data);
        assertEquals(0, camera.getMute());
        assertTrue(CameraCallbacks.call(c -> camera.startAudioTalk(c)).success);
        camera.sendAudioTalkData(new byte[320], 320);
        assertTrue(camera.isTalking());
        camera.stopAudioTalk(null);
        assertFalse(camera.isTalking());

        // snapshot and a clip on the phone
        String dir = IPCCameraUtils.recordSnapshotPath(CAMERA);
        CameraCallbacks snapshot = new CameraCallbacks();
        camera.snapshot(dir, AppUtils.getContext(), snapshot);
        assertTrue(new File(snapshot.await().data).length() > 0);
        CameraCallbacks record = new CameraCallbacks();
        camera.startRecordLocalMp4(IPCCameraUtils.recordPath(CAMERA), AppUtils.getContext(), record);
        String thumb = record.await().data;
        int recordedFrom = received.get();
        CameraTestUtils.waitFor("frames recorded", () -> received.get() >= recordedFrom + 2);
        camera.stopRecordLocalMp4(null);
        assertTrue(new File(thumb).length() > 0);
        assertTrue(new File(thumb.replace(".jpg", ".mp4")).length() > 0);

        // today's SD-card recordings play back to their end
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        MonthDays days = JSONObject.parseObject(CameraCallbacks.call(c -> camera.queryRecordDaysByMonth(year, month, c)).data, MonthDays.class);
        assertTrue(days.getDataDays().contains(String.format("%02d", day)));
        JSONObject slices = JSONObject.parseObject(CameraCallbacks.call(c -> camera.queryRecordTimeSliceByDay(year, month, day, c)).data);
        assertEquals(3, slices.getIntValue("count"));
        JSONObject piece = slices.getJSONArray("items").getJSONObject(0);
        int end = piece.getIntValue("endTime");
        CameraCallbacks finished = new CameraCallbacks();
        assertTrue(CameraCallbacks.call(c -> camera.startPlayBack(piece.getIntValue("startTime"), end, end - 2, c, finished)).success);
        assertTrue(finished.await().success);
        assertEquals(String.format("%04d%02d%02d", year, month, day), camera.getDayKey());
        CameraP2pManager.getInstance().decrease(CAMERA);
        camera.destroyP2P();
        assertFalse(camera.isConnecting());
    }

    @Test
    public void ipcPluginHandsOutCameraSessions() throws Exception {
        ITuyaIPCCore core = PluginManager.service(ITuyaIPCPlugin.class).getIPCInstance();
        ITuyaSmartCameraP2P camera = core.createCameraP2P("dev-stationcam");
        CameraCallbacks connect = new CameraCallbacks();
        camera.connect("dev-stationcam", connect);
        assertTrue("connect failed " + connect.await().errCode, connect.success);
        assertEquals(3, ((TuyaSmartCameraP2P) camera).sdkProvider);
    }

    @Test
    public void offlineCameraDoesNotConnect() throws Exception {
        ITuyaSmartCameraP2P<Object> camera = TuyaSmartCameraP2PFactory.createCameraP2PInside(2, "dev-cam2", false);
        CameraCallbacks connect = new CameraCallbacks();
        camera.connect("dev-cam2", connect);
        assertFalse(connect.await().success);
        assertEquals(-10006, connect.errCode);
        assertFalse(camera.isConnecting());
    }

    @Test
    public void screensShareOneCameraUntilTheLastLetsGo() {
        CameraP2pManager manager = CameraP2pManager.getInstance();
        InternalTuyaSmartCameraP2P first = (InternalTuyaSmartCameraP2P) TuyaSmartCameraP2PFactory.createCameraP2PInside(2, "dev-doorbell", false);
        InternalTuyaSmartCameraP2P second = (InternalTuyaSmartCameraP2P) TuyaSmartCameraP2PFactory.createCameraP2PInside(2, "dev-doorbell", false);
        assertNotNull(first.mCameraP2P);
        assertSame(first.mCameraP2P, second.mCameraP2P);
        manager.decrease("dev-doorbell");
        first.destroyP2P();
        assertTrue(manager.cameraP2pHolderMap.containsKey("dev-doorbell"));
        manager.decrease("dev-doorbell");
        second.destroyP2P();
        assertFalse(manager.cameraP2pHolderMap.containsKey("dev-doorbell"));
        InternalTuyaSmartCameraP2P third = (InternalTuyaSmartCameraP2P) TuyaSmartCameraP2PFactory.createCameraP2PInside(2, "dev-doorbell", false);
        assertNotSame(first.mCameraP2P, third.mCameraP2P);
    }
}
