/*
 * Drives activities under Robolectric as the system would. follow takes an intent, builds and runs
 * the activity it names or resolves to, then takes whatever intent that screen or the application
 * started next, repeating until none is left or ten screens have run. Each new screen is appended
 * to screens after the previous one is paused and stopped, then printed with its visible texts
 * and, given a folder, drawn to a PNG. The static idle advances the main looper six simulated
 * seconds so posted and delayed work runs between steps.
 */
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts an intent as the system would and follows each screen the app starts from there,
 * printing each (class and visible texts) and, given a folder, saving it as a PNG.
 */
class ScreenFollower {
    /**
     * Caps one follow call, so a chain of screens that keeps starting screens still ends.
     */
    private static final int MAX_SCREENS = 10;

    /**
     * Kept across calls, so a later follow appends to the same history and nextStarted looks at
     * every screen started so far.
     */
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final File outDir;

    ScreenFollower(File outDir) {
        this.outDir = outDir;
        if (outDir != null) {
            outDir.mkdirs();
        }
    }

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        return launch;
    }

    static Intent routerIntent(String url) {
        // Implicit intent: start resolves it through the package manager to the activity that
        // declares this action.
        Intent router = new Intent("com.tuya.smart.action.router");
        router.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        router.putExtra("url", url);
        router.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return router;
    }

    /**
     * The screens started, in order, up to the one that started no other.
     */
    List<Activity> follow(Intent first) throws Exception {
        Intent next = first;
        while (next != null && screens.size() < MAX_SCREENS) {
            start(next);
            next = nextStarted();
        }
        List<Activity> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : screens) {
            activities.add(controller.get());
        }
        return activities;
    }

    /** Destroys the screens still alive, which ends what they run (countdowns, polling). */
    void close() {
        // Only the newest screen is still resumed, because start already paused and stopped each
        // earlier one.
        for (int i = 0; i < screens.size(); i++) {
            ActivityController<? extends Activity> controller = screens.get(i);
            if (i == screens.size() - 1) {
                controller.pause().stop();
            }
            // Screens that were finishing were already destroyed in start and are not destroyed
            // again.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        idle();
    }

    Activity last() {
        return screens.get(screens.size() - 1).get();
    }

    Intent nextStarted() {
        // Checks from the newest screen back, so the most recent starter wins; intents started
        // from the application context are checked last.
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
        String className;
        // An explicit component is used as is; otherwise the package manager picks the activity,
        // and if none matches, the intent is only reported and no screen is added.
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== no activity handles " + intent);
                return;
            }
            className = info.activityInfo.name;
        }
        if (!screens.isEmpty()) {
            ActivityController<? extends Activity> previous = screens.get(screens.size() - 1);
            previous.pause().stop();
            // A screen that called finish is destroyed here; the others stay stopped beneath the
            // new one.
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        screens.add(controller);
        // Runs the full visible lifecycle, so onResume logic such as redirects runs and the window
        // can be laid out before idle and print.
        controller.create().start().postCreate(null).resume().visible();
        idle();
        print(controller.get());
    }

    static void idle() {
        // Advances simulated time instead of waiting, so work delayed by up to six seconds runs at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private void print(Activity activity) throws IOException {
        // Screens are numbered from 1 in start order, and the number also prefixes the PNG name,
        // e.g. 2-LoginActivity.png for the second screen.
        int n = screens.size();
        System.out.println("== screen " + n + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(activity)) {
            System.out.println("   " + text);
        }
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out has zero size and could not back a bitmap, so it is
        // not drawn.
        if (outDir != null && root.getWidth() > 0 && root.getHeight() > 0) {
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
        // A view that is not visible prunes its whole subtree; texts are gathered depth-first in
        // child order.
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
