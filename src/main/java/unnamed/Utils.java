/*
 * Reads small facts about the running app and device: the app's version name and a snapshot of the
 * system log, each returning "" instead of failing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Utils {

    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName yields "", the same as a package that can't be
            // found, so callers never get null.
            return version != null ? version : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The last lines of the system log, or "" where the log can't be read.
     */
    public static String readLogcat() {
        try {
            // -d dumps the log and exits instead of following it, and -t 500 limits the dump to
            // the last 500 lines; redirectErrorStream merges error output into the same stream, so
            // messages from logcat are captured too.
            Process process = new ProcessBuilder("logcat", "-d", "-t", "500").redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which stops the loop; the stream is
                // closed by try-with-resources even when reading throws.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, whether starting the process, reading it or decoding it, gives ""
            // rather than an exception.
            return "";
        }
    }
}
