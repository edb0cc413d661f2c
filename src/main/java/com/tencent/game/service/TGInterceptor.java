/*
 * Adds headers to outgoing requests and post-processes Retrofit responses. Retrofit calls are
 * recognized by their Invocation tag. For those calls the interceptor records the URL on the
 * convert factory and proceeds. It then merges Set-Cookie headers into UserManager's cookie and
 * throws UniteException for any non-2xx response. saveCookies and parse treat the stored cookie as
 * an ordered name-to-value map, written back as "name=value;".
 */
package com.tencent.game.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.game.App;
import com.tencent.game.exception.UniteException;
import com.tencent.game.service.sconverter.SConvertFactory;
import com.tencent.game.util.AppUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Invocation;

/**
 * 主请求拦截器（App.getSSLOkHttpClient 使用）。
 * <p>
 * 请求：没有 Cookie 头时带上 UserManager 保存的 cookie，并附带 token、User-Agent 和本次下注的 betUUID。
 * <p>
 * 接口（Retrofit）返回的约定：
 * <pre>
 * 成功：HTTP 2xx，返回体就是接口声明的类型本身（不包信封），String 接口拿到原始返回体。
 * 失败：HTTP 非 2xx，返回体为 {"code":"UC/VALICODE_ERROR","msg":"验证码错误"}
 *       -> UniteException(msg, code)；msg 也可以是 json 对象（按字符串传给调用方）。
 *       返回体不是这种 json（例如 html 错误页）时 -> UniteException(返回体文本, "HTTP " + 状态码)，
 *       返回体为空时消息也是 "HTTP " + 状态码。
 * 会话：接口返回的 Set-Cookie（如 token=xxx）合并进保存的 cookie，每项以 ';' 结尾；
 *       值为空或 Max-Age=0 的项会被删除。
 * </pre>
 * 不是 Retrofit 发出的请求（验证码图片、维护页检测、测速）原样返回，由调用方自己处理状态码和 Cookie。
 */
public class TGInterceptor implements Interceptor {
    private static final String TAG = "TGInterceptor";

    private final SConvertFactory mConvertFactory;

    public TGInterceptor(SConvertFactory convertFactory) {
        this.mConvertFactory = convertFactory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Retrofit tags each request it builds with an Invocation; requests made directly on
        // OkHttp have none.
        boolean isApi = original.tag(Invocation.class) != null;
        Request.Builder builder = original.newBuilder();

        // A Cookie header set by the caller is kept as is, and the stored cookie is not added.
        if (original.header("Cookie") == null) {
            String cookie = UserManager.getInstance().getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                builder.header("Cookie", AppUtil.encodeCookie(cookie));
            }
        }
        // token and betUUID go only on Retrofit calls, while Cookie and User-Agent go on every
        // request.
        if (isApi) {
            String token = UserManager.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
            if (!TextUtils.isEmpty(AppUtil.getBetUUID())) {
                builder.header("betUUID", AppUtil.getBetUUID());
            }
        }
        if (original.header("User-Agent") == null) {
            String ua = userAgent();
            if (ua != null) {
                builder.header("User-Agent", ua);
            }
        }

        Request request = builder.build();
        if (mConvertFactory != null && isApi) {
            // The factory receives the final URL after all header changes, just before the request
            // is sent.
            mConvertFactory.setUrl(request.url().toString());
        }
        Response response = chain.proceed(request);
        if (!isApi) {
            return response;
        }

        // Cookies are saved before the status check, so error responses can still update or clear
        // the session.
        saveCookies(response.headers("Set-Cookie"));

        if (response.isSuccessful()) {
            return response;
        }
        // The caller sees this exception as the call's failure instead of a response.
        throw toUniteException(response);
    }

    /**
     * 非 2xx 的返回转成 UniteException
     */
    private UniteException toUniteException(Response response) {
        String status = "HTTP " + response.code();
        String body = "";
        ResponseBody responseBody = response.body();
        try {
            if (responseBody != null) {
                body = responseBody.string();
            }
        } catch (IOException e) {
            Log.w(TAG, "read error body", e);
        } finally {
            // The response is closed right after reading, even if reading fails, in which case
            // body stays "".
            response.close();
        }
        Log.d(TAG, status + " " + response.request().url() + " " + body);

        // A json content type or a body starting with '{' both count as json; any parse failure
        // falls through to the generic exception below.
        if (isJson(responseBody == null ? null : responseBody.contentType(), body)) {
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    JsonObject obj = element.getAsJsonObject();
                    String code = stringOf(obj.get("code"));
                    String msg = stringOf(obj.get("msg"));
                    if (msg == null) {
                        // "message" is used when "msg" is absent or null.
                        msg = stringOf(obj.get("message"));
                    }
                    // An object without a code is treated like a non-json body.
                    if (!TextUtils.isEmpty(code)) {
                        return new UniteException(msg == null ? "" : msg, code);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "error body is not json: " + body);
            }
        }
        // Example: a 502 with an html page gives that page text as message and "HTTP 502" as code;
        // a blank body gives "HTTP 502" for both.
        return new UniteException(TextUtils.isEmpty(body.trim()) ? status : body, status);
    }

    private static boolean isJson(MediaType type, String body) {
        if (type != null && "json".equalsIgnoreCase(type.subtype())) {
            return true;
        }
        String trimmed = body == null ? "" : body.trim();
        return trimmed.startsWith("{");
    }

    private static String stringOf(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            // Primitives become their text, e.g. 123 gives "123"; objects and arrays become their
            // json text, which is how an object msg reaches callers as a string.
            return element.getAsString();
        }
        return element.toString();
    }

    /**
     * 合并 Set-Cookie 到保存的 cookie（name=value;name2=value2;）
     */
    private static void saveCookies(List<String> setCookies) {
        if (setCookies == null || setCookies.isEmpty()) {
            return;
        }
        Map<String, String> cookies = parse(UserManager.getInstance().getCookie());
        boolean changed = false;
        for (String setCookie : setCookies) {
            // Only the first segment is name=value; the other attributes are scanned for
            // Max-Age=0, e.g. "token=abc; Path=/; Max-Age=0" removes token.
            String[] attrs = setCookie.split(";");
            int eq = attrs[0].indexOf('=');
            // Segments without '=' or with an empty name are skipped.
            if (eq <= 0) {
                continue;
            }
            String name = attrs[0].substring(0, eq).trim();
            String value = attrs[0].substring(eq + 1).trim();
            boolean expired = TextUtils.isEmpty(value);
            for (int i = 1; i < attrs.length; i++) {
                String attr = attrs[i].trim().toLowerCase();
                if (attr.equals("max-age=0")) {
                    expired = true;
                }
            }
            if (expired) {
                changed |= cookies.remove(name) != null;
            } else if (!value.equals(cookies.get(name))) {
                cookies.put(name, value);
                changed = true;
            }
        }
        if (changed) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // The LinkedHashMap keeps the stored order with new names appended, giving e.g.
                // "a=1;token=abc;".
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
            }
            UserManager.getInstance().updateCookie(builder.toString());
        }
    }

    private static Map<String, String> parse(String cookie) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(cookie)) {
            return map;
        }
        for (String item : cookie.split(";")) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                // A later duplicate name overwrites the earlier value, and items without '=' are
                // dropped.
                map.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
            }
        }
        return map;
    }

    private static String userAgent() {
        try {
            // Returns null until an app context and the http.agent property exist, and on any
            // exception, in which case this interceptor sets no User-Agent.
            if (App.getContext() == null || System.getProperty("http.agent") == null) {
                return null;
            }
            return AppUtil.getUserAgent();
        } catch (Exception e) {
            return null;
        }
    }
}
