/*
 * Shows a device's data point cards as a vertical leanback grid and passes key presses to a
 * presenter, which acts on the selected card. The grid and its adapter are built in onCreateView.
 * The presenter is created in onViewCreated with this view and sends cards back through
 * showContents. The activity must feed onKeyEvent; it does nothing before the presenter exists or
 * after onDestroyView has released it.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

/**
 * The TV device control panel: one card per data point, stacked. Up and down pick a card; left
 * and right (handed in by the activity) change its value.
 */
public class DeviceControllerView extends Fragment {
    private DeviceControllerPresenter presenter;
    private VerticalGridView gridView;
    /**
     * ContentPresenterSelector chooses the row view for each item. showContents replaces the
     * adapter's whole contents, never merging with the old cards.
     */
    private final ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ContentPresenterSelector());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new VerticalGridView(inflater.getContext());
        gridView.setAdapter(new ItemBridgeAdapter(adapter));
        return gridView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DeviceControllerPresenter(getActivity(), this);
    }

    public void showContents(List<ContentViewPagerBean> contents) {
        adapter.clear();
        adapter.addAll(0, contents);
    }

    public void onKeyEvent(int keyCode, KeyEvent event) {
        // Only key-down events count, so each press acts once. With no cards there is nothing to
        // act on.
        if (presenter != null && event.getAction() == KeyEvent.ACTION_DOWN && adapter.size() > 0) {
            // getSelectedPosition can be -1 before anything is selected; clamping makes the first
            // card the target in that case.
            presenter.onItemAction(keyCode, Math.max(gridView.getSelectedPosition(), 0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // With the presenter set to null, any key events that arrive later are ignored.
            presenter.onDestroy();
            presenter = null;
        }
    }
}
