/*
 * Reads the bounds, title, mode and operator list from the launching intent and asks the view for
 * the matching picker. On save it returns the picked value, plus the chosen operator when there
 * are operators, and closes the screen. loadData must run before saveTime, because only loadData
 * fills the operator list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.view.IChooseTimeView;

import java.util.ArrayList;

/**
 * A time window value between extras "min" and "max" (seconds), picked as m:s ("mode" ms), h:m
 * (hm) or h:m:s, with an optional operator from extra "operators". The result goes back with
 * code CHOOSE_TIME_RESULT_CODE.
 */
public class ChooseTimePresenter {
    private final Activity activity;
    private final IChooseTimeView view;
    private ArrayList<String> operators;

    public ChooseTimePresenter(Activity activity, IChooseTimeView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadData() {
        Intent intent = activity.getIntent();
        // Without these extras the window runs from 0 to 86399 seconds, that is up to 23:59:59.
        long max = intent.getLongExtra("max", 86399);
        long min = intent.getLongExtra("min", 0);
        view.showTitle(intent.getStringExtra("title"));
        String mode = intent.getStringExtra("mode");
        if ("ms".equals(mode)) {
            view.showMSNumberPicker(max, min);
        } else if ("hm".equals(mode)) {
            view.showHMNumberPicker(max, min);
        } else {
            view.showHMSNumberPicker(max, min);
        }
        operators = intent.getStringArrayListExtra("operators");
        if (operators != null && !operators.isEmpty()) {
            view.showOperators(intent.getStringExtra("operator"), operators);
        }
    }

    public void saveTime(long value) {
        Intent data = new Intent().putExtra(ChooseTimeActivity.CHOOSE_TIME_DATA, value);
        if (operators != null && !operators.isEmpty()) {
            int index = view.getChooseOperator();
            // When no operator is chosen the view gives a negative index, and the first operator
            // is sent instead.
            data.putExtra("operator", index < 0 ? operators.get(0) : operators.get(index));
        }
        activity.setResult(ChooseTimeActivity.CHOOSE_TIME_RESULT_CODE, data);
        activity.finish();
    }
}
