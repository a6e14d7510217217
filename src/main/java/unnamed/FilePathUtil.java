package unnamed;

import java.io.File;

/**
 * Where panel packages live on the phone.
 */
public class FilePathUtil {
    public static String getFilePathPrefix() {
        return ServiceManager.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "panel" + File.separator;
    }
}
