/*
 * Speaks STOMP text frames over one OkHttp WebSocket at a time and exposes the results as Rx
 * streams. connect opens the socket, and the listener sends CONNECT once it opens. onFrame splits
 * incoming text into frames and routes CONNECTED to mConnected and lifecycle, and MESSAGE to
 * mMessages, which topic filters by destination. send waits on mConnected before writing. Every
 * end of a connection, whether from disconnect, a server close or a failure, funnels into the
 * synchronized onClosed.
 */
package com.tencent.game.chat.client;

import android.util.Log;

import com.tencent.game.App;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 基于 OkHttp WebSocket 的 STOMP 1.2 客户端（纯 WebSocket，无 SockJS 封装）。
 * <ul>
 * <li>connect 建立 WebSocket 并发送 CONNECT 帧；收到 CONNECTED 后 isConnected 为 true，并发出 OPENED；</li>
 * <li>send / SUBSCRIBE 在连接建立前调用时等到连接后再发；</li>
 * <li>topic 订阅时发送 SUBSCRIBE，取消订阅时发送 UNSUBSCRIBE，按 destination 分发 MESSAGE 帧；</li>
 * <li>连接断开或失败（失败先发 ERROR）后发出 CLOSED，disconnect 也会发出 CLOSED。</li>
 * </ul>
 */
public class StompClient {

    private static final String TAG = "StompClient";

    private final String mUri;
    /**
     * Client heartbeat in ms. A value of 0 means no sending interval is advertised in CONNECT and
     * no heartbeats are sent.
     */
    private int mClientHeartbeat = 0;
    private List<StompHeader> mConnectHeaders = new ArrayList<>();

    /**
     * 最后一个状态会回放给晚订阅的观察者，避免 OPENED 在订阅前发出而丢失
     */
    private final FlowableProcessor<LifecycleEvent> mLifecycle = BehaviorProcessor.<LifecycleEvent>create().toSerialized();
    /**
     * Publish only: MESSAGE frames that arrive before a topic subscribes are not replayed.
     */
    private final FlowableProcessor<StompMessage> mMessages = PublishProcessor.<StompMessage>create().toSerialized();
    /**
     * Starts false. send waits for the first true, so frames issued before CONNECTED are held
     * rather than dropped.
     */
    private final BehaviorSubject<Boolean> mConnected = BehaviorSubject.createDefault(false);

    private WebSocket mWebSocket;
    private Disposable mHeartbeat;
    /**
     * 当前这次连接是否已经发过 CLOSED
     */
    private final AtomicBoolean mClosedEmitted = new AtomicBoolean(false);

    StompClient(String uri) {
        mUri = uri;
    }

    public StompClient withClientHeartbeat(int ms) {
        mClientHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return mLifecycle;
    }

    public boolean isConnected() {
        return Boolean.TRUE.equals(mConnected.getValue());
    }

    public synchronized void connect(List<StompHeader> headers) {
        // A non-null socket means an attempt is open or pending, so a second connect is ignored
        // until onClosed clears it.
        if (mWebSocket != null) {
            return;
        }
        mConnectHeaders = headers == null ? new ArrayList<>() : new ArrayList<>(headers);
        mClosedEmitted.set(false);
        // A read timeout of 0 turns off OkHttp's read timeout, so the client does not close a
        // socket that stays quiet between frames.
        OkHttpClient client = App.getSSLOkHttpClient().newBuilder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(mUri).build();
        mWebSocket = client.newWebSocket(request, new Listener());
    }

    public void reconnect() {
        // disconnect always ends in onClosed, which sets mWebSocket to null, so the connect that
        // follows is not ignored.
        disconnect();
        connect(mConnectHeaders);
    }

    public synchronized void disconnect() {
        WebSocket webSocket = mWebSocket;
        if (webSocket != null) {
            // DISCONNECT is sent only after CONNECTED. Before that, the socket is just closed with
            // the normal code 1000.
            if (isConnected()) {
                webSocket.send(new StompMessage("DISCONNECT", new ArrayList<>(), null).compile());
            }
            webSocket.close(1000, "disconnect");
        }
        // This is called directly so that CLOSED is emitted right away. The later OkHttp callback
        // for this socket finds mClosedEmitted already set and emits nothing more.
        onClosed(webSocket, null);
    }

    public Flowable<StompMessage> topic(String destination) {
        return topic(destination, null);
    }

    /**
     * 订阅 destination。每个订阅有自己的 id，取消时发送 UNSUBSCRIBE。
     */
    public Flowable<StompMessage> topic(String destination, List<StompHeader> headers) {
        // defer gives every subscriber its own id and its own SUBSCRIBE frame.
        return Flowable.defer(() -> {
            String id = UUID.randomUUID().toString();
            Flowable<StompMessage> messages = mMessages
                    .filter(message -> destination.equals(message.findHeader("destination")))
                    .onBackpressureBuffer();
            List<StompHeader> subscribeHeaders = new ArrayList<>();
            subscribeHeaders.add(new StompHeader("id", id));
            subscribeHeaders.add(new StompHeader("destination", destination));
            subscribeHeaders.add(new StompHeader("ack", "auto"));
            if (headers != null) {
                subscribeHeaders.addAll(headers);
            }
            // The SUBSCRIBE waits for the connection like any send, and a failure is only logged.
            Disposable subscribing = send(new StompMessage("SUBSCRIBE", subscribeHeaders, null)).subscribe(() -> {
            }, throwable -> Log.e(TAG, "subscribe " + destination + " failed", throwable));
            return messages.doOnCancel(() -> {
                subscribing.dispose();
                // UNSUBSCRIBE is sent only while connected, because send would otherwise hold it
                // until some later connection.
                if (isConnected()) {
                    List<StompHeader> unsubscribe = new ArrayList<>();
                    unsubscribe.add(new StompHeader("id", id));
                    send(new StompMessage("UNSUBSCRIBE", unsubscribe, null)).subscribe(() -> {
                    }, throwable -> {
                    });
                }
            });
        });
    }

    /**
     * 连接建立后写出帧；写不出（连接已关闭）时报错
     */
    public Completable send(StompMessage message) {
        // The frame is compiled once. Nothing is written until the Completable is subscribed, and
        // each subscription writes it again.
        String frame = message.compile();
        return mConnected.filter(connected -> connected)
                .take(1)
                .ignoreElements()
                .andThen(Completable.fromAction(() -> {
                    WebSocket webSocket = mWebSocket;
                    // WebSocket.send returns false once the socket is closing or closed, and that
                    // becomes an error for the subscriber.
                    if (webSocket == null || !webSocket.send(frame)) {
                        throw new IllegalStateException("STOMP connection is closed");
                    }
                }));
    }

    private void onFrame(WebSocket webSocket, String text) {
        // 一条 WebSocket 消息里可能有多个帧，也可能只是心跳换行
        String[] frames = text.split(StompMessage.TERMINATE_MESSAGE_SYMBOL);
        for (String data : frames) {
            StompMessage message = StompMessage.from(data);
            // Pieces that hold only newlines or have no command parse to null and are skipped.
            // split already drops the empty piece after the final NUL.
            if (message == null) {
                continue;
            }
            switch (message.getStompCommand()) {
                case "CONNECTED":
                    // mConnected is set first, so queued sends and SUBSCRIBE frames are written
                    // synchronously before lifecycle observers receive OPENED.
                    mConnected.onNext(true);
                    startHeartbeat(webSocket, message.findHeader("heart-beat"));
                    mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                    break;
                case "MESSAGE":
                    mMessages.onNext(message);
                    break;
                case "ERROR":
                    Log.e(TAG, "STOMP ERROR " + message.findHeader("message") + " " + message.getPayload());
                    mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * heart-beat 头为 "cx,cy"：cy 是服务器希望收到客户端心跳的间隔，取两者较大者发送换行
     */
    private void startHeartbeat(WebSocket webSocket, String serverHeartbeat) {
        stopHeartbeat();
        if (mClientHeartbeat <= 0 || serverHeartbeat == null) {
            return;
        }
        String[] parts = serverHeartbeat.split(",");
        int serverWants;
        try {
            serverWants = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        } catch (NumberFormatException e) {
            serverWants = 0;
        }
        if (serverWants <= 0) {
            return;
        }
        // Example: a client value of 10000 and the header "0,20000" give a newline every 20000 ms.
        // A missing, zero or unparsable second value means nothing is sent.
        long interval = Math.max(mClientHeartbeat, serverWants);
        mHeartbeat = Flowable.interval(interval, interval, TimeUnit.MILLISECONDS)
                .subscribe(tick -> webSocket.send("\n"), throwable -> {
                });
    }

    private void stopHeartbeat() {
        if (mHeartbeat != null && !mHeartbeat.isDisposed()) {
            mHeartbeat.dispose();
        }
        mHeartbeat = null;
    }

    private synchronized void onClosed(WebSocket webSocket, Throwable error) {
        // 旧连接迟到的回调不影响已经重新建立的连接
        if (webSocket != null && mWebSocket != null && webSocket != mWebSocket) {
            return;
        }
        mWebSocket = null;
        mConnected.onNext(false);
        stopHeartbeat();
        // Only connect resets mClosedEmitted, so each connection reports CLOSED once, preceded by
        // ERROR when a failure caused it.
        if (mClosedEmitted.compareAndSet(false, true)) {
            if (error != null) {
                mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR));
            }
            mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            List<StompHeader> headers = new ArrayList<>();
            headers.add(new StompHeader("accept-version", "1.1,1.2"));
            // Advertises "ms,0": this client can send heartbeats every mClientHeartbeat ms and
            // asks the server to send none.
            headers.add(new StompHeader("heart-beat", mClientHeartbeat + ",0"));
            headers.addAll(mConnectHeaders);
            webSocket.send(new StompMessage("CONNECT", headers, null).compile());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            onFrame(webSocket, text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            StompClient.this.onClosed(webSocket, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.e(TAG, "websocket failure", t);
            StompClient.this.onClosed(webSocket, t);
        }
    }
}
