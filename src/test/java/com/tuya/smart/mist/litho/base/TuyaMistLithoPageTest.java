/*
 * Renders a Litho template page under Robolectric. writeTemplate saves a template file in the
 * app's tuya_dev_templates directory. The Page subclass starts with the template id, title and
 * data as extras. shownText idles the main looper and reads the text drawn inside the LithoView
 * under main_content. A local com.tuya.mist.update broadcast redraws the page only when its
 * template_name matches the page's own template.
 */
package com.tuya.smart.mist.litho.base;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.litho.LithoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Litho template page (the scene pickers extend it): its template drawn in a LithoView with the page's
 * data, redrawn when an update names its template.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaMistLithoPageTest {
    /**
     * Minimal concrete subclass, so the page can be started; its page name is null.
     */
    public static class Page extends TuyaMistLithoActivity {
        @Override
        public String getPageName() {
            return null;
        }
    }

    /**
     * Overwrites choose.mist with one node holding one text. The text is inserted without
     * escaping, so it must not contain quotes or backslashes.
     */
    private static void writeTemplate(String text) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getDir("tuya_dev_templates", Context.MODE_PRIVATE), "choose.mist");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("{\"layout\":{\"type\":\"node\",\"children\":[{\"type\":\"text\",\"text\":\"" + text + "\"}]}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String shownText(Page page) {
        shadowOf(Looper.getMainLooper()).idle();
        // The LithoView is the first child of main_content, its first child is the node, and that
        // node's first child is the text. A deeper or shallower layout breaks these casts.
        LithoView render = (LithoView) ((ViewGroup) page.findViewById(R.id.main_content)).getChildAt(0);
        return ((TextView) ((ViewGroup) render.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void templateIsDrawnWithTheDataAndRedrawnOnUpdate() throws Exception {
        // AsyncTask work runs on the calling thread, so the template has loaded by the time setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        writeTemplate("Hello ${name}");
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", "Anna");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page.class)
                .putExtra(TuyaMistLithoActivity.TEMPLATE_ID, "choose.mist")
                .putExtra(TuyaMistLithoActivity.TITLE, "Choose")
                .putExtra(TuyaMistLithoActivity.TEMPLATE_DATA, data);
        Page page = Robolectric.buildActivity(Page.class, intent).setup().get();
        assertEquals("Choose", page.getTitle().toString());
        assertEquals("Hello Anna", shownText(page));

        writeTemplate("Hi ${name}");
        // An update naming another template leaves the drawing as it was, even though the file has
        // already changed.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.tuya.mist.update").putExtra("template_name", "other.mist"));
        assertEquals("Hello Anna", shownText(page));
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.tuya.mist.update").putExtra("template_name", "choose.mist"));
        // The new template is drawn with the same data: ${name} still resolves from the intent's
        // map.
        assertEquals("Hi Anna", shownText(page));
    }

    @Test
    public void inlineTemplateIsDrawn() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The template comes in the intent, so no file is written; the id only names it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page.class)
                .putExtra(TuyaMistLithoActivity.TEMPLATE_ID, "inline.mist")
                .putExtra(TuyaMistLithoActivity.TEMPLATE_JSON, "{\"layout\":{\"type\":\"node\",\"children\":[{\"type\":\"text\",\"text\":\"Inline\"}]}}");
        Page page = Robolectric.buildActivity(Page.class, intent).setup().get();
        assertEquals("Inline", shownText(page));
    }
}
