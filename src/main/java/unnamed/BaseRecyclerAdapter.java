/*
 * Generic adapter holding a list of items, a cached inflater and one layout id that subclasses
 * inflate their rows from. A null list is swapped for an empty one, so getItemCount never sees
 * null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items that all use one row layout.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final int mLayoutId;
    protected List<T> mData;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Keeps the given list itself rather than a copy and refreshes the whole view; setTimerBeans
     * makes the same call.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getTimerBeans() {
        return mData;
    }

    public void setTimerBeans(List<T> data) {
        setData(data);
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
