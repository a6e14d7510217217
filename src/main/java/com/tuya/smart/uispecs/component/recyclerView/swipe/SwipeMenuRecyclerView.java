/*
 * Wraps any adapter in an inner adapter that puts the header views at positions 0 to n-1 and the
 * wrapped rows after them, shifting every position by the header count. Each created row's item
 * view is swapped for a SwipeMenuLayout that holds it, and each bind rebuilds the row's menus
 * through the creator before the wrapped adapter binds. Taps on content and on menu items come
 * back with positions in the wrapped adapter. An ItemTouchHelper attached in the constructor drags
 * rows vertically and hands each move to OnItemMoveListener.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.SwipeMenuBridge;

/**
 * RecyclerView whose rows carry swipe menus built by a SwipeMenuCreator. It wraps the adapter it is
 * given: header views come first, and each row's item view is put inside a SwipeMenuLayout. Rows
 * can also be dragged to new places (long press, or startDrag).
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * Passed with each menu-item tap; SwipeMenuLayout uses LEFT for the left menu and RIGHT for
     * the right one.
     */
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;
    /**
     * Header i has view type 100000 + i; the wrapped adapter's own types must stay below this, or
     * its rows are taken for headers when they are created and dragged.
     */
    private static final int HEADER_VIEW_TYPE = 100000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private SwipeItemClickListener mSwipeItemClickListener;
    private OnItemMoveListener mOnItemMoveListener;
    private OnItemStateChangedListener mOnItemStateChangedListener;
    private boolean mLongPressDragEnabled;
    private AdapterWrapper mAdapterWrapper;
    private final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            // Headers can't be dragged.
            if (viewHolder.getItemViewType() >= HEADER_VIEW_TYPE) {
                return 0;
            }
            // Vertical drag only, with no swipe directions.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
            // A drop onto a header, or with no listener set, refuses the move; otherwise the
            // listener decides and must move its own data. The holders' positions count the
            // headers.
            return target.getItemViewType() < HEADER_VIEW_TYPE && mOnItemMoveListener != null
                    && mOnItemMoveListener.onItemMove(viewHolder, target);
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            if (mOnItemMoveListener != null) {
                mOnItemMoveListener.onItemDismiss(viewHolder);
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mLongPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // On going idle the helper passes a null holder, which is skipped; clearView reports
            // the idle state with the holder instead.
            if (mOnItemStateChangedListener != null && viewHolder != null) {
                mOnItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (mOnItemStateChangedListener != null) {
                mOnItemStateChangedListener.onSelectedChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
            }
        }
    });

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attached once here, so dragging works with whatever adapter comes later.
        mItemTouchHelper.attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mSwipeItemClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        mOnItemStateChangedListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
    }

    public void startDrag(ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // With an adapter set, the new header is announced at its own position and shifts the rows
        // down; with none, it simply appears once an adapter is set.
        if (mAdapterWrapper != null) {
            mAdapterWrapper.notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapterWrapper != null) {
            // The old adapter stops sending notices into the discarded wrapper.
            mAdapterWrapper.mAdapter.unregisterAdapterDataObserver(mAdapterWrapper.mObserver);
        }
        // A null adapter clears the list, headers included.
        mAdapterWrapper = adapter == null ? null : new AdapterWrapper(adapter);
        super.setAdapter(mAdapterWrapper);
    }

    void onMenuItemClick(SwipeMenuLayout layout, int direction, int menuPosition) {
        // Wrapper position minus header count: with 2 headers, a row at 5 is item 3; a row with no
        // position gives a negative value and is ignored.
        int adapterPosition = getChildAdapterPosition(layout) - mHeaderViews.size();
        if (mSwipeMenuItemClickListener != null && adapterPosition >= 0) {
            mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(layout, direction, menuPosition, adapterPosition));
        }
    }

    private class AdapterWrapper extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        private AdapterDataObserver mObserver;

        AdapterWrapper(Adapter adapter) {
            mAdapter = adapter;
            // Each change from the wrapped adapter is sent on shifted by the header count: an
            // insert at 0 with 2 headers becomes an insert at 2.
            mAdapter.registerAdapterDataObserver(mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + mHeaderViews.size(), toPosition + mHeaderViews.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Headers come first, so the wrapped adapter sees positions starting at 0.
            if (position < mHeaderViews.size()) {
                return HEADER_VIEW_TYPE + position;
            }
            return mAdapter.getItemViewType(position - mHeaderViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= HEADER_VIEW_TYPE) {
                // The type minus the base gives the header's index; the empty subclass is needed
                // because ViewHolder is abstract.
                return new ViewHolder(mHeaderViews.get(viewType - HEADER_VIEW_TYPE)) {
                };
            }
            ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            final SwipeMenuLayout layout = new SwipeMenuLayout(getContext());
            // Rows fill the list's width; their height comes from the content.
            layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setContentView(holder.itemView);
            // A tap listener is installed only if one was set before the row was created; rows
            // made earlier keep none.
            if (mSwipeItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up at tap time, since rows move after they are
                        // created.
                        int position = getChildAdapterPosition(layout) - mHeaderViews.size();
                        if (position >= 0) {
                            mSwipeItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
            // The row's holder keeps its own type, so the adapter's casts and the drag callbacks
            // see it; only its item view becomes the swipe layout.
            try {
                // itemView is final, so only reflection can swap in the swipe layout; after this
                // the wrapped adapter sees the layout as itemView and reaches its own view through
                // getContentView. A failure stops row creation with an IllegalStateException.
                Field itemView = ViewHolder.class.getDeclaredField("itemView");
                itemView.setAccessible(true);
                itemView.set(holder, layout);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A full bind is the payload bind with an empty list.
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Headers are ready-made views with nothing to bind.
            if (position < mHeaderViews.size()) {
                return;
            }
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            // Fresh menus on every bind, so a reused row doesn't keep the last item's entries.
            SwipeMenu leftMenu = new SwipeMenu(layout, position);
            SwipeMenu rightMenu = new SwipeMenu(layout, position);
            if (mSwipeMenuCreator != null) {
                // The creator gets the wrapper's type, which for a row is the wrapped adapter's
                // own type.
                mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, getItemViewType(position));
            }
            layout.setMenus(leftMenu, rightMenu);
            // Shifted back by the header count to the wrapped adapter's index.
            mAdapter.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
        }
    }
}
