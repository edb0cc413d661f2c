// Server stand-in (not the game's server): the request/reply plumbing of StandInServer.
package com.tencent.game.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Parsed requests, replies and the error the handlers throw. */
public final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** A request as the handlers see it: path without the leading '/', every parameter (query, form, JSON body) by name. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** The JSON body, when there is one (JsonNull otherwise). */
        public JsonElement json = com.google.gson.JsonNull.INSTANCE;
        public byte[] body = new byte[0];
        /** The logged-in user, set by the dispatcher from the token cookie / header. */
        public State.User user;
        public String token;

        Req(RecordedRequest r) {
            method = r.getMethod();
            // a page of another host, asked through the stand-in as the JVM's http proxy: its path starts with that host
            String target = r.getRequestLine().split(" ")[1];
            boolean proxied = target.startsWith("http");
            HttpUrl url = proxied ? HttpUrl.parse(target) : r.getRequestUrl();
            String p = url == null ? "/" : proxied ? "/" + url.host() + url.encodedPath() : url.encodedPath();
            path = decode(p.startsWith("/") ? p.substring(1) : p);
            if (url != null) {
                for (String n : url.queryParameterNames()) params.put(n, url.queryParameter(n));
            }
            for (String n : r.getHeaders().names()) headers.put(n.toLowerCase(), r.getHeader(n));
            String cookie = r.getHeader("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
            Buffer buf = r.getBody();
            body = buf == null ? new byte[0] : buf.readByteArray();
            String type = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.contains("x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            } else if (!type.contains("multipart") && (type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("["))) {
                try {
                    json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            if (v.isJsonPrimitive()) params.put(e.getKey(), v.getAsString());
                            else if (!v.isJsonNull()) params.put(e.getKey(), v.toString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            }
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? null : v;
        }

        public String str(String name, String def) {
            String v = str(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int num(String name, int def) {
            try {
                return (int) Double.parseDouble(str(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        public double dbl(String name, double def) {
            try {
                return Double.parseDouble(str(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        public boolean bool(String name) {
            String v = str(name);
            return "true".equals(v) || "1".equals(v);
        }

        public JsonObject obj() {
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** The logged-in user, or UC/TOKEN_INVALID. */
        public State.User need() {
            if (user == null) throw new ApiError(401, "UC/TOKEN_INVALID", "登录已失效，请重新登录");
            return user;
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + params;
        }
    }

    /** An error reply: non-2xx with {"code":..., "msg":...}, the form TGInterceptor turns into UniteException. */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final String code;

        public ApiError(int status, String code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }

        public ApiError(String code, String msg) {
            this(400, code, msg);
        }

        MockResponse reply() {
            return json(status, map("code", code, "msg", getMessage()));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A JSON object from key/value pairs (insertion order). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    @SafeVarargs
    public static <T> List<T> list(T... items) {
        List<T> l = new ArrayList<>();
        for (T t : items) l.add(t);
        return l;
    }

    static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(body instanceof String ? (String) body : GSON.toJson(body));
    }

    static MockResponse text(int status, String type, String body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", type + ";charset=UTF-8").setBody(body);
    }

    static MockResponse bytes(String type, byte[] data) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", type).setBody(new Buffer().write(data));
    }
}
