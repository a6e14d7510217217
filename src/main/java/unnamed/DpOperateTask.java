package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.tuya.homepage.view.tv.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Sends a group command once the group is known to have an online device. Without the right to
 * operate (no network) or with every device offline it only tells the user.
 */
public class DpOperateTask extends AsyncTask<List<DeviceBean>, Void, Integer> {
    private final Context context;
    private final DpCommandModel model;
    private final String dps;
    private final String gid;
    private final boolean canOperate;

    public DpOperateTask(Context context, DpCommandModel model, String dps, String gid, boolean canOperate) {
        this.context = context;
        this.model = model;
        this.dps = dps;
        this.gid = gid;
        this.canOperate = canOperate;
    }

    @Override
    protected Integer doInBackground(List<DeviceBean>... lists) {
        int online = 0;
        for (List<DeviceBean> devices : lists) {
            for (DeviceBean device : devices) {
                if (device.getIsOnline()) {
                    online++;
                }
            }
        }
        return online;
    }

    @Override
    protected void onPostExecute(Integer online) {
        if (!canOperate) {
            ToastUtil2.showToast(context, R.string.homepage_net_error);
        } else if (online == 0) {
            ToastUtil2.showToast(context, R.string.equipment_offline);
        } else {
            model.publishGroupDps(gid, dps);
        }
    }
}
