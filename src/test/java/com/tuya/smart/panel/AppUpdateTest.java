/*
 * Runs the update check that starting SplashActivity triggers against the cloud's appRelease
 * entry, then reads what the check caches in PanelCacheUtil. Tests change appRelease in CloudState
 * before they start anything. downloadPrompted goes on to FamilyHomeActivity, accepts its update
 * dialog, and waits for the package in external storage. Every wait polls with 10 ms sleeps and
 * main-looper idling, because the results arrive asynchronously.
 */
package com.tuya.smart.panel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.PanelCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The app update check the splash screen runs, against the cloud's release (the app is 3.1.0).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void splashReportsTheNewerReleaseForDownload() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleMainLooper();
        // Up to 200 rounds of 10 ms, about two seconds, until the wrapper is cached; if it never
        // appears, the parse below fails.
        for (int i = 0; i < 200 && PanelCacheUtil.getString("updateDOWrapper") == null; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        UpdateDOWrapper wrapper = JSON.parseObject(PanelCacheUtil.getString("updateDOWrapper"), UpdateDOWrapper.class);
        // 3.2.0 is newer than the app's 3.1.0, so the check reports a version that is not yet
        // downloaded.
        assertEquals(UpdateCheckStatusEnum.UNDOWNLOADING, wrapper.status);
        assertEquals("3.2.0", wrapper.getUpdateBean().getVersion());
        assertTrue(PanelCacheUtil.getBoolean("update_has_new_version"));
        assertEquals("3.2.0", PanelCacheUtil.getString("update_version_id"));
    }

    @Test
    public void promptsDownloadSavesTheReleasePackage() throws Exception {
        // The saved file must be as long as the served package, and an ACTION_VIEW activity is
        // started once the download ends.
        assertEquals(new File("stubs/files/app/release-3.2.0.apk").length(), downloadPrompted().length());
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void aPackageThatIsNotTheReleaseIsNotInstalled() throws Exception {
        // Only the eTag changes: the package still downloads at full length, but no activity is
        // started for it.
        CloudState.get().data.getJSONObject("appRelease").put("eTag", "AAAAAAAAAAAAAAAAAAAAAA==");
        assertEquals(new File("stubs/files/app/release-3.2.0.apk").length(), downloadPrompted().length());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Home's prompt for the release (upgrade level 2) is accepted; returns the saved package once
     * its download ends.
     */
    private static File downloadPrompted() throws Exception {
        // Set before the splash runs, so the cached release carries this level.
        CloudState.get().data.getJSONObject("appRelease").put("upgradeLevel", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleMainLooper();
        for (int i = 0; i < 200 && PanelCacheUtil.getString("updateDOWrapper") == null; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        Robolectric.buildActivity(FamilyHomeActivity.class).setup();
        idleMainLooper();
        // Forgets the activities started so far, so each test's getNextStartedActivity sees only
        // what follows the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "cache/apk.apk");
        long served = new File("stubs/files/app/release-3.2.0.apk").length();
        // Waits up to about two seconds for the file to reach the served size.
        for (int i = 0; i < 200 && saved.length() != served; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        // Then waits about 200 ms more, so work that follows the write has run before the caller
        // checks for a started activity.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        return saved;
    }

    @Test
    public void olderReleaseIsNoNewVersion() {
        // 3.0.9 is below 3.1.0. getUpdateInfo is called directly, with no splash, and the
        // new-version flag reads false.
        CloudState.get().data.getJSONObject("appRelease").put("version", "3.0.9");
        assertEquals(UpdateCheckStatusEnum.NONEWVERSION, UpdateUtil.getUpdateInfo().status);
        assertFalse(PanelCacheUtil.getBoolean("update_has_new_version"));
    }
}
