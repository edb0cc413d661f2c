/*
 * Persisted profile row mapped by LiteOrm annotations to the table chat_user, keyed by a user id
 * the app supplies rather than one the database generates. The short constructor fills only id,
 * nickname, avatar and level and leaves the other ints at 0; the long one fills every field. It is
 * Serializable so that profiles can travel inside ChatListResponse's parcel.
 */
package com.tencent.game.chat.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A chat user's profile, cached locally (one row per user id) so that bubbles can show the
 * sender's nickname, avatar (relative to the base URL) and level. status 1 means online;
 * privateChat 1 allows private chat with the user, customer 1 marks customer service.
 */
@Table("chat_user")
public class UserListBean implements Serializable {
    /**
     * BY_MYSELF means the key is not generated, so userId must be set before the row is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("_userId")
    public String userId;
    @Column("_chatUserId")
    private int chatUserId;
    @Column("_nickName")
    public String nickName;
    @Column("_avatar")
    private String avatar;
    @Column("_level")
    private int level;
    @Column("_privateChat")
    private int privateChat;
    @Column("_customer")
    private int customer;
    @Column("_status")
    private int status;

    /**
     * chatUserId, privateChat, customer and status stay 0, which under the class note's flags
     * reads as offline, no private chat and not customer service.
     */
    public UserListBean(String userId, String nickName, String avatar, int level) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.level = level;
    }

    public UserListBean(int chatUserId, String userId, String nickName, String avatar, int level, int privateChat, int customer, int status) {
        this.chatUserId = chatUserId;
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.level = level;
        this.privateChat = privateChat;
        this.customer = customer;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public int getChatUserId() {
        return chatUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public int getPrivateChat() {
        return privateChat;
    }

    public int getCustomer() {
        return customer;
    }

    public int getStatus() {
        return status;
    }
}
