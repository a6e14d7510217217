package unnamed;

import android.app.Activity;

import com.tuya.ota.R;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;

/**
 * Firmware update of an NB-IoT device, which takes the firmware the next time it wakes up.
 */
public class NbOtaNormalPresenter extends OtaNormalPresenter {

    public NbOtaNormalPresenter(Activity activity, String devId, IOtaUpdateView view) {
        super(activity, devId, view);
    }

    @Override
    public void startUpgrade() {
        super.startUpgrade();
        mView.setBottomText(mActivity.getString(R.string.ota_nb_wake_tip));
    }
}
