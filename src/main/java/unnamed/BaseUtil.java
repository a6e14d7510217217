package unnamed;

import android.os.Message;

/**
 * Builds the handler messages the camera models send: what, the result code in arg1 (0 success,
 * 1 failure) and a payload in obj.
 */
public class BaseUtil {

    public static Message getMessage(int what, int arg1) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        return message;
    }

    public static Message getMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message message = getMessage(what, arg1);
        message.obj = obj;
        return message;
    }
}
