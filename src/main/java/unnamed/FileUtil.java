package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public class FileUtil {

    public static boolean isFileExist(File dir, String fileName) {
        return fileName != null && new File(dir, fileName).isFile();
    }

    /**
     * Moves the file, replacing what is at the destination; missing folders are made.
     */
    public static void moveFile(String from, String to) throws IOException {
        File dest = new File(to);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        Files.move(new File(from).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
