/*
 * Stand-in for the game's push server, which is not rebuilt: a small working HTTP server on the
 * loopback address. POST <base>/register and <base>/unregister take a form body (regId, oldRegId,
 * version) and answer 200; GET <base>/registered lists the registered ids, one a line. failNext
 * makes the next requests answer an error status.
 */
package org.telvovex.pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushServer {
    private final HttpServer mServer;
    private final Set<String> mRegistered = new LinkedHashSet<>();
    private int mRequests = 0;
    private int mFailuresLeft = 0;
    private int mFailureStatus = 500;

    public PushServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** The base URL, for push.server.url or a ServerDelegate. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/google";
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void failNext(int count, int status) {
        mFailuresLeft = count;
        mFailureStatus = status;
    }

    public synchronized Set<String> registered() {
        return new LinkedHashSet<>(mRegistered);
    }

    public synchronized int requests() {
        return mRequests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        int status;
        String answer = "";
        synchronized (this) {
            mRequests++;
            Map<String, String> form = parseForm(body);
            if (mFailuresLeft > 0) {
                mFailuresLeft--;
                status = mFailureStatus;
            } else if (exchange.getRequestMethod().equals("POST") && path.endsWith("/register")
                    && form.containsKey("regId")) {
                if (form.containsKey("oldRegId"))
                    mRegistered.remove(form.get("oldRegId"));
                mRegistered.add(form.get("regId"));
                status = 200;
            } else if (exchange.getRequestMethod().equals("POST") && path.endsWith("/unregister")
                    && form.containsKey("regId")) {
                mRegistered.remove(form.get("regId"));
                status = 200;
            } else if (exchange.getRequestMethod().equals("GET") && path.endsWith("/registered")) {
                answer = String.join("\n", mRegistered);
                status = 200;
            } else {
                status = 400;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
