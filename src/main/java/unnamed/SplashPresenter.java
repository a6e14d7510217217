/*
 * Sends two cloud requests for the splash screen through one Business instance. checkExperience
 * stores the experience and expiry flags in SplashServiceImpl. getAdSplash caches the first ad it
 * gets back and downloads that ad's image in the background into the ad directory of
 * SplashAdCache. The image is written to a ".part" file and moved into place only after a full,
 * successful download, so a file under the final name is a finished image.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.splash.SplashServiceImpl;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The splash's cloud requests: the app's experience state and the splash ad for the next start.
 */
public class SplashPresenter {
    private static final String TAG = "SplashPresenter";
    private static final String API_EXPERIENCE = "tuya.m.app.experience.get";
    private static final String API_SPLASH_AD = "tuya.m.app.splash.ad.get";

    /**
     * One instance serves both requests, so a single onDestroy call covers them.
     */
    private final Business business = new Business();

    /**
     * The activity is not kept.
     */
    public SplashPresenter(Activity activity) {
    }

    /**
     * Asks the cloud whether this app is an experience version and whether its time is up. Without
     * an answer the experience counts as over.
     */
    public void checkExperience() {
        ApiParams params = new ApiParams(API_EXPERIENCE, "1.0");
        // Sent without a signed-in session, so the check can run before login.
        params.setSessionRequire(false);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String api) {
                SplashServiceImpl.setIsExperience(true);
                SplashServiceImpl.setIsExpire(true);
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String api) {
                SplashServiceImpl.setIsExperience(result != null && result.getBooleanValue("experience"));
                // A null result gives experience false and expired true.
                SplashServiceImpl.setIsExpire(result == null || result.getBooleanValue("expired"));
            }
        });
    }

    /**
     * Fetches the ad for a screen of the given size and keeps it (bean and image) for the next
     * start; no ad drops the kept one.
     */
    public void getAdSplash(int width, int height) {
        ApiParams params = new ApiParams(API_SPLASH_AD, "1.0");
        params.putPostData("width", width);
        params.putPostData("height", height);
        business.asyncArrayList(params, SplashAdBean.class, new Business.ResultListener<ArrayList<SplashAdBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SplashAdBean> result, String api) {
                LogUtils.i(TAG, "no splash ad: " + response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SplashAdBean> result, String api) {
                // Only the first ad is kept; a null or empty list caches null and so drops the ad
                // kept before.
                SplashAdBean ad = result == null || result.isEmpty() ? null : result.get(0);
                SplashAdCache.cacheAd(ad);
                if (ad != null) {
                    download(ad.getUri());
                }
            }
        });
    }

    private static void download(final String url) {
        final String fileName = UrlUtil.getFileNameFromUrl(url);
        // Returns early for a URL with no file name or an image already on disk, so each ad image
        // is downloaded once.
        if (fileName == null || FileUtil.isFileExist(new File(SplashAdCache.adFileDir), fileName)) {
            return;
        }
        TaskExecutor.getInstance().execute(new TaskExecutor.NamedTask("splash-ad") {
            @Override
            public void run() {
                File dir = new File(SplashAdCache.adFileDir);
                dir.mkdirs();
                File part = new File(dir, fileName + ".part");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                     InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(part)) {
                    // A non-2xx answer is thrown into the catch, so its body is never kept as the
                    // image.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // Closed before the move so every byte is written out; the second close from
                    // try-with-resources does nothing.
                    out.close();
                    FileUtil.moveFile(part.getPath(), new File(dir, fileName).getPath());
                } catch (Exception e) {
                    LogUtils.e(TAG, "splash ad download failed", e);
                    // Removes the partial file so a later attempt starts from scratch.
                    part.delete();
                }
            }
        });
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
