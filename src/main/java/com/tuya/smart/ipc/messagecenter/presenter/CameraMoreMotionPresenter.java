/*
 * Loads one day's camera messages for the view, a page at a time, optionally filtered by a chosen
 * category's message codes, and tracks which messages are marked for deletion. getCameraMotionList
 * resets the list and fetches the first page. getMoreCameraMotionList then appends further pages,
 * using the current list size as the offset, until a page comes back short. Each list request
 * captures mQueryId, and a callback whose id no longer matches is dropped, so changing the day or
 * filter discards late results. Categories are fetched alongside a load while no filter is set,
 * and calendar days are fetched one month per call.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.BaseCameraMediaActivity;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The message center's logic: one day's messages ("yyyyMMdd" in the device's time zone, 20 a
 * page) under the chosen filter, the days of a month that have messages, and the selection that
 * deletes. The first day shown is the intent's extra_camera_daytime (ms) or today.
 */
public class CameraMoreMotionPresenter extends BasePresenter {
    /**
     * A page with exactly this many results keeps paging on; a shorter page ends it.
     */
    private static final int PAGE_SIZE = 20;

    private final IMoreMotionView mView;
    private final String mDevId;
    private final CameraMessageBusiness mBusiness = new CameraMessageBusiness();
    /**
     * The loaded messages of the current day and filter, in page order; the selection lives on
     * each bean's delete flag.
     */
    private final List<CameraMessageBean> mMessages = new ArrayList<>();
    /**
     * Resolved once for the device and used for every day boundary and calendar query.
     */
    private final TimeZone mTimeZone;
    private IMoreMotionPanelModel.SelectModeEnum mSelectMode = IMoreMotionPanelModel.SelectModeEnum.UN_EDIT;
    private CameraMessageClassifyBean mClassify;
    private String mDay;
    private boolean mHasMore;
    /**
     * True while a page request is in flight, so scrolling cannot start a second overlapping
     * fetch.
     */
    private boolean mLoading;
    /**
     * Bumped on each reset; list callbacks compare it with the id they captured.
     */
    private int mQueryId;

    public CameraMoreMotionPresenter(Context context, String devId, IMoreMotionView view) {
        super(context);
        mDevId = devId;
        mView = view;
        mTimeZone = TimeZoneUtils.getTimeZone(context, devId);
        // Only an Activity has an intent to read; a missing or zero extra falls back to the
        // current time.
        long dayTime = context instanceof Activity ? ((Activity) context).getIntent().getLongExtra("extra_camera_daytime", 0) : 0;
        mDay = format(dayTime > 0 ? dayTime : System.currentTimeMillis(), "yyyyMMdd");
    }

    private String format(long time, String pattern) {
        // Locale.US keeps the digits ASCII, so the string parses back with the same pattern in
        // queryPage.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(mTimeZone);
        return format.format(time);
    }

    public boolean checkCameraInit() {
        // Requires both a non-empty id and a device the home SDK's data cache knows.
        return !TextUtils.isEmpty(mDevId) && TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) != null;
    }

    public IMoreMotionPanelModel.SelectModeEnum getSelectMode() {
        return mSelectMode;
    }

    /**
     * SELECT_ALL and SELECT_NONE mark or clear every message; UN_EDIT clears and leaves selection.
     */
    public void setSelectMode(IMoreMotionPanelModel.SelectModeEnum mode) {
        mSelectMode = mode;
        for (CameraMessageBean bean : mMessages) {
            // Any mode other than SELECT_ALL, including EDIT, clears every mark.
            bean.setDelete(mode == IMoreMotionPanelModel.SelectModeEnum.SELECT_ALL);
        }
        // EDIT, SELECT_ALL and SELECT_NONE have positive states and switch the list into
        // selection; UN_EDIT (0) switches it out.
        mView.changeMotionRecycleView(mode.getState() > 0);
        mView.updateDeleteMessageCount(selected().size());
    }

    /**
     * Rebuilt by scanning mMessages on each call, so the count matches beans toggled one by one.
     */
    private List<CameraMessageBean> selected() {
        List<CameraMessageBean> list = new ArrayList<>();
        for (CameraMessageBean bean : mMessages) {
            if (bean.isDelete()) {
                list.add(bean);
            }
        }
        return list;
    }

    public void showCalendar() {
        mView.queryCalendarData();
    }

    public void queryCalendarData(final int year, final int month) {
        // Four-digit year and two-digit month run together, zero-padded; the same string keys the
        // map handed to the view.
        final String key = String.format(Locale.US, "%04d%02d", year, month);
        mBusiness.queryMessageDays(mDevId, key, mTimeZone.getID(), new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<String> days, String api) {
                mView.showToast(R.string.network_error, 1);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<String> days, String api) {
                Map<String, List<String>> map = new HashMap<>();
                // A null reply becomes an empty list, so the view always gets an entry for the
                // month it asked for.
                map.put(key, days == null ? new ArrayList<String>() : days);
                mView.updateCalendarData(map);
            }
        });
    }

    public void getCameraMotionList() {
        getCameraMotionList(mDay);
        // queryClassify never sets mClassify, so the categories are fetched on every load while no
        // filter has been chosen.
        if (mClassify == null) {
            queryClassify();
        }
    }

    private void queryClassify() {
        mBusiness.queryMessageClassify(mDevId, new Business.ResultListener<ArrayList<CameraMessageClassifyBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CameraMessageClassifyBean> list, String api) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CameraMessageClassifyBean> list, String api) {
                // A first entry with no codes stands for all messages; it is shown selected only
                // when no filter is active.
                CameraMessageClassifyBean all = new CameraMessageClassifyBean();
                all.setDescribe(mContext.getString(R.string.ipc_notifi_center_all));
                all.setSelected(mClassify == null);
                List<CameraMessageClassifyBean> classify = new ArrayList<>();
                classify.add(all);
                if (list != null) {
                    classify.addAll(list);
                }
                mView.updateClassifyData(classify);
            }
        });
    }

    /**
     * @param day "yyyyMMdd"
     */
    public void getCameraMotionList(String day) {
        mDay = day;
        // The new id invalidates any request still outstanding, and the cleared list resets the
        // paging offset to zero.
        mQueryId++;
        mMessages.clear();
        mHasMore = true;
        mView.showLoading();
        queryPage();
    }

    public void getMoreCameraMotionList() {
        // Ignored once the last page came back short, or while a page is still loading.
        if (mHasMore && !mLoading) {
            queryPage();
        }
    }

    private void queryPage() {
        long start;
        long end;
        try {
            // The span runs from midnight of mDay to midnight of the next day in the device's
            // zone, in epoch seconds. Adding a calendar day rather than a fixed 86400 seconds
            // follows daylight-saving changes.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setTimeZone(mTimeZone);
            Calendar calendar = Calendar.getInstance(mTimeZone);
            calendar.setTime(format.parse(mDay));
            start = calendar.getTimeInMillis() / 1000;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            end = calendar.getTimeInMillis() / 1000;
        } catch (ParseException e) {
            // An unparseable day hides the spinner and sends no request.
            mView.hideLoading();
            return;
        }
        // No filter, or a filter without codes, sends an empty string; otherwise the codes are
        // joined with commas.
        String codes = mClassify == null || mClassify.getMsgCodes() == null ? "" : TextUtils.join(",", mClassify.getMsgCodes());
        mLoading = true;
        final int queryId = mQueryId;
        // The current list size is the offset, so after two full pages the next request starts at
        // 40.
        mBusiness.queryMessageList(mDevId, start, end, codes, mMessages.size(), PAGE_SIZE,
                new Business.ResultListener<ArrayList<CameraMessageBean>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<CameraMessageBean> list, String api) {
                        // A response from an earlier day or filter is dropped without touching
                        // mLoading, which the newer request owns.
                        if (queryId != mQueryId) {
                            return;
                        }
                        mLoading = false;
                        mView.hideLoading();
                        mView.showToast(R.string.network_error, 1);
                        mView.updateMotionView(mMessages);
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<CameraMessageBean> list, String api) {
                        if (queryId != mQueryId) {
                            return;
                        }
                        mLoading = false;
                        mView.hideLoading();
                        // Exactly PAGE_SIZE results means another page may exist; 19 results or a
                        // null list ends paging.
                        mHasMore = list != null && list.size() == PAGE_SIZE;
                        if (list != null) {
                            mMessages.addAll(list);
                        }
                        // The view receives a copy, so later appends do not change a list it
                        // already holds.
                        mView.updateMotionView(new ArrayList<>(mMessages));
                    }
                });
    }

    /**
     * null (or the "all" entry, which has no codes) shows every message.
     */
    public void setSelectClassify(CameraMessageClassifyBean classify) {
        // Changing the filter reloads the current day from its first page.
        mClassify = classify;
        getCameraMotionList(mDay);
    }

    /**
     * In a selection mode a tap marks or unmarks the message; otherwise it opens its media.
     */
    public void cameraMessageClick(CameraMessageBean bean) {
        if (mSelectMode.getState() > 0) {
            bean.setDelete(!bean.isDelete());
            mView.changeMotionRecycleView(true);
            mView.updateDeleteMessageCount(selected().size());
        } else {
            onMediaClick(bean);
        }
    }

    public void onMediaClick(CameraMessageBean bean) {
        // TypeParseUtil ranks audio over video and video over picture, so a message with several
        // kinds opens as the first of these.
        int type = TypeParseUtil.INSTANCE.makeMediaType(bean);
        String url;
        // Only the first audio or video attachment is opened, and a message with no media does
        // nothing.
        if (type == 101) {
            url = bean.getAttachAudios()[0];
        } else if (type == 100) {
            url = bean.getAttachVideos()[0];
        } else if (type == 102) {
            url = bean.getAttachPics();
        } else {
            return;
        }
        Intent intent = BaseCameraMediaActivity.getMediaActivity(url, type, "", mContext, mDevId, false,
                bean.getMsgTypeContent(), bean.getTime(), bean.getId());
        mView.gotoActivity(intent);
    }

    /**
     * "Check video" opens the message's clip, or its media when it has none.
     */
    public void onCheckVideoClick(CameraMessageBean bean) {
        onMediaClick(bean);
    }

    public void deleteMessage() {
        final List<CameraMessageBean> selected = selected();
        if (selected.isEmpty()) {
            // With nothing selected, the view shows a hint and no request is made.
            mView.showToast(R.string.ipc_motion_data_choose_action, 2);
            return;
        }
        List<String> ids = new ArrayList<>();
        for (CameraMessageBean bean : selected) {
            ids.add(bean.getId());
        }
        mView.showLoading();
        // All the selected ids go out in one request, joined with commas.
        mBusiness.deleteMotionMessageList(TextUtils.join(",", ids), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String api) {
                mView.hideLoading();
                mView.showToast(R.string.network_error, 1);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String api) {
                mView.hideLoading();
                mView.deleteAllView();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request helper as well as the base presenter.
        mBusiness.onDestroy();
    }
}
