/*
 * Runs a small HTTP server inside an Android service so that a development machine can push
 * template updates to the app. onStartCommand builds the WebServer on a pool thread, and the
 * server starts listening on PORT as soon as it is constructed; mServer keeps it so onDestroy can
 * stop it. A request whose URI contains "/refresh" and has parameters names a template through
 * filePath. That template is then fetched from the requesting host, written under a private app
 * directory after a path check, and announced with a local broadcast carrying its name. onDestroy
 * calls TemplateDownloader.clearFile before stopping the server.
 */
package com.tuya.smart.litho.mist.debugTool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.litho.mist.core.TemplateDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TemplateDebugService extends Service {
    private static final String TAG = TemplateDebugService.class.getSimpleName();
    private static final int PORT = 10002;
    private PrintWriter printWriter;
    private BufferedReader inputReader;
    private String receiveMsg;
    private WebServer mServer;
    /**
     * Receivers registered with LocalBroadcastManager for this action get the saved template's
     * name under the MIST_TEMPLATE_UPDATE_NAME extra.
     */
    public static final String ACTION_MIST_TEMPLATE_UPDATE = "com.tuya.mist.update";
    public static final String MIST_TEMPLATE_UPDATE_NAME = "template_name";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is only used through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Construction binds the socket and starts the server, so it is kept off the thread that
        // calls onStartCommand. If binding fails, the IOException is only printed and mServer is
        // left unassigned.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mServer = new WebServer();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }

    public class WebServer extends NanoHTTPD {
        public WebServer()
                throws IOException {
            super(PORT);
            L.i(TAG, "WebServer set up");
            // start() runs inside the constructor, so the server is already listening before the
            // outer mServer field is assigned.
            start();
            // The device address is looked up only when an active network exists, and it is only
            // written to the log.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                String ip = Helper.getAvailableConnection(getApplicationContext());
                L.i(TAG, "ip: " + ip);
            }

        }

        @Override
        public Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms,
                              Map<String, String> files) {
            L.i(TAG, "serve " + method + " " + uri);

            if (uri.contains("/refresh")) {
                L.i(TAG, "serveUpdate");
                // A refresh without parameters does nothing beyond logging. With parameters,
                // filePath is reduced to a template name by TemplateDownloader.getNameFromPath.
                if (!parms.isEmpty()) {
                    final String templateName = TemplateDownloader.getNameFromPath(parms.get("filePath"));
                    // The template is requested from the host that sent this request, at port
                    // 10001. The download runs asynchronously through the OkHttp Callback, so
                    // serve returns before it completes.
                    String ip = headers.get("remote-addr");
                    TemplateDownloader.downloadTemplate(templateName, ip, 10001, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) throws IOException {
                            InputStream is = null;
                            FileOutputStream fos = null;
                            try {
                                if (!response.isSuccessful()) {
                                    throw new IOException("Unexpected response code: " + response.code());
                                }
                                // Files go into the app-private directory tuya_dev_templates. The
                                // name comes from the request, so the canonical-path check rejects
                                // names such as "../x" that resolve outside it before anything is
                                // created.
                                File baseDir = getDir("tuya_dev_templates", Context.MODE_PRIVATE);
                                File file = new File(baseDir, templateName);
                                if (!isInsideDir(baseDir, file)) {
                                    throw new IOException("Invalid template name: " + templateName);
                                }
                                // Names containing subfolders need their parent directories
                                // created before the file itself.
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                if (!file.exists()) {
                                    file.createNewFile();
                                }

                                is = response.body().byteStream();
                                fos = new FileOutputStream(file);
                                // Copies the body in 1 KB chunks until read returns -1 at the end
                                // of the stream.
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                // The broadcast goes out only after the whole body is written and
                                // flushed, so receivers see a complete file.
                                Intent intent = new Intent(ACTION_MIST_TEMPLATE_UPDATE);
                                intent.putExtra(MIST_TEMPLATE_UPDATE_NAME, templateName);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The response body is closed on every path, and the input stream
                                // and output file are closed when they were opened.
                                response.body().close();
                                if (fos != null) {
                                    fos.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            }
                        }
                    });

                }

            } else {
                L.i(TAG, "serveDefault");

            }
            // Every request gets this same fixed body and MIME type, whether or not a download was
            // started.
            Response r = newFixedLengthResponse("{'success': 'false'}");
            r.setMimeType("application/json;");

            return r;
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links. The
     * separator is appended so that a sibling sharing the prefix fails: with base /d/tpl, /d/tpl/a
     * passes but /d/tpl2/a does not. baseDir itself also fails, because its path lacks the
     * trailing separator.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    @Override
    public void onDestroy() {
        // file clear
        TemplateDownloader.clearFile(this);
        // mServer stays null until the pool thread finishes building the server, and it stays null
        // for good if construction threw.
        if (mServer != null) {
            mServer.stop();
        }
        super.onDestroy();
    }
}
