package unnamed;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    public static boolean isFileExist(File dir, String fileName) {
        return fileName != null && new File(dir, fileName).isFile();
    }

    /**
     * Moves src to dest, replacing dest; false if it could not.
     */
    public static boolean moveFile(String src, String dest) {
        File target = new File(dest);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        target.delete();
        return new File(src).renameTo(target);
    }
}
