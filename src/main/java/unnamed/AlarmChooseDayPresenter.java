/*
 * Gives the option list the seven weekday names, Sunday first, and flips one character of the
 * seven-character loops string on each tap.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The repeat days, Sunday first; each tap switches one day.
 */
public class AlarmChooseDayPresenter extends AlarmOptionPresenter {

    public AlarmChooseDayPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Integer> getItems() {
        return new ArrayList<>(Arrays.asList(R.string.panel_sunday, R.string.panel_monday, R.string.panel_tuesday,
                R.string.panel_wednesday, R.string.panel_thursday, R.string.panel_friday, R.string.panel_saturday));
    }

    @Override
    protected String toggle(String option, int position) {
        char[] days = option.toCharArray();
        // The string has already been padded with '0' to seven characters, so any tapped position
        // exists; for example, "0000000" tapped at 1 gives "0100000", which sets Monday.
        days[position] = days[position] == '1' ? '0' : '1';
        return new String(days);
    }
}
