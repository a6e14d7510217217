package unnamed;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

/**
 * A JS object of the old web screen: each page call becomes a message to the screen, its
 * arguments in the message's Result.
 */
public class BaseApi {
    protected final SafeHandler mHandler;

    public BaseApi(SafeHandler handler) {
        mHandler = handler;
    }

    protected void sendAction(int what, Object json) {
        mHandler.sendMessage(Message.obtain(mHandler, what, new Result(json)));
    }
}
