/*
 * Each start and finish helper funnels into startActivity, startActivityForResult, startForResult
 * or finishActivity, which then call applyTransition for the chosen type. The other names
 * (navigate, start, launch, finish, goBack, back and the rest) are plain aliases: variants taking
 * a request code start for a result, the others do not. Aliases with no type argument pass 0 and
 * keep the system animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts and finishes screens with the app's transitions. Transition types: 0 the system's own,
 * 5 a fade, any other a slide.
 */
public class ActivityNavigator {

    /**
     * overridePendingTransition affects only the start or finish made just before it, which is why
     * each helper calls this right after startActivity or finish.
     */
    public static void applyTransition(Activity activity, int type) {
        if (type == 0) {
            return;
        }
        if (type == 5) {
            // Type 5 fades in and out; every value other than 0 and 5, e.g. 1 or 8, slides.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Sets only the transition and starts nothing, so it takes effect only right after the caller
     * itself started or finished a screen.
     */
    public static void open(Activity activity, int type) {
        applyTransition(activity, type);
    }

    /**
     * Starts the screen and, if asked, finishes the caller.
     */
    public static void startActivity(Activity activity, Intent intent, int type, boolean finishCaller) {
        activity.startActivity(intent);
        applyTransition(activity, type);
        // Finishing after the start leaves the new screen on top and removes the caller from the
        // back stack.
        if (finishCaller) {
            activity.finish();
        }
    }

    public static void navigate(Activity activity, Intent intent, int type, boolean finishCaller) {
        startActivity(activity, intent, type, finishCaller);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int type, boolean finishCaller) {
        activity.startActivityForResult(intent, requestCode);
        applyTransition(activity, type);
        if (finishCaller) {
            activity.finish();
        }
    }

    public static void startActivity(Activity activity, Intent intent, int requestCode, int type, boolean finishCaller) {
        startActivityForResult(activity, intent, requestCode, type, finishCaller);
    }

    public static void navigate(Activity activity, Intent intent, int requestCode, int type, boolean finishCaller) {
        startActivityForResult(activity, intent, requestCode, type, finishCaller);
    }

    public static void navigateForResult(Activity activity, Intent intent, int requestCode, int type, boolean finishCaller) {
        startActivityForResult(activity, intent, requestCode, type, finishCaller);
    }

    public static void start(Activity activity, Intent intent, int requestCode, int type, boolean finishCaller) {
        startActivityForResult(activity, intent, requestCode, type, finishCaller);
    }

    public static void launch(Activity activity, Intent intent, int requestCode, int type, boolean finishCaller) {
        startActivityForResult(activity, intent, requestCode, type, finishCaller);
    }

    /**
     * The result returns to the fragment.
     */
    public static void startForResult(Fragment fragment, Intent intent, int requestCode, int type) {
        fragment.startActivityForResult(intent, requestCode);
        // getActivity returns null when the fragment is not attached; the transition is then
        // skipped.
        if (fragment.getActivity() != null) {
            applyTransition(fragment.getActivity(), type);
        }
    }

    public static void finishActivity(Activity activity, int type) {
        // The transition follows finish, the order an exit animation needs.
        activity.finish();
        applyTransition(activity, type);
    }

    public static void finishActivity(Activity activity) {
        finishActivity(activity, 0);
    }

    public static void finish(Activity activity) {
        finishActivity(activity, 0);
    }

    public static void finish(Activity activity, int type) {
        finishActivity(activity, type);
    }

    public static void goBack(Activity activity) {
        finishActivity(activity, 0);
    }

    public static void goBack(Activity activity, int type) {
        finishActivity(activity, type);
    }

    public static void back(Activity activity) {
        finishActivity(activity, 0);
    }

    public static void onBack(Activity activity) {
        finishActivity(activity, 0);
    }

    public static void finishPage(Activity activity) {
        finishActivity(activity, 0);
    }

    public static void finishPage(Activity activity, int type) {
        finishActivity(activity, type);
    }
}
