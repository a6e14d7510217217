package unnamed;

import android.text.TextUtils;

import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.pushcenter.utils.PushUtil;

/**
 * Hands the messages of the push provider to the push center.
 */
public class PushDispatcher {
    private static final String TAG = "PushDispatcher";
    private static final PushDispatcher sInstance = new PushDispatcher();

    public static PushDispatcher getInstance() {
        return sInstance;
    }

    /**
     * A message without its own msgId is known by the provider's id.
     */
    public void dispatch(final PushMessage message) {
        final PushBean bean = PushUtil.parseData(message.getData());
        if (TextUtils.isEmpty(bean.getMsgId())) {
            bean.setMsgId(message.getMessageId());
        }
        // The provider calls on its own thread; the push center shows things from the main thread.
        ServiceManager.getUiExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PushCenterService service = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
                if (service == null) {
                    LogUtils.e(TAG, "no PushCenterService");
                    return;
                }
                service.onPostData(bean, "fcm");
            }
        });
    }
}
