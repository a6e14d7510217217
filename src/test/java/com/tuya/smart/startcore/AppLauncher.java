package com.tuya.smart.startcore;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as the system would and follows it from screen to screen:
 * {@code mvn -B -q test -Dtest=AppLauncher [-Durl=tuyaSmart://home] [-Duser=none] [-Dtv=true]}.
 * Each screen is printed (class and visible texts) and saved as a PNG under target/launcher.
 * A URL is delivered first as the router intent, as from a shortcut or a push; user=none starts
 * with nobody signed in; tv=true runs on a television configuration.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        if (Boolean.getBoolean("tv")) {
            RuntimeEnvironment.setQualifiers("+television");
        }
        if ("none".equals(System.getProperty("user"))) {
            TuyaHomeSdk.getUserInstance().logout(null);
            ScreenFollower.idle();
        }
        ScreenFollower follower = new ScreenFollower(new File(System.getProperty("launcher.out", "target/launcher")));
        String url = System.getProperty("url");
        follower.follow(url != null && !url.isEmpty() ? ScreenFollower.routerIntent(url) : ScreenFollower.launcherIntent());
        System.out.println("== end: no screen started any further");
    }
}
