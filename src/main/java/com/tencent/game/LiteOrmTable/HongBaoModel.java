/*
 * Stores one row per user and red packet that the user has claimed, together with the claim time.
 */
package com.tencent.game.LiteOrmTable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 本地记录：某个用户领过某个红包（聊天室里已领的红包显示为灰色）。
 * 两个 id 都按字符串保存，查询时也用字符串比较；time 为领取时间（毫秒），启动时删除 30 天前的记录。
 */
@Table("chat_hongbao")
public class HongBaoModel {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    private long id;

    @Column("_userId")
    private String userId;

    @Column("_hongbaoId")
    private String hongbaoId;

    @Column("time")
    private long time;

    /**
     * id is left at 0, so the database assigns the auto-increment key when the row is inserted.
     */
    public HongBaoModel(String userId, String hongbaoId, long time) {
        this.userId = userId;
        this.hongbaoId = hongbaoId;
        this.time = time;
    }
}
