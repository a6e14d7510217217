package com.tuya.smart.panel;

import com.tuya.smart.home.sdk.CloudState;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PanelCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app update check the splash screen runs, against the cloud's release (the app is 3.1.0).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void newerReleaseIsReportedForDownload() {
        UpdateDOWrapper wrapper = UpdateUtil.getUpdateInfo();
        assertEquals(UpdateCheckStatusEnum.UNDOWNLOADING, wrapper.status);
        assertEquals("3.2.0", wrapper.getUpdateBean().getVersion());
        assertTrue(PanelCacheUtil.getBoolean("update_has_new_version"));
        assertEquals("3.2.0", PanelCacheUtil.getString("update_version_id"));
    }

    @Test
    public void olderReleaseIsNoNewVersion() {
        CloudState.get().data.getJSONObject("appRelease").put("version", "3.0.9");
        assertEquals(UpdateCheckStatusEnum.NONEWVERSION, UpdateUtil.getUpdateInfo().status);
        assertFalse(PanelCacheUtil.getBoolean("update_has_new_version"));
    }
}
