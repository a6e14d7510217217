package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list whose rows are Mist template items: the device row template, and the one for a list
 * holding only the "-1" placeholder. Each row view keeps its item in its tag.
 */
public abstract class BaseMistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final List<SceneDeviceBean> dataList = new ArrayList<>();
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

    protected MistItem createMistItem(String template) {
        return new MistItem(template);
    }

    protected View createItemView(ViewGroup parent, MistItem mistItem) {
        View view = new FrameLayout(parent.getContext());
        view.setTag(mistItem);
        return view;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void release() {
        dataList.clear();
    }
}
