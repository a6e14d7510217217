/*
 * Builds the panel React Native package's native modules against a Robolectric application and
 * checks their names and order. It then calls the laser manager's LZ4 decompression with
 * callbacks, as the JS side would. The success and error callbacks both append to one list, so a
 * single assertion checks which callback ran and what it received.
 */
package com.tuya.smart.panel;

import android.util.Base64;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.panel.reactnative.TuyaPanelReactPackage;
import com.tuya.smart.panel.reactnative.manager.TYRCTLaserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The panels' React Native modules as the panel host registers them, called as the JS side would.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {

    private static TYRCTLaserManager laser() {
        List<NativeModule> modules = new TuyaPanelReactPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        List<String> names = new ArrayList<>();
        TYRCTLaserManager laser = null;
        for (NativeModule module : modules) {
            names.add(module.getName());
            if (module instanceof TYRCTLaserManager) {
                laser = (TYRCTLaserManager) module;
            }
        }
        // The exact list pins both the module set and the order in which createNativeModules
        // returns them.
        assertEquals(List.of("FrescoModule", "TYRCTAPMEventManager", "TYRCTAPMTrackManager", "TYRCTEncryptImageDownloadManager",
                "TYRCTLaserManager"), names);
        // laser stays null only if no module is a TYRCTLaserManager, and in that case the name
        // check above has already failed.
        return laser;
    }

    @Test
    public void laserMapDataIsDecompressedToHex() {
        // one LZ4 sequence: literals "abc", then 6 bytes copied from 3 back; then an empty one
        byte[] block = {0x32, 'a', 'b', 'c', 0x03, 0x00, 0x00};
        final List<Object> answers = new ArrayList<>();
        // NO_WRAP keeps line breaks out of the Base64 text. The expected answer is the 9
        // decompressed bytes as lowercase hex: 61 62 63 for "abc", three times.
        laser().laserDecompressLZ4(Base64.encodeToString(block, Base64.NO_WRAP), 16,
                args -> answers.add(args[0]), args -> answers.add("error"));
        assertEquals(List.of("616263616263616263"), answers);
    }

    @Test
    public void badLaserMapDataFails() {
        final List<Object> answers = new ArrayList<>();
        byte[] block = {0x02, 'a', 'b', 0x09, 0x00};
        laser().laserDecompressLZ4(Base64.encodeToString(block, Base64.NO_WRAP), 16,
                args -> answers.add("ok"), args -> answers.add(args[0]));
        // Empty input must also take the error path.
        laser().laserDecompressLZ4("", 16, args -> answers.add("ok"), args -> answers.add(args[0]));
        // Both failures call the error callback with an empty string, and neither reaches the
        // success callback.
        assertEquals(List.of("", ""), answers);
    }
}
