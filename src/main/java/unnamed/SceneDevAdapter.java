/*
 * Shows a list of scene cards whose kind is fixed by type: 1 builds manual cards and any other
 * value builds automation cards. The adapter holds the caller's scene list and changes it in place
 * through insertItem and removeItem. Each card event goes to either the action listener or the
 * item listener, with the card view tagged by the scene's current index in that list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.widget.ManualSceneCardView;
import com.tuya.smart.scene.widget.SmartSceneCardView;
import com.tuya.smart.scene.widget.interfaces.OnManualClickListener;
import com.tuya.smart.scene.widget.interfaces.OnSmartClickListener;

import java.util.List;

/**
 * Scene cards of one device: manual cards (type 1: card runs, more edits) or automation cards
 * (type 2: card edits, switch turns on/off). The listeners get a view tagged with the position.
 */
public class SceneDevAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<SmartSceneBean> scenes;
    private final int type;
    /**
     * Receives the run tap of a manual card and the switch tap of an automation card.
     */
    private View.OnClickListener actionListener;
    /**
     * Receives edit taps: a manual card's more button, and an automation card or its more button.
     */
    private View.OnClickListener itemListener;

    public SceneDevAdapter(Context context, List<SmartSceneBean> scenes, int type) {
        this.context = context;
        this.scenes = scenes;
        this.type = type;
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemListener = listener;
    }

    /**
     * mode 0 inserts the scene at the position, 1 replaces the one there.
     */
    public void insertItem(SmartSceneBean scene, int position, int mode) {
        // Mode 0 inserts the scene and shifts later cards down; any other mode overwrites the
        // scene at the position, which must already exist.
        if (mode == 0) {
            scenes.add(position, scene);
            notifyItemInserted(position);
        } else {
            scenes.set(position, scene);
            notifyItemChanged(position);
        }
    }

    public void removeItem(int position) {
        // Also removes the scene from the caller's list, since the list is shared.
        scenes.remove(position);
        notifyItemRemoved(position);
    }

    private void click(View.OnClickListener listener, View view, SmartSceneBean scene) {
        if (listener != null) {
            // The index is looked up at tap time, so it stays correct after inserts or removals
            // above the card; a scene no longer in the list is tagged -1.
            view.setTag(scenes.indexOf(scene));
            listener.onClick(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; the card class follows type, which matches the casts in
        // onBindViewHolder.
        View card = type == 1 ? new ManualSceneCardView(context) : new SmartSceneCardView(context);
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each bind creates a new wrapper that carries the scene together with the adapter's type.
        SmartSceneBeanWrapper wrapper = new SmartSceneBeanWrapper(scenes.get(position), type);
        if (type == 1) {
            ManualSceneCardView card = (ManualSceneCardView) holder.itemView;
            card.setData(wrapper);
            card.setOnManualClickListener(new OnManualClickListener() {
                @Override
                public void onItemClick(SmartSceneBean sceneBean, int itemType) {
                    // A tap on a manual card goes to the action listener, and its more button goes
                    // to the item listener.
                    click(actionListener, holder.itemView, sceneBean);
                }

                @Override
                public void onMoreClick(SmartSceneBean sceneBean, int itemType) {
                    click(itemListener, holder.itemView, sceneBean);
                }

                @Override
                public void onRecommendAddClick(SmartSceneBean sceneBean, int itemType) {
                }
            });
        } else {
            SmartSceneCardView card = (SmartSceneCardView) holder.itemView;
            card.setData(wrapper);
            card.setOnSmartClickListener(new OnSmartClickListener() {
                @Override
                public void onItemClick(SmartSceneBean sceneBean, int itemType) {
                    // An automation card and its more button both go to the item listener; only
                    // its switch goes to the action listener.
                    click(itemListener, holder.itemView, sceneBean);
                }

                @Override
                public void onMoreClick(SmartSceneBean sceneBean, int itemType) {
                    click(itemListener, holder.itemView, sceneBean);
                }

                @Override
                public void onAddClick(SmartSceneBean sceneBean, int itemType) {
                }

                @Override
                public void onSwitchClick(SmartSceneBean sceneBean, int itemType) {
                    click(actionListener, holder.itemView, sceneBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }
}
