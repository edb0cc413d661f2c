/*
 * Generic over the answer type, so one envelope serves every request shape. All fields are
 * read-only after deserialization, and the concrete type must be supplied when parsing because T
 * is erased at runtime.
 */
package com.tencent.game.chat.entity.message;

/**
 * A reply on the chat request queue. requestId names the request it answers; status 200 means
 * success, in which case response holds the answer, otherwise message holds the error text.
 */
public class ChatRequestEntity<T> {
    private int status;
    private String requestId;
    private String message;
    private T response;

    public int getStatus() {
        return status;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getMessage() {
        return message;
    }

    public T getResponse() {
        return response;
    }
}
