// Server stand-in (not the game's server): a plain in-memory server that speaks the app's wire format.
package com.tencent.game.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server the app talks to, standing in for the game's REST backend and its chat ({@link ChatServer}).
 * One instance per JVM ({@link #shared()}) listens on 127.0.0.1 and a free port. Every reply is
 * computed from the request and the in-memory {@link State} and {@link Lottery}.
 * <p>
 * Paths follow the app's Retrofit interfaces: "api/&lt;method&gt;" for Api and CPApi, plus the
 * cloud config ("config/{code}.json", see {@link #configUrl()}), the domain probe and app menu
 * "views/app_menu.json", the root page, captcha images "v/vCode" and "v/vUserCode", trend data
 * "[js/]anls-api/data/&lt;code&gt;/numTrend/&lt;n&gt;.do", pictures and plain web pages.
 * Success bodies are bare JSON (or raw text); errors are non-2xx with {"code":"UC/...","msg":"..."}.
 */
public class StandInServer {
    /** A handler returns a MockResponse, a String (raw body), or any object (sent as JSON); it throws Http.ApiError for an error reply. */
    public interface Handler {
        Object handle(Http.Req r);
    }

    private static StandInServer shared;

    private final MockWebServer server = new MockWebServer();
    final Map<String, Handler> routes = new HashMap<>();
    private final Map<Pattern, Handler> patterns = new LinkedHashMap<>();
    private final Map<String, Http.ApiError> failures = new HashMap<>();
    private final Map<String, Http.Req> lastRequests = new HashMap<>();
    State st = new State();
    final Lottery lottery = new Lottery();
    final CpApi cp;
    final MoneyApi money;
    final MoreApi more;
    /** The chat server (its rooms, members, packets; tests act as the other people in the chat through it). */
    public final ChatServer chat;

    /** The one instance of this JVM, started on first use. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer();
                shared.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return shared;
    }

    public StandInServer() {
        new SiteApi(this).register();
        new UserApi(this).register();
        cp = new CpApi(this);
        cp.register();
        money = new MoneyApi(this);
        money.register();
        more = new MoreApi(this);
        more.register();
        chat = new ChatServer(this);
        chat.register();
        new RecordsApi(this).register();
        new SportApi(this).register();
        NewsApi.register(this);
        lottery.onDraw = t -> {
            synchronized (this) {
                cp.settle(t);
            }
        };
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StandInServer.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        st.systemConfig.put("app_spread_domain", baseUrl());
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Where ConfigLoader fetches the cloud config (the app's system property app.config.url); "{code}" is the config code. */
    public String configUrl() {
        return baseUrl() + "/config/{code}.json";
    }

    // ------------------------------------------------------------------ for tests

    /** Everything the stand-in remembers; tests set its public fields (show, accessCode, systemConfig, users...). */
    public synchronized State state() {
        return st;
    }

    /** Forgets users, sessions, bets and orders and goes back to the default settings (the games keep running). */
    public synchronized void reset() {
        st = new State();
        st.systemConfig.put("app_spread_domain", baseUrl());
        failures.clear();
        lastRequests.clear();
        cp.reset();
        more.reset();
        chat.reset();
    }

    public synchronized State.User addUser(String account, String password) {
        return st.addUser(account, password);
    }

    public synchronized State.User user(String account) {
        return st.user(account);
    }

    public synchronized double balance(String account) {
        return st.user(account).money;
    }

    /** Makes the path (e.g. "api/getNotice") answer this error until {@link #clearFailures()}; status 0 drops the connection. */
    public synchronized void fail(String path, int status, String code, String msg) {
        failures.put(path, new Http.ApiError(status, code, msg));
    }

    public synchronized void clearFailures() {
        failures.clear();
    }

    /** The code shown by the last captcha image served. */
    public synchronized String lastCaptcha() {
        return st.lastCaptcha;
    }

    /** The last SMS code sent. */
    public synchronized String lastSms() {
        return st.lastSms;
    }

    /** The last request received on the path (parameters, JSON body), or null. */
    public synchronized Http.Req lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** Moves the stand-in's clock (turns open, close and draw on it). */
    public synchronized void shiftClock(long ms) {
        State.offset += ms;
        lottery.advance();
    }

    /** Moves the clock just past the close of the game's current turn (its sealed time before the draw); returns the ms moved. */
    public synchronized long shiftToSeal(int gameId) {
        Lottery.GameDef g = lottery.game(gameId);
        long ms = Math.max(0, lottery.current(g).closeTime() - lottery.now() + 200);
        shiftClock(ms);
        return ms;
    }

    /** Changes a play's odds on the server (e.g. 1.01), so bets sent with the odds the app loaded before get BET/BET_ODDS_ERROR. */
    public synchronized void scaleOdds(int gameId, String playCode, double factor) {
        Plays.Play p = cp.plays(lottery.game(gameId)).byCode.get(playCode);
        p.minOdds *= factor;
        p.maxOdds *= factor;
    }

    /** The games, their turns and draws (tests compare what the app shows with them). */
    public Lottery lottery() {
        return lottery;
    }

    /** The next draw of the game comes out as these numbers ("1,2,3,4,5"). */
    public void forceDraw(int gameId, String openNum) {
        lottery.force(gameId, openNum);
    }

    // ------------------------------------------------------------------ dispatch

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A path with {name} parts; the values are put into the request's params. */
    void routePattern(String template, Handler h) {
        patterns.put(Pattern.compile(template.replaceAll("\\{(\\w+)}", "(?<$1>[^/]+)")), h);
    }

    MockResponse dispatch(RecordedRequest request) {
        forgetRecorded();
        Http.Req r = new Http.Req(request);
        if (r.path.equals("webchat/websocket") || r.path.endsWith("/webchat/websocket")) {
            return chat(request, r);
        }
        try {
            synchronized (this) {
                lastRequests.put(r.path, r);
                r.token = r.cookies.containsKey("token") ? r.cookies.get("token") : r.headers.get("token");
                r.user = st.session(r.token);
                money.tick();
                Http.ApiError fail = failures.get(r.path);
                if (fail != null) {
                    return fail.status == 0 ? new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START) : fail.reply();
                }
                if (st.maintenance && r.path.startsWith("api/")) return SiteApi.maintenancePage();
                Handler h = routes.get(r.path);
                if (h == null) {
                    for (Map.Entry<Pattern, Handler> e : patterns.entrySet()) {
                        Matcher m = e.getKey().matcher(r.path);
                        if (m.matches()) {
                            for (String name : groupNames(e.getKey().pattern())) r.params.put(name, m.group(name));
                            h = e.getValue();
                            break;
                        }
                    }
                }
                if (h == null) {
                    if (r.path.startsWith("api/")) throw new Http.ApiError(404, "api404", "接口不存在: /" + r.path);
                    return Http.text(404, "text/html", "<html><head><title>404</title></head><body>Not Found: /" + r.path + "</body></html>");
                }
                return toResponse(h.handle(r));
            }
        } catch (Http.ApiError e) {
            return e.reply();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Http.json(500, Http.map("code", "500", "msg", "服务器错误: " + e));
        }
    }

    /** MockWebServer keeps every request it gets; the stand-in keeps its own last one per path instead. */
    private void forgetRecorded() {
        try {
            while (server.getRequestCount() > 0 && server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) != null) {
                // drop it
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static List<String> groupNames(String regex) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\(\\?<(\\w+)>").matcher(regex);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    static MockResponse toResponse(Object result) {
        if (result instanceof MockResponse) return (MockResponse) result;
        if (result == null) return Http.text(200, "text/plain", "");
        if (result instanceof String) {
            String s = (String) result;
            String t = s.trim();
            if (t.startsWith("<")) return Http.text(200, "text/html", s);
            return t.startsWith("{") || t.startsWith("[") ? Http.json(200, s) : Http.text(200, "text/plain", s);
        }
        return Http.json(200, result);
    }

    /** The chat server: STOMP frames over a WebSocket at &lt;chatUrl&gt;/webchat/websocket ({@link ChatServer}). */
    MockResponse chat(RecordedRequest request, Http.Req r) {
        return chat.upgrade();
    }

    /** Starts the shared stand-in and keeps it running (for a look with curl). */
    public static void main(String[] args) throws Exception {
        StandInServer s = shared();
        System.out.println(s.baseUrl());
        System.out.println("config: " + s.configUrl());
        Thread.currentThread().join();
    }
}
