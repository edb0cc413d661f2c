/*
 * Reads and writes cached chat user profiles in the LiteOrm database. Join messages are converted
 * into UserListBean rows and saved, and lookups by user id return the cached row or a placeholder.
 * The save path and the lookup path share only the table, so a profile becomes visible to
 * getUserListBean once saveUserListBean has stored it.
 */
package com.tencent.game.chat.utils;

import android.text.TextUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.tencent.game.App;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.UserListBean;

import java.util.List;

/**
 * 聊天用户资料的本地缓存（LiteOrm 表 chat_user，以 userId 为主键）。
 */
public class ChatSqlUtils {

    /**
     * 按用户 id 取缓存的资料。没有缓存时返回一个昵称为空的对象，调用方据此判断要不要向服务器请求资料。
     */
    public static UserListBean getUserListBean(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // Only the first matching row is used; if several rows share the id, the rest are
            // ignored.
            List<UserListBean> list = App.getLiteOrm().query(new QueryBuilder<>(UserListBean.class)
                    .whereEquals("_userId", userId));
            if (list != null && !list.isEmpty() && list.get(0) != null) {
                return list.get(0);
            }
        }
        // The placeholder keeps the requested id even when it is null or empty, so callers still
        // know whom it stands for.
        return new UserListBean(userId, "", "", 0);
    }

    /**
     * 保存进入房间消息里带的用户资料
     */
    public static void saveUserListBean(ChatMessage chatMessage) {
        UserListBean bean = tranToUserListBean(chatMessage);
        if (bean != null) {
            App.getLiteOrm().save(bean);
        }
    }

    /**
     * 进入房间消息(JoinMessage)的 content 转成用户资料
     */
    public static UserListBean tranToUserListBean(ChatMessage chatMessage) {
        // Messages without a user id are dropped here, so saveUserListBean writes nothing for
        // them.
        if (chatMessage == null || chatMessage.getContent() == null || TextUtils.isEmpty(chatMessage.getContent().getUserId())) {
            return null;
        }
        ChatMessage.ContentBean content = chatMessage.getContent();
        // The eight-argument constructor takes the chat user id first, unlike the four-argument
        // placeholder above.
        return new UserListBean(content.getChatUserId(), content.getUserId(), content.getNickName(), content.getAvatar(),
                content.getLevel(), content.getPrivateChat(), content.getCustomer(), content.getStatus());
    }
}
