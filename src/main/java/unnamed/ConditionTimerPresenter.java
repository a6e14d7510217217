/*
 * The constructor loads the time and repeat mask from an existing timer at the position, or starts
 * from 08:00 with no days set. The repeat page changes the mask through an activity result.
 * saveCondition stores a new condition through ConditionOperatePresenter.putCondition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.view.IConditionTimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A timer condition: time of day and repeat days (Sunday to Saturday mask), put into the editing
 * scene at extra "position" (-1 adds it).
 */
public class ConditionTimerPresenter extends BasePresenter {
    private static final int REQUEST_REPEAT = 1;
    private final Activity activity;
    private final IConditionTimerView view;
    private int position;
    /**
     * One character per day, Sunday to Saturday. The default is all zeros.
     */
    private String loops = "0000000";

    public ConditionTimerPresenter(Activity activity, IConditionTimerView view) {
        this.activity = activity;
        this.view = view;
        position = activity.getIntent().getIntExtra("position", -1);
        String time = "08:00";
        SceneCondition condition = ConditionOperatePresenter.getCondition(position);
        // Only entity type 6, the type saveCondition writes, is read. Any other condition at this
        // position keeps the defaults and is replaced on save.
        if (condition != null && condition.getEntityType() == 6) {
            // A timer expression holds a map, not the [left, comparison, value] list that device
            // conditions use.
            Map<String, Object> expr = (Map<String, Object>) condition.getExpr().get(0);
            time = String.valueOf(expr.get("time"));
            loops = String.valueOf(expr.get("loops"));
        }
        // The second argument tells the view whether no condition was found at the position.
        view.updateTimeMode(DateFormat.is24HourFormat(activity) ? IConditionTimerView.TimeMode.MODE_24 : IConditionTimerView.TimeMode.MODE_12,
                condition == null, time);
        view.setRepeatShowTime(loops);
    }

    public void openRepeatOption() {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", loops);
        ActivityNavigator.startActivityForResult(activity, intent, REQUEST_REPEAT, 0, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REPEAT && resultCode == Activity.RESULT_OK && data != null) {
            // The repeat page returns the new mask under EXTRA_CHOOSE_DAY. Any other result is
            // ignored.
            loops = data.getStringExtra(ConditionTimerOptionActivity.EXTRA_CHOOSE_DAY);
            view.setRepeatShowTime(loops);
        }
    }

    public void saveCondition() {
        // Locale.US keeps the digits ASCII: hour 7 and minute 5 give "07:05".
        String time = String.format(Locale.US, "%02d:%02d", view.getHour(), view.getMinute());
        Map<String, Object> expr = new HashMap<>();
        expr.put("loops", loops);
        expr.put("time", time);
        // The device's current zone id, and today's date as yyyyMMdd, are stored with the time.
        expr.put("timeZoneId", TimeZone.getDefault().getID());
        expr.put("date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        List<Object> exprList = new ArrayList<>();
        exprList.add(expr);
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(6);
        condition.setEntityId("timer");
        condition.setEntityName(activity.getString(R.string.timer));
        condition.setExpr(exprList);
        // setRepeatShowTime refreshes the repeat text and also returns it, and that text comes
        // before the time in the display.
        condition.setExprDisplay(view.setRepeatShowTime(loops) + " " + time);
        position = ConditionOperatePresenter.putCondition(condition, position);
    }
}
