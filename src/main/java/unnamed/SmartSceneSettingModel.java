/*
 * Reads the home's scene limits from integer resources of the scene module, so each build can set
 * its own maximum counts for manual scenes and for automations.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.scene.R;

/**
 * How many manual scenes and automations a home may hold.
 */
public class SmartSceneSettingModel extends BaseModel {

    public SmartSceneSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public int getMaxManualCount() {
        return mContext.getResources().getInteger(R.integer.scene_manual_max_count);
    }

    public int getMaxAutoCount() {
        return mContext.getResources().getInteger(R.integer.scene_auto_max_count);
    }
}
