/*
 * Reads the boolean resource is_scene_support; getInstance makes a new helper on each call,
 * keeping only the application context.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.scene.R;

/**
 * Whether this app build offers scenes.
 */
public class SceneFeatureHelper {
    private final Context context;

    private SceneFeatureHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SceneFeatureHelper getInstance(Context context) {
        return new SceneFeatureHelper(context);
    }

    public boolean isSupportScene() {
        return context.getResources().getBoolean(R.bool.is_scene_support);
    }
}
