package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of the network check; their results show once the check is over.
 */
public class NetworkCheckAdapter extends RecyclerView.Adapter<NetworkCheckAdapter.Holder> {
    private final Context mContext;
    private final List<NetworkCheckBean> mData = new ArrayList<>();
    private boolean mFinal;

    public NetworkCheckAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<NetworkCheckBean> data, boolean isFinalData) {
        mData.clear();
        mData.addAll(data);
        mFinal = isFinalData;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.panel_list_item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NetworkCheckBean step = mData.get(position);
        holder.name.setText(step.getName());
        if (mFinal) {
            String result = mContext.getString(step.isPassed() ? R.string.panel_check_ok : R.string.panel_check_failed);
            holder.value.setText(step.getDetail() == null || step.getDetail().isEmpty() ? result : result + " (" + step.getDetail() + ")");
            holder.value.setTextColor(step.isPassed() ? Color.rgb(0x2E, 0xB8, 0x72) : Color.rgb(0xF5, 0xA6, 0x23));
        } else {
            holder.value.setText(R.string.panel_checking);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_dp_name);
            value = itemView.findViewById(R.id.tv_dp_value);
        }
    }
}
