/*
 * A site message with read-only id, title, HTML body and add time. It is Serializable with a fixed
 * UID so it can be put in an Intent, and the Date field is serialized with it.
 */
package com.tencent.game.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 站内消息。经 Intent 传给 MessageDetailActivity（pass_type 为 1），所以可序列化。
 */
public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String messageTitle;

    /**
     * 消息内容（HTML）
     */
    private String messageContent;

    private Date addTime;

    public Long getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public Date getAddTime() {
        return addTime;
    }
}
