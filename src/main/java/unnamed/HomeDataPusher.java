package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the home items to the registered receivers on the main thread. A home change drops the
 * pushes of the previous home that have not arrived yet.
 */
public class HomeDataPusher {

    public interface Receiver {
        void onHomeItems(List<HomeItemUIBean> items);
    }

    private static final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void register(Receiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregister(Receiver receiver) {
        receivers.remove(receiver);
    }

    public void pushData(List<HomeItemUIBean> items) {
        final List<HomeItemUIBean> snapshot = new ArrayList<>(items);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Receiver receiver : receivers) {
                    receiver.onHomeItems(snapshot);
                }
            }
        });
    }

    public void changeHome(long homeId) {
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
