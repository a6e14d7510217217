/*
 * Builds the chooser's list in code as a RecyclerView with a vertical linear layout. The caller
 * places getView in its layout and supplies the adapter.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list view of the device chooser.
 */
public class PanelDevListManager {
    private RecyclerView mList;

    public PanelDevListManager(Activity activity) {
        mList = new RecyclerView(activity);
        mList.setLayoutManager(new LinearLayoutManager(activity));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mList.setAdapter(adapter);
    }

    public View getView() {
        return mList;
    }

    public void refresh() {
        // Only scrolls back to the first row; it does not reload data.
        mList.scrollToPosition(0);
    }

    public void release() {
        // Detaching the adapter leaves the list empty; setAdapter can attach one again.
        mList.setAdapter(null);
    }
}
