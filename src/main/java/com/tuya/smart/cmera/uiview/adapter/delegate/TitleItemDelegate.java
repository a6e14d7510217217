/*
 * Picks and binds the list rows that show a section title. The adapter asks isForViewType for each
 * position, onCreateViewHolder inflates a row whose root is a TextView, and onBindViewHolder
 * restyles that view from the item's theme. The holder records the view's starting colours, line
 * limit and ellipsize mode, so a recycled row that switches theme gets its first look back.
 */
package com.tuya.smart.cmera.uiview.adapter.delegate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import com.tuya.smart.cmera.uiview.R;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;
import com.tuya.smart.camera.utils.DensityUtil;

import java.util.List;


public class TitleItemDelegate extends AdapterDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;

    public TitleItemDelegate(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(List<IDisplayableItem> items, int position) {
        // The delegate manager calls this at each position, and this delegate claims only
        // TitleItem entries; the cast in onBindViewHolder depends on that.
        return items.get(position) instanceof TitleItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        return new ViewHolder(
                mInflater.inflate(R.layout.camera_newui_recycle_item_title, parent, false));
    }


    @Override
    protected void onBindViewHolder(List<IDisplayableItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ((ViewHolder) holder).update((TitleItem) items.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        /**
         * These three fields are read once when the view is created, before any theme is applied.
         * Theme changes can therefore return a reused view to its first state.
         */
        private final ColorStateList mDefaultColors;
        private final int mDefaultMaxLines;
        private final TextUtils.TruncateAt mDefaultEllipsize;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout root must itself be a TextView, or this cast throws.
            tvTitle = (TextView) itemView;
            mDefaultColors = tvTitle.getTextColors();
            mDefaultMaxLines = tvTitle.getMaxLines();
            mDefaultEllipsize = tvTitle.getEllipsize();
        }

        public void update(TitleItem item) {
            tvTitle.setText(item.getTitle());

            // A new LayoutParams object is built on every bind, so margins left over from an
            // earlier item never carry over.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Theme 1 uses the default colours, 15sp text (setTextSize(int) counts in sp), at most
            // 3 lines cut with an ellipsis, and 16dp margins on every side.
            if (item.getTheme() == 1){
                tvTitle.setTextColor(mDefaultColors);
                tvTitle.setTextSize(15);
                tvTitle.setMaxLines(3);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                params.setMargins(DensityUtil.dip2px(16), DensityUtil.dip2px(16),
                        DensityUtil.dip2px(16), DensityUtil.dip2px(16));
                tvTitle. setLayoutParams(params);
            }else{
                // Any other theme value uses grey 13sp text, the view's own line limit and
                // ellipsize mode, 16dp left and top margins, and 8dp right and bottom margins.
                tvTitle.setTextColor(Color.parseColor("#989898"));
                tvTitle.setTextSize(13);
                tvTitle.setMaxLines(mDefaultMaxLines);
                tvTitle.setEllipsize(mDefaultEllipsize);
                params.setMargins(DensityUtil.dip2px(16), DensityUtil.dip2px(16),
                        DensityUtil.dip2px(8), DensityUtil.dip2px(8));
                tvTitle.setLayoutParams(params);
            }

        }
    }
}
