/*
 * Wraps one internal adapter that picks, for each bean, the index of the first delegate whose
 * isForViewType accepts it and uses that index as the view type. This way onCreateViewHolder and
 * onBindViewHolder route to the same delegate. init must run before the list shows anything, since
 * mDelegates is null until then. updateData replaces the items and redraws the whole list.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of IUIItemBean in a RecyclerView; each row is built by the first delegate that takes
 * its bean.
 */
public class RecyclerViewManager {
    private final List<IUIItemBean> mItems = new ArrayList<>();
    private List<BaseUIDelegate> mDelegates;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            for (int i = 0; i < mDelegates.size(); i++) {
                if (mDelegates.get(i).isForViewType(mItems.get(position))) {
                    return i;
                }
            }
            // A bean that no delegate accepts stops the list with an exception rather than showing
            // an empty row.
            throw new IllegalStateException("no delegate for " + mItems.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return mDelegates.get(viewType).onCreateViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder's own view type picks the delegate, which matches the one chosen when the
            // holder was created.
            mDelegates.get(holder.getItemViewType()).onBindViewHolder(mItems.get(position), holder);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    };

    public void init(RecyclerView recyclerView, List<BaseUIDelegate> delegates, RecyclerView.LayoutManager layoutManager) {
        mDelegates = delegates;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    public void updateData(List<IUIItemBean> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }
}
