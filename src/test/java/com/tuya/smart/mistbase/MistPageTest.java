package com.tuya.smart.mistbase;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A template page: the template drawn with the page's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MistPageTest {
    private static final String TEMPLATE = "{\"layout\":{\"type\":\"node\",\"children\":["
            + "{\"type\":\"text\",\"text\":\"${title}\"},{\"type\":\"button\",\"text\":\"Hello ${user.name}\"}]}}";

    static TextView textAt(MistReactPageActivity activity, int index) throws InterruptedException {
        ViewGroup content = activity.findViewById(R.id.main_content);
        for (int i = 0; i < 100 && content.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void templateIsDrawnWithTheTitleAndData() throws Exception {
        HashMap<String, Object> user = new HashMap<>();
        user.put("name", "Anna");
        HashMap<String, Object> data = new HashMap<>();
        data.put("user", user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MistReactPageActivity.class)
                .putExtra(MistReactPageActivity.TEMPLATE_ID, "welcome.mist")
                .putExtra(MistReactPageActivity.TEMPLATE_JSON, TEMPLATE)
                .putExtra(MistReactPageActivity.TITLE, "Welcome")
                .putExtra(MistReactPageActivity.TEMPLATE_DATA, data);
        ActivityController<MistReactPageActivity> controller = Robolectric.buildActivity(MistReactPageActivity.class, intent).setup();
        assertEquals("Welcome", textAt(controller.get(), 0).getText().toString());
        assertEquals("Hello Anna", textAt(controller.get(), 1).getText().toString());
        controller.destroy();
    }
}
