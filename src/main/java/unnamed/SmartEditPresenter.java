package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Edits an automation. Opened from the smart-create page, it closes that page.
 */
public class SmartEditPresenter extends SceneEditPresenter {

    public SmartEditPresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
        if (activity.getIntent().getBooleanExtra("extra_isSmartCreate", false)) {
            TuyaSdk.getEventBus().post(new ScenePageCloseEventModel(1999));
        }
    }

    @Override
    protected boolean isSmart() {
        return true;
    }
}
