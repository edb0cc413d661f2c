/*
 * Reads local leaderboard rows to build the list of user ids that the current viewer follows. The
 * viewer is the logged-in user, or the guest id YKID when no one is logged in.
 */
package com.tencent.game.chat.utils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.tencent.game.App;
import com.tencent.game.LiteOrmTable.ChatLeaderBoardModel;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.ConstantManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天服务用到的本地数据。
 */
public class ServiceUtils {

    /**
     * 当前用户（未登录为游客 YKID）在排行榜里关注的用户 id
     */
    public static List<String> getAttentionList() {
        List<String> result = new ArrayList<>();
        // The nested getUserInfo() chain is reached only when isLogin is true; guests use YKID
        // instead.
        long viewerId = UserManager.getInstance().isLogin()
                ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId()
                : ConstantManager.YKID;
        List<ChatLeaderBoardModel> models = App.getLiteOrm().query(new QueryBuilder<>(ChatLeaderBoardModel.class)
                .whereEquals("_id", viewerId));
        if (models != null) {
            for (ChatLeaderBoardModel model : models) {
                // Keeps only rows marked as attention. Null ids and repeated ids are skipped, and
                // the order in which ids are first seen is kept.
                if (model != null && model.isAttention() && model.getUserId() != null && !result.contains(model.getUserId())) {
                    result.add(model.getUserId());
                }
            }
        }
        // Never null; the list is empty when no rows match.
        return result;
    }
}
