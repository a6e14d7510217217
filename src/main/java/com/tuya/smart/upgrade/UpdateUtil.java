/*
 * Static helpers for app self-update: reading the stored download record and new-version state,
 * comparing version strings, checking storage space and file MD5, showing install and download
 * dialogs, and installing an APK. In getUpdateInfo, the stored download record from
 * InstallPackageManager decides the outcome first, and a new-version query is made only when
 * nothing is ready or downloading; the flags it writes to PanelCacheUtil reflect that result. The
 * download path runs a Downloader on TuyaExecutor, and its callbacks post message 101 (progress)
 * or 102 (finish) to a Handler created on the caller's thread. On 102 the fixed file
 * external/cache/apk.apk is installed only if its MD5 matches the release's eTag.
 */
package com.tuya.smart.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.downloader.Downloader;
import com.tuya.smart.upgrade.downloader.FileUtils;
import com.tuya.smart.upgrade.downloader.IDownLoaderListener;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.DownloadMode;
import com.tuya.smart.upgrade.update.DownloadStatusEnum;
import com.tuya.smart.upgrade.update.InstallPackageManager;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;
import com.tuya.smart.upgrade.update.UpdateDownloadService;
import com.tuya.smart.utils.DialogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import unnamed.ServiceManager;
import unnamed.FileUriUtil;
import unnamed.NumberParser;
import unnamed.PanelCacheUtil;

public class UpdateUtil {
    /**
     * MIME type for APK archives, set on the install intent so the system picks a package
     * installer for the URI.
     */
    public static final String INSTALL_TYPE = "application/vnd.android.package-archive";
    public static final int DOWNLOAD_TYPE_DOWNLOAD = 1;
    public static final int DOWNLOAD_TYPE_BROWSER = 2;
    /**
     * 默认1为下载方式
     */
    public static final int DOWNLOAD_TYPE = DOWNLOAD_TYPE_DOWNLOAD;

    /**
     * K is 1024 bytes and M is K*K = 1,048,576 bytes; size2String and FOR_ENOUGH_SPACE are built
     * on them.
     */
    public static final int K = 1024;
    public static final int M = K * K;
    /**
     * Safety margin of 2*M = 2,097,152 bytes that getFreeSpace subtracts on top of the requested
     * count.
     */
    private static final int FOR_ENOUGH_SPACE = 2 * M;
    private static final String TAG = "UpdateUtil";

    /**
     * 安装apk
     *
     * @param context context
     * @param filePath apk save path
     */
    public static void install(Context context, String filePath) {
        // The intent carries FLAG_ACTIVITY_NEW_TASK, so a non-Activity context such as an
        // application context can start it.
        final Intent i = getInstallIntent(context, filePath);
        context.startActivity(i);
    }

    /**
     * 获取安装intent
     *
     * @param context context
     * @param filePath apk save path
     */
    public static Intent getInstallIntent(Context context, String filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // Lets the receiving installer read the content URI built from the file; without the grant
        // it could not open the APK through that URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//注意这句必须加
        intent.setDataAndType(FileUriUtil.getUriForFile(context, (new File(filePath))), INSTALL_TYPE);
        return intent;
    }

    /**
     * 跳转到桌面
     *
     * @param context context
     */
    public static void gotoLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

    /**
     * Thresholds are strict, so exactly 1,048,576 gives "1024.00K", 2,621,440 gives "2.50M", and
     * 1024 gives "1024Bytes". String.format uses the default locale, so the decimal separator may
     * differ.
     */
    public static String size2String(int size) {
        if (size > M) {
            return String.format("%.2fM", (size / (double) M));
        } else if (size > K) {
            return String.format("%.2fK", (size / (double) K));
        }
        return size + "Bytes";

    }

    /**
     * A mounted volume always counts. A read-only mount counts only when the caller passes false,
     * meaning it needs only read access.
     */
    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }

        return false;
    }

    /**
     * 计算存储文件所需要的空间,当前判断路径是否有文件size大小的空间
     *
     * @param directory directory to save the file
     * @param size the size of file
     * @return the result
     */
    public static boolean spaceEnough(String directory, long size) {
        // Equality counts as enough, so a file of exactly the free size passes.
        return getAvailableSpace(directory) >= size;
    }

    public static long getAvailableSpace(String path) {
        final StatFs stat = new StatFs(path);
        // Both factors are widened to long before multiplying, because 1,000,000 blocks times 4096
        // bytes is 4,096,000,000, which overflows an int.
        return (long)stat.getAvailableBlocks() *(long) stat.getBlockSize();
    }

    /**
     * Runs the command and returns its stderr, then a newline, then its stdout, decoded with the
     * platform default charset. Any exception, including one from starting the process, yields "".
     */
    public static String exec(String[] args) {
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = processBuilder.start();
            errIs = process.getErrorStream();
            inIs = process.getInputStream();
            final InputStream outIs = inIs;
            final ByteArrayOutputStream outBaos = new ByteArrayOutputStream();
            // Stdout is drained on a second thread while this thread drains stderr. That way
            // neither pipe buffer fills and blocks the child while the other stream is being read.
            Thread outReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int r;
                        while ((r = outIs.read()) != -1) {
                            outBaos.write(r);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            outReader.start();
            int read = -1;
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            // join waits until the reader thread has consumed stdout to its end, so outBaos is
            // complete before it is appended.
            outReader.join();
            baos.write(outBaos.toByteArray());
            byte[] data = baos.toByteArray();
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed and the process destroyed in finally, on success and on
            // failure alike.
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    /**
     * Returns available bytes on external storage minus count and the 2 MiB margin, and the result
     * can be negative. With 10 MiB free and count = 5 MiB it returns 3,145,728. If StatFs
     * construction throws, the free space is taken as 0, giving -(count + 2,097,152).
     */
    public static long getFreeSpace(long count){
        StatFs fs = null;
        try {
            fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (fs == null ? 0 : (long)fs.getAvailableBlocks() * (long)fs.getBlockSize()) - (count + FOR_ENOUGH_SPACE);
    }

    /**
     * A plain substring test, not a numeric comparison. It returns 1 when newVersion contains
     * origin and -1 otherwise, never 0, so "1.2.10" against "1.2.1" gives 1.
     */
    public static int compare2(String newVersion, String origin) {
        if(!TextUtils.isEmpty(newVersion) && newVersion.contains(origin)){
            return 1;
        }else{
            return -1;
        }
    }

    /**
     * Compares dot-separated numeric segments left to right and throws IllegalArgumentException on
     * a null or empty argument. "1.10" vs "1.9" gives [1,10] vs [1,9] and returns 1. "1.2.0" vs
     * "1.2" returns 1 at i = 2 because origin has run out. "1.2" vs "1.2.0" leaves the loop and
     * returns -1, so a trailing zero segment still ranks higher.
     */
    public static int compare(String newVersion, String origin) {
        if (newVersion == null || newVersion.length() == 0 || origin == null || origin.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }
        int[] newVersionValue = getValue(newVersion);
        int[] originValue = getValue(origin);
        int length1 = newVersionValue.length;
        int length2 = originValue.length;
        for (int i = 0; i < length1; i++) {
            if (i >= length2) {
                return 1;
            } else if (newVersionValue[i] < originValue[i]) {
                return -1;
            } else if (newVersionValue[i] > originValue[i]) {
                return 1;
            }
        }
        if (length1 == length2) {
            return 0;
        } else if (length1 > length2) {
            return 1;
        }

        return -1;
    }


    /**
     * Splits on literal dots; String.split drops trailing empty strings, so "1.2." yields two
     * segments. Each segment goes through NumberParser.parseInt with 0 as its second argument. A
     * null name returns null, although compare never passes null.
     */
    public static int[] getValue(String versionName) {
        if (versionName == null) {
            return null;
        }
        String[] temp = versionName.split("\\.");
        int[] result = new int[temp.length];
        for (int i = 0; i < temp.length; i++) {
            result[i] = NumberParser.parseInt(temp[i], 0);
        }

        return result;

    }


    /**
     * check file is exist ,include md5
     */
    public static boolean checkFile(UpdateDO udo) {
        // An empty or null path is rejected before touching the file system.
        if (TextUtils.isEmpty(udo.getDowloadFile())) {
            return false;
        }
        File file = new File(udo.getDowloadFile());
        boolean isRightFile = false;
        try {
            // The file must be a regular existing file whose MD5, Base64-encoded, equals the
            // stored value. A read IOException leaves the result false, and a null stored MD5
            // never matches.
            isRightFile = file.isFile() && file.exists() && MD5Util.md5AsBase64(file).equals(udo.getMd5());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isRightFile;
    }

    /**
     * Whether the downloaded package is the release's: its MD5 matches the release's eTag.
     */
    private static boolean isReleasePackage(String path, UpdateBean updateBean) {
        // Builds a throwaway record carrying only the path and the eTag so the same checkFile
        // logic can be reused for a fresh download.
        UpdateDO downloaded = new UpdateDO();
        downloaded.setDowloadFile(path);
        downloaded.setMd5(updateBean.geteTag());
        return checkFile(downloaded);
    }

    /**
     * True when the current hour is 20:00 through 08:59, or when more than 100 days have passed
     * since createTime. At 14:00, fifty days after creation, it returns false; at 08:30 it returns
     * true whatever the date.
     */
    public static boolean checkTime(Date createTime) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Cloning keeps the current calendar's time zone and locale for the creation-time
        // arithmetic.
        Calendar createTimeCalendar = (Calendar) calendar.clone();
        createTimeCalendar.setTime(createTime);
        createTimeCalendar.add(Calendar.DAY_OF_MONTH, 100);

        return (hour >= 20 || hour < 9) || calendar.after(createTimeCalendar);
    }



    /**
     * dialog input interface
     */
    public interface UpdateInstallDialogListener {
        /**
         * Called from showInstallDialog when any button other than the positive one is clicked.
         */
        void onCancel();

        /**
         * Called after the record is set to INSTALLING and the install intent has been started.
         */
        void onSubmit(UpdateDO updateDO);
    }

    /**
     * dialog input interface
     */
    public interface UpdateDownloadDialogListener {
        void onCancel();

        void onSubmit(UpdateBean packgeModel);
    }

    /**
     * The MD5 check runs first, so a missing or corrupted file fails even if the stored status
     * claims DOWNLOADED or INSTALLING.
     */
    public static boolean checkReadyToInstall(UpdateDO udo) {
        // check file exist
        return UpdateUtil.checkFile(udo)
                && (udo.status == DownloadStatusEnum.DOWNLOADED.type
                || udo.status == DownloadStatusEnum.INSTALLING.type);

    }

    public static UpdateDOWrapper getUpdateInfo() {
        // The flag is cleared before anything else, so the ERROR and other paths that do not set
        // it leave it false.
        PanelCacheUtil.putBoolean("update_has_new_version",false);
        UpdateDOWrapper wrapper = new UpdateDOWrapper();
        // 先读缓存，缓存可能正在下载，也可能下载完成
        UpdateDO udo = InstallPackageManager.getInstance().checkInstall();
        // A null record from checkInstall is reported as ERROR and no new-version query is made.
        if (udo == null) {
            // error
            wrapper.status = UpdateCheckStatusEnum.ERROR;
            return wrapper;
        }

        // 就绪 ,md5 校验一遍
        wrapper.updateDO = udo;
        // A verified file wins over everything else; only when none is ready is an ongoing
        // download reported, and only otherwise is the server asked for a new version.
        if (UpdateUtil.checkReadyToInstall(udo)) {
            wrapper.status = UpdateCheckStatusEnum.DOWNLOADED;
            PanelCacheUtil.putBoolean("update_has_new_version",true);
        } else if(udo.status == DownloadStatusEnum.DOWNLOADING.type){
            wrapper.status = UpdateCheckStatusEnum.DOWNLOADING;
        } else {
            wrapper.setUpdateBean(InstallPackageManager.getInstance().checkNewVersion());
            if (wrapper.getUpdateBean() == null) {
                wrapper.status = UpdateCheckStatusEnum.NONEWVERSION;
            } else {
                String cacheId = PanelCacheUtil.getString("update_version_id");
                // Flags whether this version differs from the one seen on the previous call, then
                // stores it. With cached "2.0.1" and new "2.0.2" the flag becomes true and the
                // cache becomes "2.0.2"; the next call with "2.0.2" sets it false.
                if(!wrapper.getUpdateBean().getVersion().equals(cacheId)){
                    PanelCacheUtil.putBoolean("update_new_version_not_cache",true);
                }else {
                    PanelCacheUtil.putBoolean("update_new_version_not_cache",false);
                }
                PanelCacheUtil.putString("update_version_id",wrapper.getUpdateBean().getVersion());
                PanelCacheUtil.putBoolean("update_has_new_version",true);
                wrapper.status = UpdateCheckStatusEnum.UNDOWNLOADING;
            }
        }
        return wrapper;
    }

    /**
     * show install dialog,change status to install
     *
     * @param context context
     * @param updateDO UpdateDO
     * @param listener installDialogListener
     */
    public static void showInstallDialog(final Context context, final UpdateDO updateDO, final UpdateInstallDialogListener listener) {
        // When upgradeLevel is 3, null is passed as the "later" label, so the user is offered only
        // the install action.
        AlertDialog dialog = DialogUtil.createDialog(context, context.getString(R.string.update_ready_install_title), updateDO.message, context.getString(R.string.update_install_now_hint), updateDO.upgradeLevel == 3 ? null : context.getString(R.string.update_install_later_hint), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //强制升级
                        if (updateDO.getUpgradeLevel() != 3) {
                            dialog.dismiss();
                        }

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The record is marked INSTALLING before the installer starts, so
                            // checkReadyToInstall still accepts it on a later check.
                            InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                            install(ServiceManager.getContext(), updateDO.dowloadFile);
                            if (listener != null) {
                                listener.onSubmit(updateDO);
                            }
                        } else {
                            if (listener != null)
                                listener.onCancel();
                        }
                    }
                });
        // With both cancel paths off, back and outside touches do nothing and only a button
        // reacts.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 创建对话框，根据升级类型处理升级按钮操作
     */
    public static void showTvDownloadDialog(final Context context, final UpdateBean updatePackgeModel, final IDownLoaderListener listener) {

        // 创建对话框建造器
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // 设置提示框的标题
        builder.setTitle(updatePackgeModel.getTitle());

        // 设置提示框的升级内容信息
        builder.setMessage(updatePackgeModel.getMessage());

        // 强制升级
        builder.setCancelable(updatePackgeModel.getUpgradeLevel() != 3);

        // 设置提示框的升级按钮
        builder.setPositiveButton(context.getString(R.string.update_download_now_hint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog1, int arg1) {
                // The download is started before the dialog is dismissed; it runs on the executor,
                // so the click returns at once.
                performDownloadApk(context, updatePackgeModel, listener);
                dialog1.dismiss();
            }

        });

        // For upgradeLevel 3 the label is null, and AlertDialog shows no button for an empty
        // label, leaving only the download action.
        builder.setNegativeButton(updatePackgeModel.getUpgradeLevel() == 3 ? null : context.getString(R.string.update_download_later_hint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 创建提示框
        AlertDialog alertDialog = builder.create();
        // 显示提示框
        alertDialog.show();
    }

    /**
     * The previous apk.apk is deleted first, so the MD5 check on finish cannot pass on a stale
     * file left by an earlier run. The Handler uses the no-argument constructor and binds to the
     * calling thread's Looper. Call this from a thread with a Looper, such as the main thread, or
     * construction throws.
     */
    private static void performDownloadApk(final Context context, final UpdateBean updatePackgeModel, final IDownLoaderListener listener) {
        FileUtils.deleteFile(Environment.getExternalStorageDirectory() + "/cache/apk.apk");
        // A one-element array lets the anonymous Handler update the last progress value from
        // inside its method.
        final int[] progressOld = {0};
        final Handler downloaderHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                L.i(TAG, "handleMessage:" + msg.what);
                switch (msg.what) {
                    case 101:
                        try {
                            int progress = (int) msg.obj;
                            progressOld[0] = progress;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 102:
                        // The handler checks the same fixed path that was deleted before the
                        // download started.
                        String path = Environment.getExternalStorageDirectory() + "/cache/apk.apk";
                        // The MD5 of the finished file must equal the release eTag; a mismatch
                        // leaves the file uninstalled with no further callback.
                        if (isReleasePackage(path, updatePackgeModel)) {
                            install(context, path);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                Downloader downloader = new Downloader();
                downloader.setmListener(new IDownLoaderListener() {
                    @Override
                    public void onDownloadProgress(int progress) {
                        L.d(TAG, "onDownloadProgress :" + progress);
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = progress;
                        // Preparing a Looper on the callback thread only affects that thread; the
                        // message still goes to the Handler's own Looper, so handling happens on
                        // the thread that created it.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        downloaderHander.sendMessage(msg);
                        // The caller's listener is notified directly on the download callback
                        // thread, not through the Handler.
                        if (listener != null) {
                            listener.onDownloadProgress(progress);
                        }
                    }

                    @Override
                    public void onDownloadError(int type, String errorMsg) {
                        L.e(TAG, "onDownloadError:" + type + "   errorMsg:" + errorMsg);
                        if (listener != null) {
                            listener.onDownloadError(type, errorMsg);
                        }
                    }


                    @Override
                    public void onDownloadFinish() {
                        L.i(TAG, "onDownloadFinish");
                        Message msg = new Message();
                        msg.what = 102;
                        downloaderHander.sendMessage(msg);
                        if (listener != null) {
                            listener.onDownloadFinish();
                        }
                    }
                });
                // Only the directory is passed to the downloader; the finish handler expects the
                // file inside it to be apk.apk.
                String localPath = Environment.getExternalStorageDirectory() + "/cache";
                downloader.startDownLoad(updatePackgeModel.getUrl(), localPath);
            }
        });

    }


    /**
     * Runs the same download flow as performDownloadApk, without showing a dialog. On finish it
     * first tries a shell pm install and falls back to the install intent only when pm does not
     * report success.
     */
    public static void showDonwloadDialog(final Context context, final UpdateBean updatePackgeModel, final UpdateDownloadDialogListener listener) {
        FileUtils.deleteFile(Environment.getExternalStorageDirectory() + "/cache/apk.apk");
        final int[] progressOld = {0};
        final Handler downloaderHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                L.i(TAG, "handleMessage:" + msg.what);
                switch (msg.what) {
                    case 101:
                        try {
                            int progress = (int) msg.obj;
                            progressOld[0] = progress;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 102:
                        String path = Environment.getExternalStorageDirectory() + "/cache/apk.apk";
                        // Because of short-circuit evaluation, pmInstall runs only after the MD5
                        // check passes, and the intent fallback runs only if pmInstall returns
                        // false.
                        if (isReleasePackage(path, updatePackgeModel) && !pmInstall(path)) {
                            install(context, path);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                Downloader downloader = new Downloader();
                downloader.setmListener(new IDownLoaderListener() {
                    @Override
                    public void onDownloadProgress(int progress) {
                        L.d(TAG, "onDownloadProgress :" + progress);
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = progress;
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        downloaderHander.sendMessage(msg);

                    }

                    @Override
                    public void onDownloadError(int type, String errorMsg) {
                        L.e(TAG, "onDownloadError:" + type + "   errorMsg:" + errorMsg);
                    }


                    @Override
                    public void onDownloadFinish() {
                        L.i(TAG, "onDownloadFinish");
                        Message msg = new Message();
                        msg.what = 102;
                        downloaderHander.sendMessage(msg);
                    }
                });
                String localPath = Environment.getExternalStorageDirectory() + "/cache";
                downloader.startDownLoad(updatePackgeModel.getUrl(), localPath);
            }
        });

    }

    private static boolean pmInstall(String filePath) {
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        Process process = null;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        String packageName = ServiceManager.getContext().getPackageName();

        try {
            L.i(TAG,"pmInstall");
            // pm install flags: -r replaces an existing install, -i records this app's package as
            // the installer, and --user 0 targets the primary user.
            process = new ProcessBuilder("pm", "install","-r","-i",packageName,"--user","0", filePath).start();

            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String s;
            // Read execute result
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }
            // read error result
            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Stderr is logged unconditionally, before the result is judged.
        L.e(TAG, errorMsg.toString());
        // Judging by returning information
        if (successMsg.toString().equalsIgnoreCase("success") || successMsg.toString().contains("success")
                || successMsg.toString().contains("Success")) {
            L.i(TAG, "Download success !");
            return true;
        } else {
            L.e(TAG, "Download error: " + errorMsg.toString());
            return false;
        }
    }

    /**
     * The mode's type and the whole bean travel as intent extras under the keys "INTENT_SILENT"
     * and "INTENT_PACKAGE", so renaming a key changes what the receiving service must look up.
     */
    public static void startDownloadService(UpdateBean updatePackgeModel,DownloadMode downloadMode){
        Intent intent = new Intent(ServiceManager.getContext(), UpdateDownloadService.class);
        intent.putExtra("INTENT_SILENT",downloadMode.type);
        intent.putExtra("INTENT_PACKAGE",updatePackgeModel);
        ServiceManager.getContext().startService(intent);
    }

    public interface DownloadListener{
        void onDownloadStart();
        void onDownloadError();
        void onDownloadFinish();
    }

    /**
     * Returns true on every call, whatever the connection type.
     */
    public static boolean ifShowDonwloadDialog() {
        boolean isWifi = TextUtils.equals("wifi", NetworkUtil.getNetConnType(ServiceManager.getContext()));
        return true;
    }
}
