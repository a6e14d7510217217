/*
 * Binds each SocialItemBean to one text row: the label as text, the icon drawn above it and the
 * content description for accessibility services. A tap passes the bean and its current position
 * to the OnItemClickListener; with no listener set the tap does nothing.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.SocialItemBean;

import java.util.List;

/**
 * The social login buttons, an icon above its label each.
 */
public class SocialLoginAdapter extends RecyclerView.Adapter<SocialLoginAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference; the caller must notify the adapter after changing it.
     */
    private final List<SocialItemBean> items;
    private OnItemClickListener onItemClickListener;

    public SocialLoginAdapter(Context context, List<SocialItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.login_item_social, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SocialItemBean bean = items.get(position);
        holder.tvSocial.setText(bean.getInfo());
        // The icon is a drawable resource id placed in the top slot; 0 leaves that slot empty.
        holder.tvSocial.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
        holder.tvSocial.setContentDescription(bean.getContentDes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at click time so the position follows moves; it is -1 when the row was
                    // already removed.
                    onItemClickListener.onItemClick(bean, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvSocial;

        Holder(View itemView) {
            super(itemView);
            // login_item_social must have a TextView as its root, or this cast throws.
            tvSocial = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SocialItemBean socialItemBean, int position);
    }
}
