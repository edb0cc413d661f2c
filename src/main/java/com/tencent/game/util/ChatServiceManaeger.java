/*
 * A thin entry point over the ChatService singleton. Each method forwards to it, adding the
 * default room, chat URL and ybcsid when connecting, and converting ids to strings. Requests sent
 * straight to the server are checked against isServiceConnect first. When not connected, some show
 * a toast, getHistoryMsg posts an empty event, and the rest return silently. Message sends, list
 * calls and cache calls are forwarded whatever the connection state.
 */
package com.tencent.game.util;

import android.content.Context;

import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.utils.ChatService;
import com.tencent.game.rxevent.ChatHisListEvent;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.RxBus;

/**
 * 页面与聊天服务 ChatService 之间的入口：把页面的调用换成 ChatService 的参数形式。
 * 直接经 STOMP 发送的请求只在连接建立后发出，未连接时不发。
 */
public class ChatServiceManaeger {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ChatServiceManaeger INSTANCE;

    private ChatServiceManaeger() {
    }

    public static ChatServiceManaeger getInstance() {
        // The outer check avoids locking once the instance exists; the inner check, inside the
        // lock, stops two racing threads from both creating one.
        if (INSTANCE == null) {
            synchronized (ChatServiceManaeger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatServiceManaeger();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * ChatService is looked up on every call; this class never keeps a reference to it.
     */
    private static ChatService service() {
        return ChatService.getInstance();
    }

    /**
     * 连接聊天服务并进入默认房间。订阅用户队列用的是会话 Cookie 里的 ybcsid。
     */
    public void startService(Context context, ChatInitEntity chatInitEntity) {
        // chatInitEntity must not be null, since the room id and chat URL are read from it. ybcsid
        // is read at call time.
        service().startService(context, chatInitEntity.getDefaultRoomId(), chatInitEntity.getChatUrl(), RetrofitFactory.getYbcsid());
    }

    /**
     * 进入聊天室：有本用户的缓存就直接回放，否则重新连接
     */
    public void inChat(Context context, ChatInitEntity chatInitEntity) {
        service().inChat(context, chatInitEntity.getDefaultRoomId(), chatInitEntity.getChatUrl(), RetrofitFactory.getYbcsid());
    }

    public void changeJoin(Context context, int roomId) {
        service().changeJoin(context, roomId);
    }

    public void stopService(Context context) {
        // Stopping goes through ChatService's onDestroy; the context is not passed on.
        service().onDestroy();
    }

    public void getHistoryMsg(Context context) {
        if (service().isServiceConnect()) {
            service().getHistoryMsg(context);
        } else {
            // 未连接时没有更早的消息可取，发空结果让下拉刷新结束
            RxBus.getInstance().post(new ChatHisListEvent(null));
        }
    }

    public void getMessageList(Context context) {
        service().getMessageList(context);
    }

    public void clearMsg(Context context) {
        service().clearMsg(context);
    }

    public void getImageKey() {
        // When not connected, the user sees a toast instead of a silent no-op.
        if (service().isServiceConnect()) {
            service().getImageKey();
        } else {
            AppUtil.showShortToast("聊天服务未连接，请稍后再试");
        }
    }

    public void removePrivateDis(Context context) {
        service().removePrivateDis(context);
    }

    /**
     * 发送房间消息
     *
     * @param sendType  "text" / "image"
     * @param roomId    房间 id
     * @param text      文字内容（已放在 chatMessage 里）
     * @param msgType   消息类型名（已放在 chatMessage 里）
     * @param userId    发送者 id（已放在 chatMessage 里）
     * @param messageId 本地生成的消息 id，服务器回显时带回
     */
    public void sendMessage(Context context, String sendType, int roomId, String text, String msgType, String userId,
                            String messageId, ChatMessage chatMessage) {
        // ChatService receives roomId, chatMessage, sendType and messageId, with null as its last
        // argument; the text, type and sender travel inside chatMessage.
        service().sendMessage(context, roomId, chatMessage, sendType, messageId, null);
    }

    public void sendWelcomeMessage(Context context, ChatMessage chatMessage) {
        service().sendWelcomeMessage(context, chatMessage);
    }

    /**
     * 带密码重新进入当前房间
     */
    public static void sendJoinRoom(Context context, String pwd) {
        if (service().isServiceConnect()) {
            service().sendJoinRoom(pwd);
        } else {
            AppUtil.showShortToast("聊天服务未连接，请稍后再试");
        }
    }

    public void getChatInfo(Context context, String userId) {
        // When not connected, this method and the two below return silently, with no toast and no
        // event.
        if (service().isServiceConnect()) {
            service().getChatInfo(context, userId);
        }
    }

    public void getUserHistoryMessage(Context context, String userId, String messageId) {
        if (service().isServiceConnect()) {
            service().getUserHistoryMessage(context, userId, messageId);
        }
    }

    public void addReadRecord(Context context, String userId, long messageId) {
        if (service().isServiceConnect()) {
            // The long message id is passed to ChatService as its decimal string.
            service().addReadRecord(context, userId, String.valueOf(messageId));
        }
    }

    /**
     * 发送私信
     *
     * @param sendType  "text" / "image"
     * @param toUserId  接收者 id
     */
    public void sendPrivateMessage(Context context, String sendType, String text, String msgType, String toUserId,
                                   String messageId, ChatMessage chatMessage) {
        // ChatService takes chatMessage, sendType and messageId before toUserId; text and msgType
        // reach it only through chatMessage.
        service().sendPrivateMessage(context, chatMessage, sendType, messageId, toUserId);
    }

    /**
     * 撤回私信。ChatService 的参数顺序是 (messageId, userId)。
     */
    public void revokeUserMessage(Context context, String userId, long messageId) {
        if (service().isServiceConnect()) {
            service().revokeUserMessage(context, String.valueOf(messageId), userId);
        } else {
            AppUtil.showShortToast("聊天服务未连接，请稍后再试");
        }
    }
}
