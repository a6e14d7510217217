/*
 * RecyclerView adapter over SceneTaskWrapper items. Each row is a TvSceneExecuteCardView built in
 * code and filled from its wrapper plus the scene map shared by SceneDataCache. setData only swaps
 * the list, so callers must then call refreshAfterAnim to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.tv.card.TvSceneExecuteCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Task rows of a started scene on the phone, each drawn by the scene task card.
 */
public class SceneTaskAdapter extends RecyclerView.Adapter<SceneTaskAdapter.TaskHolder> {
    private final Context context;
    private List<SceneTaskWrapper> data = new ArrayList<>();

    public SceneTaskAdapter(Context context) {
        this.context = context;
    }

    public List<SceneTaskWrapper> getData() {
        return data;
    }

    public void setData(List<SceneTaskWrapper> data) {
        // Null becomes an empty list, so getItemCount and getData never see null. The list passed
        // in is kept as is, not copied, so later changes to it show on the next redraw.
        this.data = data == null ? new ArrayList<SceneTaskWrapper>() : data;
    }

    /**
     * Draws the rows again once the entry animation is over.
     */
    public void refreshAfterAnim() {
        notifyDataSetChanged();
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TvSceneExecuteCardView card = new TvSceneExecuteCardView(context);
        // RecyclerView.LayoutParams give each card the full width and a height taken from its own
        // content.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TaskHolder(card);
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        ((TvSceneExecuteCardView) holder.itemView).update(SceneDataCache.getInstance().getSceneMap(), data.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 after setData(null), since the list is then empty.
        return data.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        TaskHolder(TvSceneExecuteCardView itemView) {
            super(itemView);
        }
    }
}
