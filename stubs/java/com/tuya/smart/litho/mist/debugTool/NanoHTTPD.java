// Stand-in for the NanoHTTPD copy of the Litho template engine's debug tool: a small HTTP server that hands
// each request (path, method, headers with the caller's "remote-addr", query parameters) to serve and
// writes back its response.
package com.tuya.smart.litho.mist.debugTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class NanoHTTPD {
    public enum Method {
        GET, POST, PUT, DELETE, HEAD
    }

    public static class Response {
        private final String mBody;
        private String mMimeType = "text/plain";

        Response(String body) {
            mBody = body;
        }

        public void setMimeType(String mimeType) {
            mMimeType = mimeType;
        }
    }

    private final int mPort;
    private ServerSocket mServerSocket;

    public NanoHTTPD(int port) {
        mPort = port;
    }

    public abstract Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms,
                                   Map<String, String> files);

    /**
     * NanoHTTPD's newFixedLengthResponse(String) gives a text/html response, but this stub starts
     * at text/plain, and it has no status: the answer always goes out as 200 OK.
     */
    public static Response newFixedLengthResponse(String msg) {
        return new Response(msg);
    }

    public void start() throws IOException {
        mServerSocket = new ServerSocket(mPort);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Connections are served one at a time on this one thread, and each socket is
                // closed after its answer, whereas NanoHTTPD gives each connection its own thread
                // and can keep it alive.
                while (!mServerSocket.isClosed()) {
                    try (Socket socket = mServerSocket.accept()) {
                        handle(socket);
                    } catch (IOException | IllegalArgumentException e) {
                        // a closed server or a broken request: the next one is served
                    }
                }
            }
        }, "NanoHttpd");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] request = String.valueOf(in.readLine()).split(" ");
        if (request.length < 2) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        headers.put("remote-addr", socket.getInetAddress().getHostAddress());
        String target = request[1];
        int query = target.indexOf('?');
        Map<String, String> parms = new HashMap<>();
        if (query >= 0) {
            for (String pair : target.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    parms.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        // The request body is never read and the files map is always empty, unlike NanoHTTPD,
        // which parses POST bodies.
        Response response = serve(query >= 0 ? target.substring(0, query) : target, Method.valueOf(request[0]), headers, parms,
                new HashMap<String, String>());
        byte[] body = response.mBody.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + response.mMimeType + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
