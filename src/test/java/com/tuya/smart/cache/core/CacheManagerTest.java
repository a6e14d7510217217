/*
 * Runs CacheManager in a Robolectric app with the home SDK initialised, and empties the cache
 * before each test. Reads are checked against each entry's max-age and max-stale deadlines. An
 * entry put through one CacheManager instance must be readable from a new instance until the user
 * logs out.
 */
package com.tuya.smart.cache.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.cache.CacheObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    @Before
    public void setUp() {
        TuyaHomeSdk.init(RuntimeEnvironment.application);
        // A fresh instance can read what another instance stored, so clearAll here removes entries
        // left over from earlier tests.
        new CacheManager(null).clearAll();
    }

    /**
     * Both deadlines are given in milliseconds from now, and a negative value is already past. For
     * "stale", max-age is 1000 ms ago while max-stale is 120000 ms ahead.
     */
    private static CacheObj<String> entry(String key, long maxAgeIn, long maxStaleIn) {
        long now = System.currentTimeMillis();
        return new CacheObj.Builder<String>().withKey(key).withContent("value of " + key)
                .withMaxAgeTimestamp(now + maxAgeIn).withMaxStaleTimestamp(now + maxStaleIn).build();
    }

    @Test
    public void readsHonourMaxAgeAndMaxStale() {
        CacheManager cache = new CacheManager(null);
        cache.put(entry("fresh", 60_000, 120_000));
        cache.put(entry("stale", -1_000, 120_000));
        cache.put(entry("dead", -2_000, -1_000));

        assertEquals("value of fresh", cache.<String>getBeforeMaxAge("fresh").content);
        assertNull(cache.getBeforeMaxAge("stale"));
        assertEquals("value of stale", cache.<String>getBeforeMaxStale("stale").content);
        assertNull(cache.getBeforeMaxStale("dead"));
        // An entry whose max-stale has passed is gone from getAllKeys as well, not only hidden
        // from reads.
        assertFalse(cache.getAllKeys().contains("dead"));
    }

    @Test
    public void diskLevelOutlivesMemoryButOnlyForTheSameUser() {
        new CacheManager(null).put(entry("home", 60_000, 60_000));

        // A new instance reads the entry, so it comes from the level that outlives the instance
        // that put it.
        CacheObj<String> fromDisk = new CacheManager(null).getBeforeMaxAge("home");
        assertNotNull(fromDisk);
        assertEquals("value of home", fromDisk.content);

        TuyaHomeSdk.getUserInstance().logout(null);
        // Running the main looper lets the work that logout posts finish before the next read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new CacheManager(null).getBeforeMaxAge("home"));
    }
}
