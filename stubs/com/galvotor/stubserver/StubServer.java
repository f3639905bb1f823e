// Stand-in for the Galvotor API server (the real one is not available): HTTP on the JDK's HttpServer, answers from the seed file and what clients sent.
package com.galvotor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the server: java -Dstub.port=8088 -Dstub.seed=stubs/seed.json com.galvotor.stubserver.StubServer
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern BRACKETS = Pattern.compile("\\[([^\\]]*)\\]");

    private final HttpServer http;
    private final Api api;

    private StubServer(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.getInteger("stub.port", 8088), System.getProperty("stub.seed", "stubs/seed.json"));
        System.out.println("stub server on http://localhost:" + server.getPort());
    }

    /** Loads the seed and serves it on the port (0 picks a free one) until stop(). */
    public static StubServer start(int port, String seedPath) throws IOException {
        JsonObject seed = GSON.fromJson(Files.readString(Paths.get(seedPath)), JsonObject.class);
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        StubServer server = new StubServer(http, new Api(new Store(seed)));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] out;
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            r.token = ex.getRequestHeaders().getFirst("X-Galvotor-Auth-Token");
            parseUrlEncoded(r.q, ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(r.f, new String(body, StandardCharsets.UTF_8));
            } else {
                r.body = body;
            }
            JsonElement result;
            synchronized (api) {
                result = api.dispatch(r);
            }
            out = r.raw != null ? r.raw : GSON.toJson(present(result, r.base)).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            r.status = f.status;
            r.type = "text/plain; charset=utf-8";
            out = f.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            r.status = 500;
            r.type = "text/plain; charset=utf-8";
            out = ("Server error: " + e).getBytes(StandardCharsets.UTF_8);
        }
        for (Entry<String, String> h : r.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The copy that is sent: no passwords, and asset paths ("/assets/...") as URLs on this server. */
    static JsonElement present(JsonElement e, String base) {
        if (e == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().equals("password")) {
                    o.add(en.getKey(), present(en.getValue(), base));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(present(x, base));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/assets/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static void parseUrlEncoded(JsonObject into, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            put(into, name, value);
        }
    }

    /** Parts are split on the boundary; a part with a filename is a file, the others are fields. */
    private static void parseMultipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                put(r.f, name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Rails-style field names into nested JSON: a[b] is an object, a[0][c] and a[][c] are arrays of
     * objects (a[][c] starts a new element when the last one already has c), a[] an array of values.
     */
    static void put(JsonObject root, String name, String text) {
        List<String> keys = new ArrayList<>();
        int b = name.indexOf('[');
        keys.add(b < 0 ? name : name.substring(0, b));
        Matcher m = BRACKETS.matcher(b < 0 ? "" : name.substring(b));
        while (m.find()) {
            keys.add(m.group(1));
        }
        JsonElement value = text.matches("-?(0|[1-9]\\d{0,17})") ? new JsonPrimitive(Long.parseLong(text)) : new JsonPrimitive(text);
        JsonElement cur = root;
        for (int i = 0; i < keys.size(); i++) {
            String k = keys.get(i);
            boolean last = i == keys.size() - 1;
            String next = last ? null : keys.get(i + 1);
            JsonElement fresh = last ? value : (next.isEmpty() || next.matches("\\d+")) ? new JsonArray() : new JsonObject();
            if (cur.isJsonObject()) {
                JsonObject o = cur.getAsJsonObject();
                if (last || !o.has(k)) {
                    o.add(k, fresh);
                }
                cur = o.get(k);
            } else {
                JsonArray a = cur.getAsJsonArray();
                int idx = k.isEmpty() ? a.size() : Integer.parseInt(k);
                if (k.isEmpty() && !last && a.size() > 0 && a.get(a.size() - 1).isJsonObject()
                        && !a.get(a.size() - 1).getAsJsonObject().has(next)) {
                    idx = a.size() - 1;
                }
                while (a.size() <= idx) {
                    a.add(last ? value : (next.isEmpty() || next.matches("\\d+")) ? new JsonArray() : new JsonObject());
                }
                if (last) {
                    a.set(idx, value);
                }
                cur = a.get(idx);
            }
        }
    }

    /** One request and what goes back: JSON by default, or raw bytes of another type. */
    static class Req {
        String method, path, base, token;
        final JsonObject q = new JsonObject();
        final JsonObject f = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] raw;
        final Map<String, String> headers = new HashMap<>();

        /** A form or query value by its nested keys, e.g. str(f, "user", "email"); null when absent. */
        static String str(JsonObject o, String... keys) {
            JsonElement e = o;
            for (String k : keys) {
                if (e == null || !e.isJsonObject()) {
                    return null;
                }
                e = e.getAsJsonObject().get(k);
            }
            return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        void raw(String contentType, byte[] bytes) {
            type = contentType;
            raw = bytes;
        }
    }

    /** An error answer: the status and the short message the app shows. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
