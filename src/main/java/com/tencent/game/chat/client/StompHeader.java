/*
 * Immutable key/value pair. toString joins the two with a colon and does no escaping, while
 * StompMessage.compile escapes when it builds frames.
 */
package com.tencent.game.chat.client;

/**
 * STOMP 帧头 key:value
 */
public class StompHeader {

    private final String mKey;
    private final String mValue;

    public StompHeader(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mKey + ':' + mValue;
    }
}
