/*
 * Stores one row per viewer and chat user pair, recording whether that viewer follows that user.
 */
package com.tencent.game.LiteOrmTable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 本地记录：观看者（_id，已登录为用户 id，游客为 ConstantManager.YKID）是否关注了某个聊天用户（_userId）。
 * 一个观看者可以有多条记录，所以 _id 不是主键；主键是自增的 _key，查出来的记录改了 attention 再保存会更新原行。
 */
@Table("chat_leader_board")
public class ChatLeaderBoardModel {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_key")
    private long key;

    @Column("_userId")
    private String userId;

    @Column("_id")
    private long id;

    @Column("_attention")
    private boolean attention;

    /**
     * The constructor leaves key at 0, and the database fills in the auto-increment primary key
     * when the row is first inserted.
     */
    public ChatLeaderBoardModel(String userId, long id, boolean attention) {
        this.userId = userId;
        this.id = id;
        this.attention = attention;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAttention() {
        return attention;
    }

    /**
     * Only changes the field in memory; the stored row changes when the object is saved again.
     */
    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
