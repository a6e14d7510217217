/*
 * Supplies rows for a ListView of MenuBean entries. Each row is a divider, an image-only row, or a
 * content row with a title, an optional icon and either a text subtitle or a switch. getView
 * resets the recycled row, then rebuilds the divider state by replaying the rows above it through
 * dividerOpenBefore, starting from the value given to setDividerOpen. Rows that are disabled, or
 * whose tag is in the list given to setDps, are drawn at 0.2 alpha. Switch toggles go to the
 * listener from setSwitchCheckedChangeListener, and the button carries the row's tag.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuyasmart.stencil.adapter.MenuListAdapter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtil;

/**
 *
 * Description: 菜单适配器
 * 不可用或停用的菜单项灰化显示；菜单项若有开关则显示标题和开关的样式，若没开关则显示一行描述的样式
 **/

public class SceneMenuListAdapter extends BaseAdapter {
    private static final String TAG = "MenuListAdapter";
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Starts as an empty list. The constructor adopts the caller's list reference when it is
     * non-null, so setData later clears and refills that same list.
     */
    private List<MenuBean> menuBeans = new ArrayList<>();
    /**
     * getView recomputes this flag from the rows above the current one. A divider row flips it,
     * a content row opens it and an image-only row closes it.
     */
    private boolean isDividerOpen = false;
    /**
     * Starting state that dividerOpenBefore replays from. Only setDividerOpen changes it.
     */
    private boolean mStartDividerOpen = false;
    /**
     * Read in getView only for a non-divider row at position 0, where a true value forces the open
     * branch.
     */
    private boolean firstDividerShow = true;  // 用来设置第一个divider view 是否显示
    /**
     * -1 keeps the layout's title colour. Any other value is applied to the title of every content
     * row.
     */
    private int mTitleColor = -1;
    /**
     * Reattached to each switch after setChecked, so the programmatic check during binding does
     * not reach it.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;
    //取出dps菜单，停用的时候灰掉改变菜单
    private List<String> mDpsMenu;

    public SceneMenuListAdapter(Context context, ArrayList<MenuBean> menuBeans) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (menuBeans != null) {
            this.menuBeans = menuBeans;
        }
        mDpsMenu = new ArrayList<>();
        isDividerOpen = false;
    }

    /**
     * 自定义menu item title color
     */
    public void setTitleColor(int mTitleColor) {
        this.mTitleColor = mTitleColor;
    }

    /**
     * Sets both fields, but getView overwrites the live field by replay on every call, so the
     * start value is the one that matters.
     */
    public void setDividerOpen(boolean isDividerOpen) {
        this.isDividerOpen = isDividerOpen;
        mStartDividerOpen = isDividerOpen;
    }

    public void setFirstDividerShow(boolean firstDividerShow) {
        this.firstDividerShow = firstDividerShow;
    }

    public SceneMenuListAdapter(Context context) {
        this(context, null);
    }


    public void setData(List<MenuBean> menuBeans) {
        // Copying first means that passing this adapter's own list back in does not empty it
        // before it is read.
        List<MenuBean> copy = new ArrayList<>(menuBeans);
        this.menuBeans.clear();
        this.menuBeans.addAll(copy);
    }

    public void setDps(List<String> menuBeans) {
        mDpsMenu.addAll(menuBeans);
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when ListView has no view to recycle. Otherwise the old view is
        // reused and reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scene_menu_list_item, parent, false);
        }

        // Views are found through the stencil adapter's ViewHolder.get helper, keyed by id on
        // convertView.
        View dividerLayout = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_divider_layout);
        View dividerStart = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_divider_start);
        View dividerMid = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_divider_mid);
        View dividerEnd = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_divider_end);

        View menuLayout = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_layout);
        TextView title = (TextView) MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_title);
        TextView subTitle = (TextView) MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_sub_title);
        ImageView colorView = (ImageView) MenuListAdapter.ViewHolder.get(convertView, R.id.img_circle);

        SimpleDraweeView imageView = (SimpleDraweeView) MenuListAdapter.ViewHolder.get(convertView, R.id.iv_menu_list_item_image);

        SwitchButton sbSubTitle = (SwitchButton) MenuListAdapter.ViewHolder.get(convertView, R.id.sb_subtitle);//控件风格二

        //资源清空，防止复用导致资源显示异常
        dividerStart.setVisibility(View.GONE);
        dividerMid.setVisibility(View.GONE);
        dividerEnd.setVisibility(View.GONE);

        dividerLayout.setVisibility(View.GONE);

        menuLayout.setVisibility(View.GONE);

        imageView.setVisibility(View.GONE);
        sbSubTitle.setVisibility(View.GONE);
        ImageView uiAppCompatImageView = (ImageView) MenuListAdapter.ViewHolder.get(convertView, R.id.iv_red_dot);
        MenuBean menuBean = getItem(position);

        // A disabled row gets 0.2 alpha. Otherwise the alpha depends on whether its tag was given
        // to setDps.
        if (menuBean.isDisable()) {
            menuLayout.setAlpha(0.2f);
        } else {
            menuLayout.setAlpha(mDpsMenu.contains(menuBean.getTag()) ? 0.2f : 1.0f);
        }
        uiAppCompatImageView.setVisibility(menuBean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        // Replaying the rows above makes the state independent of the order, or number of times,
        // ListView calls getView for each position.
        isDividerOpen = dividerOpenBefore(position);
        if (menuBean.isDivider()) {
            dividerLayout.setVisibility(View.VISIBLE);
            if (isDividerOpen) {
                //如果分割线已经打开状态(isDividerOpen=true),说明分割线已被包裹
                //那么当前显示的分割线就是最后的分割线
                dividerEnd.setVisibility(View.VISIBLE);
            }
            //如果上一个分割线处于打开状态(isDividerOpen=true).值反转,将上一个分割线闭合（闭合的过程就是分割线已包裹）
            //如果上一个分割线处于闭合状态(isDividerOpen=false),值反转,将上一个分割线打开
            isDividerOpen = !isDividerOpen;
        } else {
            // Both branches leave the divider pieces hidden; the first branch also marks the state
            // open. Example: with a start state of false and rows [content, divider, content],
            // position 0 replays to false. Position 2 replays content to true, then the divider
            // flips it back to false, so both content rows take the first branch.
            if (!isDividerOpen || (firstDividerShow && position == 0)) {
                isDividerOpen = true;
                L.d(TAG, "isDividerOpen " + position);
                dividerStart.setVisibility(View.GONE);
            } else {
                if (position == getCount() - 1) {//这里等于是最后一个了
                    dividerMid.setVisibility(View.GONE);
                    //本次draw 是最后一个文本,dividerLayout不需要显示
                    dividerLayout.setVisibility(View.GONE);
                    dividerEnd.setVisibility(View.GONE);

                } else {
                    dividerMid.setVisibility(View.GONE);
                    dividerLayout.setVisibility(View.GONE);
                    dividerEnd.setVisibility(View.GONE);
                }
            }

            // An image-only row shows just dividerStart with no menu content, which matches the
            // replay treating such a row as closing the state.
            if (menuBean.getData() != null && !TextUtils.isEmpty(menuBean.getData().getImageMenu())) {//只有图片
                dividerStart.setVisibility(View.VISIBLE);
                dividerMid.setVisibility(View.GONE);
                isDividerOpen = false;
            } else {//显示内容
                menuLayout.setVisibility(View.VISIBLE);
                if (mTitleColor != -1) {
                    title.setTextColor(mTitleColor);
                }
                title.setText(menuBean.getTitle());
                // The icon shows only when both an icon string and a non-zero resource id are set.
                // An http or https string loads as a URI; otherwise the resource id is used as
                // both image and background.
                if (!TextUtils.isEmpty(menuBean.getIcon()) && menuBean.getIconResId() != 0) {
                    imageView.setVisibility(View.VISIBLE);
                    if (menuBean.getIcon().startsWith("https://") || menuBean.getIcon().startsWith("http://")) {
                        imageView.setImageURI(Uri.parse(menuBean.getIcon()));
                    } else {
                        imageView.setImageResource(menuBean.getIconResId());
                        imageView.setBackgroundResource(menuBean.getIconResId());
                    }
                } else {
                    imageView.setVisibility(View.GONE);

                }

                // switchMode 0 means a text subtitle. Any other mode shows a switch, checked only
                // when the mode is 1. The listener is removed before setChecked so binding does
                // not report a toggle.
                if (menuBean.getSwitchMode() == 0) {//显示图文样式
                    subtitleShowOperate(subTitle, menuBean, colorView);
                } else { //显示开关样式
                    subTitle.setVisibility(View.GONE);
                    sbSubTitle.setVisibility(View.VISIBLE);
                    sbSubTitle.setTag(menuBean.getTag());
                    sbSubTitle.setOnCheckedChangeListener(null);
                    sbSubTitle.setChecked(menuBean.getSwitchMode() == 1);
                    sbSubTitle.setOnCheckedChangeListener(mSwitchListener);
                }

            }

            //统一处理:不可使用的菜单项不显示右箭头
            if (menuBean.isDisable()) {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(subTitle.getCompoundDrawables()[0], null, null, null);
            }

        }
        return convertView;
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
    }

    /**
     * Replays rows 0 through position-1. A divider toggles the state; any other row sets it true,
     * or false when it is image-only. Example: start false, rows [content, image-only, divider]
     * give true, then false, then true at position 3. Each call costs time proportional to
     * position.
     */
    private boolean dividerOpenBefore(int position) {
        boolean open = mStartDividerOpen;
        for (int i = 0; i < position; i++) {
            MenuBean bean = menuBeans.get(i);
            if (bean.isDivider()) {
                open = !open;
            } else {
                open = bean.getData() == null || TextUtils.isEmpty(bean.getData().getImageMenu());
            }
        }
        return open;
    }

    /**
     * Fills the text subtitle. After this returns, getView removes the end arrow for disabled
     * items.
     */
    private void subtitleShowOperate(TextView subTitle, MenuBean menuBean, ImageView colorView) {
        // The colour swatch is hidden first and shown again only for an "RGB:" subtitle.
        subTitle.setVisibility(View.VISIBLE);
        colorView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            String detail = menuBean.getSubTitle().toString();
            // For an "RGB:" subtitle, the text after the prefix is parsed by ColorUtil and tints
            // the swatch, and the subtitle text is cleared.
            if (detail.startsWith("RGB:")) {
                String[] strarray = detail.split("RGB:");
                String result = strarray[1];

                subTitle.setText("");
                colorView.setVisibility(View.VISIBLE);
                colorView.setColorFilter(ColorUtil.parseColor(result));
            } else {
                subTitle.setText(menuBean.getSubTitle());
            }
        } else {
            subTitle.setText("");
        }
        // Compound drawables are set only when the item has a URI. The tags "hot", "free" and
        // "new" add a left badge, and the more-arrow always goes on the right. An empty URI clears
        // all four drawables.
        int iconId = -1;
        if (!TextUtils.isEmpty(menuBean.getUri())) {
            String tag = menuBean.getTag();
            if (tag != null) {
                switch (tag) {
                    case "hot":
                        iconId = R.drawable.icon_hot;
                        break;
                    case "free":
                        iconId = R.drawable.icon_free;
                        break;
                    case "new":
                        iconId = R.drawable.icon_new;
                        break;
                }
            }

            if (iconId == -1) {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(iconId), null, mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            }
        } else {
            subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
