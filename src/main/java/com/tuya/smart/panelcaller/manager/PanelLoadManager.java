/*
 * Shows a loading dialog while a device panel downloads, and reports load statistics. startLoading
 * subscribes this object to the SDK event bus, shows the dialog and fills statParams. Bus download
 * events that the owner's isDownloadMatch accepts then drive progress updates, success reporting
 * or failure handling. stopLoading unsubscribes and dismisses the dialog; it runs on failure and
 * when the dialog's animation finishes, and onAnimationFinished follows in that case. statParams,
 * startTime, uiId and phase are written by startLoading and read by reportLoadStat, so
 * startLoading must run before events arrive.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuyasmart.stencil.event.PanelDownloadEvent;
import com.tuyasmart.stencil.event.type.PanelDownloadEventModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.ServiceManager;
import unnamed.LoadingDialogUtils;
import unnamed.ToastUtil2;
import unnamed.PanelCacheUtil;

public class PanelLoadManager implements PanelDownloadEvent {
    private OnPanelLoadListener loadListener;

    private Activity activity;

    private long startTime;
    /**
     * Reused across loads and cleared at each startLoading. errorCode, duration and tarFileSize
     * are added later, so a failure's errorCode stays until the next clear.
     */
    private Map<String, String> statParams = new HashMap();
    /**
     * Kept so reportLoadStat can rebuild the same cache key prefix, uiId + phase, that
     * startLoading used.
     */
    private String uiId = "";
    private String phase = "";

    public PanelLoadManager(OnPanelLoadListener loadListener, Activity activity) {
        this.loadListener = loadListener;
        this.activity = activity;
    }
    public void startLoading(DeviceBean deviceBean, long startTime, String uiId, String uiVersion) {
        // Each startLoading subscribes; stopLoading is the only place that unsubscribes.
        TuyaSdk.getEventBus().register(this);
        // animationFinishListener is passed in, so the end of the dialog's animation triggers
        // stopLoading and then the owner callback.
        LoadingDialogUtils.createDialog(activity, -43008, Color.BLACK
                , 0x66FF5800, "", activity.getResources().getString(R.string.loading), animationFinishListener);
        LoadingDialogUtils.showDialog(activity);


        statParams.clear();
        // Appending "" stores the text "null" rather than a null value when uiId or uiVersion is
        // null.
        statParams.put("uiId", uiId + "");
        statParams.put("uiVersion", uiVersion + "");
        statParams.put("rnVersion", deviceBean.getAppRnVersion());
        statParams.put("dId", deviceBean.getDevId());
        statParams.put("pId", deviceBean.getProductId());
        this.uiId = uiId;
        phase = "";
        boolean isBiz = false;
        // When the product or its UI info is missing, phase stays empty and isBizPack is "false".
        // Example: uiId "a1" with phase "p" looks up cache key "a1psplit".
        if (deviceBean.getProductBean() != null && deviceBean.getProductBean().getUiInfo() != null) {
            phase = deviceBean.getProductBean().getUiInfo().getPhase();
            String packSign = uiId + phase + "split";


            isBiz = PanelCacheUtil.getBoolean(packSign);
        }
        statParams.put("isBizPack", isBiz + "");
        // Duration in reportLoadStat is measured from this moment; the startTime argument is only
        // forwarded to the listener.
        this.startTime = System.currentTimeMillis();
        loadListener.onPanelLoadStart(deviceBean,startTime,uiId,uiVersion);

    }

    public void stopLoading() {
        TuyaSdk.getEventBus().unregister(this);
        LoadingDialogUtils.dismissDialog();
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * startLoading hands it to the dialog.
     */
    private ProgressView.OnAnimationFinishListener animationFinishListener = new ProgressView.OnAnimationFinishListener() {
        @Override
        public void onAnimationFinish() {
            stopLoading();
            loadListener.onAnimationFinished();
        }
    };
    @Override
    public void onEventMainThread(PanelDownloadEventModel eventModel) {
        // Only events whose bundle name, timestamp and type the owner recognises are handled, so
        // downloads for other panels are ignored.
        if (this.loadListener.isDownloadMatch(eventModel.getDownloaderBean().getBundleName(), eventModel.getDownloaderBean().getTimestamp(),
                eventModel.getDownloaderBean().getType())) {
            this.handleDownloadStatus(eventModel.getDownloaderBean().getDownloadType(),
                    eventModel.getStatus(), eventModel.getProgress(), eventModel.getError());
        }
    }

    /**
     * Only download type 1 is handled. Status 2 shows progress only within 0..99, so 100 appears
     * only through status 1, which also reports stats without dismissing the dialog. Status 3
     * stops loading, toasts the error, records it as errorCode and reports. Any other status does
     * nothing.
     */
    private void handleDownloadStatus(int type, int status, int progress, String error) {
        if (1 == type) {
            switch (status) {
                // in progress
                case 2:
                    if (progress >= 0 && progress < 100) {
                        LoadingDialogUtils.updateProgress(activity, progress);
                    }
                    break;
                // succeeded
                case 1:
                    LoadingDialogUtils.updateProgress(activity, 100);
                    reportLoadStat();
                    break;
                // failed
                case 3:
                    stopLoading();
                    ToastUtil2.showToast(activity, error);
                    statParams.put("errorCode", error);
                    reportLoadStat();
                    break;
                default:
            }
        }
    }


    /**
     * Nothing is reported when no StatService is registered. Duration is seconds as a double: 2500
     * ms after startLoading gives "2.5". tarFileSize is added only if the cache holds a non-empty
     * value under uiId + phase + "size".
     */
    private void reportLoadStat() {
        StatService service = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        if (null != service) {
            statParams.put("duration", "" + 1.0D * (System.currentTimeMillis() - startTime) / 1000);
            String fileSize = PanelCacheUtil.getString(uiId + phase + "size");
            if (!TextUtils.isEmpty(fileSize)) {
                statParams.put("tarFileSize", fileSize);
            }
            service.event("4UpsKDKPIjNZlnoqVNSGx", statParams);
        }
    }

    /**
     * Supplied by the owner. onPanelLoadStart runs at the end of startLoading, onAnimationFinished
     * runs after the dialog animation stops loading, and isDownloadMatch filters bus events.
     */
    public interface OnPanelLoadListener{
        public void onPanelLoadStart(DeviceBean deviceBean, long startTime, String uiId, String uiVersion);
        public void onAnimationFinished();
        public boolean isDownloadMatch(String bundleName, Long timestamp, int type);
    }
}
