package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;

/**
 * The repeat days of a timer: a tap toggles a day; leaving the page hands the mask back.
 */
public class TimerOptionPresenter {
    private final Activity activity;
    private TimerOptionAdapter adapter;
    private String option = "0000000";

    public TimerOptionPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setItemOption(String option) {
        this.option = option;
    }

    public void setAdapter(TimerOptionAdapter adapter) {
        this.adapter = adapter;
    }

    public void onItemClick(View view, int position) {
        adapter.toggle(position);
        option = adapter.getOption();
    }

    /**
     * The "runs once" tip is shown only while no day is chosen.
     */
    public boolean shouldHideTip() {
        return option.contains("1");
    }

    public void saveOption() {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(ConditionTimerOptionActivity.EXTRA_CHOOSE_DAY, option));
    }

    public void onDestroy() {
        adapter = null;
    }
}
