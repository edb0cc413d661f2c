package com.tencent.game.chat.client;

/**
 * 连接状态事件：OPENED 在收到服务器的 CONNECTED 帧后发出；连接断开（含失败）最后总会发出 CLOSED。
 */
public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT
    }

    private final Type mType;
    private final Throwable mException;
    private final String mMessage;

    public LifecycleEvent(Type type) {
        this(type, null, null);
    }

    public LifecycleEvent(Type type, Throwable exception) {
        this(type, exception, exception == null ? null : exception.getMessage());
    }

    public LifecycleEvent(Type type, String message) {
        this(type, null, message);
    }

    private LifecycleEvent(Type type, Throwable exception, String message) {
        mType = type;
        mException = exception;
        mMessage = message;
    }

    public Type getType() {
        return mType;
    }

    public Throwable getException() {
        return mException;
    }

    public String getMessage() {
        return mMessage;
    }
}
