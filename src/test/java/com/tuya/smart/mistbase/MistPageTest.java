/*
 * Checks MistReactPageActivity, which draws the intent's template JSON with its TEMPLATE_DATA and
 * TITLE, and its live reload through TemplateDebugService. In the reload test, a one-shot HTTP
 * server on port 10001 plays the development machine. The service is then started and asked on
 * port 10002 to refresh a template. The test waits until the file is saved in tuya_dev_templates
 * and the open page shows the new data. textAt idles the main looper before it reads, so posted
 * redraws have been applied.
 */
package com.tuya.smart.mistbase;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.litho.mist.debugTool.TemplateDebugService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A template page: the template drawn with the page's data, redrawn when the live-reload tool
 * fetches its template.
 */
@RunWith(RobolectricTestRunner.class)
public class MistPageTest {
    /**
     * ${title} is filled from the TITLE extra and ${user.name} from the nested user map, giving
     * Welcome and Hello plus the name.
     */
    private static final String TEMPLATE = "{\"layout\":{\"type\":\"node\",\"children\":["
            + "{\"type\":\"text\",\"text\":\"${title}\"},{\"type\":\"button\",\"text\":\"Hello ${user.name}\"}]}}";

    /**
     * A single text bound to a top-level name. The page starts with it and the server returns it
     * too, so after the reload only the data differs.
     */
    private static final String RELOADED = "{\"layout\":{\"type\":\"node\",\"children\":[{\"type\":\"text\",\"text\":\"Hi ${name}\"}]}}";

    static TextView textAt(MistReactPageActivity activity, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(R.id.main_content);
        // Reads the children of main_content's first child, which come in the template's order.
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    @Before
    public void loadTemplatesInline() {
        // AsyncTask work runs inline on the calling thread in every test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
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

    @Test
    public void debugToolRefreshFetchesTheTemplateAndTheOpenPageRedraws() throws Exception {
        // Port 10001 is bound before the service starts, so the service's fetch can connect; a
        // busy port fails the test here.
        final ServerSocket devMachine = new ServerSocket(10001);
        Thread host = new Thread(new Runnable() {
            @Override
            public void run() {
                // Answers exactly one connection with RELOADED, whatever the request, and then
                // closes. Errors are dropped so the thread simply ends.
                try (Socket socket = devMachine.accept()) {
                    byte[] body = RELOADED.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    // Content-Length and Connection: close let the client read the whole body and
                    // stop without waiting for more.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                } catch (Exception ignored) {
                }
            }
        });
        host.start();
        Context app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", "A");
        Intent intent = new Intent(app, MistReactPageActivity.class)
                .putExtra(MistReactPageActivity.TEMPLATE_ID, "welcome.mist")
                .putExtra(MistReactPageActivity.TEMPLATE_JSON, RELOADED)
                .putExtra(MistReactPageActivity.TEMPLATE_DATA, data);
        MistReactPageActivity page = Robolectric.buildActivity(MistReactPageActivity.class, intent).setup().get();
        assertEquals("Hi A", textAt(page, 0).getText().toString());

        ServiceController<TemplateDebugService> service = Robolectric.buildService(TemplateDebugService.class).create().startCommand(0, 1);
        // The data changes in the intent before the refresh, so the redraw can be told apart from
        // the first drawing, which showed Hi A.
        data.put("name", "B");
        page.getIntent().putExtra(MistReactPageActivity.TEMPLATE_DATA, data);
        HttpURLConnection refresh = null;
        // One 60-second deadline covers both the wait for the service's port and the wait for the
        // redraw.
        long deadline = System.currentTimeMillis() + 60000;
        // Retries every 20 ms while port 10002 refuses connections; any other IO error is not
        // caught and fails the test.
        while (refresh == null && System.currentTimeMillis() < deadline) {
            try {
                // The filePath parameter is dev/welcome.mist, URL-encoded; the saved file is read
                // back below as welcome.mist.
                refresh = (HttpURLConnection) new URL("http://127.0.0.1:10002/refresh?filePath=dev%2Fwelcome.mist").openConnection();
                refresh.getResponseCode();
            } catch (java.net.ConnectException e) {
                refresh = null;
                Thread.sleep(20);
            }
        }
        File file = new File(app.getDir("tuya_dev_templates", Context.MODE_PRIVATE), "welcome.mist");
        // Polls every 20 ms and idles the main looper each round, so the redraw runs once the
        // service has stored the file.
        while (!"Hi B".contentEquals(textAt(page, 0).getText()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(RELOADED, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("Hi B", textAt(page, 0).getText().toString());

        service.destroy();
        // Destroying the service leaves the dev templates directory empty.
        assertEquals(0, file.getParentFile().list().length);
        devMachine.close();
    }
}
