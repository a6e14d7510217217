package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

import java.util.ArrayList;

/**
 * Drives the option list: which items it shows and how a tap changes the option string (one '0'
 * or '1' per item). Back returns the option string to the caller.
 */
public abstract class AlarmOptionPresenter {
    protected final Activity mActivity;
    protected String mOption;
    protected AlarmOptionAdapter mAdapter;

    public AlarmOptionPresenter(Activity activity) {
        mActivity = activity;
    }

    /**
     * The items' names, as string resource ids.
     */
    protected abstract ArrayList<Integer> getItems();

    /**
     * The option string after tapping an item.
     */
    protected abstract String toggle(String option, int position);

    public void bindToolbar(Toolbar toolbar) {
    }

    public void setItemOption(String option) {
        StringBuilder fixed = new StringBuilder(option == null ? "" : option);
        while (fixed.length() < getItems().size()) {
            fixed.append('0');
        }
        mOption = fixed.toString();
    }

    public void setAdapter(AlarmOptionAdapter adapter) {
        mAdapter = adapter;
        adapter.setOptionList(getItems(), mOption);
        adapter.notifyDataSetChanged();
    }

    public void onItemClick(View view, int position) {
        mOption = toggle(mOption, position);
        mAdapter.setOptionList(mAdapter.getOptionList(), mOption);
        mAdapter.notifyDataSetChanged();
    }

    public void onBack() {
        Intent data = new Intent();
        data.putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, mOption);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }
}
