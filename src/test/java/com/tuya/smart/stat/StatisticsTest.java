package com.tuya.smart.stat;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.CloudApi;
import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.statapi.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Statistics as the start step opens them: entries (events, the page views of the screens) are
 * stored, then sent to the cloud in batches of 20, or at once on a flush.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static JSONArray uploaded() {
        return CloudApi.stored(CloudState.get(), "statLogs");
    }

    private static long stored() throws Exception {
        return EncryptedDb.EXECUTOR.submit(new Callable<Long>() {
            @Override
            public Long call() {
                return DatabaseUtils.queryNumEntries(EncryptedDb.getDatabase(), "logs");
            }
        }).get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void eventsAreUploadedInBatchesOfTwenty() throws Exception {
        RuntimeEnvironment.getApplication();
        StatService service = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        for (int i = 0; i < 19; i++) {
            service.event("event" + i);
        }
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return stored() == 19;
            }
        });
        Thread.sleep(200);
        assertEquals(0, uploaded().size());

        service.event("event19");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded().size() == 20;
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return stored() == 0;
            }
        });
        assertEquals("event0", uploaded().getJSONObject(0).getString("eventTag"));
        assertEquals("Event", uploaded().getJSONObject(0).getString("event"));
    }

    @Test
    public void aStoppedScreenLogsItsPageView() throws Exception {
        RuntimeEnvironment.getApplication();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        ((StatService) ServiceManager.getInstance().getService(StatService.class.getName())).flush();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Object o : uploaded()) {
                    if ("PageView".equals(((JSONObject) o).getString("event"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        JSONObject pageView = null;
        for (Object o : uploaded()) {
            if ("PageView".equals(((JSONObject) o).getString("event"))) {
                pageView = (JSONObject) o;
            }
        }
        assertEquals("Activity", pageView.getString("eventTag"));
        assertTrue(pageView.getJSONObject("attributes").containsKey("duration"));
    }

    @Test
    public void nothingIsStoredWhileStatisticsAreClosed() throws Exception {
        RuntimeEnvironment.getApplication();
        StatService service = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        service.closeStat();
        service.event("closed");
        Thread.sleep(200);
        assertEquals(0, stored());
    }
}
