/*
 * Static, package-private wrapper around one log SDK instance. init replaces the instance with a
 * new one for the given directory and file name and sets three-day retention. Every other call
 * does nothing, or returns an empty list, while no instance exists. flushAndDeinit flushes before
 * it shuts down.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import tuya.com.log.sdk.TuyaOutPointInstance;

final class LogSdkBridge {
    /**
     * Passed unchanged to every instance that init creates.
     */
    private static final String PUBLIC_KEY = "1c68d1d779261314a29e2d330f97268c6aa12ae23c3e4599096a97ab96e17102037c2368ccce0d5185735877b099af35bdfd046ba4c1159858bc4c0164b0fb52";
    private static TuyaOutPointInstance instance;

    static void setKeepDays(final int day) {
        if(instance != null)
            instance.setKeepLogTime(day);

    }

    static void deleteLogFile(String filePath) {
        if(instance != null)
            instance.removeFile(filePath);
    }

    static void init(String logPath, String fileName) {
        // Callers such as LogUploader.rotateLogs call flushAndDeinit before init, so the previous
        // instance is closed first.
        instance = new TuyaOutPointInstance(logPath, fileName, PUBLIC_KEY);
        LogSdkBridge.setKeepDays(3);
    }

    static void flushSync(){
        if(instance != null)
            instance.flushSync();
    }

    static void flushAndDeinit(){
        LogSdkBridge.flushSync();

        if(instance != null)
            instance.deInitialize();
    }

    static void write(String text){
        if(instance != null)
            instance.write(text);
    }

    static List<String> getUploadFiles(){
        // The true flag goes straight to the SDK. Without an instance, callers get an empty,
        // modifiable list, never null.
        return instance != null ? instance.getUploadFilesList(true) : new ArrayList<String>();
    }
}
