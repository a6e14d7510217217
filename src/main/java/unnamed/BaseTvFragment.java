/*
 * A plain Fragment that serves as a leanback browse page. Its view is a VerticalGridView fed by an
 * ItemBridgeAdapter that holds a single ListRow of the items. setRowPresenter has to come before
 * setAdapter, because both the row adapter and the selection hookup use the presenter. When a
 * row's view holder attaches, the fragment gives it the selection listener that is set at that
 * moment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

/**
 * A TV page showing its items as one row of cards, drawn by the row presenter that is set.
 */
public class BaseTvFragment extends Fragment {
    private final ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter();
    private RowPresenter rowPresenter;
    private OnItemViewSelectedListener selectedListener;
    private VerticalGridView gridView;

    public BaseTvFragment() {
        bridgeAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
                // Runs at attach time, so a listener set later reaches only rows attached after
                // that point.
                rowPresenter.getRowViewHolder(viewHolder.getViewHolder()).setOnItemViewSelectedListener(selectedListener);
            }
        });
    }

    public void setRowPresenter(RowPresenter rowPresenter) {
        this.rowPresenter = rowPresenter;
    }

    public void setAdapter(ObjectAdapter items) {
        // Each call replaces the whole row list with one new row of the given items.
        ArrayObjectAdapter rows = new ArrayObjectAdapter(rowPresenter);
        rows.add(new ListRow(items));
        bridgeAdapter.setAdapter(rows);
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        selectedListener = listener;
    }

    public VerticalGridView getGridView() {
        return gridView;
    }

    /**
     * Hides the row until the host's entrance transition is over.
     */
    public void setEntranceTransitionState(boolean afterTransition) {
        if (gridView != null) {
            // INVISIBLE hides the grid but keeps its place in the layout. Before onCreateView has
            // run, the call does nothing.
            gridView.setVisibility(afterTransition ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new VerticalGridView(getContext());
        gridView.setAdapter(bridgeAdapter);
        return gridView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The browse host gets the view-created and data-ready notices only when the subclass
        // provides a MainFragmentAdapter that already has a host; otherwise nothing is sent.
        if (this instanceof BrowseSupportFragment.MainFragmentAdapterProvider) {
            BrowseSupportFragment.MainFragmentAdapter adapter = ((BrowseSupportFragment.MainFragmentAdapterProvider) this).getMainFragmentAdapter();
            if (adapter.getFragmentHost() != null) {
                adapter.getFragmentHost().notifyViewCreated(adapter);
                adapter.getFragmentHost().notifyDataReady(adapter);
            }
        }
    }
}
