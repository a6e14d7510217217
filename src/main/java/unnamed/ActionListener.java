package unnamed;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

/**
 * What the TV home does with a card that is not handled in place.
 */
public interface ActionListener {

    void onDeviceSelected(HomeItemUIBean itemBean);

    void onSwitchSelected(HomeItemUIBean itemBean);
}
