/*
 * Factory for the client: every over call builds a new, unconnected StompClient for the given uri.
 */
package com.tencent.game.chat.client;

/**
 * STOMP 客户端的入口：{@code Stomp.over(ConnectionProvider.OKHTTP, url)} 得到一个未连接的客户端。
 */
public class Stomp {

    /**
     * 底层 WebSocket 实现，本客户端只用 OkHttp
     */
    public enum ConnectionProvider {
        OKHTTP
    }

    public static StompClient over(ConnectionProvider provider, String uri) {
        return new StompClient(uri);
    }
}
