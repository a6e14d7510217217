/*
 * Shows the cameras passed in the activity's "ipcs" extra in a four-column grid and lets clicks
 * toggle each camera's selected flag, with at most four selected. confirmSelection then sends the
 * selected list under "ipcs" to the "TVIPCPerview" route. The selection is kept only in the beans'
 * own selected flags, and getSelected rescans the adapter on every call instead of keeping a
 * separate list.
 */
package unnamed;

import android.os.Bundle;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.tuya.smart.homepage.view.bean.PerviewBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick up to four online cameras (extra "ipcs" of the activity) and opens their
 * preview with them.
 */
public class IpcPerviewSelectorFragment extends VerticalGridSupportFragment {
    private static final int MAX_PREVIEW = 4;

    private final ArrayObjectAdapter adapter = new ArrayObjectAdapter(new IpcChoosePresenterSelector());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        // The column count reuses the selection cap, so four cameras fill one row.
        gridPresenter.setNumberOfColumns(MAX_PREVIEW);
        setGridPresenter(gridPresenter);
        // Unchecked cast of the serializable extra; when the extra is missing, the grid stays
        // empty.
        List<PerviewBean> ipcs = (List<PerviewBean>) getActivity().getIntent().getSerializableExtra("ipcs");
        if (ipcs != null) {
            adapter.addAll(0, ipcs);
        }
        setAdapter(adapter);
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                toggle((PerviewBean) item);
            }
        });
    }

    private void toggle(PerviewBean bean) {
        // Clicks on offline cameras and on those marked unselectable are ignored.
        if (!bean.isOnline() || !bean.isCanSelected()) {
            return;
        }
        // Deselecting is always allowed, but selecting is allowed only while fewer than four are
        // chosen, so a fifth camera's click does nothing.
        if (bean.isSelected() || getSelected().size() < MAX_PREVIEW) {
            bean.setSelected(!bean.isSelected());
            // Rebinds just the toggled cell so its presenter shows the new state.
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(bean), 1);
        }
    }

    private ArrayList<PerviewBean> getSelected() {
        ArrayList<PerviewBean> selected = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) {
            PerviewBean bean = (PerviewBean) adapter.get(i);
            if (bean.isSelected()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /**
     * Opens the preview of the chosen cameras; nothing happens when none is chosen.
     */
    public void confirmSelection() {
        ArrayList<PerviewBean> selected = getSelected();
        if (selected.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        // getSelected builds an ArrayList, which is Serializable, so the cast holds.
        bundle.putSerializable("ipcs", (Serializable) selected);
        AnalyticsDispatcher.open(AnalyticsDispatcher.createRoute(getActivity(), "TVIPCPerview", bundle));
    }
}
