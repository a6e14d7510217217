/*
 * Exercises the cloud-storage manager singleton through its callback interface. A media-count
 * query returns the days with recordings, and the first day's start and end bound a motion-event
 * query. The second test checks that a later query over a slice with no events still answers
 * exactly once, with an empty list. Each answer is awaited by idling the main looper, and
 * onDestroy ends each test.
 */
package com.tuya.smart.camera.middleware.cloud;

import android.os.Looper;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraCloudManagerTest {

    /**
     * Collects answers: days and events accumulate across calls, eventAnswers counts event
     * callbacks so an empty answer can be told from none, and error keeps the last code, 0 if none
     * came.
     */
    static class Answers implements ICloudCacheManagerCallback {
        final List<CloudDayBean> days = new ArrayList<>();
        final List<TimeRangeBean> events = new ArrayList<>();
        int eventAnswers;
        int error;

        @Override
        public void getCloudStatusSuccess(int code) {
        }

        @Override
        public void getCloudDayList(List<CloudDayBean> dayList) {
            days.addAll(dayList);
        }

        @Override
        public void getCloudSecret(String encryptKey) {
        }

        @Override
        public void getAuthorityGet(String authorityJson) {
        }

        @Override
        public void getTimePieceInfoByTimeSlice(List<TimePieceBean> timePieces) {
        }

        @Override
        public void getCloudConfigDataTags(String config) {
        }

        @Override
        public void getMotionDetectionByTimeSlice(List<TimeRangeBean> timeRanges) {
            eventAnswers++;
            events.addAll(timeRanges);
        }

        @Override
        public void onError(int errorCode) {
            error = errorCode;
        }
    }

    @Test
    public void cloudStorageListsADaysEvents() {
        // getInstance returns one shared manager, so each test ends with onDestroy.
        CameraCloudManager manager = CameraCloudManager.getInstance();
        Answers answers = new Answers();
        manager.queryCloudMediaCount("dev-cam", "Europe/Berlin", answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answers.days.isEmpty());
        CloudDayBean day = answers.days.get(0);
        // Day bounds are passed as strings of the bean's numeric times; 0 and 30 are passed as
        // they stand.
        manager.getMotionDetectionByTimeSlice("dev-cam", String.valueOf(day.getCurrentStartDayTime()), String.valueOf(day.getCurrentDayEndTime()), 0, 30, answers);
        shadowOf(Looper.getMainLooper()).idle();
        // The message carries the error code, so a failed query shows why no events came.
        assertTrue("error " + answers.error, !answers.events.isEmpty());
        for (TimeRangeBean event : answers.events) {
            // Only the lower bound of the day is checked for each event.
            assertTrue(event.getStartTime() >= day.getCurrentStartDayTime());
        }
        manager.onDestroy();
    }

    @Test
    public void aSliceWithoutEventsAfterOneWithEventsListsNone() {
        CameraCloudManager manager = CameraCloudManager.getInstance();
        Answers answers = new Answers();
        manager.queryCloudMediaCount("dev-cam", "Europe/Berlin", answers);
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws if no day came back, which fails the test before the event queries.
        CloudDayBean day = answers.days.get(0);
        manager.getMotionDetectionByTimeSlice("dev-cam", String.valueOf(day.getCurrentStartDayTime()), String.valueOf(day.getCurrentDayEndTime()), 0, 30, answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answers.events.isEmpty());

        // the first minute of 1970 holds no events
        Answers empty = new Answers();
        // A fresh Answers keeps the events of the earlier slice out of this count. One callback
        // with an empty list passes; a stale list or a missing answer does not.
        manager.getMotionDetectionByTimeSlice("dev-cam", "0", "60", 0, 30, empty);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, empty.eventAnswers);
        assertTrue(empty.events.isEmpty());
        manager.onDestroy();
    }
}
