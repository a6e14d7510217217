/*
 * Shows the smart links of one device in a swipeable list, with a header for the head device's
 * icon, name and room and a placeholder shown when there are no links. onCreate builds the views
 * first and the presenter last, and the presenter receives the activity as its view. Data comes
 * back through the updateData and updateHead callbacks. Tapping a row opens the link settings
 * screen and swiping a row offers delete. The add button opens the chooser only while fewer than
 * three links exist. After the chooser or settings screen returns, the list is reloaded by mDevId.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DevLinkAdapter;
import unnamed.DevLinkPresenter;
import unnamed.SwipeMenuBridge;
import unnamed.SwipeMenuItemBuilder;
import unnamed.ToastUtil2;

public class DevLinkActivity extends BaseActivity implements IDevLinkView {
    private static final String TAG = "DevLinkActivity";

    private RelativeLayout mLinkEmpty;
    private TextView mAddLink;
    private SwipeMenuRecyclerView mLinkList;
    private DevLinkAdapter mAdapter;
    private DevLinkPresenter mPresenter;
    /**
     * Device id from the launching intent; loading and removing links always use this id.
     */
    private String mDevId;
    private View mHeader;
    private SimpleDraweeView mHeadIcon;
    private TextView mHeadName;
    private TextView mHeadRoom;
    /**
     * Starts equal to mDevId and is replaced by updateHead; the chooser and settings screens
     * receive this id, not mDevId.
     */
    private String mMainId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_link);
        initToolbar();
        // initView must run before addHeader, because the header is inflated against mLinkList and
        // added to it.
        initView();
        addHeader();
        // The presenter is created last, so the adapter and header views already exist when
        // loadData starts.
        initPresenter();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_link);
    }

    private void initView() {
        // The key matches the extra written by gotoDevLinkActivity.
        mDevId = getIntent().getStringExtra("devId");
        mMainId = mDevId;
        mLinkEmpty = (RelativeLayout) findViewById(R.id.rl_link_empty);
        mAddLink = (TextView) findViewById(R.id.btn_add_link);
        mLinkList = (SwipeMenuRecyclerView) findViewById(R.id.rv_link_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLinkList.setLayoutManager(layoutManager);
        mLinkList.setSwipeMenuCreator(mSwipeMenuCreator);
        // The listeners read mAdapter and mPresenter only when a click happens, so they can be
        // registered before either field is assigned.
        setListener();
        mAdapter = new DevLinkAdapter(this, 1);
        mLinkList.setAdapter(mAdapter);
    }

    private void addHeader() {
        mHeader = getLayoutInflater().inflate(R.layout.panel_link_list_header, mLinkList, false);
        mHeadIcon = (SimpleDraweeView) mHeader.findViewById(R.id.sd_dev_icon);
        mHeadName = (TextView) mHeader.findViewById(R.id.tv_dev_name);
        mHeadRoom = (TextView) mHeader.findViewById(R.id.tv_dev_room);
        mLinkList.addHeaderView(mHeader);
    }

    @Override
    public void updateHead(String id) {
        mMainId = id;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
        if (deviceBean != null) {
            if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(deviceBean.getIconUrl())
                        .setAutoPlayAnimations(true)
                        .build();
                mHeadIcon.setController(controller);
            }
            mHeadName.setText(deviceBean.getName());
        }

        // Looked up by mMainId, which already holds the id passed in.
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mMainId);

        // A missing room or an empty room name hides the room label instead of showing blank text.
        if (roomBean != null && !TextUtils.isEmpty(roomBean.getName())) {
            mHeadRoom.setVisibility(View.VISIBLE);
            mHeadRoom.setText(roomBean.getName());
        } else {
            mHeadRoom.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        mLinkList.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The name sent to the settings screen is read from the tapped row's own TextView,
                // not from the item bean.
                TextView textView = (TextView) itemView.findViewById(R.id.tv_dev_name);
                SettingLinkActivity.gotoSettingLinkActivity(DevLinkActivity.this, mMainId, mAdapter.getItem(position), textView.getText().toString());
            }
        });
        mLinkList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The menu is closed before the removal; the presenter gets the row position and
                // mDevId.
                menuBridge.close();
                int position = menuBridge.getPosition();
                mPresenter.removeLink(position, mDevId);
            }
        });

        mAddLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Example: with 2 links the chooser opens; with 3 or more a limit toast is shown
               // instead.
               if (mPresenter.getLinkCount() < 3) {
                   ChooseLinkActivity.gotoChooseLinkActivity(DevLinkActivity.this, mMainId);
               } else {
                   ToastUtil2.showToast(DevLinkActivity.this, getString(R.string.link_limit));
               }
            }
        });
    }


    private void initPresenter() {
        mPresenter = new DevLinkPresenter(DevLinkActivity.this, this);
        mPresenter.loadData(mDevId);
    }

    @Override
    public void updateData(List<SceneDeviceBean> list) {
        mAdapter.setData(list);

        // An empty list hides the whole RecyclerView, header included, and shows the empty
        // placeholder.
        if (list.size() > 0) {
            mLinkList.setVisibility(View.VISIBLE);
            mLinkEmpty.setVisibility(View.GONE);
        } else {
            mLinkList.setVisibility(View.GONE);
            mLinkEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every row gets one right-side delete item, as wide as the mg_68 dimension and as tall as the
     * row.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);

            SwipeMenuItemBuilder deleteItem = new SwipeMenuItemBuilder(DevLinkActivity.this)
                    .setIcon(R.drawable.panel_shape_delete_red)
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser reloads only on RESULT_OK with isUpdate set to true. The link setting below
        // reloads whatever the result code is.
        if (resultCode == RESULT_OK && requestCode == ChooseLinkActivity.CHOOSE_LINK_ACTIVITY) {
            boolean isUpdate = data.getBooleanExtra("isUpdate", false);
            if (isUpdate) {
                mPresenter.loadData(mDevId);
            }
        }

        if (requestCode == SettingLinkActivity.SETTING_LINK_ACTIVITY) {
            mPresenter.loadData(mDevId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the base class has run its own teardown.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Starts the screen with the device id under "devId", which initView reads.
     */
    public static void gotoDevLinkActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevLinkActivity.class);
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
    }
}
