/*
 * Base for RecyclerView adapters whose rows are rendered Mist templates over a list of
 * SceneDeviceBean items. Subclasses supply data updates, diffing and the presenter. This class
 * builds a template item, wraps its rendered view in a full-width frame and tags the frame with
 * the item, so binding code can get the item back from the view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.core.internal.TemplateSystem;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A list whose rows are Mist template items: the device row template, and the one for a list
 * holding only the "-1" placeholder. Each row view shows its item and keeps it in its tag.
 */
public abstract class BaseMistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * Filled with addAll into its own list, so later adds or removals on the caller's list do not
     * show here.
     */
    protected final List<SceneDeviceBean> dataList = new ArrayList<>();
    /**
     * Index 0 is the device row template; index 1 is the one used when the list holds only the
     * placeholder.
     */
    protected final List<String> templates = Arrays.asList("scene_device_item.mist", "scene_device_empty.mist");
    protected final long groupId;

    public BaseMistAdapter(Context context, List<SceneDeviceBean> data, long groupId) {
        this.context = context;
        this.groupId = groupId;
        dataList.addAll(data);
    }

    public abstract void setData(List devices);

    public abstract DiffCalculator.Result calculateDiff(List objects, List payloads);

    public abstract void setPresenter(BasePresenter presenter);

    /**
     * The template is read from the app's assets (mist/<template>) the first time.
     */
    protected MistItem createMistItem(String template) {
        TemplateModel model = new TemplateModel(template, null, null);
        Env env = MistEnvManager.getInstance().getEnv();
        // The template is fetched only when the template system has no copy of it for this
        // context; later calls reuse that copy.
        if (TemplateSystem.getInstance().get(context, template) == null) {
            MistCore.getInstance().downloadTemplate(context, env, Collections.singletonList(model));
        }
        MistItem item = MistCore.getInstance().createMistItem(context, model, env, null);
        // The display node is built here, once per item, before createItemView renders it.
        item.buildDisplayNode();
        return item;
    }

    protected View createItemView(ViewGroup parent, MistItem mistItem) {
        FrameLayout view = new FrameLayout(parent.getContext());
        // Wrap-content height lets each row take the height of its rendered template.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(mistItem.render(parent.getContext(), view));
        view.setTag(mistItem);
        return view;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void release() {
        // Only empties the list; notifying the view of the change is left to the caller.
        dataList.clear();
    }
}
