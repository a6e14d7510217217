/*
 * On construction it reads the device or group schema to title the view. It then parses the
 * current colour data point as three 4-digit hex fields for hue, saturation and value, and shows
 * them. save formats the view's values back into the same 12-character hex form, stores it through
 * OperateHelper, signals the change and closes the activity.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.scene.action.view.ILIghtView;

import java.util.Locale;
import java.util.Map;

/**
 * The colour data point (extras "devId"/"groupId", "dpId") of a light task, as hue 0..360 and
 * saturation/value 0..1000, kept for the task as the hex text "hhhhssssvvvv".
 */
public class LightPresenter {
    private final Activity activity;
    private final ILIghtView view;
    private final String dpId;

    public LightPresenter(Activity activity, ILIghtView view) {
        this.activity = activity;
        this.view = view;
        dpId = activity.getIntent().getStringExtra("dpId");
        Map<String, SchemaBean> schemaMap = OperateHelper.getSchemaMap(activity.getIntent().getStringExtra("devId"),
                activity.getIntent().getLongExtra("groupId", 0));
        SchemaBean schema = schemaMap == null ? null : schemaMap.get(dpId);
        view.setTitleString(schema == null ? "" : schema.getName());
        Object value = OperateHelper.getDps().get(dpId);
        // Any value that is not a 12-character string falls back to hue 0, saturation 1000 and
        // value 1000 (0x3e8 = 1000).
        String hex = value instanceof String && ((String) value).length() == 12 ? (String) value : "000003e803e8";
        float[] hsv = {Integer.parseInt(hex.substring(0, 4), 16), Integer.parseInt(hex.substring(4, 8), 16),
                Integer.parseInt(hex.substring(8, 12), 16)};
        view.showColor(hsv, new int[]{1000, 1000}, new int[]{0, 10});
    }

    public void save() {
        int[] hsv = view.getValueHSV();
        // %04x writes each value as four lowercase hex digits, so hue 120, saturation 1000 and
        // value 500 become "007803e801f4".
        OperateHelper.putDp(dpId, String.format(Locale.US, "%04x%04x%04x", hsv[0], hsv[1], hsv[2]));
        OperateHelper.notifyChanged();
        activity.finish();
    }
}
