/*
 * Builds the views in onCreateView and creates the model in onViewCreated with a main-looper
 * handler. The model answers with MSG_HOME_DATA or MSG_NO_HOME, which handleMessage turns into the
 * page. showHome rebuilds the room tabs from the latest data each time and filters cards by
 * selectedRoomId, which survives refreshes. Tapping the home name goes through the family service
 * to a dialog listing homes: a joined home becomes current, and an invitation is answered in an
 * alert. Card and switch taps go to the model through ActionListener. onDestroyView drops pending
 * messages before destroying the model.
 */
package com.tuya.smart.homepage.view.classic.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.familylist.adapter.FamilyListAdapter;
import com.tuya.smart.familylist.widget.FunListDialog;
import com.tuya.smart.familylist.widget.PHRecyclerView;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuyasmart.stencil.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.adapter.HomeListView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionListener;
import unnamed.HomepageData;
import unnamed.HomepageDeviceModel;
import unnamed.ServiceManager;
import unnamed.ToastUtil2;

/**
 * The phone home page: the current home's name (tap to switch home or answer an invitation), its
 * rooms as tabs, and the cards of the devices and groups in the chosen room.
 */
public class HomepageFragment extends Fragment implements Handler.Callback, ActionListener {
    /**
     * Marks the all-rooms tab, and is also the starting selection.
     */
    private static final long ALL_ROOMS = -1;

    /**
     * Bound to the main looper so handleMessage runs on the UI thread, where it may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private HomepageDeviceModel model;
    private AbsFamilyService familyService;
    private HomeListView listView;
    private TextView tvHomeName;
    private TextView tvEmpty;
    private LinearLayout roomTabs;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The latest home data; null after MSG_NO_HOME.
     */
    private HomepageData data;
    /**
     * Kept across refreshes, so a chosen room stays selected while it still exists.
     */
    private long selectedRoomId = ALL_ROOMS;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.homepage_fragment, container, false);
        tvHomeName = root.findViewById(R.id.tv_home_name);
        tvEmpty = root.findViewById(R.id.tv_empty);
        roomTabs = root.findViewById(R.id.ll_room_tabs);
        refreshLayout = root.findViewById(R.id.srl_refresh);
        // This fragment is the ActionListener, so card taps come back to onDeviceSelected and
        // onSwitchSelected.
        listView = new HomeListView(inflater.getContext(), this);
        ((FrameLayout) root.findViewById(R.id.fl_list)).addView(listView.getView());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // May be null; showFamilyList checks for that before using it.
        familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        // The handler is passed in so the model's results arrive in handleMessage.
        model = new HomepageDeviceModel(getActivity().getApplicationContext(), getActivity(), handler, new CheckPermissionUtils(getActivity()));
        tvHomeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFamilyList();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                model.refreshData();
            }
        });
        // The first load; its result arrives later through the handler.
        model.loadHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        model.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message stops the pull-to-refresh spinner, including messages of any other kind.
        refreshLayout.setRefreshing(false);
        if (msg.what == HomepageDeviceModel.MSG_HOME_DATA) {
            data = (HomepageData) msg.obj;
            showHome();
        } else if (msg.what == HomepageDeviceModel.MSG_NO_HOME) {
            // Clears the previous home so nothing of it lingers: the tabs and cards are emptied
            // and the empty hint is shown.
            data = null;
            tvHomeName.setText(R.string.homepage_no_family);
            roomTabs.removeAllViews();
            listView.showItems(new ArrayList<HomeItemUIBean>());
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // Every message is reported as handled.
        return true;
    }

    private void showHome() {
        tvHomeName.setText(data.getHomeName());
        // Starts true for all rooms, since that tab is always added.
        boolean roomFound = selectedRoomId == ALL_ROOMS;
        roomTabs.removeAllViews();
        addRoomTab(new RoomUIBean(ALL_ROOMS, getString(R.string.homepage_all_rooms)));
        for (RoomUIBean room : data.getRooms()) {
            addRoomTab(room);
            // With |=, the flag stays true once any room matches.
            roomFound |= room.getId() == selectedRoomId;
        }
        // Example: if room 12 is selected and the refreshed data no longer has room 12, the page
        // falls back to all rooms.
        if (!roomFound) {
            selectedRoomId = ALL_ROOMS;
        }
        List<HomeItemUIBean> shown = new ArrayList<>();
        for (HomeItemUIBean item : data.getItems()) {
            // An item is shown when its list of rooms contains the selected id, so an item can
            // appear under several rooms.
            if (selectedRoomId == ALL_ROOMS || item.getRoomBelongList().contains(selectedRoomId)) {
                shown.add(item);
            }
        }
        // Each tab's tag holds its RoomUIBean, set in addRoomTab, which is used here to mark the
        // selected tab.
        for (int i = 0; i < roomTabs.getChildCount(); i++) {
            View tab = roomTabs.getChildAt(i);
            tab.setSelected(((RoomUIBean) tab.getTag()).getId() == selectedRoomId);
        }
        listView.showItems(shown);
        // The empty hint covers both a home with no items and a room with none.
        tvEmpty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addRoomTab(final RoomUIBean room) {
        // Inflated against roomTabs for its layout params but not attached; it is added at the end
        // of this method.
        TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.homepage_room_tab, roomTabs, false);
        tab.setText(room.getName());
        tab.setTag(room);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the id and rebuilds the page from the data already held, without
                // reloading.
                selectedRoomId = room.getId();
                showHome();
            }
        });
        roomTabs.addView(tab);
    }

    /**
     * Asks for the current home list, then offers it: a joined home becomes the current one, an
     * invitation can be accepted or declined.
     */
    private void showFamilyList() {
        // Without a family service, tapping the home name does nothing.
        if (familyService == null) {
            return;
        }
        familyService.requestCurrentFamilyInfo(new OnCurrentFamilyGetter() {
            @Override
            public void onCurrentFamilyInfoGet(long familyId, String familyName) {
                // Cancelled on the first answer so this getter fires only once.
                familyService.cancelRequestCurrentFamilyInfo(this);
                // The answer may arrive after the fragment is detached, when getActivity would be
                // null.
                if (isAdded()) {
                    // The dialog gets a copy of the service's home list.
                    showFamilyDialog(new ArrayList<>(familyService.getCurrentHomeBeanList()), familyId);
                }
            }
        }, true);
    }

    private void showFamilyDialog(List<HomeBean> homes, long currentHomeId) {
        final FunListDialog dialog = new FunListDialog(getActivity());
        PHRecyclerView list = new PHRecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new FamilyListAdapter(homes, currentHomeId, new FamilyListAdapter.OnHomeClickListener() {
            @Override
            public void onHomeClick(HomeBean homeBean) {
                // The dialog closes before the choice is acted on.
                dialog.dismiss();
                if (homeBean.getHomeStatus() == FamilyListAdapter.HOME_STATUS_JOINED) {
                    familyService.shiftCurrentFamily(homeBean.getHomeId(), homeBean.getName());
                } else {
                    answerInvitation(homeBean);
                }
            }
        }));
        dialog.setContentView(list);
        dialog.show();
    }

    private void answerInvitation(final HomeBean homeBean) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener; the positive button accepts the invitation and
                // the negative button declines it.
                familyService.processInvitation(homeBean.getHomeId(), which == DialogInterface.BUTTON_POSITIVE, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // A failure shows the error text as a toast; a success does nothing here.
                        ToastUtil2.showToast(tvHomeName.getContext(), error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        };
        new AlertDialog.Builder(getActivity())
                .setTitle(homeBean.getName())
                .setMessage(R.string.family_invitation_message)
                .setPositiveButton(R.string.family_invitation_accept, answer)
                .setNegativeButton(R.string.family_invitation_decline, answer)
                .show();
    }

    /**
     * The list view of this page, for the home page view service.
     */
    public HomeListView getListView() {
        // Null until onCreateView has run.
        return listView;
    }

    @Override
    public void onDeviceSelected(HomeItemUIBean itemBean) {
        model.openPanel(itemBean);
    }

    @Override
    public void onSwitchSelected(HomeItemUIBean itemBean) {
        model.toggleSwitch(itemBean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping queued messages first keeps handleMessage from touching views after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        model.onDestroy();
    }
}
