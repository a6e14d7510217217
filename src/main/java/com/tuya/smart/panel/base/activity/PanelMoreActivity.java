/*
 * Abstract base for a device or group panel "more" settings screen, built around a presenter that
 * subclasses supply through getPresenter. onCreate inflates the layout, reads the panel type
 * extra, builds the main menu and device info lists, obtains the presenter and routes taps on any
 * menu item to its onActionClick by the item's numeric target. The presenter pushes menus back
 * through updateItemList, closes the screen through exit and handles back presses.
 * gotPanelMoreActivity opens the screen, choosing the group or device subclass by group id. Inner
 * adapter and layout manager types support third-party control icons and a non-scrolling menu
 * list.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevMenuListAdapter;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.horizontalPage.CircleIndicator;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.BorderBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.IPanelMorePresenter;
import unnamed.RecyclerViewHelper;

public abstract class PanelMoreActivity extends BaseActivity implements IPanelMoreView {
    /**
     * Request code used by gotPanelMoreActivity; the caller receives the result code and data set
     * in exit.
     */
    public static final int REQUEST_PANEL_MORE = 1092;
    protected static final String TAG = "PanelMoreActivity";

    protected RecyclerView mRecyclerView;

    protected TextView mBaseInfoTv;

    protected LinearLayout mBaseInfoLayout;

    protected RecyclerView mDevInfoRecycler;

    //第三方控制
    protected View mThirdControlView;

    protected TextView mThirdControlTv;

    protected RecyclerView mThirdControlRecyclerView;

    protected CircleIndicator mThirdControlIndicator;

    protected DevMenuListAdapter mAdapter;

    protected DevMenuListAdapter mDevInfoAdapter;

    protected IPanelMorePresenter mPresenter;

    protected View resetView;

    protected TextView removeDeviceView;

    protected TextView removeGroupView;

    /**
     * Read from "extra_panel_more_panel", 0 when missing; subclasses branch on it, for example
     * GroupPanelMoreActivity on 3, 5 and 7.
     */
    protected int mDevType;

    /**
     * Last admin flag fetched from the presenter by getIsAdmin.
     */
    private boolean isAdmin;

    /**
     * Views are found before adapters need them, and getPresenter runs after initView so
     * subclasses can already read mDevType; subclass overrides of initToolbar run here too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_panel_more);
        initToolbar();
        initView();
        initAdapter();
        initPresenter();
        initClick();
    }

    /**
     * The main menu uses the non-scrolling manager with item animations turned off; the info list
     * uses a plain vertical manager.
     */
    private void initAdapter() {
        NonScrollLayoutManager mLayoutManager=new NonScrollLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mDevInfoRecycler.setLayoutManager(mLinearLayoutManager);
        mAdapter = new DevMenuListAdapter(this);
        mDevInfoAdapter = new DevMenuListAdapter(this);
        RecyclerViewHelper.disableItemAnimator(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mDevInfoRecycler.setAdapter(mDevInfoAdapter);
    }

    private void initView() {
        mDevType=getIntent().getIntExtra("extra_panel_more_panel",0);
        mBaseInfoLayout = findViewById(R.id.ll_base_info);
        mBaseInfoTv = findViewById(R.id.tv_base_info);
        mDevInfoRecycler = findViewById(R.id.recycler_device_info);

        mThirdControlView = findViewById(R.id.ll_third_control);
        mThirdControlTv = findViewById(R.id.tv_third_control);
        mThirdControlRecyclerView = findViewById(R.id.recycler_available_control);
        mThirdControlIndicator = findViewById(R.id.indicator_available_control);
        mRecyclerView = findViewById(R.id.recycler_panel_more);
        resetView = findViewById(R.id.tv_reset_dev);
        removeDeviceView = findViewById(R.id.tv_remove_dev);
        removeGroupView = findViewById(R.id.tv_remove_group);
    }

    /**
     * Both lists turn the item's target text into an int with Integer.valueOf, so it must be
     * decimal digits, for example "5" gives 5; anything else throws NumberFormatException.
     */
    private void initClick() {
        mAdapter.setOnItemClickListener(new DevMenuListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMenuBean base) {
                int id = Integer.valueOf(base.getTarget());
                mPresenter.onActionClick(id);
            }
        });

        mDevInfoAdapter.setOnItemClickListener(new DevMenuListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMenuBean base) {
                int id = Integer.valueOf(base.getTarget());
                mPresenter.onActionClick(id);
            }
        });
    }

    /**
     * Called once from onCreate after the views and mDevType are set; clicks, back presses and
     * getIsAdmin use the result without a null check.
     */
    public abstract IPanelMorePresenter getPresenter(Context context, IPanelMoreView iPanelMoreView);

    private void initPresenter() {
        mPresenter = getPresenter(this, this);

    }

    /**
     * super is not called, so back closes the screen only when the presenter ends it, for example
     * through exit.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Does nothing here; subclasses override it to fill their lists.
     */
    @Override
    public void updateItemList(List<MenuBean> list) {

    }

    /**
     * With null data only the result code is set; the slide animation is applied after finish so
     * it replaces this screen's closing transition.
     */
    @Override
    public void exit(int result, Intent data) {
        if (data == null) {
            setResult(result);
        } else {
            setResult(result, data);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The presenter is released after the base teardown; the null check covers a subclass that
     * finished before getting one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }
    
    /**
     * Asks the presenter again on every call and keeps the answer in isAdmin.
     */
    public boolean getIsAdmin() {
        isAdmin = mPresenter.isAdmin();
        return isAdmin;
    }

    /**
     * Changes each bean in place and returns the same list, not a copy.
     */
    public List<MenuBean> setThinBorder(List<MenuBean> beanList){
        for (MenuBean bean:beanList){
            bean.setBorderBean(BorderBean.thinMiddle());
        }
        return beanList;
    }

    /**
     * A positive group id opens GroupPanelMoreActivity and sets extra_is_group true; 0 or a
     * negative id opens DevPanelMoreActivity. For example groupID 12 gives the group screen.
     * spaceId is stored under the device id key.
     */
    public static void gotPanelMoreActivity(Activity activity,int panelType, String spaceId, String devName, long groupID) {
        Intent intent;
        if(groupID>0){
            intent = new Intent(activity, GroupPanelMoreActivity.class);
        }else {
            intent = new Intent(activity, DevPanelMoreActivity.class);
        }
        intent.putExtra("extra_panel_more_panel", panelType);
        intent.putExtra("extra_panel_dev_id", spaceId);
        intent.putExtra("extra_panel_name", devName);
        intent.putExtra("extra_panel_group_id", groupID);
        intent.putExtra("extra_is_group", groupID>0);
        ActivityNavigator.start(activity, intent, REQUEST_PANEL_MORE, 0, false);
    }


    /**
     * Inner adapter for third-party control icons; it keeps its own list and is refilled only
     * through setControls.
     */
    public class ThirdControlAdapter extends RecyclerView.Adapter {

        private OnItemClickListener itemClickListener;
        private Context context;
        private List<ThirdControlBean> controls = new ArrayList<>();

        public ThirdControlAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((ThirdControlViewHolder) viewHolder, position);
        }

        public ThirdControlViewHolder createHolder(ViewGroup group, int type) {
            View layout = LayoutInflater.from(context).inflate(R.layout.panel_recycle_item_available_control, group, false);
            return new ThirdControlViewHolder(layout);
        }

        /**
         * Fresco loads the icon URI and plays animated images automatically; a tap passes the bean
         * to the listener, which must have been set before any item is tapped.
         */
        public void bindHolder(ThirdControlViewHolder holder, int i) {
            ThirdControlBean control = controls.get(i);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(control.getIcon())
                    .setAutoPlayAnimations(true)
                    .build();
            holder.nameView.setText(control.getRemark());
            holder.iconView.setController(controller);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(control);
                }
            });
        }

        @Override
        public int getItemCount() {
            return controls.size();
        }

        /**
         * Clears and copies the given items, so a null list leaves the adapter empty; every row is
         * then redrawn.
         */
        public void setControls(List<ThirdControlBean> controls) {
            this.controls.clear();
            if (controls != null) {
                this.controls.addAll(controls);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        class ThirdControlViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView iconView;
            private TextView nameView;

            public ThirdControlViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.iv_third_control);
                nameView = view.findViewById(R.id.tv_control_name);
            }
        }
    }

    /**
     * Receives the control bean of a tapped ThirdControlAdapter item.
     */
    public interface OnItemClickListener {
        void onItemClick(ThirdControlBean control);
    }

    /**
     * Used for the main menu list.
     */
    class NonScrollLayoutManager extends LinearLayoutManager {

        public NonScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }


        // vertical scrolling is always disabled
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
