/*
 * Unchecked and without a message, so getMessage returns null and callers need not declare it.
 */
package com.tencent.game.exception;

/**
 * 响应体无法按声明的类型解析时由转换器抛出。出错的响应已经在拦截器/转换器那一层处理过，
 * 所以它不带提示信息，上层收到后不再重复提示。
 */
public class AlreadyHandledException extends RuntimeException {

    public AlreadyHandledException() {
        super();
    }
}
