/*
 * Offers "on" and "off" as a two-item option list whose string always holds exactly one '1'.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * On or off: a tap selects that one item.
 */
public class AlarmOnOffPresenter extends AlarmOptionPresenter {

    public AlarmOnOffPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Integer> getItems() {
        return new ArrayList<>(Arrays.asList(R.string.panel_timer_on, R.string.panel_timer_off));
    }

    @Override
    protected String toggle(String option, int position) {
        // The old string is ignored: tap 0 gives "10" and tap 1 gives "01", which
        // AddAlarmPresenter reads by the first character.
        return position == 0 ? "10" : "01";
    }
}
