/*
 * Read-only data for one drawer entry, set by deserialization and only read through getters.
 */
package com.tencent.game.chat.entity;

/**
 * One entry of the chat drawer menu. type picks the action (and the fallback icon), e.g. a fixed
 * name such as "聊天室" or "game/&lt;id&gt;"; url is the page some types open.
 */
public class ChatMenuEntity {
    private String name;
    private String icon;
    private String type;
    /**
     * Only meaningful for the types that open a page; other entries can leave it empty.
     */
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
