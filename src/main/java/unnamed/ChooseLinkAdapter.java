/*
 * Lists a linked device's switches from a LinkInfoBean and lets the user tick them. Tapping a row
 * flips its checked flag and redraws the list. getSelectedItems then returns the ids of the
 * checked switches in row order.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tuya.smart.panel.base.adapter.DevSyncControlAdapter;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.ArrayList;

/**
 * The switches of a linked device; tapping one chooses whether it follows the main device.
 */
public class ChooseLinkAdapter extends DevSyncControlAdapter {

    public ChooseLinkAdapter(Context context, String mainId, String linkId) {
        super(context, null);
        setOnItemCheckListener(new onItemCheckListener() {
            @Override
            public void onItemChecked(View v, int position) {
                MenuSwitchBean bean = mRows.get(position);
                bean.setChecked(!bean.isChecked());
                notifyDataSetChanged();
            }
        });
    }

    public void setData(LinkInfoBean bean) {
        // Each call replaces all rows, and the ticks shown are whatever checked state the new
        // beans carry.
        mRows.clear();
        mRows.addAll(bean.getSwitches());
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedItems() {
        ArrayList<String> ids = new ArrayList<>();
        for (MenuSwitchBean bean : mRows) {
            if (bean.isChecked()) {
                ids.add(bean.getId());
            }
        }
        return ids;
    }
}
