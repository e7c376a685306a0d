/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server (JDK HttpServer
 * and Gson) on a loopback port, run in the same JVM by the tests and the start. It speaks the
 * app's protocol: a form POST to /timepic/<Controller>/<action>.nla, answered with JSON
 * {statecode, desc, result, timestamp}; statecode 1 is success. It keeps what the app sends in
 * memory (Store) and answers from that. Endpoints are registered per area by the *Endpoints
 * classes; only endpoints that some job calls exist.
 */
package cn.ixvonex.moment.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentServer {

    /** One endpoint: takes the request, returns the result object, or throws Fail. */
    public interface Endpoint {
        Object handle(Request request) throws Fail;
    }

    /** A business failure: statecode and desc of the answer. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** The form fields (and query parameters) of a request. */
    public static class Request {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        public String get(String name) {
            return form.get(name);
        }

        public String get(String name, String fallback) {
            String value = form.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(form.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public double getDouble(String name, double fallback) {
            try {
                return Double.parseDouble(form.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** Parses a JSON form field (dataParam, param) into a map; an absent field gives an empty map. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> json(String name) {
            String value = form.get(name);
            if (value == null || value.trim().isEmpty()) {
                return new HashMap<>();
            }
            Map<String, Object> map = GSON.fromJson(value, Map.class);
            return map == null ? new HashMap<String, Object>() : map;
        }

        /** The page of a list asked for by page (1-based; 0 counts as 1) and rows (20 by default). */
        public <T> List<T> page(List<T> all) {
            int rows = Math.max(1, getInt("rows", 20));
            int page = Math.max(1, getInt("page", 1));
            int from = (page - 1) * rows;
            if (from >= all.size()) {
                return new ArrayList<>();
            }
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;

    public MomentServer() {
        SessionEndpoints.register(this);
        PushEndpoints.register(this);
        DetailEndpoints.register(this);
        WalletEndpoints.register(this);
        AccountEndpoints.register(this);
        ProfileEndpoints.register(this);
        ListEndpoints.register(this);
        HomeEndpoints.register(this);
        CameraEndpoints.register(this);
        StoryEndpoints.register(this);
        QuestionEndpoints.register(this);
        MapEndpoints.register(this);
        InterestEndpoints.register(this);
    }

    /** Registers an endpoint under its path, e.g. "ServerTokenController/getServerToken". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Answers one endpoint in-process, as a request with these form fields is answered. */
    Object call(String path, Map<String, String> form) throws Fail {
        return endpoints.get(path).handle(new Request(path, form));
    }

    /** Starts on a free loopback port and returns the base URL, e.g. http://127.0.0.1:PORT/. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return url();
    }

    /** Starts the server and points the app at it through the moment.server setting. */
    public String startForApp() throws IOException {
        String url = start();
        System.setProperty("moment.server", url);
        return url;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Adds the sample users, stories and dynamics of seed/home.json to the store (for the start). */
    public MomentServer seed() {
        synchronized (store) {
            HomeEndpoints.seed(store);
        }
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The paths of the requests served so far, oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            log.add(path);
            if ("PUT".equals(exchange.getRequestMethod()) || !path.endsWith(".nla") && store.files.containsKey(path)
                    || "GET".equals(exchange.getRequestMethod()) && !path.endsWith(".nla")) {
                serveFile(exchange, path, body);
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            String key = path.replaceFirst("^/timepic/", "").replaceFirst("\\.nla$", "");
            Endpoint endpoint = endpoints.get(key);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            String timestamp = form.containsKey("timestamp") && !form.get("timestamp").isEmpty()
                    ? form.get("timestamp") : String.valueOf(System.currentTimeMillis());
            try {
                Object result;
                synchronized (store) {
                    result = endpoint.handle(new Request(key, form));
                }
                answer.put("statecode", 1);
                answer.put("desc", "成功");
                answer.put("result", result);
            } catch (Fail fail) {
                answer.put("statecode", fail.code);
                answer.put("desc", fail.getMessage());
                answer.put("result", null);
            }
            answer.put("timestamp", timestamp);
            send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stored files: a PUT stores the bytes under the path, a GET serves them back. */
    private void serveFile(HttpExchange exchange, String path, byte[] body) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            store.files.put(path, body);
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            exchange.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data = store.files.get(path);
        if (data == null && path.contains("@")) { // an image style suffix (@100w) gets the stored image
            data = store.files.get(path.substring(0, path.indexOf('@')));
        }
        if (data == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/octet-stream", data);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
