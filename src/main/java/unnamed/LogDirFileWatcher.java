/*
 * Watches one directory for files moved into it. For each event with a non-empty name, it sends
 * message code 3 to the given handler, with the moved file's name, relative to the watched path,
 * as obj.
 */
package unnamed;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public final class LogDirFileWatcher extends FileObserver {
    private Handler handler;

    public LogDirFileWatcher(String path, Handler handler) {
        super(path, FileObserver.MOVED_TO);
        this.handler = handler;
    }

    @Override
    public void onEvent(int event, String path) {
        if (!TextUtils.isEmpty(path)) {
            handler.sendMessage(Message.obtain(handler, 3, path));
        }
    }
}
