/*
 * Renders a device settings menu inside a host that must be a PanelMoreActivity; each row is
 * either a subtitle row, which may be clickable with an arrow, or a switch row. onCreateViewHolder
 * attaches one shared check listener to every switch. That listener reads the MenuBean stored in
 * the switch's tag and passes it, with the new state, to OnSwitchButtonCheckedListener. Row taps
 * go to OnItemClickListener with the IMenuBean, or to OnItem2ClickListener with the MenuBean when
 * the first is unset. The host's admin flag decides whether the rename and position rows keep
 * their drawables.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuyasmart.stencil.adapter.MenuList2Adapter;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorResourceUtil;
import unnamed.ServiceManager;
import unnamed.ViewUtil;

public class DevMenuListAdapter extends MenuList2Adapter {
    private Context context;
    private List<MenuBean> menus;
    private OnItemClickListener itemClickListener;
    private OnItem2ClickListener item2ClickListener;
    private OnSwitchButtonCheckedListener switchListener;
    /**
     * 6 dp converted to pixels; it is static, so every constructor call overwrites the value
     * shared by all instances.
     */
    private static int itemPadding;
    /**
     * Static so the static MenuViewHolder can read it; each new adapter overwrites it, so every
     * live adapter uses the most recently loaded color.
     */
    private static int subTitleColor;

    public DevMenuListAdapter(Context context){
        super(context);
        this.context = context;
        itemPadding = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6);
        subTitleColor = ColorResourceUtil.getColor(context, R.color.device_subtitle_font);
        menus = new ArrayList<>();
    }

    @Override
    public MenuList2Adapter.MenuHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.panel_recycler_item_dev_menu, parent, false);

        final MenuViewHolder holder = new MenuViewHolder(view);
        // The listener is set once per holder, not on each bind; it finds the row's data through
        // the switch tag that bind sets.
        holder.setOnCheckedChangeListener( checkListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuList2Adapter.MenuHolder viewHolder, int position){
        final MenuBean menu = menus.get(position);
        final IMenuBean data = menu.getData();

        MenuViewHolder itemView = (MenuViewHolder) viewHolder;
        itemView.bind( menu);


        // The cast requires the constructor's context to be a PanelMoreActivity; any other context
        // throws ClassCastException here.
        boolean isAdmin = ((PanelMoreActivity) context).getIsAdmin();
        // getTarget must hold a numeric string, because it is parsed and compared with menu action
        // resource ids.
        int target = Integer.valueOf(data.getTarget());
        // Rename and position entries are restricted for non-admin users
        if (!isAdmin && (target == R.id.action_rename || target == R.id.action_dev_position)) {
            // This runs after bind, so it also removes any arrow that bind added for a clickable
            // row.
            ViewUtil.clearDrawables (((MenuViewHolder) viewHolder).subTitleView);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IMenuBean listener takes priority; the MenuBean listener is used only when
                // no OnItemClickListener is set.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data);
                } else if (item2ClickListener != null) {
                    item2ClickListener.onItem2Click(menu);
                }
            }
        });

    }

    @Override
    public void setData(List<MenuBean> menus){
        this.menus.clear();
        // null clears the rows; otherwise the items are copied, so the caller's list is not kept.
        if (menus != null) {
            this.menus.addAll(menus);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return menus.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setOnSwitchButtonCheckedListener(OnSwitchButtonCheckedListener listener){
        this.switchListener = listener;
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            if (switchListener != null) {
                // The tag holds the row's MenuBean in switch mode and is null in subtitle mode,
                // where the switch is hidden.
                MenuBean bean = (MenuBean) buttonView.getTag();
                switchListener.onSwitchChanged(bean, isChecked);
            }
        }
    };

    public static class MenuViewHolder extends MenuList2Adapter.MenuHolder {
        private final TextView titleView;
        private final TextView subTitleView;
        private final SwitchButton switchButton;

        public MenuViewHolder(View itemView){
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            subTitleView = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            switchButton = (SwitchButton) itemView.findViewById(R.id.sb_subtitle);
        }


        @Override
        public void bind(MenuBean bean){
            IMenuBean data = bean.getData();
            titleView.setText(data.getTitle());
            switchButton.setTag(bean);

            int mode = bean.getSwitchMode();

            // 0: plain subtitle row, otherwise a switch row where 1 means on
            if (mode == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
                // With the tag cleared, a change on this hidden switch reaches the listener with a
                // null bean.
                switchButton.setTag(null);
                bindSubTitle(data, this);
            } else {
                subTitleView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setTag(bean);
                // Any nonzero mode shows the switch: mode 1 shows it on, and mode 2, for example,
                // shows it off.
                switchButton.setChecked(mode == 1);
            }
        }

        @Override
        public void setOnCheckedChangeListener( CompoundButton.OnCheckedChangeListener listener){
            switchButton.setOnCheckedChangeListener(listener);
        }

        /**
         * A non-empty subtitle is shown in its own color, or in the adapter's default when
         * getSubTitleColor returns -1. An empty subtitle is hidden unless the row is clickable.
         * Clickable rows always show the subtitle view with a right arrow, and non-clickable rows
         * lose their drawables.
         */
        private void bindSubTitle(IMenuBean data, MenuViewHolder holder) {
            TextView subTitleView = holder.subTitleView;
            String subTitle = data.getSubTitle();
            subTitleView.setText(subTitle);

            if(!TextUtils.isEmpty(subTitle)) {
                //根据设备状态标题动态设置
                if (subTitle.equals(ServiceManager.getApplication().getString(R.string.ty_device_network_check_immediately))) {
                    holder.titleView.setText(ServiceManager.getApplication().getString(R.string.ty_device_network_status_init));
                }
                ViewUtil.showView(subTitleView);
                if (data.getSubTitleColor() != -1) {
                    subTitleView.setTextColor(data.getSubTitleColor());
                } else {
                    subTitleView.setTextColor(subTitleColor);
                }
            } else {
                if (!data.isClick()) {
                    ViewUtil.hideView(subTitleView);
                }
            }

            if (data.isClick()) {
                ViewUtil.showView(subTitleView);
                if (TextUtils.isEmpty(subTitle)) {
                    // Example: an empty subtitle on a clickable row leaves a visible view holding
                    // only the arrow, with zero padding before it.
                    subTitleView.setCompoundDrawablePadding(0);
                }

                ViewUtil.setRightDrawable(subTitleView, R.drawable.arrow_more);
            } else {
                ViewUtil.clearDrawables(subTitleView);
            }
        }
    }

    public interface OnSwitchButtonCheckedListener {
        void onSwitchChanged(MenuBean dataBean, boolean isChecked);
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean dataBean);
    }

    public interface OnItem2ClickListener {
        void onItem2Click(MenuBean dataBean);
    }
}
