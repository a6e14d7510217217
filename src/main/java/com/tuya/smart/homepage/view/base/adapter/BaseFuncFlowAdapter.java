/*
 * Lays out a list of ClientDpUiBean entries in a flow layout as tappable function cells. Each cell
 * is inflated from one layout, sized to a quarter of the screen width after a spacing is taken
 * off, drawn with an icon font when the icon-font service supplies one, and colored from the
 * bean's color strings. Taps pass the bound bean to an optional OnDpClickViewListener.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

import java.util.List;

import unnamed.ServiceManager;
import unnamed.ScreenUtils;

public class BaseFuncFlowAdapter extends FlowAdapter<FlowAdapter.ViewHolder2, ClientDpUiBean> {
    private LayoutInflater inflater;
    /**
     * Both sizes are read once, from the application context, when the class loads, so they do not
     * follow later screen changes.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth(ServiceManager.getAppContext());
    private static final int itemSpacing = ServiceManager.getAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_40);
    /**
     * Stays null when the icon-font service is absent; icons then keep the layout's own typeface.
     */
    private Typeface typeface;
    private OnDpClickViewListener clickListener2;

    public BaseFuncFlowAdapter(Context context, List<ClientDpUiBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        AbsIconFontService iconFontService = (AbsIconFontService) ServiceManager.getInstance().getService(AbsIconFontService.class.getName());
        if (iconFontService != null) {
            typeface = iconFontService.loadIconFont();
        }
    }

    public void setOnDpClickViewListener(OnDpClickViewListener listener) {
        this.clickListener2 = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder2 holder, int position) {
        // The cast holds because createViewHolder always returns a FuncViewHolder built by
        // createViewHolder2.
        bindViewHolder((FuncViewHolder)holder, position);
    }

    @Override
    public ViewHolder2 createViewHolder(ViewGroup parent) {
        return createViewHolder2(parent);
    }

    public FuncViewHolder createViewHolder2(ViewGroup parent) {
        View view = inflater.inflate(R.layout.homepage_item_dev_na_func, parent, false);
        return new FuncViewHolder(view);
    }

    public void bindViewHolder(FuncViewHolder holder, int position) {
        final ClientDpUiBean bean = items.get(position);
        holder.bind(bean);
        if (typeface!=null){
            holder.iconView.setTypeface(typeface);
        }
        // The listener is read at click time, so one set after binding still receives clicks; with
        // none set, the tap does nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener2 != null) {
                    clickListener2.onDpClick(bean);
                }
            }
        });
    }

    static class FuncViewHolder extends FlowAdapter.ViewHolder2<ClientDpUiBean> {

        private TextView funcName;
        private TextView funcStatus;
        private TextView iconView;
        private LinearLayout container;
        public FuncViewHolder(View view) {
            super(view);
            funcName = view.findViewById(R.id.tv_func_name);
            funcStatus = view.findViewById(R.id.tv_func_status);
            iconView = view.findViewById(R.id.tv_icon);
            container = view.findViewById(R.id.ll_dp);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Integer division gives the cell width; for example, a 1080 px screen with 120 px
            // spacing gives (1080 - 120) / 4 = 240 px.
            params.width = (screenWidth - itemSpacing) / 4;
            container.setLayoutParams(params);
        }

        @Override
        protected void onBind(ClientDpUiBean bean) {
            funcName.setText(bean.getTitle());
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // each color field must hold a valid color such as #RRGGBB.
            funcName.setTextColor(Color.parseColor(bean.getNameColor()));
            funcStatus.setText(bean.getStatus());
            funcStatus.setTextColor(Color.parseColor(bean.getStatusColor()));
            iconView.setTextColor(Color.parseColor(bean.getIconColor()));
            iconView.setText(bean.getIconFontContentCode());
            if (bean.isBoolDp()){
                // Bool dps get a fixed content description, and all others reset it to empty so a
                // reused view does not keep the earlier value.
                itemView.setContentDescription("homepage_fold_switch");
            }else{
                itemView.setContentDescription("");
            }
        }
    }

    public interface OnDpClickViewListener {
        void onDpClick(ClientDpUiBean bean);
    }
}
