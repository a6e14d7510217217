/*
 * Fetches the named template, builds its display node and replaces the group's children with the
 * rendered view. When downloadTemplate returns false, the group is left untouched.
 */
package unnamed;

import android.view.ViewGroup;

import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;

import java.util.Collections;

/**
 * Draws a template into a view group.
 */
public class MistViewUtils {

    public static void initView(ViewGroup viewGroup, String templateName) {
        TemplateModel model = new TemplateModel(templateName, null, null);
        if (MistCore.getInstance().downloadTemplate(viewGroup.getContext(), MistEnvManager.getInstance().getEnv(), Collections.singletonList(model))) {
            MistItem item = MistCore.getInstance().createMistItem(viewGroup.getContext(), model, MistEnvManager.getInstance().getEnv(), null);
            item.buildDisplayNode();
            // Old children are removed only after the item is built, so a failed download keeps
            // the previous content.
            viewGroup.removeAllViews();
            viewGroup.addView(item.render(viewGroup.getContext(), viewGroup));
        }
    }
}
