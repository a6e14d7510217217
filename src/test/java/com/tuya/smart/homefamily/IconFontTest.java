/*
 * Takes the icon font service from ServiceManager and checks it before and after an update. Before
 * the update, the service returns a font and one glyph for icon-power. After
 * requestIconFontUpdate, the same name maps to another glyph and a font still loads. The update's
 * result arrives asynchronously, so the test polls the main looper until the glyph changes or ten
 * seconds pass.
 */
package com.tuya.smart.homefamily;

import android.os.Looper;
import android.os.SystemClock;

import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import unnamed.ServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The icon font service from the registry: the bundled font until an update, then the downloaded
 * font and its icon names.
 */
@RunWith(RobolectricTestRunner.class)
public class IconFontTest {

    @Test
    public void updateDownloadsTheFontAndItsIconNames() throws InterruptedException {
        AbsIconFontService fonts = (AbsIconFontService) ServiceManager.getInstance().getService(AbsIconFontService.class.getName());
        assertNotNull(fonts.loadIconFont());
        assertEquals("\uE658", fonts.getIconFontContent("icon-power"));

        fonts.requestIconFontUpdate(RuntimeEnvironment.getApplication());
        long deadline = SystemClock.uptimeMillis() + 10_000;
        // Each round drains the main looper and sleeps 20 ms while the old glyph is still
        // returned, stopping after 10 000 ms. A timeout then shows up as the assertion below
        // failing.
        while ("\uE658".equals(fonts.getIconFontContent("icon-power")) && SystemClock.uptimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("\uE64F", fonts.getIconFontContent("icon-power"));
        assertNotNull(fonts.loadIconFont());
    }
}
