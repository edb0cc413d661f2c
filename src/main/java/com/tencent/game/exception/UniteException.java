/*
 * Unchecked exception that pairs a message shown to the user with a code used for branching.
 */
package com.tencent.game.exception;

/**
 * 统一的业务异常：服务端返回的错误（或本地组装的失败结果）都转成它，message 用于提示，code 用于分支判断，
 * 例如 "UC/TOKEN_INVALID"、"UC/VALICODE_ERROR"、"api404"，纯 HTTP 错误为 "HTTP 500" 这样的形式。
 */
public class UniteException extends RuntimeException {

    /**
     * Stored exactly as passed, null included; only getCode turns null into the empty string.
     */
    private final String code;

    public UniteException(String message, String code) {
        super(message);
        this.code = code;
    }

    /**
     * 错误码，从不为 null（没有错误码时为 ""），调用方直接拿它做 equals / switch。
     */
    public String getCode() {
        return code == null ? "" : code;
    }
}
