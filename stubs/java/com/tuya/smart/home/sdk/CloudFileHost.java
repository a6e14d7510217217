// Stand-in for the device cloud's file host at http://localhost/ (camera message and face pictures, the app
// release package): serves the files under "files" next to the data file, by path. It listens on a free port of
// this machine, and the JVM's proxy selector sends requests for http://localhost/ there, so both OkHttp and
// HttpURLConnection reach it by the URLs the cloud hands out.
package com.tuya.smart.home.sdk;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

final class CloudFileHost {
    /** Set once a JVM serves the files (each Robolectric sandbox loads this class anew). */
    private static final String SERVED = "cloud.files.port";

    private CloudFileHost() {
    }

    static synchronized void serve() {
        if (System.getProperty(SERVED) != null) {
            return;
        }
        final File root = new File(new File(System.getProperty("cloud.data", "stubs/cloud_data.json"))
                .getAbsoluteFile().getParentFile(), "files");
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                File file = new File(root, exchange.getRequestURI().getPath());
                boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            final Proxy host = new Proxy(Proxy.Type.HTTP, server.getAddress());
            final ProxySelector others = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if ("http".equals(uri.getScheme()) && "localhost".equals(uri.getHost()) && uri.getPort() <= 0) {
                        return Collections.singletonList(host);
                    }
                    return others == null ? Collections.singletonList(Proxy.NO_PROXY) : others.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                    if (others != null) {
                        others.connectFailed(uri, address, e);
                    }
                }
            });
            System.setProperty(SERVED, String.valueOf(server.getAddress().getPort()));
        } catch (IOException e) {
            throw new IllegalStateException("cloud file host did not start", e);
        }
    }
}
