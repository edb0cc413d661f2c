/*
 * Immutable value passed through StompClient.lifecycle(). It carries only the event type, with no
 * reason or error detail.
 */
package com.tencent.game.chat.client;

/**
 * 连接状态事件：OPENED 在收到服务器的 CONNECTED 帧后发出；连接断开（含失败）最后总会发出 CLOSED。
 */
public class LifecycleEvent {

    public enum Type {
        OPENED, CLOSED, ERROR
    }

    private final Type mType;

    public LifecycleEvent(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
