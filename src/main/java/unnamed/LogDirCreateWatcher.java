/*
 * Watches one directory for files moved into it. For each event with a non-empty name, it sends
 * message code 5 with no payload to the given handler.
 */
package unnamed;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public final class LogDirCreateWatcher extends FileObserver {
    private Handler handler;

    public LogDirCreateWatcher(String path, Handler handler) {
        super(path, FileObserver.MOVED_TO);
        this.handler = handler;
    }

    @Override
    public void onEvent(int event, String path) {
        if (!TextUtils.isEmpty(path)) {
            handler.sendMessage(Message.obtain(handler, 5));
        }
    }
}
