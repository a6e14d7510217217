/*
 * Decides where the app goes after launch and keeps the splash up for a minimum time. onCreate
 * first looks for a push payload in the intent; for a logged-in user it records a statistic and
 * routes the decoded push link, skipping everything else. Otherwise it may show a cached ad, runs
 * update and expiry checks and asks for fresh ads when online, and sets up shortcuts. Each
 * ordinary path ends in checkLoginStatus, either directly, after the ad is dismissed, or when the
 * timer fires, which then opens home or login. Push beans parsed by two other push services are
 * held for the home step.
 */
package com.tuya.smart.splash.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.OppoParsePushService;
import com.tuya.smart.push.api.XGParsePushService;
import com.tuya.smart.pushcenter.utils.PushUtil;
import com.tuya.smart.shortcuts.AbsShortcutsService;
import com.tuya.smart.splash.R;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.view.AdView;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.ActivityStackManager;
import unnamed.ServiceManager;
import unnamed.DensityUtil;
import unnamed.FileUtil;
import unnamed.HomeNavigator;
import unnamed.PanelCacheUtil;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;
import unnamed.SplashAdCache;
import unnamed.SplashAdConfig;
import unnamed.SplashPresenter;
import unnamed.ToastUtil2;
import unnamed.UrlUtil;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "Splash-SplashActivity";
    /**
     * Partner identities for which setMSdk sets the network flag to false; any other identity,
     * null included, sets it to true.
     */
    private static final String[] tuyaSmartPartnerIdentity = new String[]{"p1000000","p1000018"};
    // splash 界面最小停留时间
    private long startTime = 0;
    /**
     * Milliseconds, compared against the time elapsed since startTime in checkTimeInterval.
     */
    private int delayTime = 1000;

    AdView adView = null;
    private Context mContext;
    private SplashPresenter presenter;
    /**
     * Filled in onCreate by the two push-parsing services and read only in gotoHome, which prefers
     * this one over oppoPushBean.
     */
    private PushBean xgPushBean;
    private PushBean oppoPushBean;
    /**
     * Nulled in onDestroy after its pending timerRunnable is removed.
     */
    private Handler delayHandler = new Handler();

    @Override
    public boolean isUseCustomTheme() {
        return true;
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        return false;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void initSystemBarColor() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the task-root check so that a push launch can go on even when this activity
        // is not the task root.
        PushBean pushBean = getPushBundleLink();

        // A launcher MAIN intent reaching an activity that is not the task root means the app is
        // already running; without a push payload the splash just closes, so the existing task is
        // shown instead of a second splash.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                if(pushBean==null) {
                    L.w("TuyaSplashActivity", "");
                    finish();
                    return;
                } 
            }
        }
        Intent intent = getIntent();
        // Each push service, if registered, parses the launch intent; the results are used only
        // later in gotoHome.
        XGParsePushService xgParsePushService = (XGParsePushService) ServiceManager.getInstance().getService(XGParsePushService.class.getName());
        if (xgParsePushService != null && intent != null) {
            xgPushBean = xgParsePushService.parseIntent(intent);
        }
        OppoParsePushService oppoParsePushService = (OppoParsePushService) ServiceManager.getInstance().getService(OppoParsePushService.class.getName());
        if (oppoParsePushService != null && intent != null) {
            oppoPushBean = oppoParsePushService.parseIntent(intent);
        }
        // The presenter must exist before checkExpire and getAdSplashs below, and getAdSplashs
        // uses it without a null check.
        initPresenter();
        startTime = System.currentTimeMillis();
        mContext = this;

        // A push launch with a logged-in user skips ads, update and expiry checks and shortcut
        // setup; a push launch while logged out falls through to the normal flow.
        if (null != pushBean && TuyaHomeSdk.getUserInstance().isLogin()){
            StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
            if(statService!=null) {
                Map<String,String> params = new HashMap<String,String>();
                params.put("msgid",pushBean.getMsgId());
                params.put("ts",String.valueOf(System.currentTimeMillis()));
                params.put("channel","fcm");
                // Records the push open with its message id and the current time before routing.
                statService.event("3d373a2d9fe7aeca7334c07fbccd17a3",params);
            }

            parsePushLink(pushBean);
            return;
        }

        // isShowUpdateAD becomes true only when a cached ad bean exists; in that case the ad view
        // or the missing-file branch has already started the exit path, so the timer check further
        // down is skipped.
        boolean isShowSplashAD = SplashAdConfig.isShowSplashAd();
        boolean isShowUpdateAD = false;
        if(isShowSplashAD){
            SplashAdBean adBean = SplashAdCache.getCachedAd();
            if(null!=adBean){
                String fileName = UrlUtil.getFileNameFromUrl(adBean.getUri());
                // The ad is shown only when its file, named by UrlUtil from the ad's URI, is
                // already in the ad cache directory.
                if(FileUtil.isFileExist(new File(SplashAdCache.adFileDir), fileName)){
                    L.i(TAG, "fileName : "+fileName+" exist，show");
                    setContentView(R.layout.splash_activity_splash);
                    String filePath = SplashAdCache.adFilePrefix + "/" + fileName;
                    final StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
                    // The ad view gets the ad's duration, the local file path and the jump link;
                    // the listener below handles clicks and dismissal.
                    adView = new AdView(this,adBean.getDuration(),filePath, adBean.getJumpLink());
                    if(statService!=null) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id",adBean.getId());
                        statService.event("4cKGxVYbedZUV3xXheqwH", params);
                    }
                    adView.showSplashView(this, new AdView.OnSplashViewActionListener() {
                        @Override
                        public void onAdClicked(String uri) {
                            L.i(TAG, "onSplashImageClick : " + uri);
                            // A click with an empty link is ignored and records no click
                            // statistic.
                            if(TextUtils.isEmpty(uri)) return;

                            if(statService!=null) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("id",adBean.getId());
                                statService.event("4nakeXvc5pFTzshtA8oZ9", params);
                            }
                            // A logged-out user is sent to login instead of the link's target; a
                            // logged-in user is routed to the link.
                            if (!TuyaHomeSdk.getUserInstance().isLogin()){
                                gotoLogin();
                            }
                            else{
                                Intent intent = new Intent("com.tuya.smart.action.router");
                                intent.setPackage(ServiceManager.getAppContext().getPackageName());
                                intent.putExtra("url", uri);
                                ActivityNavigator.startActivity((Activity) mContext, intent, 0, false);
                            }
                        }

                        @Override
                        public void onDismissed(boolean isSkip) {
                            L.i(TAG, "onSplashViewDismiss : " + isSkip);
                            // Dismissal, skipped or not, goes through the minimum-time check to
                            // the login decision.
                            checkTimeInterval();
                        }
                    });

                }
                else{
                    L.i(TAG, "fileName : "+fileName+" not exist");
                    // A missing ad file falls back to the plain timed exit; nothing is downloaded
                    // here.
                    checkTimeInterval();
                }
                isShowUpdateAD = true;
            }
        }
        // Update, expiry and ad requests are made only when a network is available; offline, only
        // the timed exit runs.
        if (NetworkUtil.isNetworkAvailable(this)) {
            checkUpdate();
            checkExpire();
            if(isShowSplashAD){
                int[] screenArray = ScreenUtils.getScreenSize(this);
                int statusBarHeight = 0;
                if(ScreenUtils.isStatusBarVisible(this)) {
                    statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) this);
                }
                // The ad height leaves out 100 dp and the status bar when visible: for example, a
                // 2000 px tall screen, 300 px from dip2px and a 60 px status bar give 2000 - 300 -
                // 60 = 1640 px.
                int screenHeight = screenArray[1] - DensityUtil.dip2px(this, 100.0F) - statusBarHeight;
                getAdSplashs(screenArray[0],screenHeight);
            }
            if(!isShowUpdateAD) {
                checkTimeInterval();
            }
        } else {
            if(!isShowUpdateAD) {
                checkTimeInterval();
            }
        }
        // dynamic config short cuts
        AbsShortcutsService absShortcutsService =
            (AbsShortcutsService) ServiceManager.getInstance().getService(AbsShortcutsService.class.getName());
        // Shortcuts are set up on every non-push launch, online or offline, whenever the service
        // is registered.
        if (absShortcutsService != null) {
            absShortcutsService.initShortcutsConfig(mContext);
        }
    }

    /**
     * Called only for a logged-in user; the link is routed only when the push uid equals the
     * logged-in uid, and an empty link or any mismatch falls back to checkLoginStatus, which then
     * goes home.
     */
    private void parsePushLink(PushBean pushBean) {
        String mLink = pushBean.getLink();
        if (!TextUtils.isEmpty(mLink)) {
            // decode mLink
            try {
                // If decoding throws, the still-encoded link is used as is.
                mLink = URLDecoder.decode(mLink, "UTF-8");
                L.i(TAG, "urlDecoder: " + mLink);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String loginUid = TuyaHomeSdk.getUserInstance().getUser().getUid();
            String pushUid = getPushBundleUid();
            if (!TextUtils.isEmpty(loginUid) && !TextUtils.isEmpty(pushUid) && loginUid.equals(pushUid)) {
                Intent intent = new Intent("com.tuya.smart.action.router");
                intent.setPackage(ServiceManager.getAppContext().getPackageName());
                intent.putExtra("url", mLink);
                ActivityNavigator.startActivity((Activity) mContext, intent, 0, true);
            } else {
                checkLoginStatus();
            }

        } else {
            checkLoginStatus();
        }
    }

    /**
     * Returns a push bean only when the intent's link extra is non-empty and PushUtil parses it;
     * an exception while reading the extra is printed and treated as no link.
     */
    private PushBean getPushBundleLink() {
        final Intent intent = getIntent();
        if (null == intent) return null;

        String link = "";
        try {
            link = intent.getStringExtra("link");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(link)) {
            PushBean pushBean = PushUtil.parseMessage(link);
            if (null != pushBean) {
                return pushBean;
            }
        }

        return null;
    }

    /**
     * Returns the uid extra, or an empty string if reading it throws; a missing extra gives null,
     * which parsePushLink treats as empty.
     */
    private String getPushBundleUid() {
        String uid = "";
        try {
            Intent intent = getIntent();
            uid = intent.getStringExtra("uid");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    private void initPresenter(){
        presenter = new SplashPresenter(this);
    }

    /**
     * The experience check runs through the presenter for every package but the excluded one, and
     * only on the online path.
     */
    private void checkExpire(){
       final String pkgName = ServiceManager.getAppContext().getPackageName();
        if(!"com.tuya.smart".equals(pkgName)) {
            L.i(TAG,"this is not tuyasmart.check is perience");
            if(null!=presenter){
                presenter.checkExperience();
            }
        }

    }

    /**
     * Starts the update lookup on a background thread; if starting it throws, the error is logged
     * and the launch goes on.
     */
    private void checkUpdate() {


        try {
            UpdateInfoTask checkVersionTask = new UpdateInfoTask();
            checkVersionTask.execute();

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "CheckVersionTask error:");
        }
    }

    /**
     * As a static nested class, the task holds no reference to the activity; its result goes to
     * the panel cache instead.
     */
    static class UpdateInfoTask extends AsyncTask<Void, Void, UpdateDOWrapper> {

        private UpdateInfoTask() {
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param voids The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected UpdateDOWrapper doInBackground(Void... voids) {
            return fetchUpdateInfo();
        }

        /**
         * Runs on the background thread through doInBackground; the lookup itself is done by
         * UpdateUtil.
         */
        protected UpdateDOWrapper fetchUpdateInfo() {
            return UpdateUtil.getUpdateInfo();
        }

        @Override
        protected void onPostExecute(UpdateDOWrapper updateDOWrapper) {
            try {
                // A non-null result is cached as its JSON string while UPDATE_DIALOG_SHOWED is
                // reset to false; a null result leaves both cache entries unchanged.
                if (updateDOWrapper != null) {
                    JSON json = (JSON) JSON.toJSON(updateDOWrapper);
                    L.i(TAG, "update info：" + json.toJSONString());
                    PanelCacheUtil.put("UPDATE_DIALOG_SHOWED", false);
                    PanelCacheUtil.put("updateDOWrapper", json.toJSONString());
                } else {
                    L.i(TAG,"updateDOWrapper == null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, "CheckVersionTask error:");
            }
        }
    }

    /**
     * Needs the presenter from initPresenter; onCreate passes pixel sizes.
     */
    public void getAdSplashs(int width, int height) {
        presenter.getAdSplash(width, height);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Holds the exit until delayTime has passed since startTime: with 300 ms elapsed,
     * timerRunnable is posted for 700 ms later, while with 1200 ms elapsed checkLoginStatus runs
     * at once.
     */
    private void checkTimeInterval() {
        long endTime = System.currentTimeMillis();
        long intervalTime = endTime - startTime;

        if(intervalTime < delayTime) {
            // wait for the rest of the minimum stay time
            delayHandler.postDelayed(timerRunnable,delayTime - intervalTime);
        } else {
            checkLoginStatus();
        }
    }
    private void checkLoginStatus(){
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            // The network flag is set from the user's partner identity before home opens.
            setMSdk(TuyaHomeSdk.getUserInstance().getUser().getPartnerIdentity());
            gotoHome();
        } else {
            gotoLogin();
        }
    }

    private void setMSdk(final String partnerIdentity){
        if(Arrays.asList(tuyaSmartPartnerIdentity).contains(partnerIdentity)){
            TuyaSmartNetWork.mSdk = false;
        }else{
            TuyaSmartNetWork.mSdk = true;
        }
    }

    /**
     * The splash finishes only after the login service is found and asked to open login; the
     * transition is applied after finish.
     */
    private void gotoLogin() {
        AbsLoginEventService absLoginEventService = (AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
        if (null != absLoginEventService){
            absLoginEventService.goLogin(this, null);
            L.d(TAG, "gotoLogin");
            finish();
            ActivityNavigator.applyTransition(this, 5);
        }
    }
    /**
     * Only one target is taken: the first push service's cached bean, else the second's, else the
     * plain home navigator.
     */
    private void gotoHome() {
        XGParsePushService xgParsePushService = (XGParsePushService) ServiceManager.getInstance().getService(XGParsePushService.class.getName());
        OppoParsePushService oppoParsePushService = (OppoParsePushService) ServiceManager.getInstance().getService(OppoParsePushService.class.getName());
        if (xgParsePushService != null && xgPushBean != null) {
            // 已缓存 xgPushBean
            L.d(TAG, "gotoHome xgJump");
            xgParsePushService.xgJump(xgPushBean);
        } else if (oppoParsePushService != null && oppoPushBean != null) {
            L.d(TAG, "gotoHome oppoJump");
            oppoParsePushService.oppoJump(oppoPushBean);
        } else {
            L.d(TAG, "gotoHome");
            HomeNavigator homeNavigator = new HomeNavigator();
            homeNavigator.navigate(this);
        }
    }

    /**
     * Posted by checkTimeInterval and removed in onDestroy so a pending run does not fire after
     * destruction.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            checkLoginStatus();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // With no current activity in the stack manager, a toast joining the app name and a
        // running tip is shown; the splash finishes whenever it is stopped.
        if (ActivityStackManager.getCurrentActivity() == null) {
            ToastUtil2.showToast(this, mContext.getString(R.string.app_name) + mContext.getString(R.string.service_running_tips_title));
        }
        finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG,"onDestroy");
        if(null!=presenter){
            presenter.onDestroy();
        }
        // Releases the ad view and cancels any pending timer so checkLoginStatus is not called
        // after destruction.
        if(adView!=null) {
            adView.onDestory();
            adView = null;
        }
        if(delayHandler != null) {
            delayHandler.removeCallbacks(timerRunnable);
            delayHandler = null;
        }

    }
    @Override
    public String getPageName() {
        return TAG;
    }
}
