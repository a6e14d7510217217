/*
 * Runs one enum-held log pipeline. After init sets the directories and app details, text written
 * through log or logcat goes to an .mmap2 file through LogSdkBridge. A file is rotated (flushed,
 * moved to the remove directory and replaced) when its name lacks today's date, and for logcat
 * after every write. upload moves today's and yesterday's SDK-listed files to the upload
 * directory. doUpload sends them one by one to StorageService and, once every file has a result,
 * reports an index and moves the sent files to remove. The workflow methods do nothing until init
 * has run, except doUpload, which reports a failure.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.loguploader.api.UploadCallback;
import com.tuya.loguploader.core.util.DateUtils;
import com.tuya.loguploader.core.util.FileUtils;
import com.tuya.loguploader.upload.ICallback;
import com.tuya.loguploader.upload.IDataCallback;
import com.tuya.loguploader.upload.StorageService;
import com.tuya.loguploader.upload.bean.LogIndex;
import com.tuya.loguploader.upload.bean.StorageInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum LogUploader {
    instance;

    /**
     * These parts are joined into log file names by createLogFile, and main or logcat also names
     * the subdirectory under the log root.
     */
    final private String mainName = "main";
    final private String logcatName = "logcat";
    final private String separator = "_";

    private UploadCallback uploadCallback;
    private String logDir;
    private String removeDir;
    private String uploadDir;
    /**
     * Chooses the main or logcat subdirectory and name part, and decides whether close also clears
     * the upload directory.
     */
    private boolean isMainLog;

    private String appId;
    private String appVersion;
    private int appVersionCode;
    private String platform;
    /**
     * An empty value means no user. Whether it is empty is passed to both StorageService calls,
     * and the value is written into each LogIndex.
     */
    private String uid = "";
    private boolean initialized = false;

    /**
     * init overwrites all three before any guarded method reads them.
     */
    LogUploader(){
        logDir = "log";
        removeDir = "remove";
        uploadDir = "upload";
    }

    public void init(Context context, String appId, String appVersion, int appVersionCode, boolean isMainLog) {
        // Example: with isMainLog true, logDir becomes the log root plus separator plus main.
        // removeDir and uploadDir must end with a path separator, because moveFileTo appends file
        // names directly.
        logDir  = FileUtils.getLogRootDir(context) + File.separator + (isMainLog ? mainName : logcatName);
        removeDir = FileUtils.getRemoveLogDir(context);
        uploadDir = FileUtils.getUploadLogDir(context);
        this.appId = appId;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.platform = "Android";
        this.isMainLog = isMainLog;
        this.initialized = true;
    }

    /***************************
     *
     * 工作流程
     *
     ***************************/

    /**
     * 初始化log
     */
    public void initLog(){
        // Call this before log or logcat. It resumes an existing .mmap2 file or starts a new one,
        // and until then the bridge has no instance and drops writes.
        if(!initialized) return;
        recoverLogs();
    }

    /**
     * 往log文件中写日志
     * @param text 待写入的文本
     */
    public void log(String text){
        if(!initialized) return;

        // Rotates first if an .mmap2 file carries an earlier date, so text written after midnight
        // goes into a file named with the new date.
        flushStaleLogs();

        LogSdkBridge.write(text);
    }

    /**
     * 往log文件中写日志
     * 写完就进行切换
     * @param text 待写入的文本
     */
    public void logcat(String text){
        if(!initialized) return;

        flushStaleLogs();

        // Example: 20000 chars gives count 2. Pass 0 writes 0 to 8000 and pass 1 writes 8000 to
        // 16000, because 16000 < 20000. Pass 2 writes the rest from 16000, and each piece gets the
        // chunk marker appended.
        int maxLength = 8000;

        int length = text.length();
        if(maxLength < length){
            int count = length / maxLength;
            String blank = "\n===== chunk =====";
            for (int i = 0; i <= count; i++) {
                if((i + 1) * maxLength < length) {
                    LogSdkBridge.write(text.substring(i * maxLength, (i + 1) * maxLength) + blank);
                } else {
                    LogSdkBridge.write(text.substring(i * maxLength) + blank);
                }
            }
        } else {
            LogSdkBridge.write(text);
        }

        // Rotating after every call flushes and closes the file at once and starts a fresh one.
        rotateLogs();
    }

    /**
     * 将待上传的log移到上传目录
     * @return 是否有上传的日志
     */
    public boolean upload() {
        if(!initialized) return false;

        // Flushes and closes the file being written before the SDK is asked for its upload list.
        rotateLogs();

        String currentDate = DateUtils.getCurrentDate();
        String previousDate = DateUtils.getPreviousDate();

        List<String> arr = LogSdkBridge.getUploadFiles();

        boolean hasUploadFiles = false;
        if(arr != null)
        for (String fullPath : arr) {
            if (TextUtils.isEmpty(fullPath)) continue;

            // A path qualifies when it contains today's or yesterday's date string. Older files go
            // to the remove directory, so at most two days are uploaded.
            if (fullPath.contains(currentDate) || fullPath.contains(previousDate)) {
                moveToUpload(fullPath);
                hasUploadFiles = true;
            } else {
                moveUploadedToRemove(fullPath);
            }
        }
        return hasUploadFiles;
    }

    /**
     * 上传
     * @param extra 额外的信息
     */
    public void doUpload(Context context, final HashMap<String, Serializable> extra){
        // Without init nothing is sent, and the callback, if set, gets an empty error code and a
        // message.
        if(!initialized) {
            if(uploadCallback != null)
                uploadCallback.onFailed("", "LogUploader not init!");
            return;
        }

        final String currentDate = DateUtils.getCurrentDate();
        final String previousDate = DateUtils.getPreviousDate();
        File dirFile = new File(uploadDir);
        final LogIndex index;
        List<File> uploadingFiles;

        // Files left in the upload directory by upload or by an earlier failed run are sent
        // together with the SDK's current files. If the directory is missing, listFiles returns
        // null, which is treated as empty.
        File[] files = dirFile.listFiles();
        if (files == null) {
            uploadingFiles = new ArrayList<>();
        } else {
            uploadingFiles = new ArrayList<>(Arrays.asList(files));
        }

        List<String> list = LogSdkBridge.getUploadFiles();
        if(list != null) {
            for (String str : list) {
                if (TextUtils.isEmpty(str)) continue;
                File f = new File(str);
                // Unlike upload, this checks the file name rather than the full path. Files dated
                // before yesterday go to remove and are not sent.
                if (!f.getName().contains(currentDate) && !f.getName().contains(previousDate)) {
                    moveToRemove(f);
                } else {
                    uploadingFiles.add(f);
                }
            }
        }

        // Each file starts with an empty status, and each callback replaces it with ok or
        // code:message. reportUploadResult acts only when no entry is empty. With no files,
        // nothing is sent and no callback runs.
        final Map<String, String> uploadStatus = new HashMap<>();
        for(File f : uploadingFiles){
            uploadStatus.put(f.getAbsolutePath(), "");
        }

        // Built once and shared by all callbacks, which add each successful file's StorageInfo to
        // it.
        index = buildLogIndex(currentDate, extra);

        for (File item : uploadingFiles) {
            // The first argument tells StorageService whether a user id is set. The object name is
            // the bare file name.
            StorageService.instance.putObject(!TextUtils.isEmpty(uid), item.getName(), item, new IDataCallback() {
                public void handleSuccess(File file, StorageInfo info) {
                    index.addStorageInfo(info);
                    if (uploadStatus.containsKey(file.getAbsolutePath())) {
                        uploadStatus.put(file.getAbsolutePath(), "ok");
                    }
                    reportUploadResult(uploadStatus, index);
                }

                public void handleFailure(File file, StorageInfo info, String errCode, String errMsg) {
                    if (uploadStatus.containsKey(file.getAbsolutePath())) {
                        uploadStatus.put(file.getAbsolutePath(), errCode + ":" + errMsg);
                    }
                    reportUploadResult(uploadStatus, index);
                }

                @Override
                public void onFailed(Object file, Object info, String errCode, String errMsg) {
                    // The generic callback is forwarded to the typed handlers by casting, so
                    // StorageService must hand back the File passed to putObject.
                    handleFailure((File) file, (StorageInfo) info, errCode, errMsg);
                }

                @Override
                public void onSuccess(Object file, Object info) {
                    handleSuccess((File) file, (StorageInfo) info);
                }
            });
        }
    }


    /**
     * 设置上传回调方法
     * @param callback
     */
    public void setUploadCallback(UploadCallback callback) {
        uploadCallback = callback;
    }

    /**
     * 设置当前用户id
     * @param id
     */
    public void setUid(String id) {
        uid = id;
    }

    /**
     * 关闭log日志
     */
    public void close(){
        if(!initialized) return;
        uid = "";
        LogSdkBridge.flushAndDeinit();
        // Moves every file in the log directory to remove, not just .mmap2 ones, after the
        // instance is closed so nothing is written to them afterwards.
        removeAllIn(logDir);
        if (!isMainLog) {
            removeAllIn(uploadDir);
        }
        // A new file is opened so that logging can continue after close.
        createLogFile();
    }

    public void delete() {
        if(!initialized) return;
        // Deletion goes through the SDK by absolute path, so with no bridge instance nothing is
        // removed.
        File[] uploadFiles = new File(removeDir).listFiles();
        if (uploadFiles != null) {
            for (File item : uploadFiles) {
                LogSdkBridge.deleteLogFile(item.getAbsolutePath());
            }
        }
    }

    /***************************
     *
     * private
     *
     ***************************/

    private void removeAllIn(String dir){
        File[] files = new File(dir).listFiles();
        if(files != null){
            for(File f : files){
                moveToRemove(f);
            }
        }
    }

    private boolean isStale(File item) {
        // Example: with today's date string D, a name like appId_1.0_Android_main_D_time.mmap2 is
        // current, and any name without D is stale.
        return !item.getName().contains(DateUtils.getCurrentDate());
    }

    private boolean isMmapFile(File item) {
        return item.getName().endsWith(".mmap2");
    }

    /**
     * Takes the first .mmap2 file in the listing, whose order is unspecified. It falls back to a
     * new file when the directory is missing or holds no .mmap2 file.
     */
    private void recoverLogs(){
        File[] files = new File(logDir).listFiles();
        if(files != null) {
            File currentFile = null;
            for (File item : files) {
                if (isMmapFile(item)) {
                    currentFile = item;
                    break;
                }
            }
            if(currentFile != null) {
                // The name handed to init drops the first character and the six-character .mmap2
                // suffix. For example, a 20-character name keeps characters 1 to 13.
                LogSdkBridge.init(logDir, currentFile.getName().substring(1, currentFile.getName().length() - 6));
                // A resumed file from an earlier day is rotated right away, so new text goes into
                // today's file.
                if (isStale(currentFile)) rotateLogs();
                return;
            }
        }
        createLogFile();
    }

    private void createLogFile() {
        final String currentDate = DateUtils.getCurrentDate();
        // Example: appId a, version 1.0 and the main log give a_1.0_Android_main_date_time. The
        // date part is what isStale looks for.
        String fileName = appId + separator + appVersion + separator + platform + separator +
                (isMainLog ? mainName : logcatName) + separator + currentDate + separator + DateUtils.getCurrentTime();
        LogSdkBridge.init(logDir, fileName);
    }

    private void flushStaleLogs(){
        File currentDir = new File(logDir);
        File[] existsFiles = currentDir.listFiles();
        if (existsFiles != null) {
            for (File item : existsFiles) {
                // One stale .mmap2 file is enough, because a single rotation moves them all, so
                // the scan stops there.
                if (isMmapFile(item) && isStale(item)) {
                    rotateLogs();
                    return;
                }
            }
        }
    }

    private void rotateLogs(){
        // Order matters: the instance is flushed and closed before its files move, and a new one
        // starts only after the .mmap2 files are cleared from the directory.
        LogSdkBridge.flushAndDeinit();
        moveAllToRemove(logDir);
        createLogFile();
    }

    // 移动目录中的.mmap2文件到remove
    private void moveAllToRemove(String dir){
        File[] files = new File(dir).listFiles();
        if(files != null) {
            for(File f : files){
                if(isMmapFile(f)){
                    moveToRemove(f);
                }
            }
        }
    }

    // generate logs index
    private LogIndex buildLogIndex(String date, HashMap<String, Serializable> extra){
        final LogIndex index = new LogIndex();
        index.appId = appId;
        index.appVersion = appVersion;
        index.appVersionCode = appVersionCode;
        index.platform = platform;
        index.date = date;
        index.uid = uid;
        if(extra != null) {
            index.extra = extra;
        }
        return index;
    }

    // 文件和日志索引都上传成功后才移到removeDir目录
    private void reportUploadResult(final Map<String, String> uploadStatus, final LogIndex index) {
        // A callback that finds an empty entry returns without reporting, so only the result that
        // fills the last entry goes on.
        boolean finished = true;
        for (String item : uploadStatus.values()) {
            if (TextUtils.isEmpty(item)) {
                finished = false;
                break;
            }
        }
        if (finished) {
            boolean isAllSuccess = true;
            String errCode = "";
            String errMsg = "";
            for (String item : uploadStatus.values()) {
                if (TextUtils.equals("ok", item)) {
                    continue;
                } else {
                    isAllSuccess = false;
                    // Example: 500:timeout gives code 500 and message timeout. Text after a second
                    // colon is dropped. E1: splits to one part, which gives null for both, and the
                    // literal null, which comes from concatenating a null code or message, also
                    // becomes null.
                    String[] arr = item.split(":");
                    if (arr.length < 2) {
                        errCode = null;
                        errMsg = null;
                    } else {
                        errCode = "null".equals(arr[0]) ? null : arr[0];
                        errMsg = "null".equals(arr[1]) ? null : arr[1];
                    }
                    break;
                }
            }

            // The index is reported only when every file succeeded. Files move to remove only
            // after that report succeeds, so any failure leaves them where they are for a later
            // doUpload.
            if (isAllSuccess) {
                StorageService.instance.report(!TextUtils.isEmpty(uid), index, new ICallback() {
                    @Override
                    public void onSuccess() {
                        for(String item : uploadStatus.keySet()) {
                            moveUploadedToRemove(item);
                        }
                        if(uploadCallback != null){
                            uploadCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        if(uploadCallback != null){
                            uploadCallback.onFailed(errCode, errMsg);
                        }
                    }
                });
            } else {
                if(uploadCallback != null) {
                    uploadCallback.onFailed(errCode, errMsg);
                }
            }
        }
    }

    private void moveFileTo(File file, String dir) {
        // dir and the name are concatenated with no separator. If renameTo fails, for example
        // across file systems, API 26 and above retry with Files.move. On older versions, or if
        // that also fails, the file stays put and no error is reported.
        if(!file.renameTo(new File(dir + file.getName()))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Files.move(Paths.get(file.getAbsolutePath()), Paths.get(dir + file.getName()));
                } catch (IOException e) {

                }
            }
        }
    }

    private void moveToUpload(String absoluteFilePath) {
        moveFileTo(new File(absoluteFilePath), uploadDir);
    }

    private void moveToRemove(File file) {
        moveFileTo(file, removeDir);
    }

    private void moveUploadedToRemove(String absoluteFilePath) {
        moveFileTo(new File(absoluteFilePath),removeDir );
    }
}
