/*
 * Shows one camera's messages as a scrolling list that can be filtered by a calendar day and by a
 * message category, with a selection mode for deleting several messages at once. onCreate builds
 * the presenter first, and only sets up the toolbar, views and first data load if the presenter
 * reports the camera as initialised; otherwise the activity closes. From then on the activity
 * forwards clicks, scrolling and filter choices to the presenter, and the presenter answers
 * through the IMoreMotionView callbacks. Those callbacks update the list, calendar days,
 * categories, delete button and toasts. The current select mode lives in the presenter and is read
 * back whenever the toolbar menu or the back key is handled.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.MessageCenterCalendarView;
import com.tuya.smart.camera.uiview.utils.EndlessRecyclerOnScrollListener;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.adapter.CameraMessageTypeAdapter;
import com.tuya.smart.ipc.messagecenter.adapter.CameraMoreMotionAdapter;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.presenter.CameraMoreMotionPresenter;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;
import com.tuya.smart.uispecs.component.SimpleSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DrawableLoader;

/**
 * Receives presenter callbacks through IMoreMotionView, and receives delete-button clicks through
 * rxOnClick once changeMotionRecycleView registers this activity with RXClickUtils.
 */
public class IPCCameraMessageCenterActivity extends BaseCameraActivity implements RXClickUtils.IRxCallback, IMoreMotionView {


    private TextView dateSelectorTxt;
    private TextView classSelectorTxt;
    private TextView emptyTxt;
    private TextView titleCancelTxt;
    private RecyclerView mRecycleView;
    private CameraMoreMotionAdapter moreMotionAdapter;
    private Button mTbnDeleteConfirm;
    private MessageCenterCalendarView calendarView;
    private LinearLayout classifyView;
    private SimpleSwipeRefreshLayout classifySwipeRefreshLayout;
    private CameraMessageTypeAdapter messageTypeAdapter;
    /**
     * The same list instance is handed to messageTypeAdapter, so updateClassifyData refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<CameraMessageClassifyBean> classifyList;
    /**
     * The "action_choice" toolbar item. It is null-checked everywhere and is enabled only when the
     * list has entries and no filter panel is open.
     */
    private MenuItem mMenuItem;
    private CameraMoreMotionPresenter mPresenter;

    /**
     * Builds the launch intent, carrying the uuid and daytime under fixed extra keys; the caller
     * is responsible for starting it.
     */
    public static Intent getCameraMoreMotionActivityIntent(String uuid, String daytime, Context cxt) {
        Intent i = new Intent(cxt, IPCCameraMessageCenterActivity.class);
        i.putExtra("extra_camera_uuid", uuid);
        i.putExtra("extra_camera_daytime", daytime);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity_newui_more_motion);
        // The presenter must exist before checkCameraInit runs. When that check fails, no view is
        // looked up and every view field stays null, so the activity finishes straight away.
        initPresenter();
        if (mPresenter.checkCameraInit()){
            initToolbar();
            initView();
            initData();
        }else {
            finish();
        }

    }

    private void initPresenter() {
        mPresenter = new CameraMoreMotionPresenter(this,mDevId,this);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        TextView title = findViewById(R.id.tb_title_view);
        title.setText(getPageName());
        titleCancelTxt = (TextView) findViewById(R.id.tv_title_cancel);
        // The back-arrow icon comes from a theme attribute. changeTitleState repeats the same
        // lookup to restore the icon after selection mode ends.
        int defaultIcon = ThemeUtils.getTypedValueByAttribute(IPCCameraMessageCenterActivity.this, R.attr.camera_tool_backimage).resourceId;
        setDisplayHomeAsUpEnabled(defaultIcon, null);
        setMenu(R.menu.camera_motion_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu title always names the action the next tap will perform. From any mode
                // other than EDIT, SELECT_ALL or SELECT_NONE (the default branch), a tap enters
                // selection: it shows the cancel text, hides the back icon, sets mode SELECT_NONE
                // and locks the filters. After that, taps alternate between SELECT_ALL (title
                // "deselect") and SELECT_NONE (title "select all"). In EDIT a tap does nothing.
                switch (mPresenter.getSelectMode()){
                    case EDIT:
                        break;
                    case SELECT_ALL:
                            setMenuTitle(R.string.ty_ez_select_all);
                            mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_NONE);
                        break;
                    case SELECT_NONE:
                        setMenuTitle(R.string.ty_ez_deselect);
                        mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_ALL);
                        break;
                    default:
                        changeTitleState(true);
                        setMenuTitle(R.string.ty_ez_select_all);
                        mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_NONE);
                        changeSelectEnable(false);
                        break;
                }
                return true;
            }
        });

        // Read only after setMenu has inflated the toolbar menu.
        mMenuItem = mToolBar.getMenu().findItem(R.id.action_choice);
        titleCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reverses the selection entry: back icon shown again, default menu title,
                // mode UN_EDIT, filters unlocked. onBackPressed and deleteAllView reach the same
                // steps through performClick.
                changeTitleState(false);
                setMenuTitle(R.string.ipc_motion_data_choose_action);
                mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.UN_EDIT);
                changeSelectEnable(true);
            }
        });

    }

    private void changeTitleState(boolean isSelecting) {
        titleCancelTxt.setVisibility(isSelecting ? View.VISIBLE : View.GONE);
        // A null navigation icon removes the back arrow while selecting, so the cancel text is the
        // visible way out.
        setNavigationIcon(isSelecting ? null : DrawableLoader.getDrawable(this, ThemeUtils.getTypedValueByAttribute(IPCCameraMessageCenterActivity.this, R.attr.camera_tool_backimage).resourceId));
    }

    private void initView() {
        dateSelectorTxt = findViewById(R.id.date_selector_tv);
        classSelectorTxt = findViewById(R.id.class_selector_tv);
        emptyTxt = findViewById(R.id.empty_tv);
        mTbnDeleteConfirm = findViewById(R.id.camera_message_delete_confirm);
        mRecycleView = (RecyclerView) findViewById(R.id.camera_more_motion_rv);
        initRecycleMotion();
        calendarView = findViewById(R.id.message_center_calendar_layout);
        initCalendar();
        classifyView = (LinearLayout) findViewById(R.id.message_center_classify_layout);
        initClassifyRecycle();

        // The date tab toggles the calendar and always closes the category panel. The menu is
        // enabled again only when the calendar closes, because setEnabled receives the state from
        // before the toggle. showCalendar is sent to the presenter on every tap, whether the
        // calendar opens or closes.
        dateSelectorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showCalendar();
                boolean selected = dateSelectorTxt.isSelected();
                dateSelectorTxt.setSelected(!selected);
                calendarView.setVisibility(selected ? View.GONE : View.VISIBLE);
                classSelectorTxt.setSelected(false);
                classifyView.setVisibility(View.GONE);
                if (mMenuItem != null){
                    mMenuItem.setEnabled(selected);
                }
            }
        });

        // Mirrors the date tab for the category panel, but without a presenter call.
        classSelectorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = classSelectorTxt.isSelected();
                classSelectorTxt.setSelected(!selected);
                classifyView.setVisibility(selected ? View.GONE : View.VISIBLE);

                dateSelectorTxt.setSelected(false);
                calendarView.setVisibility(View.GONE);
                if (mMenuItem != null){
                    mMenuItem.setEnabled(selected);
                }
            }
        });
    }

    private void initData() {
        // The starting labels, "today" and "all", match the calendar, which initCalendar resets to
        // the current day.
        dateSelectorTxt.setText(R.string.ipc_date_of_album_today);
        classSelectorTxt.setText(R.string.ipc_notifi_center_all);
        mPresenter.getCameraMotionList();
    }

    private void initRecycleMotion() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        moreMotionAdapter = new CameraMoreMotionAdapter(IPCCameraMessageCenterActivity.this, mDevId, new CameraMoreMotionAdapter.OnItemClickListener() {
            @Override
            public void onClick(CameraMessageBean msgBean) {
                mPresenter.cameraMessageClick(msgBean);
            }

            @Override
            public void onMediaClick(CameraMessageBean msgBean) {
                mPresenter.onMediaClick(msgBean);
            }

            @Override
            public void onCheckVideoClick(CameraMessageBean msgBean) {
                mPresenter.onCheckVideoClick(msgBean);
            }
        });
        mRecycleView.setAdapter(moreMotionAdapter);

        // Reaching the end of the list asks the presenter for the next page; new items arrive
        // through updateMotionView.
        mRecycleView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                mPresenter.getMoreCameraMotionList();
            }
        });
    }

    private void initCalendar() {
        // The calendar's time zone is taken from the device id before the selection is reset to
        // the current day.
        calendarView.setTimeZone(TimeZoneUtils.getTimeZone(this,mDevId));
        calendarView.resetSelectCurrentDay();
        calendarView.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean isDisabled, int x, int y) {
                // Days reported as disabled are ignored. The display string of the chosen day is
                // compared with today's display string, and the label shows the localised "today"
                // when they match. The query itself uses getChooseDayString, which is a different
                // getter from the one used for the label.
                if (!isDisabled) {
                    calendarView.setCurrentSelectedDay(year, month, day);
                    final String chooseDay = calendarView.getChooseDayString2();
                    String toady = calendarView.getTodayString2();
                    dateSelectorTxt.setText(chooseDay.equals(toady) ? getString(R.string.ipc_date_of_album_today) : chooseDay);
                    mPresenter.getCameraMotionList(calendarView.getChooseDayString());
                    calendarView.setVisibility(View.GONE);
                    dateSelectorTxt.setSelected(false);
                }
            }
        });
        calendarView.setOnCalenderShiftListener(new MessageCenterCalendarView.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int curYear, int curMonth) {
                mPresenter.queryCalendarData(curYear, curMonth);
            }

            @Override
            public void onNextMonthClick(int curYear, int curMonth) {
                mPresenter.queryCalendarData(curYear, curMonth);
            }

            @Override
            public void cancel() {

            }
        });
    }


    private void initClassifyRecycle() {
        classifySwipeRefreshLayout = findViewById(R.id.message_center_refresh_layout);
        // Pull-to-refresh reloads the day currently chosen in the calendar. The spinner is stopped
        // in updateMotionView once the list arrives.
        classifySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (calendarView != null) {
                    mPresenter.getCameraMotionList(calendarView.getChooseDayString());
                }
            }
        });

        final RecyclerView messageTypeRV = (RecyclerView) findViewById(R.id.message_center_type_rv);
        LinearLayoutManager manager = new LinearLayoutManager(IPCCameraMessageCenterActivity.this);
        messageTypeRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // One pixel of space under each category row serves as a divider.
                outRect.bottom = 1;
            }
        });
        messageTypeRV.setLayoutManager(manager);
        classifyList = new ArrayList<>();
        messageTypeAdapter = new CameraMessageTypeAdapter(IPCCameraMessageCenterActivity.this, classifyList);
        messageTypeRV.setAdapter(messageTypeAdapter);
        messageTypeAdapter.setOnItemClickListener(new CameraMessageTypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                // A null entry at the tapped index is ignored. Otherwise exactly one entry ends up
                // selected. For example, with [All, Motion, Sound] and index 1, only Motion is
                // selected, the tab reads Motion, and the presenter receives Motion.
                if (classifyList.get(index) == null) {
                    return;
                }
                for (int i = 0; i < classifyList.size(); i++) {
                    classifyList.get(i).setSelected(i == index);
                    if (i == index) {
                        classSelectorTxt.setText(classifyList.get(i).getDescribe());
                        mPresenter.setSelectClassify(classifyList.get(i));
                    }
                }
                messageTypeAdapter.notifyDataSetChanged();
                classifyView.setVisibility(View.GONE);
                classSelectorTxt.setSelected(false);
            }
        });
    }

    @Override
    public void setMenuTitle(int title) {
        if (mMenuItem != null){
            mMenuItem.setTitle(title);
        }
    }

    /**
     * While selecting, both tabs are dimmed to half alpha and disabled, and pull-to-refresh is
     * blocked, so the list is not reloaded underneath the selection.
     */
    private void changeSelectEnable(boolean enable) {
        dateSelectorTxt.setEnabled(enable);
        dateSelectorTxt.setAlpha(enable ? 1 : 0.5f);
        classSelectorTxt.setEnabled(enable);
        classSelectorTxt.setAlpha(enable ? 1:0.5f);
        classifySwipeRefreshLayout.setEnabled(enable);
    }


    @Override
    public void queryCalendarData(){
        // Requests the days of the month the calendar is currently showing.
        mPresenter.queryCalendarData(calendarView.getCurYear(),calendarView.getCurMonth());
    }

    @Override
    public void updateCalendarData(Map<String,List<String>> dataList){
        // The presenter's map is passed straight to the calendar, which marks those days as
        // usable.
        calendarView.addUsableDays(dataList);
    }

    @Override
    public void updateClassifyData(List<CameraMessageClassifyBean> listClassify){
        // Clear and addAll keep the adapter's list reference; notifyDataSetChanged then redraws
        // every row.
        classifyList.clear();
        classifyList.addAll(listClassify);
        messageTypeAdapter.notifyDataSetChanged();
    }



    @Override
    public void deleteAllView(){
        // After everything is deleted, selection mode is left through the cancel handler and the
        // list is requested again.
        titleCancelTxt.performClick();
        mPresenter.getCameraMotionList();
    }


    @Override
    public void changeMotionRecycleView(boolean isChange){
        // Entering delete layout shows the confirm button and registers this activity for
        // rxOnClick. Leaving hides the button and unregisters the callback by passing null.
        moreMotionAdapter.setSelectToDelete(isChange);
        moreMotionAdapter.notifyDataSetChanged();
        if (isChange){
            mTbnDeleteConfirm.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mTbnDeleteConfirm, this);
        }else {
            mTbnDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mTbnDeleteConfirm, null);
        }
    }


    @Override
    public void updateMotionView(List<CameraMessageBean> dataList){

        // A non-empty list shows the recycler and enables the menu. A null or empty list shows the
        // empty text and disables the menu, so selection cannot start on nothing. The refresh
        // spinner is stopped in both cases.
        if (null != dataList && dataList.size() > 0) {
            emptyTxt.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            moreMotionAdapter.updateData(dataList);
            if (null != mMenuItem) {
                mMenuItem.setEnabled(true);
            }
        }else {
            emptyTxt.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            if (null != mMenuItem) {
                mMenuItem.setEnabled(false);
            }
        }
        if (classifySwipeRefreshLayout.isRefreshing()) {
            classifySwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void updateDeleteMessageCount(int size){
        // A size of 3 yields the confirm_delete text followed by " (3)".
        String btnTxt = getString(R.string.confirm_delete) + " (" + size + ")";
        mTbnDeleteConfirm.setText(btnTxt);
    }


    @Override
    public void rxOnClick(View v) {
        // Only the delete confirm button is handled; the presenter performs the deletion.
        if (R.id.camera_message_delete_confirm == v.getId()) {
            mPresenter.deleteMessage();
        }
    }


    @Override
    public void showToast(int strId,int errCode){

        int toastBgResId;
        // errCode 0 gets the success background, 1 the error background, and any other value, such
        // as 2 or -1, the alert background.
        switch (errCode){
            case 0:
                toastBgResId = R.drawable.camera_success_tip;
                break;
            case 1:
                toastBgResId = R.drawable.camera_error_tip;
                break;
            default:
                toastBgResId = R.drawable.camera_alert_tip;
                break;
        }
        ToastUtil.showTipToast(IPCCameraMessageCenterActivity.this, strId, toastBgResId);

    }



    @Override
    public void gotoActivity(Intent intent) {
        // Every screen opened for the presenter uses request code 1, and its result is handled in
        // onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public String getPageName() {
        return getString(R.string.ipc_motion_data_title);
    }

    @Override
    public void onBackPressed() {
        // A positive state from the current select mode means selection is active, so back leaves
        // selection through the cancel handler instead of closing the activity.
        if (mPresenter.getSelectMode().getState() > 0){
            titleCancelTxt.performClick();
        }else {
            super.onBackPressed();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        // A cancelled result that carries an "id" extra removes that item from the list locally,
        // without reloading. requestCode is not checked.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (null != data) {
                String deleteId = data.getStringExtra("id");
                moreMotionAdapter.deleteItemById(deleteId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is null-checked before its onDestroy is called after the activity's own
        // teardown.
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean isUseCustomTheme() {
        return true;
    }

}
