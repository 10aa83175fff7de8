package com.seldafen.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (not to be had): an HTTP server on 127.0.0.1:80 answering the debug hosts
 * "<sub>.stage.example" that stubs/hosts points here. State lives in memory, seeded from stubs/data.json;
 * every answer is computed from that state and the request, in the envelope {"code":"2000","msg":"","data":...}.
 */
public final class StubServer {

    /** A request as the handlers see it: host prefix, path, query and form parameters, cookies. */
    public static final class Request {
        public final String sub, path, method, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        /** Set by a login handler: the server answers with the login cookie ck1 on .stage.example. */
        public String newLoginToken;

        Request(String sub, String path, String method, String body) {
            this.sub = sub;
            this.path = path;
            this.method = method;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public interface Handler {
        /** Returns the "data" of the envelope (null is sent as data: null, the end of a paged list). */
        Object handle(Request request, Store store);
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static Store store;
    private static HttpServer server;

    static {
        route("m", "web/app-examine", (r, s) -> s.data.getJSONObject("appExamine"));
    }

    /** Registers a handler for "sub/path", e.g. route("m", "web/app-examine", ...). */
    public static void route(String sub, String path, Handler handler) {
        ROUTES.put(sub + "/" + path, handler);
    }

    /** Starts the server once per JVM; later calls only return the store. */
    public static synchronized Store start() throws IOException {
        if (server == null) {
            String data = System.getProperty("stubs.data", "stubs/data.json");
            store = new Store(JSON.parseObject(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8)));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", StubServer::serve);
            server.start();
        }
        return store;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        String sub = host.substring(0, Math.max(0, host.indexOf('.')));
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String body = read(exchange.getRequestBody());
        Request request = new Request(sub, path, exchange.getRequestMethod(), body);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.startsWith("{")) {
            JSON.parseObject(body).forEach((k, v) -> request.params.put(k, v == null ? null : String.valueOf(v)));
        } else {
            parseForm(body, request.params);
        }
        String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookieHeader != null) {
            for (String c : cookieHeader.split(";\\s*")) {
                int eq = c.indexOf('=');
                if (eq > 0) request.cookies.put(c.substring(0, eq), c.substring(eq + 1));
            }
        }
        Handler handler = ROUTES.get(sub + "/" + path);
        JSONObject envelope = new JSONObject(true);
        int status = 200;
        if (handler == null) {
            status = 404;
            envelope.put("code", "404");
            envelope.put("msg", "no such endpoint: " + sub + "/" + path);
        } else {
            Object data;
            synchronized (store) {
                data = handler.handle(request, store);
            }
            if (data instanceof Store.Failure) {
                envelope.put("code", ((Store.Failure) data).code);
                envelope.put("msg", ((Store.Failure) data).msg);
            } else {
                envelope.put("code", "2000");
                envelope.put("msg", "");
                envelope.put("data", data);
            }
            if (request.newLoginToken != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "ck1=" + request.newLoginToken + "; Domain=.stage.example; Path=/");
            }
        }
        byte[] bytes = JSON.toJSONString(envelope, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private StubServer() {
    }
}
