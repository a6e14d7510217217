/*
 * Shows each data point's name and its chosen value; the chosen value is an index that points into
 * both the range keys and the range values. Tapping a point whose keys include Boolean.TRUE opens
 * the option screen in on/off mode with request code REQUEST_DP plus the row, and
 * AddAlarmPresenter applies the result. Any other point opens a pick dialog, which changes the
 * selection right away and redraws the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlertPickBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The data points a timer sets, each with its chosen value. Tapping an on/off point opens the
 * on/off choice (the result goes to the setting screen); other points get a picker.
 */
public class AlarmDpListAdapter extends BaseRecyclerAdapter<AlarmDpBean, AlarmDpListAdapter.DpHolder> {

    public AlarmDpListAdapter(Activity context, int layoutId, List<AlarmDpBean> list) {
        super(context, layoutId, list);
    }

    /**
     * Holds the given list itself, not a copy, and does not redraw; null becomes an empty list.
     */
    public void setBeans(List<AlarmDpBean> beans) {
        mData = beans == null ? new ArrayList<AlarmDpBean>() : beans;
    }

    @Override
    public DpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DpHolder(mInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(DpHolder holder, final int position) {
        final AlarmDpBean dp = mData.get(position);
        holder.name.setText(dp.getDpName());
        int selected = dp.getSelected();
        // A selection that is out of range, such as -1, shows an empty value.
        holder.value.setText(selected >= 0 && selected < dp.getRangeValues().size() ? dp.getRangeValues().get(selected) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one in effect at bind time; every bind sets a new listener.
                choose(position, dp);
            }
        });
    }

    private void choose(int position, final AlarmDpBean dp) {
        Activity activity = (Activity) mContext;
        if (dp.getRangeKeys().contains(Boolean.TRUE)) {
            // Takes the currently selected key, or null if the selection is out of range.
            Object selectedKey = dp.getSelected() >= 0 && dp.getSelected() < dp.getRangeKeys().size() ? dp.getRangeKeys().get(dp.getSelected()) : null;
            Intent intent = new Intent(activity, AlarmOptionActivity.class);
            intent.putExtra(AlarmOptionActivity.EXTRA_MODE, AlarmOptionActivity.MODE_ON_OFF);
            // Anything other than a selected true opens with "off" checked.
            intent.putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, Boolean.TRUE.equals(selectedKey) ? "10" : "01");
            // The row index travels in the request code: row 2 sends 202, and AddAlarmPresenter
            // subtracts REQUEST_DP to find the point again.
            activity.startActivityForResult(intent, AddAlarmPresenter.REQUEST_DP + position);
            return;
        }
        final AlertPickBean bean = new AlertPickBean();
        bean.setTitle(dp.getDpName());
        bean.setConfirmText(mContext.getString(R.string.ty_confirm));
        bean.setCancelText(mContext.getString(R.string.cancel));
        for (Object key : dp.getRangeKeys()) {
            // The picker works with string keys, so its callback key is matched against this
            // string list, not against the point's own keys.
            bean.getRangeKeys().add(String.valueOf(key));
        }
        bean.setRangeValues(dp.getRangeValues());
        // A missing selection (-1) shows the first entry as picked.
        bean.setSelected(Math.max(dp.getSelected(), 0));
        AlertPickDialog.show(activity, bean, new AlertPickDialog.AlertPickCallBack() {
            @Override
            public void onConfirm(String key) {
                // The string list was built in the same order as the point's keys, so the index
                // carries over directly; an unknown key gives -1.
                dp.setSelected(bean.getRangeKeys().indexOf(key));
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A setting row (panel_list_item_setting): a name and its value.
     */
    static class DpHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        DpHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_dp_name);
            value = itemView.findViewById(R.id.tv_dp_value);
        }
    }
}
