/*
 * Keeps a downloaded icon font current and serves it, falling back to a bundled asset font. An
 * update is a chain of asynchronous steps: a version check, a font-info request, then a download.
 * The downloaded file's MD5 is verified before the file is moved into place and the version is
 * cached. The updating flag and mChainVersion are shared across these steps, so only one chain
 * runs at a time. The version cached at the end is the one seen at the start. onDestroy cancels
 * requests and the download, and drops the context.
 */
package com.tuya.smart.commonbiz.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.commonbiz.iconfont.bean.CssTtfBean;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.ServiceManager;
import unnamed.FileUtil;
import unnamed.IconFontDownloader;
import unnamed.IconFontFileUtil;
import unnamed.IconFontRequestClient;
import unnamed.PanelCacheUtil;

public class IconFontServiceImpl extends AbsIconFontService {

    /**
     * Blocks overlapping update chains. It is set when the info fetch starts and cleared when
     * the chain ends, whether it succeeds or fails.
     */
    private boolean updating;

    private IconFontRequestClient requestClient = new IconFontRequestClient();

    /**
     * Created lazily from the saved context on the first download, then reused by later chains.
     */
    private IconFontDownloader downloader;

    /**
     * The version reported by the check that started the current chain. It is cached only once the
     * downloaded file passes verification.
     */
    private String mChainVersion;

    /**
     * Held weakly so the service does not keep the caller's context alive. It is cleared and
     * nulled in onDestroy.
     */
    private WeakReference<Context> contextRef;


    /**
     * Checks the icon font version and downloads a new font file when needed.
     */
    @Override
    public void requestIconFontUpdate(Context context) {
        // Each call replaces the saved context, even while a chain is already running.
        contextRef = new WeakReference<>(context);
        requestClient.checkVersion(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String response, String error) {
                onVersionCheckFailed(bizResponse, response, error);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String version, String error) {
                onVersionChecked(bizResponse, version, error);
            }

            public void onVersionChecked(BusinessResponse bizResponse, String version, String error) {
                String cacheVersion = PanelCacheUtil.get("fonts_ttf_version");
                // Any difference counts as an update. For example, server "3" against cache "2"
                // starts a chain, while "3" against "3" does not unless the font file is missing.
                boolean isUpdateNeeded = !TextUtils.equals(version, cacheVersion);
                File ttfFile = new File(IconFontFileUtil.getTtfPath());
                if (!ttfFile.exists() || isUpdateNeeded) {
                    // A check that arrives while a chain is running is ignored, and its version is
                    // not recorded.
                    if (!updating) {
                        mChainVersion = version;
                        updating = true;
                        fetchTtfInfo();
                    }
                }
            }

            public void onVersionCheckFailed(BusinessResponse bizResponse, String response, String error) {

            }
        });
    }

    @Override
    public String getIconFontContent(String iconName) {
        return IconFontFileUtil.getContent(iconName);
    }

    private void fetchTtfInfo() {
        requestClient.requestFontInfo("ttfIconname", new Business.ResultListener<CssTtfBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CssTtfBean response, String error) {
                onTtfInfoFailed(bizResponse, response, error);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CssTtfBean result, String error) {
                onTtfInfoReceived(bizResponse, result, error);
            }

            public void onTtfInfoReceived(BusinessResponse bizResponse, CssTtfBean result, String error) {
                downloadTtf(result);
            }

            public void onTtfInfoFailed(BusinessResponse bizResponse, CssTtfBean response, String error) {
                // Clearing the flag lets the next version check start a new chain.
                updating = false;
            }

        });
    }

    private void downloadTtf(final CssTtfBean bean) {
        // If onDestroy has nulled the context reference and no downloader exists yet, the chain
        // ends here without downloading.
        if (null == downloader && null != contextRef)
            downloader = new IconFontDownloader(contextRef.get());
        if (null == downloader) {
            updating = false;
            return;
        }
        downloader.setListener(new Downloader.OnDownloaderListener() {

            @Override
            public void onDownloadComplete(String path) {
                boolean md5Validated = false;
                File file = new File(path);
                try {
                    String ttfMd5 = MD5Util.md5AsBase64(file);
                    // The Base64 MD5 of the file is compared with the value from the info
                    // response. The file is moved from the download path unless that path is
                    // already the final one.
                    if (bean.getTtfFileMd5().equals(ttfMd5)) {
                        String dest = IconFontFileUtil.getTtfPath();
                        if (!TextUtils.equals(dest, path)) {
                            FileUtil.moveFile(path, dest);
                        }
                        PanelCacheUtil.put("fonts_icon_name", bean.getIconname());
                        md5Validated = true;
                    } else {
                        md5Validated = false;
                    }
                } catch (IOException e) {
                    // If the file cannot be read, md5Validated stays false and the case is handled
                    // like a mismatch below.
                    L.e("IconfontUpdateModel", e.getMessage());
                }
                if (md5Validated) {
                    // The version is cached only after a verified file, so a failed chain is
                    // retried on the next check.
                    PanelCacheUtil.put("fonts_ttf_version", mChainVersion);
                    updating = false;
                } else {
                    // On mismatch the stored fonts are cleared and the failure path resets the
                    // flag. The cached version is left unchanged.
                    IconFontFileUtil.clearFonts();
                    onDownloadFailed(1012, "Icon Font Verification failed, cannot download");
                }
            }

            @Override
            public void onDownloadProgress(int percent) {
                //  file downloading
            }

            @Override
            public void onDownloadFailed(int errCode, String err) {
                //  download failed.
                updating = false;
            }


        });
        // Downloads to the temp path with the expected size from the info response. Completion or
        // failure comes back through the listener set above.
        downloader.startDownload(bean.getTtf(), IconFontFileUtil.getTempPath(), bean.getTtfFileSize());
    }


    @Override
    public Typeface loadIconFont() {
        // The bundled asset font is returned when the font is not marked available, or when the
        // stored path is missing or is a directory.
        boolean fontAvailable = IconFontFileUtil.isFontAvailable();
        if (fontAvailable) {
            String iconPath = IconFontFileUtil.getTtfPath();
            File iconFile = new File(iconPath);
            if (!iconFile.exists() || iconFile.isDirectory()) {
                return Typeface.createFromAsset(ServiceManager.getContext().getAssets(), "fonts/iconfont.ttf");
            }
            return Typeface.createFromFile(iconFile);
        } else {
            return Typeface.createFromAsset(ServiceManager.getContext().getAssets(), "fonts/iconfont.ttf");
        }
    }

    @Override
    public String getIconFontMap() {
        return IconFontFileUtil.getMapPath();
    }

    @Override
    public void onDestroy() {
        // Cancels pending version and info requests and any running download before the context is
        // dropped.
        if (null != requestClient)
            requestClient.cancelAll();
        if (null != downloader)
            downloader.cancel();
        if (null != contextRef) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
