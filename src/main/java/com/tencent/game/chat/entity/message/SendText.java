/*
 * Write-only request body built through setters and read only when it is serialized; either
 * content or imgInfo is set, depending on type.
 */
package com.tencent.game.chat.entity.message;

/**
 * Body of a chat send: type "text" with content, or "image" with imgInfo, plus the local
 * messageId the server echoes back.
 */
public class SendText {
    private String type;
    private String content;
    /**
     * Typed as Object so that any image-info shape, such as a ChatImageInfo, can be serialized as
     * a nested object.
     */
    private Object imgInfo;
    private String messageId;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgInfo(Object imgInfo) {
        this.imgInfo = imgInfo;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
