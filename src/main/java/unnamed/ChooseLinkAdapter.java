package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The switches of a linked device; tapping one chooses whether it follows the main device.
 */
public class ChooseLinkAdapter extends RecyclerView.Adapter<ChooseLinkAdapter.Holder> {
    private final Context mContext;
    private final List<MenuSwitchBean> mSwitches = new ArrayList<>();

    public ChooseLinkAdapter(Context context, String mainId, String linkId) {
        mContext = context;
    }

    public void setData(LinkInfoBean bean) {
        mSwitches.clear();
        mSwitches.addAll(bean.getSwitches());
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedItems() {
        ArrayList<String> ids = new ArrayList<>();
        for (MenuSwitchBean bean : mSwitches) {
            if (bean.isChecked()) {
                ids.add(bean.getId());
            }
        }
        return ids;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_switch, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MenuSwitchBean bean = mSwitches.get(position);
        holder.title.setText(bean.getTitle());
        holder.check.setChecked(bean.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setChecked(!bean.isChecked());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSwitches.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_switch_title);
            check = itemView.findViewById(R.id.cb_switch);
        }
    }
}
