// Server stand-in (not the game's server): the chat server, STOMP over a WebSocket, plus its REST.
package com.tencent.game.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import static com.tencent.game.server.Http.map;

/**
 * The chat at &lt;chatUrl&gt;/webchat/websocket: STOMP 1.2 frames over a WebSocket. A session is
 * known by its CONNECT headers (token = the logged-in user, none = a guest; ybcsid names its
 * /user/{ybcsid}/... queues). Rooms, members, room and private messages and red packets live in
 * memory. Each SEND to /app/... is answered on the sender's /user/{ybcsid}/request queue with
 * {status, requestId, message, response}; room messages go to /server/v2/message/{roomId},
 * private ones to both sides' /user/{ybcsid}/private, rights, kicks and claim errors to
 * /user/{ybcsid}/v2_queue, presence to /server/user/{chatUserId}. The admin REST calls act on the
 * same rooms and push their events.
 */
public class ChatServer {
    /** A chat room; a non-null password must be given to join. */
    public static final class Room {
        public final int id;
        public final String name, planGame;
        public String password;
        final List<Map<String, Object>> messages = new ArrayList<>();
        public final Set<String> gagged = new HashSet<>(), noImg = new HashSet<>(), kicked = new HashSet<>();

        Room(int id, String name, String planGame, String password) {
            this.id = id;
            this.name = name;
            this.planGame = planGame;
            this.password = password;
        }
    }

    static final class Packet {
        final String id, senderId;
        final int count, roomId;
        final double money;
        final List<String> takers = new ArrayList<>();

        Packet(String id, String senderId, int roomId, int count, double money) {
            this.id = id;
            this.senderId = senderId;
            this.roomId = roomId;
            this.count = count;
            this.money = money;
        }
    }

    private final StandInServer s;
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** User ids with the room-admin rights (delete, clear, ban images, gag, kick, user info). */
    public final Set<String> admins = new HashSet<>();
    /** User ids online from their own phones (no session with the stand-in). */
    final Set<String> elsewhere = new HashSet<>();
    final Map<String, Packet> packets = new LinkedHashMap<>();
    /** Private messages; each has the extra keys "to" and "read". */
    final List<Map<String, Object>> privates = new ArrayList<>();
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Set<String> imageKeys = new HashSet<>();
    private long ids = 1000;

    ChatServer(StandInServer s) {
        this.s = s;
        reset();
    }

    void register() {
        s.route("api/removeMessage", r -> admin(r, room -> {
            String id = r.str("msgId");
            room.messages.removeIf(m -> String.valueOf(m.get("id")).equals(id));
            toRoom(room.id, event("RemoveMessage", room.id, map("value", id)));
        }));
        s.route("api/removeAllMessage", r -> admin(r, room -> clear(room.id)));
        s.route("api/banImg", r -> admin(r, room -> role(room, r.str("userId"), room.noImg)));
        s.route("api/speak", r -> admin(r, room -> role(room, r.str("userId"), room.gagged)));
        s.route("api/kick", r -> admin(r, room -> kick(room.id, r.str("userId"))));
        s.route("api/getChatRedPacket", r -> {
            Packet p = packets.get(r.str("id"));
            if (p == null) throw new Http.ApiError("CHAT/REDPACKET_NOT_EXIST", "红包不存在");
            List<Object> details = new ArrayList<>();
            for (String t : p.takers) details.add(map("userId", t, "nickName", bean(user(t)).get("nickName"), "money", String.format("%.2f", p.money / p.count)));
            return map("details", details, "activityChatRedpacket", map("count", p.count, "consumeCount", p.takers.size()));
        });
        s.route("api/chat/uploadTmpImage", this::upload);
    }

    synchronized void reset() {
        for (Conn c : conns) c.ws.close(1001, "reset");
        conns.clear();
        rooms.clear();
        packets.clear();
        privates.clear();
        admins.clear();
        elsewhere.clear();
        imageKeys.clear();
        rooms.put(1, new Room(1, "大厅", "3", null));
        rooms.put(2, new Room(2, "时时彩交流", "3,5", null));
        rooms.put(3, new Room(3, "VIP房", "79", "888888"));
        State.User lucky = member("lucky88");
        say(lucky.account, 1, "大家好，今天手气不错");
        say(lucky.account, 1, "极速时时彩走势很稳[微笑]");
        redPacket(lucky.account, 1, "大吉大利", 5, 50);
        shareBet(lucky.account, 1, 21, 10);
        // customer service: online, in the lobby's list, and has greeted demo01
        State.User kefu = member("kefu01");
        elsewhere.add(String.valueOf(kefu.id));
        say(kefu.account, 1, "客服小美在线，充值提现问题请私信我");
        whisper(kefu.account, String.valueOf(s.st.user("demo01").id), "您好，我是客服小美，有问题请随时私信我");
        admins.add(String.valueOf(member("admin01").id));
    }

    /** The chat's own regulars (a player, customer service and a room admin), made on first use in the current State. */
    private State.User member(String account) {
        State.User u = s.st.user(account);
        if (u == null) {
            u = s.st.addUser(account, "abc123");
            u.nickName = account.equals("kefu01") ? "客服小美" : account.equals("admin01") ? "房管" : "幸运星";
        }
        return u;
    }

    // ------------------------------------------------------------------ for tests (what other people do)

    /** A room text message from the account. */
    public synchronized Map<String, Object> say(String account, int roomId, String text) {
        return post(roomId, profile(member(account)), "TextMessage", map("text", text, "messageId", "srv" + (ids + 1)));
    }

    /** A red packet of count shares worth money in all, sent by the account into the room; returns its id. */
    public synchronized String redPacket(String account, int roomId, String blessing, int count, double money) {
        String id = "hb" + (++ids);
        Map<String, Object> sender = profile(member(account));
        packets.put(id, new Packet(id, (String) sender.get("userId"), roomId, count, money));
        post(roomId, sender, "RedPacketMessage", map("hongbaoId", id, "name", blessing, "text", blessing));
        return id;
    }

    /** An admin puts the user out of the room: a KickMessage on the user's queue, no more joining it. */
    public synchronized void kick(int roomId, String userId) {
        Room room = rooms.get(roomId);
        room.kicked.add(userId);
        toUser(userId, "v2_queue", event("KickMessage", room.id, map("text", "您已被管理员踢出" + room.name)));
    }

    /** An admin clears the room: its messages go and a RemoveAllMessage goes to the room. */
    public synchronized void clear(int roomId) {
        rooms.get(roomId).messages.clear();
        toRoom(roomId, event("RemoveAllMessage", roomId, map()));
    }

    /** The account takes a share of the red packet (as if from its own phone). */
    public synchronized void take(String account, String id) {
        packets.get(id).takers.add(String.valueOf(member(account).id));
    }

    /** The account places a credit bet on the game's current turn and shares it into the room; returns the order number. */
    public synchronized String shareBet(String account, int roomId, int gameId, double money) {
        State.User u = member(account);
        Lottery.GameDef g = s.lottery.game(gameId);
        Lottery.Turn t = s.lottery.current(g);
        Plays.Play play = null;
        for (Plays.Play p : s.cp.plays(g).byCode.values()) if (play == null && p.kind == null && p.choose == 0) play = p;
        CpApi.Bet b = new CpApi.Bet();
        b.orderNo = "C" + (++ids);
        b.user = u;
        b.account = u.account;
        b.gameId = g.id;
        b.model = 1;
        b.turnNum = t.turnNum;
        b.addTime = s.lottery.now();
        b.betEndTime = t.closeTime();
        b.playCode = play.code;
        b.playName = play.name;
        b.cateName = play.cateName;
        b.betInfo = play.name;
        b.money = b.totalMoney = money;
        b.totalNums = 1;
        b.odds = play.maxOdds;
        s.cp.bets.add(b);
        post(roomId, profile(u), "PushCPBetMessage", map("gameId", g.id, "gameName", g.name, "turnNum", t.turnNum, "playName", play.name,
                "betContent", b.betInfo, "totalMoney", money, "oneMoney", money, "orderNo", b.orderNo, "playCode", play.code,
                "betEndTime", String.valueOf(b.betEndTime)));
        return b.orderNo;
    }

    /** A private message from the account to the user id. */
    public synchronized Map<String, Object> whisper(String account, String toUserId, String text) {
        return sendPrivate(profile(member(account)), toUserId, map("type", "text", "content", text, "messageId", "srv" + (ids + 1)));
    }

    /** The room's messages (a copy). */
    public synchronized List<Map<String, Object>> messages(int roomId) {
        return new ArrayList<>(rooms.get(roomId).messages);
    }

    /** The number of open chat sessions. */
    public int sessions() {
        return conns.size();
    }

    /** Closes every session's connection, as a server restart does. */
    public synchronized void dropAll() {
        for (Conn c : conns) {
            c.ws.close(1001, "restart");
            gone(c);
        }
    }

    // ------------------------------------------------------------------ the WebSocket

    MockResponse upgrade() {
        return new MockResponse().withWebSocketUpgrade(new Conn());
    }

    final class Conn extends WebSocketListener {
        WebSocket ws;
        String ybcsid = "";
        State.User user;
        Integer roomId;
        final Map<String, String> subs = new LinkedHashMap<>();

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            ws = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            ws = webSocket;
            for (String raw : text.split("\u0000")) {
                Frame f = Frame.parse(raw);
                if (f == null) continue;
                synchronized (ChatServer.this) {
                    try {
                        frame(this, f);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone(this);
        }

        void push(String dest, Object body) {
            for (Map.Entry<String, String> e : subs.entrySet()) {
                if (e.getValue().equals(dest)) {
                    ws.send("MESSAGE\ndestination:" + dest + "\nsubscription:" + e.getKey() + "\nmessage-id:" + (++ids)
                            + "\ncontent-type:application/json;charset=UTF-8\n\n" + Http.GSON.toJson(body) + "\u0000");
                }
            }
        }

        String me() {
            return user == null ? "-1" : String.valueOf(user.id);
        }
    }

    private synchronized void gone(Conn c) {
        if (!conns.remove(c)) return;
        if (c.roomId != null) toRoom(c.roomId, leave(c));
        if (c.user != null) presence(c.user, false);
    }

    /** One STOMP frame: command, headers (unescaped), body. */
    static final class Frame {
        String command, body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Frame parse(String raw) {
            String t = raw.replaceFirst("^[\\r\\n]+", "");
            if (t.isEmpty()) return null;
            int end = t.indexOf("\n\n");
            Frame f = new Frame();
            String[] lines = (end < 0 ? t : t.substring(0, end)).split("\r?\n");
            f.command = lines[0].trim();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) f.headers.putIfAbsent(lines[i].substring(0, c), unescape(lines[i].substring(c + 1)));
            }
            f.body = end < 0 ? "" : t.substring(end + 2);
            return f;
        }

        static String unescape(String v) {
            return v.replace("\\c", ":").replace("\\n", "\n").replace("\\r", "\r").replace("\\\\", "\\");
        }

        String h(String name) {
            return headers.get(name);
        }
    }

    private void frame(Conn c, Frame f) {
        switch (f.command) {
            case "CONNECT":
            case "STOMP":
                c.user = s.st.session(f.h("token"));
                c.ybcsid = f.h("ybcsid") == null ? "" : f.h("ybcsid");
                conns.add(c);
                c.ws.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000");
                if (c.user != null) presence(c.user, true);
                break;
            case "SUBSCRIBE":
                c.subs.put(f.h("id"), f.h("destination"));
                break;
            case "UNSUBSCRIBE":
                c.subs.remove(f.h("id"));
                break;
            case "SEND":
                send(c, f);
                break;
            case "DISCONNECT":
                c.ws.close(1000, "bye");
                gone(c);
                break;
            default:
                break;
        }
    }

    private void send(Conn c, Frame f) {
        String dest = f.h("destination"), req = f.h("requestId");
        try {
            Object response = app(c, dest, f);
            if (req != null) reply(c, req, 200, "success", response);
        } catch (Http.ApiError e) {
            reply(c, req, e.status, e.getMessage(), null);
        }
    }

    private void reply(Conn c, String requestId, int status, String message, Object response) {
        c.push("/user/" + c.ybcsid + "/request", map("status", status, "requestId", requestId, "message", message, "response", response));
    }

    private Object app(Conn c, String dest, Frame f) {
        String userId = f.h("userId"), messageId = f.h("messageId");
        switch (dest) {
            case "/app/joinRoom":
                return join(c, Integer.parseInt(f.h("roomId")), f.h("password"));
            case "/app/getHistoryMessage": {
                Room room = joined(c);
                long before = Long.parseLong(messageId);
                List<Map<String, Object>> page = new ArrayList<>();
                for (Map<String, Object> m : room.messages) if (before <= 0 || (long) m.get("id") < before) page.add(m);
                page = page.subList(Math.max(0, page.size() - 20), page.size());
                return map("message", page, "userList", senders(page));
            }
            case "/app/getChatInfo":
            case "/app/getUserInfo":
                return bean(user(userId));
            case "/app/getUserHistoryMessage": {
                long before = Long.parseLong(messageId);
                List<Map<String, Object>> page = new ArrayList<>();
                for (Map<String, Object> m : privates) {
                    if (between(m, c.me(), userId) && (before <= 0 || (long) m.get("id") < before)) page.add(wire(m));
                }
                return page.subList(Math.max(0, page.size() - 20), page.size());
            }
            case "/app/addReadRecord":
                for (Map<String, Object> m : privates) {
                    if (m.get("userId").equals(userId) && m.get("to").equals(c.me()) && (long) m.get("id") <= Long.parseLong(messageId)) m.put("read", true);
                }
                return messageId;
            case "/app/revokeUserMessage": {
                Map<String, Object> mine = null;
                for (Map<String, Object> m : privates) if (String.valueOf(m.get("id")).equals(messageId) && m.get("userId").equals(c.me())) mine = m;
                if (mine == null) throw new Http.ApiError(404, "CHAT/MESSAGE_NOT_EXIST", "消息不存在");
                if (s.lottery.now() - (long) mine.get("time") > 120_000) throw new Http.ApiError("CHAT/REVOKE_TIMEOUT", "超过2分钟的消息不能撤回");
                privates.remove(mine);
                toUser(userId, "private", message(profile(c.user), "RemoveMessage", map("value", messageId, "roomId", "")));
                return messageId;
            }
            case "/app/getImageKey": {
                String key = "k" + Long.toHexString(System.nanoTime());
                imageKeys.add(key);
                return key;
            }
            case "/app/send": {
                Room room = joined(c);
                JsonObject body = JsonParser.parseString(f.body).getAsJsonObject();
                String me = c.me();
                if (c.user == null) throw new Http.ApiError(401, "CHAT/NOT_LOGIN", "请先登录");
                if (room.gagged.contains(me)) throw new Http.ApiError(403, "CHAT/GAG", "您已被禁言");
                boolean img = "image".equals(str(body, "type"));
                if (img && room.noImg.contains(me)) throw new Http.ApiError(403, "CHAT/BAN_IMG", "您已被禁止发送图片");
                Map<String, Object> content = map("messageId", str(body, "messageId"), "text", str(body, "content"));
                if (img) content.putAll(Http.GSON.fromJson(body.get("imgInfo"), Map.class));
                post(room.id, profile(c.user), img ? "ImageMessage" : "TextMessage", content);
                return null;
            }
            case "/app/sendToUser": {
                if (c.user == null) throw new Http.ApiError(401, "CHAT/NOT_LOGIN", "请先登录");
                user(userId);
                JsonObject body = JsonParser.parseString(f.body).getAsJsonObject();
                sendPrivate(profile(c.user), userId, Http.GSON.fromJson(body, Map.class));
                return null;
            }
            case "/app/collarRedpack":
                collar(c, f.body.trim());
                return null;
            default:
                throw new Http.ApiError(404, "CHAT/NOT_FOUND", "未知请求: " + dest);
        }
    }

    private Map<String, Object> join(Conn c, int roomId, String password) {
        Room room = rooms.get(roomId);
        if (room == null) throw new Http.ApiError(404, "CHAT/ROOM_NOT_EXIST", "房间不存在");
        if (room.kicked.contains(c.me())) throw new Http.ApiError(403, "CHAT/KICKED", "您已被踢出该房间");
        if (room.password != null && !room.password.equals(password)) throw new Http.ApiError(403, "CHAT/PASSWORD", "房间密码不正确");
        if (c.roomId != null && c.roomId != roomId) toRoom(c.roomId, leave(c));
        boolean again = c.roomId != null && c.roomId == roomId;
        c.roomId = roomId;
        if (!again && c.user != null) {
            Map<String, Object> p = profile(c.user);
            p.putAll(map("status", 1, "isShowVipEnter", 0));
            toRoom(roomId, message(p, "JoinMessage", map("roomId", String.valueOf(roomId), "text", p.get("nickName") + " 进入了房间")));
        }
        List<Object> online = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Conn o : conns) {
            if (o.user != null && o.roomId != null && o.roomId == roomId && seen.add(o.me())) online.add(bean(o.user));
        }
        for (Map<String, Object> m : senders(room.messages)) if (seen.add((String) m.get("userId"))) online.add(m);
        List<Object> chats = new ArrayList<>();
        Map<String, Map<String, Object>> peers = new LinkedHashMap<>();
        for (Map<String, Object> m : privates) {
            String peer = m.get("userId").equals(c.me()) ? (String) m.get("to") : m.get("to").equals(c.me()) ? (String) m.get("userId") : null;
            if (peer == null) continue;
            Map<String, Object> row = peers.computeIfAbsent(peer, k -> {
                Map<String, Object> b = bean(user(k));
                return map("userId", k, "nickName", b.get("nickName"), "avatar", b.get("avatar"), "level", b.get("level"), "unreadCount", 0);
            });
            if (peer.equals(m.get("userId")) && !Boolean.TRUE.equals(m.get("read"))) row.put("unreadCount", (int) row.get("unreadCount") + 1);
        }
        chats.addAll(peers.values());
        boolean admin = admins.contains(c.me()), in = c.user != null;
        Map<String, Object> role = map("roomId", roomId, "userId", c.me(), "isSpeak", in && !room.gagged.contains(c.me()) ? 1 : 0,
                "isSendImg", in && !room.noImg.contains(c.me()) ? 1 : 0, "isBanImg", admin ? 1 : 0, "isGag", admin ? 1 : 0, "isKick", admin ? 1 : 0,
                "isDelMessage", admin ? 1 : 0, "isViewUserInfo", admin ? 1 : 0, "isShowOnlineUser", 1, "isPrivateChat", in ? 1 : 0);
        List<Map<String, Object>> recent = room.messages.subList(Math.max(0, room.messages.size() - 20), room.messages.size());
        return map("roleInfo", role, "userList", online, "privateChat", chats, "message", new ArrayList<>(recent));
    }

    private Room joined(Conn c) {
        if (c.roomId == null) throw new Http.ApiError(400, "CHAT/NOT_JOINED", "请先进入房间");
        return rooms.get(c.roomId);
    }

    private void collar(Conn c, String id) {
        Packet p = packets.get(id);
        String me = c.me();
        String error = c.user == null ? "请先登录" : p == null ? "红包不存在" : p.takers.contains(me) ? "您已经领取过该红包"
                : p.takers.size() >= p.count ? "红包已被抢完" : null;
        if (error != null) {
            c.push("/user/" + c.ybcsid + "/v2_queue", event("RedPacketCollarError", c.roomId == null ? 0 : c.roomId, map("message", error, "redPacketId", id)));
            return;
        }
        p.takers.add(me);
        c.user.money = Math.round((c.user.money + p.money / p.count) * 100) / 100.0;
        Map<String, Object> sender = bean(user(p.senderId));
        post(p.roomId, profile(c.user), "RedPacketCollarMessage", map("redPacketId", id, "hongbaoId", id,
                "text", c.user.account + " 领取了 " + sender.get("nickName") + " 的红包"));
    }

    private Map<String, Object> sendPrivate(Map<String, Object> from, String to, Map<?, ?> body) {
        boolean img = "image".equals(body.get("type"));
        Map<String, Object> content = map("roomId", "", "messageId", body.get("messageId"), "text", body.get("content"));
        if (img) content.putAll((Map<String, Object>) body.get("imgInfo"));
        Map<String, Object> m = message(from, img ? "ImageMessage" : "TextMessage", content);
        m.put("to", to);
        m.put("read", false);
        m.put("time", s.lottery.now());
        privates.add(m);
        toUser((String) from.get("userId"), "private", wire(m));
        if (!to.equals(from.get("userId"))) toUser(to, "private", wire(m));
        return m;
    }

    // ------------------------------------------------------------------ messages and users

    private Map<String, Object> post(int roomId, Map<String, Object> from, String type, Map<String, Object> content) {
        content.put("roomId", String.valueOf(roomId));
        Map<String, Object> m = message(from, type, content);
        rooms.get(roomId).messages.add(m);
        toRoom(roomId, m);
        return m;
    }

    private Map<String, Object> message(Map<String, Object> from, String type, Map<String, Object> content) {
        Map<String, Object> c = new LinkedHashMap<>(from);
        c.putAll(content);
        return map("id", ++ids, "userId", from.get("userId"), "chatType", type, "curTime", Lottery.fmt(s.lottery.now()), "isSend", 0, "content", c);
    }

    private Map<String, Object> event(String type, int roomId, Map<String, Object> content) {
        content.put("roomId", String.valueOf(roomId));
        return message(map("userId", "0", "nickName", "系统消息", "avatar", "/images/avatar/1.png", "level", 0), type, content);
    }

    private static Map<String, Object> wire(Map<String, Object> m) {
        Map<String, Object> w = new LinkedHashMap<>(m);
        w.remove("to");
        w.remove("read");
        w.remove("time");
        return w;
    }

    private Map<String, Object> leave(Conn c) {
        Map<String, Object> m = message(profile(c.user == null ? null : c.user), "LeaveMessage", map("roomId", String.valueOf(c.roomId)));
        c.roomId = null;
        return m;
    }

    private void role(Room room, String userId, Set<String> off) {
        if (!off.remove(userId)) off.add(userId);
        toUser(userId, "v2_queue", event("RoomRoleMessage", room.id, map("isSpeak", room.gagged.contains(userId) ? 0 : 1,
                "isSendImg", room.noImg.contains(userId) ? 0 : 1, "isBanImg", 0, "isGag", 0, "isKick", 0, "isDelMessage", 0, "isViewUserInfo", 0)));
    }

    private void presence(State.User u, boolean online) {
        for (Conn o : conns) o.push("/server/user/" + u.id, event(online ? "UserOnlineMessage" : "UserOfflineMessage", 0, map("userId", String.valueOf(u.id))));
    }

    private void toRoom(int roomId, Object m) {
        for (Conn c : conns) c.push("/server/v2/message/" + roomId, m);
    }

    private void toUser(String userId, String queue, Object m) {
        for (Conn c : conns) if (c.me().equals(userId)) c.push("/user/" + c.ybcsid + "/" + queue, m);
    }

    private State.User user(String userId) {
        for (State.User u : s.st.users.values()) if (String.valueOf(u.id).equals(userId)) return u;
        throw new Http.ApiError(404, "CHAT/USER_NOT_EXIST", "用户不存在");
    }

    private boolean online(State.User u) {
        for (Conn c : conns) if (c.user == u) return true;
        return elsewhere.contains(String.valueOf(u.id));
    }

    /** The profile carried in a message's content. */
    private Map<String, Object> profile(State.User u) {
        if (u == null) return map("userId", "-1", "nickName", "游客", "avatar", "/images/avatar/1.png", "level", 0);
        Map<String, Object> b = bean(u);
        b.remove("status");
        return b;
    }

    /** A UserListBean. */
    private Map<String, Object> bean(State.User u) {
        boolean kefu = u.account.equals("kefu01");
        return map("userId", String.valueOf(u.id), "chatUserId", (int) u.id, "nickName", u.nickName == null ? u.account : u.nickName,
                "avatar", u.avatar, "level", kefu ? 9 : 1, "privateChat", kefu ? 1 : 0, "customer", kefu ? 1 : 0, "status", online(u) ? 1 : 0);
    }

    private List<Map<String, Object>> senders(List<Map<String, Object>> messages) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map<String, Object> m : messages) {
            String id = (String) m.get("userId");
            if (!out.containsKey(id) && !"0".equals(id) && !"-1".equals(id)) out.put(id, bean(user(id)));
        }
        return new ArrayList<>(out.values());
    }

    private static boolean between(Map<String, Object> m, String a, String b) {
        return m.get("userId").equals(a) && m.get("to").equals(b) || m.get("userId").equals(b) && m.get("to").equals(a);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    // ------------------------------------------------------------------ REST

    private interface RoomAction {
        void apply(Room room);
    }

    /** Runs an admin action on the room if the caller has the rights. */
    private Object admin(Http.Req r, RoomAction action) {
        State.User u = r.need();
        synchronized (this) {
            if (!admins.contains(String.valueOf(u.id))) throw new Http.ApiError(403, "CHAT/NO_RIGHT", "您没有该权限");
            Room room = rooms.get(r.num("roomId", -1));
            if (room == null) throw new Http.ApiError("CHAT/ROOM_NOT_EXIST", "房间不存在");
            action.apply(room);
            return "操作成功";
        }
    }

    /** A picture from the chat (multipart "file"), with the image key from /app/getImageKey. */
    private synchronized Object upload(Http.Req r) {
        if (!imageKeys.contains(r.str("key"))) throw new Http.ApiError(403, "CHAT/IMAGE_KEY", "图片密钥无效");
        byte[] data = part(r.body);
        if (data.length == 0) throw new Http.ApiError("CHAT/IMAGE_EMPTY", "请选择图片");
        String path = "/images/chat/upload/" + (++ids) + ".jpg";
        uploads.put(path, data);
        s.route(path.substring(1), q -> Http.bytes("image/jpeg", uploads.get(path)));
        int w = r.num("width", 200), h = r.num("height", 200), tw = Math.min(w, 200), th = w == 0 ? h : h * tw / Math.max(1, w);
        return map("img", path, "img_width", w, "img_height", h, "thumbnail_width", tw, "thumbnail_height", th, "thumbnail", path);
    }

    /** The bytes of the first part of a multipart body. */
    private static byte[] part(byte[] body) {
        String t = new String(body, StandardCharsets.ISO_8859_1);
        int start = t.indexOf("\r\n\r\n"), end = t.indexOf("\r\n--", start + 4);
        return start < 0 || end < 0 ? new byte[0] : t.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
