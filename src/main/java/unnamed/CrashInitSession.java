package unnamed;

import java.io.File;

/**
 * The crash catcher's start: makes its log directory and logs how long the start took.
 */
public class CrashInitSession {
    public static final CrashInitSession INSTANCE = new CrashInitSession();

    private long beginTime;

    public void begin(String logDir) {
        beginTime = System.currentTimeMillis();
        new File(logDir).mkdirs();
    }

    public void end() {
        CrashLogger.INSTANCE.d("crash catching started in " + (System.currentTimeMillis() - beginTime) + " ms");
    }
}
