/*
 * Fetches the cloud storage service from ServiceManager by class name and registers a listener
 * that records every callback into lists. It then asks for the storage state of two devices and
 * for dev-cam's last-day time ranges. Failure codes go into the same list as success states, so
 * the states list holds one entry per query. Each query waits for its answer before the next one
 * starts, which keeps the list in call order.
 */
package com.tuya.smart.ipc.cloud.panel;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;
import com.tuya.smart.ipc.panel.api.CameraCloudServiceListener;
import com.tuya.smart.ipc.panel.api.TimeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceManager;

import static com.tuya.smart.camera.CameraTestUtils.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The cloud storage service as the camera panels fetch it from the registry.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudServiceTest {

    /**
     * Holds both success states and failure error codes, with index 0 answering the dev-cam query
     * and index 1 the dev-doorbell query.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Paired by index with ranges: entry i of each list comes from the same onGetTimeRange call.
     */
    private final List<Integer> rangeStatus = new ArrayList<>();
    private final List<List<TimeBean>> ranges = new ArrayList<>();

    @Test
    public void stateAndTheLatestDaysRanges() throws Exception {
        AbsCameraCloudService service = (AbsCameraCloudService) ServiceManager.getInstance()
                .getService(AbsCameraCloudService.class.getName());
        service.registerCameraCloudServiceListener(new CameraCloudServiceListener() {
            @Override
            public void onGetCloudStorageStateSuc(int state) {
                states.add(state);
            }

            @Override
            public void onGetCloudStorageStateFailed(int errorCode, String errorMsg) {
                states.add(errorCode);
            }

            @Override
            public void onGetTimeRange(int status, List<TimeBean> timeBeanList) {
                rangeStatus.add(status);
                ranges.add(timeBeanList);
            }
        });

        service.queryCloudServiceStatus(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-cam"));
        waitFor("state", () -> states.size() == 1);
        // Sent only after the first answer has arrived, so the order of states cannot depend on
        // which reply comes back first.
        service.queryCloudServiceStatus(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-doorbell"));
        waitFor("states", () -> states.size() == 2);
        assertEquals(10010, (int) states.get(0));
        assertEquals(10001, (int) states.get(1));

        service.getLastDayTimeRange(TuyaHomeSdk.getDataInstance().getDeviceBean("dev-cam"), 10);
        // Waits for the first range callback; the assertions then check its status, its single
        // range and that range's start time.
        waitFor("ranges", () -> !rangeStatus.isEmpty());
        assertEquals(10003, (int) rangeStatus.get(0));
        assertEquals(1, ranges.get(0).size());
        assertEquals(1717286500, ranges.get(0).get(0).getStartTime());
        // After the range query, the service's key cache must hold an entry for dev-cam.
        assertEquals("0123456789abcdef0123456789abcdef", service.getEncryptKeyFromCache("dev-cam"));
    }
}
