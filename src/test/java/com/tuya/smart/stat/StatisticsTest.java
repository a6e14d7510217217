/*
 * Checks the statistics pipeline under Robolectric from both ends. Entries are written through the
 * stat service, counted in the encrypted database's logs table, and read back from what the cloud
 * stub recorded for the statLogs call. Writes, row counts and uploads each run on a different
 * thread or looper, so every check first calls settle to run all pending work. flushedEntry adds a
 * forced upload before it searches the results. Each test touches the application first so the
 * start step has run before the service is looked up.
 */
package com.tuya.smart.stat;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.CloudApi;
import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.statapi.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statistics as the start step opens them: entries (events, the page views of the screens) are
 * stored, then sent to the cloud in batches of 20, or at once on a flush.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The entries the cloud stub recorded for statLogs, in upload order; the index checks below
     * depend on that order.
     */
    private static JSONArray uploaded() {
        return CloudApi.stored(CloudState.get(), "statLogs");
    }

    private static long stored() throws Exception {
        // Counts rows on the store's own executor and blocks on the future, so the count sees
        // every write queued before it. settle relies on this as a barrier.
        return EncryptedDb.EXECUTOR.submit(new Callable<Long>() {
            @Override
            public Long call() {
                return DatabaseUtils.queryNumEntries(EncryptedDb.getDatabase(), "logs");
            }
        }).get();
    }

    /**
     * Runs what the store's thread, the uploader's looper and the main looper have pending, three
     * times over: a write asks for an upload, which counts the rows, which uploads.
     */
    private static void settle() throws Exception {
        // Three passes, because each link in the chain from write to row count to upload queues
        // the next on another thread.
        for (int i = 0; i < 3; i++) {
            stored();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Only loopers whose thread is still alive are idled.
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    /**
     * Flushes what is stored and returns the last uploaded entry whose field has that value.
     */
    private static JSONObject flushedEntry(String field, String value) throws Exception {
        // Settling first lets pending writes land, so the flush sends them too.
        settle();
        ((StatService) ServiceManager.getInstance().getService(StatService.class.getName())).flush();
        settle();
        JSONObject entry = null;
        // Keeps the last match, so a later upload of the same value wins; the result is null when
        // nothing matched.
        for (Object o : uploaded()) {
            if (value.equals(((JSONObject) o).getString(field))) {
                entry = (JSONObject) o;
            }
        }
        return entry;
    }

    @Test
    public void eventsAreUploadedInBatchesOfTwenty() throws Exception {
        RuntimeEnvironment.getApplication();
        StatService service = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        // The start's own entries (the push start's report) count in the first batch.
        int own = (int) stored();
        // Starts at own so the total stored reaches 19, one short of a batch; for example, with
        // own = 2 the loop writes event2 to event18.
        for (int i = own; i < 19; i++) {
            service.event("event" + i);
        }
        settle();
        // Nineteen stored entries must not trigger an upload.
        assertEquals(0, uploaded().size());

        // The twentieth entry fills the batch: all 20 are expected uploaded and the table emptied.
        service.event("event19");
        settle();
        assertEquals(20, uploaded().size());
        assertEquals(0, stored());
        // Index own holds the first event this test wrote, because the start's own entries come
        // before it in the batch.
        assertEquals("event" + own, uploaded().getJSONObject(own).getString("eventTag"));
        assertEquals("Event", uploaded().getJSONObject(own).getString("event"));
    }

    @Test
    public void aStoppedScreenLogsItsPageView() throws Exception {
        RuntimeEnvironment.getApplication();
        // setup brings the activity to resumed; pause and stop then end its visible period, and
        // the page view is expected to carry its duration.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        JSONObject pageView = flushedEntry("event", "PageView");
        assertEquals("Activity", pageView.getString("eventTag"));
        assertTrue(pageView.getJSONObject("attributes").containsKey("duration"));
    }

    @Test
    public void theSceneRunScreenLogsHowLongItWasShown() throws Exception {
        // The scene run screen receives its scene as a JSON extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatrixSceneExecuteActivity.class)
                .putExtra(MatrixSceneExecuteActivity.EXTRA_EXECUTE_SCENE, "{\"id\":\"scene-1\",\"name\":\"Good night\"}");
        Robolectric.buildActivity(MatrixSceneExecuteActivity.class, intent).setup().pause().stop();
        // This entry is matched on eventTag, which names the screen class with a page_ prefix,
        // rather than on the event field.
        JSONObject page = flushedEntry("eventTag", "page_MatrixSceneExecuteActivity");
        assertTrue(page.getJSONObject("attributes").containsKey("duration"));
    }

    @Test
    public void nothingIsStoredWhileStatisticsAreClosed() throws Exception {
        RuntimeEnvironment.getApplication();
        StatService service = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        service.closeStat();
        // The baseline is taken after closing, so only a write made while closed could change it.
        long before = stored();
        service.event("closed");
        settle();
        assertEquals(before, stored());
    }
}
