package com.seldafen.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (not to be had): an HTTP server on port 80 answering the debug hosts
 * "<sub>.stage.example", at the address stubs/hosts gives them (127.0.0.1). State lives in memory, seeded from stubs/data.json;
 * every answer is computed from that state and the request, in the envelope {"code":"2000","msg":"","data":...}.
 */
public final class StubServer {

    /** A request: host prefix, path, parameters (query, form, JSON or multipart), cookies. */
    public static final class Request {
        public final String sub, path, method, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        /** Files of a multipart upload, by part name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** Set by a login handler: the server answers with the login cookie ck1 on .stage.example. */
        public String newLoginToken;
        /** Fields a handler adds beside code, msg and data (answers old-style code reads whole). */
        public final JSONObject top = new JSONObject(true);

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

    /** A handler's answer sent as it is, as an HTML page, not in the envelope. */
    static final class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    public interface Handler {
        /** Returns the "data" of the envelope (null is sent as data: null, the end of a paged list). */
        Object handle(Request request, Store store);
    }

    /** A handler of a login-gated endpoint, given the signed-in user. */
    public interface UserHandler {
        Object handle(Request request, Store store, JSONObject user);
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static Store store;
    private static HttpServer server;

    static {
        HomeApi.register();
        SearchApi.register();
        GoodsApi.register();
        OrderApi.register();
        UserApi.register();
        CommunityApi.register();
    }

    /** Registers a handler for "sub/path", e.g. route("m", "web/app-examine", ...). */
    public static void route(String sub, String path, Handler handler) {
        ROUTES.put(sub + "/" + path, handler);
    }

    /** Registers a login-gated handler: without a valid ck1 cookie the answer is "not logged in" (40000009). */
    public static void user(String sub, String path, UserHandler handler) {
        route(sub, path, (r, s) -> {
            JSONObject u = s.user(r);
            return u == null ? Store.NOT_LOGGED_IN : handler.handle(r, s, u);
        });
    }

    /** Starts the server once per JVM; later calls only return the store. */
    public static synchronized Store start() throws IOException {
        if (server == null) {
            String data = System.getProperty("stubs.data", "stubs/data.json");
            store = new Store(JSON.parseObject(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8)));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("m.stage.example"), 80), 0);
            server.createContext("/", StubServer::serve);
            server.start();
        }
        return store;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        String sub = host.substring(0, Math.max(0, host.indexOf('.')));
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        Request request = new Request(sub, path, exchange.getRequestMethod(), body);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.startsWith("{")) {
            JSON.parseObject(body).forEach((k, v) -> request.params.put(k, v == null ? null : String.valueOf(v)));
        } else if (type.startsWith("multipart/") && type.contains("boundary=")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), request);
        } else {
            parseForm(body, request.params);
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";\\s*")) {
                int eq = c.indexOf('=');
                if (eq > 0) request.cookies.put(c.substring(0, eq), c.substring(eq + 1));
            }
        }
        if (sub.equals("static-web") && path.matches("(img|upload)/.+")) {
            byte[] file;
            synchronized (store) {
                file = path.startsWith("img/") ? picture(path) : store.uploads.get(path.substring(7));
            }
            send(exchange, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
            return;
        }
        Handler handler = ROUTES.get(sub + "/" + path);
        JSONObject envelope = new JSONObject(true);
        int status = 200;
        Object data;
        try {
            synchronized (store) {
                data = handler == null ? new Store.Failure("404", "no such endpoint: " + sub + "/" + path) : handler.handle(request, store);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            data = new Store.Failure("50000000", "server error: " + e);
        }
        if (data instanceof Page) {
            send(exchange, 200, "text/html;charset=UTF-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (data instanceof Store.Failure) {
            Store.Failure f = (Store.Failure) data;
            status = handler == null ? 404 : f.code.equals("50000000") ? 500 : 200;
            envelope.fluentPut("code", f.code).fluentPut("msg", f.msg);
        } else {
            envelope.fluentPut("code", "2000").fluentPut("msg", "").fluentPut("data", data).fluentPutAll(request.top);
        }
        if (request.newLoginToken != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "ck1=" + request.newLoginToken + "; Domain=.stage.example; Path=/");
        }
        send(exchange, status, "application/json;charset=UTF-8", JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params, file parts go to request.files. */
    private static void parseMultipart(byte[] raw, String boundary, Request request) {
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            byte[] bytes = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) request.files.put(name.group(1), bytes);
            else request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** A plain picture for an image address of the data, its colour taken from the name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | path.hashCode() & 0x7F7F7F));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private StubServer() {
    }
}
