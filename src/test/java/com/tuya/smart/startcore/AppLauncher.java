package com.tuya.smart.startcore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the system would and follows it from screen to screen:
 * {@code mvn -B -q test -Dtest=AppLauncher [-Durl=tuyaSmart://home] [-Duser=none] [-Dtv=true]}.
 * Each screen is printed (class and visible texts) and saved as a PNG under target/launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final int MAX_SCREENS = 10;

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private File outDir;

    @Test
    public void launch() throws Exception {
        if (Boolean.getBoolean("tv")) {
            RuntimeEnvironment.setQualifiers("+television");
        }
        Application app = RuntimeEnvironment.getApplication();
        outDir = new File(System.getProperty("launcher.out", "target/launcher"));
        outDir.mkdirs();
        if ("none".equals(System.getProperty("user"))) {
            TuyaHomeSdk.getUserInstance().logout(null);
            idle();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        String url = System.getProperty("url");
        if (url != null && !url.isEmpty()) {
            Intent router = new Intent("com.tuya.smart.action.router");
            router.setPackage(app.getPackageName());
            router.putExtra("url", url);
            router.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            follow(router);
        } else {
            follow(launch);
        }
    }

    private void follow(Intent first) throws Exception {
        Intent next = first;
        while (next != null && screens.size() < MAX_SCREENS) {
            start(next);
            next = nextStarted();
        }
        System.out.println("== end: no screen started any further");
    }

    private Intent nextStarted() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Intent intent = shadowOf(screens.get(i).get()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String className;
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== no activity handles " + intent);
                return;
            }
            className = info.activityInfo.name;
        }
        if (!screens.isEmpty()) {
            ActivityController<? extends Activity> previous = screens.get(screens.size() - 1);
            if (!previous.get().isFinishing()) {
                previous.pause().stop();
            } else {
                previous.pause().stop().destroy();
            }
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        screens.add(controller);
        controller.create().start().postCreate(null).resume().visible();
        idle();
        print(controller.get());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private void print(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        int n = screens.size();
        System.out.println("== screen " + n + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("   " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(outDir, n + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + png.getPath());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
