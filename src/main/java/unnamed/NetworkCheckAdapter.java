/*
 * Shows each step of the network check as a row, reusing the holder and row layout of the alarm
 * data point list. While the check runs, every row reads "checking". Once setData is called with
 * the final flag, each row shows whether its step passed or failed, any detail text, and a
 * matching text colour.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.List;

/**
 * The steps of the network check; their results show once the check is over.
 */
public class NetworkCheckAdapter extends BaseRecyclerAdapter<NetworkCheckBean, AlarmDpListAdapter.DpHolder> {
    /**
     * Whether the data shown is the check's end result; only then are passed or failed states
     * shown.
     */
    private boolean mFinal;

    public NetworkCheckAdapter(Context context) {
        super(context, R.layout.panel_list_item_setting, null);
    }

    public void setData(List<NetworkCheckBean> data, boolean isFinalData) {
        // The flag is set before the list goes to the base, so any bind that follows uses the new
        // flag.
        mFinal = isFinalData;
        setData(data);
    }

    @Override
    public AlarmDpListAdapter.DpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmDpListAdapter.DpHolder(mInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(AlarmDpListAdapter.DpHolder holder, int position) {
        NetworkCheckBean step = mData.get(position);
        holder.name.setText(step.getName());
        if (mFinal) {
            String result = mContext.getString(step.isPassed() ? R.string.panel_check_ok : R.string.panel_check_failed);
            // A null or empty detail shows only the result text; a passed step with detail "-60
            // dBm" reads as the ok text followed by " (-60 dBm)".
            holder.value.setText(step.getDetail() == null || step.getDetail().isEmpty() ? result : result + " (" + step.getDetail() + ")");
            // The colour follows the same passed test as the text, so the text and its colour
            // always agree.
            holder.value.setTextColor(step.isPassed() ? Color.rgb(0x2E, 0xB8, 0x72) : Color.rgb(0xF5, 0xA6, 0x23));
        } else {
            holder.value.setText(R.string.panel_checking);
        }
    }
}
