/*
 * Keeps one STOMP-over-WebSocket chat connection for the app and turns what arrives on it into
 * RxBus events, local broadcasts, notifications and sounds. startService or inChat builds the
 * client; on OPENED, connectGreetings subscribes to the per-user reply topic, the room topic, the
 * system queue and the private queue, then sends joinRoom a second later. Each request carries an
 * md5 requestId, recorded in stompRequestMap with its MESSAGETYPE before sending, so the reply
 * handler can tell which request a reply answers. Room messages live in mData, which is also set
 * as chatListResponse's message list; unsent room messages wait in mWaitUploadData while a
 * one-second timer marks any older than two minutes as failed. onDestroy disposes every
 * subscription, drops the client and clears the cached room reply.
 */
package com.tencent.game.chat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.chat.activity.RoomChatActivity;
import com.tencent.game.chat.client.LifecycleEvent;
import com.tencent.game.chat.client.Stomp;
import com.tencent.game.chat.client.StompClient;
import com.tencent.game.chat.client.StompHeader;
import com.tencent.game.chat.client.StompMessage;
import com.tencent.game.chat.entity.ChatListIdSortClass;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.entity.message.ChatListResponse;
import com.tencent.game.chat.entity.message.ChatRequestEntity;
import com.tencent.game.chat.entity.message.SendText;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.cp.SoundEffect;
import com.tencent.game.rxevent.AddReadRecord;
import com.tencent.game.rxevent.ChatHisListEvent;
import com.tencent.game.rxevent.ChatInfoEvent;
import com.tencent.game.rxevent.ChatPrivateMsgEvent;
import com.tencent.game.rxevent.ChatUserStatusEvent;
import com.tencent.game.rxevent.ImageKeyEvent;
import com.tencent.game.rxevent.JoinMsgEvent;
import com.tencent.game.rxevent.PrivateChatMsgEvent;
import com.tencent.game.rxevent.RedPacketCollarEvent;
import com.tencent.game.rxevent.RevokeUserMessage;
import com.tencent.game.rxevent.SocketStatusEvent;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.ListUtil;
import com.tencent.game.util.NetUtil;
import com.tencent.game.util.StringUtil;

import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatService {

    /**
     * Room messages in display order: live messages are appended at the end and older history
     * pages are inserted at index 0. The same list object is handed to
     * chatListResponse.setChatMessageList, so clearing or changing it changes what the next
     * chat_list broadcast carries.
     */
    private volatile List<ChatMessage> mData = new LinkedList<>();
    /**
     * Room messages sent while disconnected, or whose send failed. They are sent again after the
     * next join reply, removed when the server echoes a message with the same messageId, and
     * watched by the startInterval timer, which runs only while this list is non-empty.
     */
    private List<ChatMessage> mWaitUploadData = new LinkedList<>();

    /**
     * Private messages that could not be sent; removePrivateDis empties it.
     */
    private List<ChatMessage> mPrivateUploadData = new LinkedList<>();

    private Context mContext;
    private Gson mGson;
    /**
     * Base server URL saved by connectService; connectStomp appends the WebSocket path to it, and
     * later reconnects reuse it.
     */
    private String chatUrl;
    /**
     * chatMsgId and chatUserId are written by revokeUserMessage and read later by the reply
     * handler instead of being recovered from the reply, so a second revoke before the first reply
     * overwrites them. chatUserId is also what the _addReadRecord and _getImageKey replies post.
     */
    private String chatMsgId;
    private String chatUserId;
    /**
     * Current room. sendEchoViaStomp drops sends for any other room, and addNewMsg ignores room
     * messages whose roomId is set and differs from it.
     */
    private int roomId;
    private String ybcasId;

    private StompClient mStompClient;

    /**
     * Timer from startInterval that checks the send queue every second; it is disposed and set to
     * null whenever a room or private message arrives.
     */
    private Disposable IntervalDisposable;
    /**
     * Handles for the reply, room, system and private subscriptions. Each subscribe method returns
     * early while its handle is live, so a handle must be disposed and set to null before a new
     * client or room can get a fresh subscription.
     */
    private Disposable initDisposable;
    private Disposable stompMessageFlowable;
    private Disposable systemDisposable;
    private Disposable privateDisposable;
    /**
     * Subscription to one user's status topic, opened by initUser after a chat-info reply and
     * ended by removePrivateDis or onDestroy.
     */
    private Disposable userStatusDisposable;
    private SoundEffect soundEffect;

    /**
     * Read in the CLOSED handler to pick the reconnect text; set back to 0 on OPENED and when no
     * network is found.
     */
    private int closeNum = 0;
    /**
     * Status text posted with the chat_close SocketStatusEvent; the CLOSED handler sets it again
     * on each close that leads to a reconnect.
     */
    private String reconnectMsg = "连接已断开，正在重新连接！";

    /**
     * Codes passed to addNewMsg to pick its branch: history merge, room message, system message or
     * private message. The room and private codes are also passed on to SoundEffect.playNesMsg.
     */
    private int CHAT_HISTORY = 0;
    private int CHAT_ROOMMSG = 1;
    private int CHAT_SYSMSG = 2;
    private int CHAT_PRIVATE = 3;

    /**
     * Set by onDestroy so the CLOSED event caused by teardown does not trigger a reconnect; OPENED
     * sets it back to false.
     */
    private boolean isDestroy = false;
    /**
     * requestId to request kind, filled just before each request is sent and read when a reply
     * arrives. Successful replies remove their entry after they are handled.
     */
    private HashMap<String, MESSAGETYPE> stompRequestMap = new HashMap<>();
    /**
     * Room messages held back until their sender's profile arrives, keyed by the requestId of that
     * getUserInfo request.
     */
    private HashMap<String, ChatMessage> waitGetUserInfoMap = new HashMap<>();
    /**
     * Last successful joinRoom reply: room messages (mData), user list and private-chat list with
     * unread counts. It is null before the first join reply, after a wrong-password reply and
     * after onDestroy.
     */
    private ChatListResponse chatListResponse;
    /**
     * Last lifecycle type seen; lets the CLOSED handler ignore a second CLOSED in a row until an
     * OPENED resets it.
     */
    private LifecycleEvent.Type conntentType = null;

    private String imageKey = "imageKey";
    private String imageKeyTime = "imageKeyTime";

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile ChatService INSTANCE;

    /**
     * Lazily creates the single instance with double-checked locking; the lock object is the
     * LotteryManager class.
     */
    public static ChatService getInstance() {
        if (INSTANCE == null) {
            synchronized (LotteryManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatService();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void startService(Context context, int roomId, String url, String ybcasId) {
        // Replaces the stored context and Gson on every call but keeps an existing SoundEffect,
        // then connects with the given room and URL.
        mContext = context;
        mGson = new Gson();
        if (soundEffect == null) {
            soundEffect = new SoundEffect(mContext);
        }
        connectService(url, ybcasId, roomId);
    }

    /**
     * 直接进入聊天室
     *
     * @param context
     */

    public void inChat(Context context, int roomId, String url, String ybcasId) {
        // The context is replaced here too; broadcasts, dialogs and notifications use whichever
        // context was passed last.
        mContext = context;
        this.roomId = roomId;
        // Reuse the cached join reply only if it has messages and belongs to the current user;
        // otherwise the old client is disconnected and a fresh connection is made.
        if (chatListResponse != null && chatListResponse.getChatMessageList().size() != 0 && UserManager.getInstance().isTheSameUser(chatListResponse.getRoleInfo().getUserId())) {
            // A logged-in user, or a guest asking for the cached room, just gets the cached list
            // broadcast again. A guest asking for another room joins it on the open connection, or
            // on a new one if the client is down.
            if (UserManager.getInstance().isLogin() || this.roomId == chatListResponse.getRoleInfo().getRoomId()) {
                if (chatListResponse != null && chatListResponse.getChatMessageList() != null) {
                    // In this path the cached room wins over the roomId argument, so roomId is
                    // reset to the room of the cached reply.
                    this.roomId = chatListResponse.getRoleInfo().getRoomId();
                    Intent intent = new Intent("com.tencent.game.main.chat.chat_list");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("chatListResponse", chatListResponse);
                    intent.putExtras(bundle);
                    BroadcastUtil.localSend(mContext, intent);
                }
            } else {
                if (mStompClient != null && mStompClient.isConnected()) {
                    connectGreetings(this.roomId);
                } else {
                    // The reference is dropped without disconnecting so that connectStomp builds a
                    // new client instead of returning early on the old one.
                    mStompClient = null;
                    connectService(url, ybcasId, this.roomId);
                }
            }
        } else {
            if (mStompClient != null) {
                if (mStompClient.isConnected()) {
                    mStompClient.disconnect();
                }
                mStompClient = null;
            }
            connectService(url, ybcasId, this.roomId);
        }
    }

    /**
     * 发送消息
     *
     * @param context
     * @param roomId
     * @param chatMessage
     */

    public void sendMessage(Context context, int roomId, ChatMessage chatMessage, String type, String messageId, String url) {
        // Red-packet requests return before chatMessage is touched, which is why
        // sendRedPackMessage can pass a null message and room 0.
        if (type.equals("redPackagetext")) {
            sendRedPackage(messageId);
            return;
        }
        // Stamps the room, messageId and send time on the message. curTime is the value
        // startInterval compares against its two-minute limit.
        chatMessage.getContent().setRoomId(String.valueOf(roomId));
        chatMessage.getContent().setMessageId(messageId);
        chatMessage.setCurTime(StringUtil.getSSStringDate(new Date(System.currentTimeMillis())));
        // When connected the message goes out at once. Otherwise a connect is started with the
        // stored chatUrl and the message is queued; the queue is sent after the next join reply,
        // through the CHAT_HISTORY branch of addNewMsg.
        if (mStompClient != null && mStompClient.isConnected()) {
            sendEchoViaStomp(mStompClient, type, chatMessage, roomId, messageId);
        } else {
            connectStomp(chatUrl);
            mWaitUploadData.add(chatMessage);
            startInterval();
        }
    }

    /**
     * 发送欢迎
     *
     * @param context
     * @param chatMessage
     */

    public void sendWelcomeMessage(Context context, ChatMessage chatMessage) {
        // Adds the message to the local list only; nothing goes to the server, and it shows with
        // the next chat_list broadcast.
        mData.add(chatMessage);
    }

    /**
     * 发送红包
     *
     * @param context
     * @param type
     * @param messageId
     */

    public void sendRedPackMessage(Context context, String type, String messageId) {
        // Safe with a null message only because type must be "redPackagetext"; with any other type
        // sendMessage reads the message's content.
        sendMessage(context, 0, null, type, messageId, null);
    }

    /**
     * 直播间切换发送
     *
     * @param context
     * @param roomId
     */
    public void changeJoin(Context context, int roomId) {
        // The reply and room subscriptions are dropped so that connectGreetings creates them
        // again; the room topic includes the room id. The system and private subscriptions are
        // keyed by ybcasId and stay open.
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
        }
        initDisposable = null;
        this.roomId = roomId;
        if (stompMessageFlowable != null && !stompMessageFlowable.isDisposed()) {
            stompMessageFlowable.dispose();
        }
        stompMessageFlowable = null;
        // Clearing the queue before startInterval means no failure timer is left running for the
        // old room.
        mData.clear();
        mWaitUploadData.clear();
        startInterval();
        // The cached reply's message list is cleared as well, so a chat_list broadcast made before
        // the new join reply shows an empty room.
        if (chatListResponse != null && chatListResponse.getChatMessageList() != null) {
            chatListResponse.getChatMessageList().clear();
        }
        // If not connected, connectStomp builds a client whose OPENED handler calls
        // connectGreetings with the new room; otherwise the room is joined on the open connection.
        if (mStompClient == null || !mStompClient.isConnected()) {
            connectStomp(chatUrl);
        } else {
            if (mStompClient != null) {
                connectGreetings(roomId);
            }
        }
    }

    /**
     * 获取历史消息
     *
     * @param context
     */
    public void getHistoryMsg(Context context) {
        // Requests messages older than the first one shown. A first message with userId "0" is
        // skipped and the second one's id is used, or 0 if it is alone. Example: list [userId "0",
        // id 120, id 121] requests messageId "120". With no messages or no join reply, listeners
        // get a null ChatHisListEvent right away.
        if (mData.size() > 0 && chatListResponse != null) {
            getHistoryMessage(String.valueOf(mData.get(0).getUserId().equals("0") ? (mData.size() > 1 ? mData.get(1).getId() : 0) : mData.get(0).getId()));
        } else {
            RxBus.getInstance().post(new ChatHisListEvent(null));
        }
    }

    /**
     * 获取聊天室消息列表
     *
     * @param context
     */

    public void getMessageList(Context context) {
        // Sends the cached reply again as a chat_list broadcast; nothing is sent before the first
        // join reply.
        if (chatListResponse != null) {
            Intent intent = new Intent("com.tencent.game.main.chat.chat_list");
            Bundle bundle = new Bundle();
            bundle.putParcelable("chatListResponse", chatListResponse);
            intent.putExtras(bundle);
            BroadcastUtil.localSend(mContext, intent);
        }
    }

    /**
     * 清空聊天消息
     *
     * @param context
     */

    public void clearMsg(Context context) {
        // Local only: the server is not told. Needs a join reply, because it writes into
        // chatListResponse without checking it for null.
        mData.clear();
        chatListResponse.setChatMessageList(mData);
        Intent intent = new Intent("com.tencent.game.main.chat.chat_list");
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatListResponse", chatListResponse);
        intent.putExtras(bundle);
        BroadcastUtil.localSend(mContext, intent);
    }

    /**
     * 根据chatuserid获取用户详情
     *
     * @param context
     * @param chatUserId
     */

    public void getChatInfo(Context context, String chatUserId) {
        // The reply is handled under _getChatInfo: the profile is saved, ChatInfoEvent is posted
        // and initUser subscribes to that user's status topic.
        getChatInfo(chatUserId);
    }

    /**
     * 单人聊天
     *
     * @param context
     */

    public void getUserHistoryMessage(Context context, String userId, String messageId) {
        // Asks for one private conversation; the reply posts PrivateChatMsgEvent with the list, or
        // with null when the list is empty. Needs a client, since mStompClient is used without a
        // null check.
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/getUserHistoryMessage"));
        // The id is md5(type name + current milliseconds). Two requests of the same kind in the
        // same millisecond get the same id, and the second map entry replaces the first.
        String requestId = StringUtil.md5(MESSAGETYPE._getUserHistoryMessage.name() + System.currentTimeMillis());
        headers.add(new StompHeader("requestId", requestId));
        headers.add(new StompHeader("userId", userId));
        headers.add(new StompHeader("messageId", messageId));
        // The request is registered before it goes out, so a quick reply finds it.
        stompRequestMap.put(requestId, MESSAGETYPE._getUserHistoryMessage);
        // The send's completion and errors are both ignored; the only effect comes from the reply
        // matched in connectGreetings.
        mStompClient.send(new StompMessage("SEND", headers, ""))
                .compose(applySchedulers())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * 发私信
     *
     * @param context
     * @param chatMessage
     * @param messageId
     * @param userId
     */

    public void sendPrivateMessage(Context context, ChatMessage chatMessage, String type, String messageId, String userId) {
        // The caller's message object is changed in place: messageId and send time are written to
        // it before sending.
        chatMessage.getContent().setMessageId(messageId);
        chatMessage.setCurTime(StringUtil.getSSStringDate(new Date(System.currentTimeMillis())));
        if (mStompClient != null && mStompClient.isConnected()) {
            // Failed private sends and offline private messages are kept in mPrivateUploadData.
            // Nothing sends them again, so they show as failed (isSend -1) for the user to resend.
            sendPrivate(type, chatMessage, messageId, userId);
        } else {
            // While offline the message is marked failed (isSend -1) right away and posted, since
            // startInterval only watches the room queue, not this private list.
            connectStomp(chatUrl);
            mPrivateUploadData.add(chatMessage);
            startInterval();
            chatMessage.setIsSend(-1);
            RxBus.getInstance().post(new ChatPrivateMsgEvent(chatMessage));
        }
    }

    /**
     * 删除私信集合
     *
     * @param context
     */
    public void removePrivateDis(Context context) {
        // Stopping the status subscription lets the next chat-info reply open a new one, because
        // initUser returns early while the old one is live.
        mPrivateUploadData.clear();
        if (userStatusDisposable != null && !userStatusDisposable.isDisposed()) {
            userStatusDisposable.dispose();
            userStatusDisposable = null;
        }
    }

    /**
     * 撤回消息
     *
     * @param context
     * @param messageId
     * @param userId
     */
    public void revokeUserMessage(Context context, String messageId, String userId) {
        // Stored before sending because the reply handler reads these fields, not the reply, to
        // know which message was revoked.
        chatUserId = userId;
        chatMsgId = messageId;
        revokeUserMsg(userId, messageId);
    }

    /**
     * 添加阅读记录
     *
     * @param context
     * @param userId
     * @param messageId
     */
    public void addReadRecord(Context context, String userId, String messageId) {
        // Returns without sending when there is no client. Listeners may get AddReadRecord twice:
        // once when the send completes, with this userId, and once when the 200 reply arrives,
        // with the chatUserId field.
        if (mStompClient == null) {
            return;
        }
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/addReadRecord"));
        String requestId = StringUtil.md5(MESSAGETYPE._addReadRecord.name() + System.currentTimeMillis());
        headers.add(new StompHeader("requestId", requestId));
        headers.add(new StompHeader("userId", userId));
        headers.add(new StompHeader("messageId", messageId));
        // The request is registered before it goes out, so a quick reply finds it.
        stompRequestMap.put(requestId, MESSAGETYPE._addReadRecord);
        mStompClient.send(new StompMessage("SEND", headers, ""))
                .compose(applySchedulers())
                .subscribe(() -> {
                    RxBus.getInstance().post(new AddReadRecord(userId));
                }, throwable -> {
                });
    }

    /**
     * 链接
     */
    private void connectService(String url, String ybcasId, int roomId) {
        // Cleanup
        if (initDisposable != null) {
            // All four main subscriptions are disposed, so connectGreetings subscribes them again
            // on the new client; the user-status subscription is left as is.
            initDisposable.dispose();
            initDisposable = null;
        }
        if (stompMessageFlowable != null) {
            stompMessageFlowable.dispose();
            stompMessageFlowable = null;
        }
        if (systemDisposable != null) {
            systemDisposable.dispose();
            systemDisposable = null;
        }
        if (privateDisposable != null) {
            privateDisposable.dispose();
            privateDisposable = null;
        }

        // Stored before connecting because connectStomp and the OPENED handler read roomId,
        // chatUrl and ybcasId from the fields.
        this.roomId = roomId;
        chatUrl = url;
        this.ybcasId = ybcasId;
        Log.e("ChatService", "chatService_chatUrl = " + chatUrl);
        connectStomp(chatUrl);
    }

    /**
     * 链接
     */

    private synchronized void connectStomp(String URl) {
        // With a live client only the room subscriptions and join are redone, and only when a URL
        // is given. A call with no URL and no client does nothing, as with sendMessage before any
        // startService.
        if (mStompClient != null && mStompClient.isConnected()) {
            if (!TextUtils.isEmpty(URl)) {
                connectGreetings(roomId);
            }
            return;
        }
        if (TextUtils.isEmpty(URl)) {
            return;
        }
        final List<StompHeader> header = new ArrayList<>();
        // The ybcsid and token are URL-decoded before being sent as CONNECT headers, along with
        // the app version as the client header.
        final String token = UserManager.getInstance().getToken();
        String YBCSID = RetrofitFactory.getYbcsid();
        header.add(new StompHeader("ybcsid", urlDecode(YBCSID)));
        header.add(new StompHeader("token", urlDecode(token)));
        header.add(new StompHeader("client", "NATIVE_Android_v" + AppUtil.getVersionName()));
        // Builds a new OkHttp-based client on the base URL plus "/webchat/websocket", with a
        // client heartbeat every 30000 ms.
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, URl + "/webchat/websocket").withClientHeartbeat(1000 * 30);
        Log.e("ChatService", "connecting...");
        // Each new client gets its own lifecycle handler. Events arrive on the main thread, the
        // same thread that handles replies, so stompRequestMap is used from one thread.
        mStompClient.lifecycle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(lifecycleEvent -> {
            switch (lifecycleEvent.getType()) {
                // A successful open resets the close counter and teardown flag, then subscribes to
                // the topics and schedules the join.
                case OPENED:
                    Log.e("ChatService", lifecycleEvent.getType() + "");
                    conntentType = lifecycleEvent.getType();
                    closeNum = 0;
                    isDestroy = false;
                    connectGreetings(roomId);
                    break;
                // The room list is cleared on every close, even during teardown, before any other
                // check.
                case CLOSED:
                    mData.clear();
                    if (isDestroy) {
                        return;
                    }
                    // A second CLOSED with no OPENED in between is ignored, so one drop starts one
                    // reconnect.
                    if (conntentType != null && conntentType == lifecycleEvent.getType()) {
                        return;
                    }
                    conntentType = lifecycleEvent.getType();
                    // Subscriptions tied to the dead client are disposed and set to null so the
                    // next OPENED creates them again.
                    if (initDisposable != null && !initDisposable.isDisposed()) {
                        initDisposable.dispose();
                    }
                    initDisposable = null;
                    if (stompMessageFlowable != null && !stompMessageFlowable.isDisposed()) {
                        stompMessageFlowable.dispose();
                    }
                    stompMessageFlowable = null;
                    if (systemDisposable != null && !systemDisposable.isDisposed()) {
                        systemDisposable.dispose();
                    }
                    systemDisposable = null;
                    if (privateDisposable != null && !privateDisposable.isDisposed()) {
                        privateDisposable.dispose();
                        privateDisposable = null;
                    }
                    // A client that reports not connected is disconnected and dropped, so the
                    // reconnect below normally builds a new client.
                    if (mStompClient != null && !mStompClient.isConnected()) {
                        mStompClient.disconnect();
                        mStompClient = null;
                    }
                    // With no network a "no network" status is posted and nothing here retries; a
                    // later call such as sendMessage or inChat must start the connect.
                    if (!NetUtil.isConnected()) {
                        if (mStompClient != null) {
                            mStompClient = null;
                        }
                        RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_nonet", "暂无网络连接，点击此处检查您的网络状态！"));
                        closeNum = 0;
                        return;
                    }
                    // Picks one of two reconnect texts: a distinct one when closeNum is 1 and the
                    // app is in the background, the default otherwise.
                    if (closeNum == 1 && App.getAppGoBackGround()) {
                        reconnectMsg = "连接已断开，正在自动重新连接！";
                    } else {
                        reconnectMsg = "连接已断开，正在重新连接！";
                    }
                    Log.e("ChatService", "---断开---" + "发送状态-》" + "com.tencent.game.main.chat.chat_close");
                    RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_close", reconnectMsg));

                    // When the client was dropped above, connectStomp builds a new one with the
                    // same URL, and that client gets its own lifecycle handler.
                    if (mStompClient != null && !mStompClient.isConnected()) {
                        mStompClient.reconnect();
                    } else if (mStompClient == null || !mStompClient.isConnected()) {
                        connectStomp(URl);
                    }
                    break;
                default:
                    break;
            }
        });

        // The CONNECT frame carries the ybcsid, token and client headers built above.
        mStompClient.connect(header);
    }

    /**
     * 注册消息
     *
     * @param roomId
     */
    private void connectGreetings(int roomId) {
        // The topic subscription is sent with an empty header list.
        final List<StompHeader> headers = new ArrayList<>();
        // The reply subscription is created only when none is live; changeJoin and reconnects
        // dispose it so it is made again.
        if (initDisposable == null || initDisposable.isDisposed()) {
            Log.d("initchat", "initDisposable: " + initDisposable);
            // Every reply to a request with a requestId arrives on "/user/{ybcasId}/request".
            initDisposable = mStompClient.topic("/user/" + ybcasId + "/request", headers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<StompMessage>() {
                                   @Override
                                   public void accept(StompMessage message) throws Exception {
                                       // First parsed without a type argument, just to read status
                                       // and requestId. Each case below parses the payload again
                                       // with a typed TypeToken so that getResponse returns the
                                       // right class.
                                       ChatRequestEntity chatMessage = mGson.fromJson(message.getPayload(), new TypeToken<ChatRequestEntity>() {
                                       }.getType());
                                       Log.e("initchat", "进入聊天室成功---" + chatMessage.getStatus());
                                       // Status 200 is success; any other status goes to the
                                       // failure branch, which discards the room send queue.
                                       if (chatMessage.getStatus() == 200) {
                                           if (stompRequestMap.get(chatMessage.getRequestId()) != null) {
                                               Log.e("initchat", stompRequestMap.get(chatMessage.getRequestId()) + "----");
                                               // The reply's requestId is looked up in
                                               // stompRequestMap to learn which request it answers.
                                               // The entry is put before the request is sent, and
                                               // both that put and this lookup run on the main
                                               // thread. A 200 reply whose id is not in the map is
                                               // ignored.
                                               switch (stompRequestMap.get(chatMessage.getRequestId())) {
                                                   case _joinRoom:
                                                       //入口接口
                                                       chatMessage = mGson.fromJson(message.getPayload(), new TypeToken<ChatRequestEntity<ChatListResponse>>() {
                                                       }.getType());
                                                       // The join reply becomes the cached room state. Its
                                                       // users are saved to the local database and customer
                                                       // users are added to the private-chat list; then the
                                                       // CHAT_HISTORY merge sends queued messages and
                                                       // broadcasts the list.
                                                       chatListResponse = (ChatListResponse) chatMessage.getResponse();
                                                       if (chatListResponse.getUserList() != null) {
                                                           Flowable.fromIterable(chatListResponse.getUserList()).subscribe(item -> {
                                                               App.getLiteOrm().save(item);
                                                               addPrivateChat(item);
                                                           });
                                                       }
                                                       addNewMsg(CHAT_HISTORY, null);
                                                       break;
                                                   case _getHistoryMessage:
                                                       chatMessage = mGson.fromJson(message.getPayload(), new TypeToken<ChatRequestEntity<ChatListResponse>>() {
                                                       }.getType());
                                                       // This local variable hides the field, which is why
                                                       // the field is reached through ChatService.this
                                                       // below.
                                                       ChatListResponse chatListResponse = (ChatListResponse) chatMessage.getResponse();
                                                       if (chatListResponse.getMessage() != null && chatListResponse.getMessage().size() > 0) {
                                                           if (chatListResponse.getUserList() != null) {
                                                               Flowable.fromIterable(chatListResponse.getUserList()).subscribe(item -> {
                                                                   // Only users missing from the local database, or
                                                                   // cached with an empty userId, are saved, so a
                                                                   // history page does not overwrite cached profiles.
                                                                   UserListBean bean = ChatSqlUtils.getUserListBean(item.getUserId());
                                                                   if (bean == null || StringUtil.isEmpty(bean.getUserId())) {
                                                                       App.getLiteOrm().save(item);
                                                                   }
                                                               });
                                                           }

                                                           // The older page is inserted in front of the current
                                                           // messages, and only that page is posted in
                                                           // ChatHisListEvent.
                                                           mData.addAll(0, chatListResponse.getMessage());
                                                           ChatService.this.chatListResponse.setChatMessageList(mData);
                                                           RxBus.getInstance().post(new ChatHisListEvent(chatListResponse.getMessage()));
                                                       } else {
                                                           RxBus.getInstance().post(new ChatHisListEvent(null));
                                                       }
                                                       break;
                                                   case _getChatInfo:
                                                       chatMessage = mGson.fromJson(message.getPayload(), new TypeToken<ChatRequestEntity<UserListBean>>() {
                                                       }.getType());
                                                       UserListBean userListBean = (UserListBean) chatMessage.getResponse();
                                                       App.getLiteOrm().save(userListBean);
                                                       RxBus.getInstance().post(new ChatInfoEvent(userListBean));
                                                       // Subscribes to status changes of the user just
                                                       // looked up, unless a status subscription is already
                                                       // live.
                                                       initUser(userListBean.getChatUserId());
                                                       break;
                                                   case _getUserInfo:
                                                       chatMessage = mGson.fromJson(message.getPayload(), new TypeToken<ChatRequestEntity<UserListBean>>() {
                                                       }.getType());
                                                       App.getLiteOrm().save(chatMessage.getResponse());
                                                       // A room message held back for this profile is
                                                       // delivered now that the profile is saved.
                                                       if (waitGetUserInfoMap.get(chatMessage.getRequestId()) != null) {
                                                           addNewMsg(CHAT_ROOMMSG, waitGetUserInfoMap.get(chatMessage.getRequestId()));
                                                       }
                                                       break;
                                                   case _getUserHistoryMessage:
                                                       chatMessage = mGson.fromJson(message.getPayload(), new TypeToken<ChatRequestEntity<List<ChatMessage>>>() {
                                                       }.getType());
                                                       List<ChatMessage> chatList = (List<ChatMessage>) chatMessage.getResponse();
                                                       if (chatList != null && chatList.size() > 0) {
                                                           RxBus.getInstance().post(new PrivateChatMsgEvent(chatList));
                                                       } else {
                                                           RxBus.getInstance().post(new PrivateChatMsgEvent(null));
                                                       }
                                                       break;
                                                   case _revokeUserMessage:
                                                       RxBus.getInstance().post(new RevokeUserMessage(chatMsgId));
                                                       // Closes the loading dialog opened by revokeUserMsg.
                                                       LoadDialogFactory.getInstance().destroy(mContext);
                                                       break;
                                                   case _addReadRecord:
                                                       RxBus.getInstance().post(new AddReadRecord(chatUserId));
                                                       break;
                                                   case _getImageKey:
                                                       RxBus.getInstance().post(new ImageKeyEvent(chatUserId));
                                                       // The response is turned into a string by
                                                       // concatenation, so a null response is stored as the
                                                       // text "null".
                                                       ConstantManager.getInstance().setImageKey("" + chatMessage.getResponse());
                                                       break;
                                               }
                                               // The entry is removed only after a handled success;
                                               // the typed re-parse reads the same requestId from
                                               // the payload.
                                               stompRequestMap.remove(chatMessage.getRequestId());
                                           }
                                       } else {
                                           // Any failed reply discards every queued room message
                                           // without marking it failed; with the queue empty,
                                           // startInterval cancels the timer.
                                           mWaitUploadData.clear();
                                           startInterval();
                                           // A failed reply to no tracked request (e.g. to /app/send,
                                           // which carries no requestId) is only shown; switching on
                                           // the missing type would end this subscription.
                                           if (stompRequestMap.get(chatMessage.getRequestId()) == null) {
                                               AppUtil.showShortToast(chatMessage.getMessage());
                                               LoadDialogFactory.getInstance().destroy(mContext);
                                               return;
                                           }
                                           switch (stompRequestMap.get(chatMessage.getRequestId())) {
                                               case _joinRoom:
                                                   // Only the server's exact wrong-password text clears
                                                   // the cached reply and posts JoinMsgEvent; any other
                                                   // join failure is broadcast, posted as a status and
                                                   // shown as a toast.
                                                   if (TextUtils.equals(chatMessage.getMessage(), "房间密码不正确")) {
                                                       chatListResponse = null;
                                                       RxBus.getInstance().post(new JoinMsgEvent(null, chatMessage.getMessage()));
                                                   } else {
                                                       Intent intent = new Intent("com.tencent.game.main.chat.chat_fail");
                                                       intent.putExtra("msg", chatMessage.getMessage());
                                                       BroadcastUtil.localSend(mContext, intent);
                                                       // the status bars of both chat screens show it (they listen on RxBus)
                                                       RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_fail", chatMessage.getMessage()));
                                                       AppUtil.showShortToast(chatMessage.getMessage());
                                                   }
                                                   break;
                                               case _getChatInfo:
                                                   AppUtil.showShortToast(chatMessage.getMessage());
                                                   break;
                                               case _getUserInfo:
                                                   // Even if the profile request fails, the held
                                                   // message is still delivered, so it is not lost.
                                                   if (waitGetUserInfoMap.get(chatMessage.getRequestId()) != null) {
                                                       addNewMsg(CHAT_ROOMMSG, waitGetUserInfoMap.get(chatMessage.getRequestId()));
                                                   }
                                                   break;
                                               case _getImageKey:
                                                   RxBus.getInstance().post(new ImageKeyEvent(chatUserId));
                                                   break;

                                               default:
                                                   AppUtil.showShortToast(chatMessage.getMessage());
                                                   break;
                                           }
                                           LoadDialogFactory.getInstance().destroy(mContext);
                                       }
                                   }
                               }
                            , throwable -> {
                                // An error ends this subscription, and its handle then counts as
                                // disposed, so the next connectGreetings subscribes again.
                                Log.e("initchat", throwable.getMessage() + "");
                                AppUtil.showShortToast(throwable.getMessage());
                                LoadDialogFactory.getInstance().destroy(mContext);
                            });
        }
        // Each of these returns early if its subscription is already live.
        subMessage(roomId);
        systemviaStomp(ybcasId);
        privateviaStomp(ybcasId);

        // The join is sent one second later through a Handler bound to the calling thread's
        // Looper, with an empty password.
        new Handler().postDelayed(() -> sendJoinRoom(""), 1000);


    }

    /**
     * 添加私信人
     *
     * @param userListBean
     */

    private void addPrivateChat(UserListBean userListBean) {
        // Skips the current user and does nothing before a join reply. Only users whose customer
        // flag is 1 are added, once per userId; a missing list is created first.
        if (chatListResponse != null && !UserManager.getInstance().isTheSameUser(userListBean.userId)) {
            if (userListBean.getCustomer() == 1) {
                boolean isUser = true;
                if (chatListResponse.getPrivateChat() != null) {
                    for (ChatListResponse.PrivateChatBean bean : chatListResponse.getPrivateChat()) {
                        if (TextUtils.equals(bean.getUserId(), userListBean.getUserId())) {
                            isUser = false;
                            break;
                        }
                    }
                } else {
                    chatListResponse.setPrivateChat(new ArrayList<>());
                }
                if (isUser) {
                    // A new entry starts with an unread count of 0; the null event tells listeners
                    // the private list changed.
                    chatListResponse.getPrivateChat().add(new ChatListResponse.PrivateChatBean(userListBean.getUserId(), userListBean.nickName, userListBean.getAvatar(), userListBean.getLevel(), 0));
                    RxBus.getInstance().post(new ChatPrivateMsgEvent(null));
                }
            }
        }
    }

    /**
     * 重新进入聊天室
     *
     * @param pwd
     */
    public void sendJoinRoom(String pwd) {
        // The id is hashed from the _getHistoryMessage name but registered as _joinRoom; the map
        // value alone decides how the reply is handled.
        List<StompHeader> headers = new ArrayList<>();
        String requestId = StringUtil.md5(MESSAGETYPE._getHistoryMessage.name() + System.currentTimeMillis());
        headers.add(new StompHeader("destination", "/app/joinRoom"));
        headers.add(new StompHeader("requestId", requestId));
        // An empty password is sent as the literal "undefined". Needs a client, as this runs a
        // second after connectGreetings.
        headers.add(new StompHeader("password", TextUtils.isEmpty(pwd) ? "undefined" : pwd));
        headers.add(new StompHeader("roomId", String.valueOf(roomId)));
        // The request is registered before it goes out, so a quick reply finds it.
        stompRequestMap.put(requestId, MESSAGETYPE._joinRoom);
        mStompClient.send(new StompMessage("SEND", headers, ""))
                .compose(applySchedulers())
                .subscribe(() -> {
                }, throwable -> {
                });

    }

    /**
     * 获取用户聊天室信息
     *
     * @param chatUserId
     */

    private void getChatInfo(String chatUserId) {
        // Needs a client; the reply is handled under _getChatInfo in connectGreetings.
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/getChatInfo"));
        String requestId = StringUtil.md5(MESSAGETYPE._getChatInfo.name() + System.currentTimeMillis());
        headers.add(new StompHeader("userId", chatUserId));
        headers.add(new StompHeader("requestId", requestId));
        // The request is registered before it goes out, so a quick reply finds it.
        stompRequestMap.put(requestId, MESSAGETYPE._getChatInfo);
        mStompClient.send(new StompMessage("SEND", headers, ""))
                .compose(applySchedulers())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * 聊天室获取消息
     *
     * @param messageId
     */
    private void getHistoryMessage(String messageId) {
        // messageId is the oldest message shown; the reply's page is prepended to mData.
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/getHistoryMessage"));
        String requestId = StringUtil.md5(MESSAGETYPE._getHistoryMessage.name() + System.currentTimeMillis());
        headers.add(new StompHeader("requestId", requestId));
        headers.add(new StompHeader("messageId", messageId));
        // The request is registered before it goes out, so a quick reply finds it.
        stompRequestMap.put(requestId, MESSAGETYPE._getHistoryMessage);
        mStompClient.send(new StompMessage("SEND", headers, ""))
                .compose(applySchedulers())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * 获取图片秘钥
     */
    public void getImageKey() {
        // The reply stores the key in ConstantManager and posts ImageKeyEvent with the chatUserId
        // field; a failed reply posts only the event.
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/getImageKey"));
        String requestId = StringUtil.md5(MESSAGETYPE._getImageKey.name() + System.currentTimeMillis());
        headers.add(new StompHeader("requestId", requestId));
        // The request is registered before it goes out, so a quick reply finds it.
        stompRequestMap.put(requestId, MESSAGETYPE._getImageKey);
        mStompClient.send(new StompMessage("SEND", headers, ""))
                .compose(applySchedulers())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * 处理聊天消息返回
     *
     * @param type
     * @param chatMessage
     */

    private void addNewMsg(int type, ChatMessage chatMessage) {
        //历史消息处理
        if (chatListResponse != null && type == CHAT_HISTORY) {
            // Queued messages are added, and the result of ListUtil.getListDiffrent on mData and
            // the reply's list replaces mData. It is then sorted with ChatListIdSortClass and
            // attached to the reply before broadcasting.
            mData.addAll(mWaitUploadData);
            List<ChatMessage> list = ListUtil.getListDiffrent(mData, chatListResponse.getChatMessageList());
            mData.clear();
            mData.addAll(list);
            ChatListIdSortClass chatListIdSortClass = new ChatListIdSortClass();
            Collections.sort(mData, chatListIdSortClass);
            chatListResponse.setChatMessageList(mData);
            if (chatListResponse != null) {
                Intent intent = new Intent("com.tencent.game.main.chat.chat_list");
                Bundle bundle = new Bundle();
                bundle.putParcelable("chatListResponse", chatListResponse);
                intent.putExtras(bundle);
                BroadcastUtil.localSend(mContext, intent);
            }
            // Queued messages for the current room are sent again three seconds apart: the first
            // at 0 s, the second at 3 s, the third at 6 s. The one-element array lets the lambda
            // raise the delay; the messages stay queued until their echo arrives.
            List<ChatMessage> chatMessageList = new ArrayList<>(mWaitUploadData);
            int[] seconds = {0};//间隔时间
            Flowable.fromIterable(chatMessageList).filter(item -> item.getContent().getRoomId().equals(String.valueOf(roomId))).subscribe(item -> {
                Observable.timer(seconds[0], TimeUnit.SECONDS).subscribe(aLong ->
                        sendEchoViaStomp(mStompClient, "text", item, Integer.valueOf(item.getContent().getRoomId()), item.getContent().getMessageId()));
                seconds[0] += 3;//每条发送间隔3s
            });
        }
        //聊天消息处理
        if (chatMessage != null && type == CHAT_ROOMMSG) {
            if (IntervalDisposable != null && !IntervalDisposable.isDisposed()) {
                IntervalDisposable.dispose();
            }
            IntervalDisposable = null;
            // Messages with no roomId, or the current roomId, are handled; others are ignored.
            if (TextUtils.isEmpty(chatMessage.getContent().getRoomId()) || TextUtils.equals(chatMessage.getContent().getRoomId(), String.valueOf(roomId))) {

                // RemoveMessage carries the target's id in its content value, matched as text. A
                // copy is iterated so mData can be changed during the loop. The remove message is
                // not stored but is still broadcast below.
                if (chatMessage.getChatType().equals(IMessage.MessageType.RemoveMessage.name())) {
                    List<ChatMessage> chatMessageList = new ArrayList<>(mData);
                    Flowable.fromIterable(chatMessageList).filter(item -> chatMessage.getContent().getValue().equals(item.getId() + "")).subscribe(item -> mData.remove(item));

                } else if (chatMessage.getChatType().equals(IMessage.MessageType.RemoveAllMessage.name())) {
                    // Clears everything, broadcasts the empty list and returns before notifying.
                    mData.clear();
                    if (chatListResponse != null) {
                        chatListResponse.setChatMessageList(mData);
                        Intent intent = new Intent("com.tencent.game.main.chat.chat_list");
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("chatListResponse", chatListResponse);
                        intent.putExtras(bundle);
                        BroadcastUtil.localSend(mContext, intent);
                    }
                    return;
                } else if (chatMessage.getChatType().equals(IMessage.MessageType.JoinMessage.name())) {
                    // Join messages from other users add them to the private list when they are
                    // customers and post JoinMsgEvent; join messages never enter mData.
                    if (!UserManager.getInstance().isTheSameUser(chatMessage.getUserId())) {
                        UserListBean userListBean = new UserListBean(chatMessage.getContent().getChatUserId(),
                                chatMessage.getContent().getUserId(),
                                chatMessage.getContent().getNickName(), chatMessage.getContent().getAvatar(), chatMessage.getContent().getLevel(),
                                chatMessage.getContent().getPrivateChat(), chatMessage.getContent().getCustomer(), chatMessage.getContent().getStatus());
                        addPrivateChat(userListBean);
                        RxBus.getInstance().post(new JoinMsgEvent(chatMessage, ""));
                    }
                    return;
                } else {
                    // A collar message posts a success event and is also stored and broadcast like
                    // any other message.
                    if (chatMessage.getChatType().equals(IMessage.MessageType.RedPacketCollarMessage.name())) {
                        RxBus.getInstance().post(new RedPacketCollarEvent(chatMessage, true));
                    }
                    mData.add(chatMessage);
                }
                // Reattaches mData to the cached reply so the next chat_list broadcast includes
                // this message.
                if (chatListResponse != null) {
                    ChatListResponse chatListResponse;
                    chatListResponse = ChatService.this.chatListResponse;
                    chatListResponse.setChatMessageList(mData);
                }
                showNotification(chatMessage, type);
                List<ChatMessage> chatMessageList = new ArrayList<>(mWaitUploadData);
                // A server echo with a queued message's messageId removes that message from the
                // queue; startInterval runs once for each queued item.
                Flowable.fromIterable(chatMessageList).subscribe(item -> {
                    if (item.getContent().getMessageId().equals(chatMessage.getContent().getMessageId())) {
                        try {
                            mWaitUploadData.remove(item);
                        } catch (Exception e) {
                        }
                    }
                    startInterval();
                });
                // Only this one message is broadcast under the "new" action, not the whole list.
                Intent intent = new Intent("com.tencent.game.main.chat.new");
                Bundle budle = new Bundle();
                budle.putParcelable("chatMessage", chatMessage);
                Log.e("chatMessageList", chatMessage.getContent().getMessageId() + "+++++++++++++++++++++++++++");
                intent.putExtras(budle);
                BroadcastUtil.localSend(mContext, intent);
            }
        }
        //私信消息处理
        if (chatMessage != null && type == CHAT_PRIVATE) {
            if (IntervalDisposable != null && !IntervalDisposable.isDisposed()) {
                IntervalDisposable.dispose();
            }
            IntervalDisposable = null;
            // Before the first join reply there is no list to count in; the join reply brings the
            // unread counts. The sender's unread count is incremented on a copy of the list, which
            // then replaces the original.
            if (chatListResponse == null) return;
            // The copy is shallow, so raising a count on a matched item changes the same bean the
            // old list held.
            List<ChatListResponse.PrivateChatBean> privateChatList = new ArrayList<>(chatListResponse.getPrivateChat());
            AtomicBoolean atomicBoolean = new AtomicBoolean(true);
            ChatListResponse.PrivateChatBean bean = new ChatListResponse.PrivateChatBean();
            // Matches the sender by comparing String.valueOf(userId) with the message's userId.
            Flowable.fromIterable(privateChatList).filter(item -> String.valueOf(item.getUserId()).equals(chatMessage.getUserId())).subscribe(item -> {
                atomicBoolean.set(false);
                item.setUnreadCount(item.getUnreadCount() + 1);
            });
            // An unknown sender who is not the current user gets a new entry with unread 1.
            // Example: sender "42" not in the list adds {userId "42", unread 1}.
            if (!UserManager.getInstance().isTheSameUser(chatMessage.getUserId()) && atomicBoolean.get()) {
                bean.setUserId(chatMessage.getUserId());
                bean.setUnreadCount(1);
                privateChatList.add(bean);
            }
            chatListResponse.setPrivateChat(privateChatList);
            showNotification(chatMessage, type);
            RxBus.getInstance().post(new ChatPrivateMsgEvent(chatMessage));
        }
        if (chatMessage != null && type == CHAT_SYSMSG) {
            // A collar error only posts a failed collar event; it is neither stored nor broadcast.
            if (chatMessage.getChatType().equals(IMessage.MessageType.RedPacketCollarError.name())) {
                RxBus.getInstance().post(new RedPacketCollarEvent(chatMessage, false));
                return;
            }
            List<ChatMessage> mData1 = mData;
            // Duplicates by ChatMessage.equals are skipped. Only SystemMessage types are stored in
            // mData, but every non-duplicate message here is broadcast as chat_system.
            if (!mData1.contains(chatMessage)) {
                if (chatMessage.getChatType().equals(IMessage.MessageType.SystemMessage.name())) {
                    mData.add(chatMessage);
                }

                Intent intent = new Intent("com.tencent.game.main.chat.chat_system");
                Bundle budle = new Bundle();
                budle.putParcelable("chatMessage", chatMessage);
                intent.putExtras(budle);
                BroadcastUtil.localSend(mContext, intent);
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @param chatMessage
     */

    private void sendGetUserInfo(ChatMessage chatMessage) {
        // The message is stored under the same requestId so the reply, whether it succeeds or
        // fails, can deliver it.
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/getUserInfo"));
        String requestId = StringUtil.md5(MESSAGETYPE._getUserInfo.name() + System.currentTimeMillis());
        headers.add(new StompHeader("requestId", requestId));
        headers.add(new StompHeader("userId", chatMessage.getUserId()));
        // The request is registered before it goes out, so a quick reply finds it.
        stompRequestMap.put(requestId, MESSAGETYPE._getUserInfo);
        waitGetUserInfoMap.put(requestId, chatMessage);
        mStompClient.send(new StompMessage("SEND", headers, ""))
                .compose(applySchedulers())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * 订阅消息
     *
     * @param roomId
     */
    private void subMessage(int roomId) {
        // One room subscription at a time; its topic is "/server/v2/message/{roomId}" for the
        // roomId given.
        if (stompMessageFlowable != null && !stompMessageFlowable.isDisposed()) {
            return;
        }
        stompMessageFlowable = mStompClient.topic("/server/v2/message/" + roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                            // A message with no roomId is given the subscribed room, so
                            // addNewMsg's room check passes.
                            ChatMessage chatMessage = mGson.fromJson(message.getPayload(), ChatMessage.class);
                            if (chatMessage == null) return;
                            if (TextUtils.isEmpty(chatMessage.getContent().getRoomId())) {
                                chatMessage.getContent().setRoomId(String.valueOf(roomId));
                            }
                            // A message goes straight to addNewMsg when its sender has a cached
                            // nickname. Without one, a profile carried in the message content is
                            // saved and the message delivered; otherwise the profile is requested
                            // with sendGetUserInfo, whose reply delivers the message.
                            UserListBean userListBean = ChatSqlUtils.getUserListBean(chatMessage.getUserId());
                            // getUserListBean must return an object here, since its nickname is
                            // read without a null check.
                            if (TextUtils.isEmpty(userListBean.getNickName())) {
                                if (!TextUtils.isEmpty(chatMessage.getContent().getUserId()) && !TextUtils.isEmpty(chatMessage.getContent().getNickName()) && !TextUtils.isEmpty(chatMessage.getContent().getAvatar())) {
                                    // The profile carried in the message content is saved before
                                    // the message is delivered.
                                    App.getLiteOrm().save(new UserListBean(chatMessage.getContent().getUserId(), chatMessage.getContent().getNickName(), chatMessage.getContent().getAvatar(), chatMessage.getContent().getLevel()));
                                    addNewMsg(CHAT_ROOMMSG, chatMessage);
                                } else {
                                    sendGetUserInfo(chatMessage);
                                }
                            } else {
                                addNewMsg(CHAT_ROOMMSG, chatMessage);
                            }
                        }
                );

    }

    /**
     * 领取红包
     *
     * @param messageId
     */
    private void sendRedPackage(String messageId) {
        // With no client, listeners get a failed collar event at once.
        if (mStompClient == null) {
            RxBus.getInstance().post(new RedPacketCollarEvent(null, false));
            return;
        }
        List<StompHeader> headers = new ArrayList<>();
        // The payload is the bare messageId string sent to /app/collarRedpack; a send error posts
        // a failed collar event.
        headers.add(new StompHeader("destination", "/app/collarRedpack"));
        mStompClient.send(new StompMessage("SEND", headers, messageId))
                .compose(applySchedulers())
                .subscribe(() -> {
                    Log.d("send", "STOMP echo send successfully");
                    // After a successful send the room subscription is restored if it was lost.
                    if (stompMessageFlowable == null || stompMessageFlowable.isDisposed()) {
                        subMessage(roomId);
                    }
                }, throwable -> RxBus.getInstance().post(new RedPacketCollarEvent(null, false)));
    }

    /**
     * 发送消息
     *
     * @param mStompClient
     * @param type
     * @param chatMessage1
     * @param roomId
     * @param messageId
     */

    public void sendEchoViaStomp(StompClient mStompClient, String type, ChatMessage chatMessage1, int roomId, String messageId) {
        // Messages for any room other than the current one are dropped without sending or
        // queueing.
        if (this.roomId != roomId) {
            return;
        }
        SendText sendText = new SendText();
        // Text sends the content text. Image parses the content text as JSON into a generic
        // object, sent as imgInfo. Any other type sends only messageId and type.
        if (type.equals("text")) {
            sendText.setContent(chatMessage1.getContent().getText());
        } else if (type.equals("image")) {
            sendText.setImgInfo(mGson.fromJson(chatMessage1.getContent().getText(), Object.class));
        }
        sendText.setMessageId(messageId);
        sendText.setType(type);
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/send"));
        // The server's echo on the room topic confirms the send. On a send error the message is
        // queued once, guarded by contains, and the failure timer is restarted.
        mStompClient.send(new StompMessage("SEND", headers, mGson.toJson(sendText)))
                .compose(applySchedulers())
                .subscribe(() -> {
                    if (stompMessageFlowable == null || stompMessageFlowable.isDisposed()) {
                        subMessage(roomId);
                    }
                }, throwable -> {
                    Log.e("send", "Error send STOMP echo", throwable);
                    if (!mWaitUploadData.contains(chatMessage1)) {
                        mWaitUploadData.add(chatMessage1);
                        startInterval();
                    }
                });
    }

    /**
     * 系统消息订阅
     *
     * @param ybcasId
     */
    private void systemviaStomp(String ybcasId) {
        // One system-queue subscription at a time. The topic is keyed by ybcasId.
        if (systemDisposable != null && !systemDisposable.isDisposed()) {
            return;
        }
        systemDisposable = mStompClient.topic("/user/" + ybcasId + "/v2_queue")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                            // Each system-queue message goes to the CHAT_SYSMSG branch of
                            // addNewMsg; errors end the subscription silently.
                            ChatMessage chatMessage = mGson.fromJson(message.getPayload(), ChatMessage.class);
                            addNewMsg(CHAT_SYSMSG, chatMessage);
                        }
                        , throwable -> {
                        });
    }

    /**
     * 订阅用户操作
     *
     * @param userId
     */

    private void initUser(int userId) {
        // One status subscription at a time, on "/server/user/{userId}"; each message is posted as
        // ChatUserStatusEvent.
        if (userStatusDisposable != null && !userStatusDisposable.isDisposed()) {
            return;
        }
        userStatusDisposable = mStompClient.topic("/server/user/" + userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                            ChatMessage chatMessage = mGson.fromJson(message.getPayload(), ChatMessage.class);
                            RxBus.getInstance().post(new ChatUserStatusEvent(chatMessage));
                        }
                        , throwable -> {
                        });
    }

    /**
     * Returns with no dialog when there is no client. The loading dialog shown here is closed by
     * the reply, success or failure, or by a send error.
     */
    private void revokeUserMsg(String chatUserId, String messageId) {
        if (mStompClient == null) {
            return;
        }
        LoadDialogFactory.getInstance().build(mContext, "撤回中...");
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/revokeUserMessage"));
        String requestId = StringUtil.md5(MESSAGETYPE._revokeUserMessage.name() + System.currentTimeMillis());
        headers.add(new StompHeader("requestId", requestId));
        headers.add(new StompHeader("userId", chatUserId));
        headers.add(new StompHeader("messageId", messageId));
        // The request is registered before it goes out, so a quick reply finds it.
        stompRequestMap.put(requestId, MESSAGETYPE._revokeUserMessage);
        mStompClient.send(new StompMessage("SEND", headers, ""))
                .compose(applySchedulers())
                .subscribe(() -> {
                }, throwable -> LoadDialogFactory.getInstance().destroy(mContext));
    }

    /**
     * Builds the body like sendEchoViaStomp but sends it to /app/sendToUser with a userId header
     * and no room check. Needs a client.
     */
    public void sendPrivate(String type, ChatMessage chatMessage1, String messageId, String userId) {
        SendText sendText = new SendText();
        if (type.equals("text")) {
            sendText.setContent(chatMessage1.getContent().getText());
        } else if (type.equals("image")) {
            sendText.setImgInfo(mGson.fromJson(chatMessage1.getContent().getText(), Object.class));
        }
        sendText.setMessageId(messageId);
        sendText.setType(type);
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", "/app/sendToUser"));
        headers.add(new StompHeader("userId", userId));
        mStompClient.send(new StompMessage("SEND", headers, mGson.toJson(sendText)))
                .compose(applySchedulers())
                .subscribe(() -> {
                    // A successful send restores the private subscription if it was lost.
                    if (privateDisposable == null || privateDisposable.isDisposed()) {
                        privateviaStomp(ybcasId);
                    }
                }, throwable -> {
                    Log.e("send", "Error send STOMP echo", throwable);
                    // A message already in the private queue is neither added nor marked failed a
                    // second time.
                    if (!mPrivateUploadData.contains(chatMessage1)) {
                        mPrivateUploadData.add(chatMessage1);
                        startInterval();
                        chatMessage1.setIsSend(-1);
                        RxBus.getInstance().post(new ChatPrivateMsgEvent(chatMessage1));
                    }

                });
    }

    /**
     * 私信订阅
     *
     * @param ybcasId
     */
    private void privateviaStomp(String ybcasId) {
        // One private subscription at a time, on "/user/{ybcasId}/private"; each message goes to
        // the CHAT_PRIVATE branch of addNewMsg.
        if (privateDisposable != null && !privateDisposable.isDisposed()) {
            return;
        }
        privateDisposable = mStompClient.topic("/user/" + ybcasId + "/private")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                            ChatMessage chatMessage = mGson.fromJson(message.getPayload(), ChatMessage.class);
                            addNewMsg(CHAT_PRIVATE, chatMessage);
                        }
                );
    }


    /**
     * Sends run on the io scheduler, completions are seen on the main thread, and disposal happens
     * on a new thread.
     */
    protected CompletableTransformer applySchedulers() {
        return completable -> completable.unsubscribeOn(Schedulers.newThread()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Decodes %-escapes and turns '+' into a space; for example "a%2Bb+c" becomes "a+b c". It
     * returns null only if the encoding is rejected, and UTF-8 is always supported.
     */
    private String urlDecode(String str) {
        String decUrl = null;
        try {
            decUrl = URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decUrl;
    }

    /**
     * 创建计时器
     */
    private void startInterval() {
        // Each call replaces the old timer, and a new timer starts only if room messages are
        // queued.
        if (IntervalDisposable != null && !IntervalDisposable.isDisposed()) {
            IntervalDisposable.dispose();
        }
        IntervalDisposable = null;
        if (mWaitUploadData != null && mWaitUploadData.size() > 0) {
            IntervalDisposable = Flowable
                    .interval(1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> {
                        // Each second a copy of the queue is checked. A message stamped at time t
                        // and checked at t + 121000 ms is over the 120000 ms limit, so it is
                        // marked -1 and passed to addNewMsg, which stores it, broadcasts it and
                        // removes it from the queue.
                        List<ChatMessage> chatMessageList1 = new ArrayList<>(mWaitUploadData);
                        Flowable.fromIterable(chatMessageList1).subscribe(item2 -> {
                            if (System.currentTimeMillis() - Long.valueOf(StringUtil.getTime(item2.getCurTime())) > 120000) {//两分钟后显示失败
                                item2.setIsSend(-1);
                                addNewMsg(CHAT_ROOMMSG, item2);
                            }
                        });
                    });
        }
    }

    /**
     * 销毁连接
     */
    public void onDestroy() {
        // Set first so the CLOSED event from the disconnect below does not reconnect; that handler
        // still clears mData before checking the flag.
        isDestroy = true;
        // The room state goes with the connection, so the next inChat connects again instead of
        // replaying the old list.
        chatListResponse = null;
        // Disconnects and drops the client so the next connectStomp builds a new one.
        if (mStompClient != null) {
            mStompClient.disconnect();
            mStompClient = null;
        }
        if (initDisposable != null) {
            initDisposable.dispose();
            initDisposable = null;
        }
        if (stompMessageFlowable != null && !stompMessageFlowable.isDisposed()) {
            stompMessageFlowable.dispose();
            stompMessageFlowable = null;
        }
        if (systemDisposable != null) {
            systemDisposable.dispose();
            systemDisposable = null;
        }
        if (privateDisposable != null) {
            privateDisposable.dispose();
            privateDisposable = null;
        }
        if (userStatusDisposable != null && !userStatusDisposable.isDisposed()) {
            userStatusDisposable.dispose();
            userStatusDisposable = null;
        }
        // Sound is stopped and dropped; the next startService creates a new SoundEffect.
        if (soundEffect != null) {
            soundEffect.stop();
            soundEffect = null;
        }
    }

    /**
     * Request kinds stored in stompRequestMap to handle replies; name() also goes into the md5
     * requestId.
     */
    public enum MESSAGETYPE {
        _joinRoom,//入口接口
        _revokeUserMessage,//撤回用户消息
        _addReadRecord,//添加阅读记录
        _getChatInfo,
        _getHistoryMessage,
        _sendToUser,
        _getUserHistoryMessage,
        _getUserInfo,
        _getImageKey
    }

    public void showNotification(ChatMessage chatMessage, int type) {

        //过滤消息
        if (chatMessage.getChatType().equals(IMessage.MessageType.RemoveMessage.name()) || chatMessage.getChatType().equals(IMessage.MessageType.PushCPWinMessage.name())
                || chatMessage.getChatType().equals(IMessage.MessageType.LeaveMessage.name())) {
            return;
        }

        //消息弹窗开关
        boolean isMsgSetOff;
        // "switchMsg" defaults to true. When it is false, bet, text and image messages face the
        // level filter below.
        isMsgSetOff = App.getContext().getSharedPreferences("switchMsg", Context.MODE_PRIVATE).getBoolean("switchMsg", true);



        //消息弹窗判断

        //投注、文字、图片消息是否可以弹窗
        if ((chatMessage.getChatType().equals(IMessage.MessageType.PushCPBetMessage.name())
                || chatMessage.getChatType().equals(IMessage.MessageType.TextMessage.name())
                || chatMessage.getChatType().equals(IMessage.MessageType.ImageMessage.name())
                || chatMessage.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name()))
                && !isMsgSetOff
        ) {
            // Senders not in the attention list with level 100 or lower are skipped unless the
            // message is topped. Example: a level-100 plain text is skipped; a level-101 one goes
            // on.
            if (!ServiceUtils.getAttentionList().contains(chatMessage.getUserId())) {  //用户等级100以下且不是弹幕则不弹窗
                UserListBean bean = ChatSqlUtils.getUserListBean(chatMessage.getUserId());
                if (bean.getLevel() <= 100 && !chatMessage.getContent().isTopping()) {  //等级100以下的人发普通消息、图片消息、下注消息时；    并不是弹窗消息
                    return;
                }
            }
        }


        // In the background a system notification is shown, but only when both "newMsgSend"
        // (default true) and "newMsgSound" (default false) are on.
        if (App.getAppGoBackGround()) {
            // 状态栏通知设置，用于控制是否通知
            boolean isMngOpen;
            isMngOpen = App.getContext().getSharedPreferences("newMsgSend", Context.MODE_PRIVATE).getBoolean("newMsgSend", true);
            if (!isMngOpen) {
                return;
            }
            //如果铃声静音则不弹出通知
            boolean soundSwitch = App.getContext().getSharedPreferences("newMsgSound", Context.MODE_PRIVATE).getBoolean("newMsgSound", false);
            if (!soundSwitch) {
                return;
            }
            String title = "";
            try {
                PackageManager packageManager = mContext.getPackageManager();
                ApplicationInfo applicationInfo = mContext.getApplicationInfo();
                // The title is the app's label, or an empty string if it cannot be read.
                title = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (Exception e) {

            }
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(mContext, "chatNotification");

            Intent intent = new Intent(mContext, RoomChatActivity.class);
            // Tapping the notification opens RoomChatActivity; request code 1 and flags 0 are used
            // for every message.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, intent, 0);

            // On Android O and later the channel is created on every notification; creating a
            // channel that already exists leaves it in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel chatNotification = new NotificationChannel("chatNotification", "聊天室新消息通知", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(chatNotification);
            }



            // Images show a fixed placeholder, text shows emoji-rendered content, and other types
            // show a generic line.
            if (chatMessage.getChatType().equals(IMessage.MessageType.ImageMessage.name()) || chatMessage.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name())) {
                notificationCompat.setContentText("[图片]");
            } else if (chatMessage.getChatType().equals(IMessage.MessageType.TextMessage.name())) {
                notificationCompat.setContentText(SpannableMaker.buildEmotionSpannable(mContext, chatMessage.getContent().getText(), 39));
            } else {
                notificationCompat.setContentText("您有一条新消息");
            }
            notificationCompat
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_ALL)// 默认的声音，震动，闪灯
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.custom_ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.custom_ic_launcher))
                    .setContentIntent(pendingIntent)
                    .setChannelId("chatNotification")
                    .setVisibility(Notification.VISIBILITY_PUBLIC); //锁屏显示

            //超出int范围的id使用固定值1
            try {
                // Ids below Integer.MAX_VALUE - 7 are cast and used as the notification id, so
                // each message gets its own notification; larger ids share id 1. Example: id 5000
                // uses 5000, id 3000000000 uses 1.
                notificationManager.notify(chatMessage.getId() < (Integer.MAX_VALUE - 7) ? (int) chatMessage.getId() : 1, notificationCompat.build());
            } catch (Exception e) {

            }
            return;
        } else {
            try {
                // In the foreground only a sound plays, when "newMsgSound" is on, the sender is
                // someone else and a SoundEffect exists; the type picks the room or private sound.
                boolean soundSwitch = App.getContext().getSharedPreferences("newMsgSound", Context.MODE_PRIVATE).getBoolean("newMsgSound", false);
                if (soundSwitch && !UserManager.getInstance().isTheSameUser(chatMessage.getUserId()) && soundEffect != null) {
                    soundEffect.playNesMsg(type);
                }

                return;
            } catch (Exception e) {

            }
        }
    }

    public boolean isServiceConnect() {
        // True only while a client exists and reports itself connected.
        return mStompClient != null && mStompClient.isConnected();
    }

    public void stopLoopSound() {
        if (soundEffect != null) {
            // Stops the sound only if it is looping, and does nothing before startService has
            // created the SoundEffect.
            soundEffect.stopIfLooping();
        }
    }
}
