/*
 * Room-state payload with three nested types, parceled by Java-serializing the whole object, so
 * UserListBean, ChatMessage and the nested beans must all stay Serializable. The message list can
 * be read under two getter names that share one field. Setters exist only for the message list,
 * the private chat list and the role flags, so those are the parts that can be changed after the
 * reply arrives.
 */
package com.tencent.game.chat.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.UserListBean;

import java.io.Serializable;
import java.util.List;

/**
 * Room state answered to a join (and, with only message and userList, to a history request):
 * the user's rights in the room, the users in it, the private conversations and the messages
 * (JSON key "message", oldest first). It travels in broadcasts as a Parcelable; the parcel
 * carries the serialized object.
 */
public class ChatListResponse implements Parcelable, Serializable {
    /**
     * Absent from a history reply according to the class note, so it can be null there.
     */
    private RoleInfoBean roleInfo;
    private List<UserListBean> userList;
    private List<PrivateChatBean> privateChat;
    /**
     * The field name matches the JSON key "message"; getChatMessageList and getMessage both return
     * this same list, not a copy.
     */
    private List<ChatMessage> message;

    public RoleInfoBean getRoleInfo() {
        return roleInfo;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public List<PrivateChatBean> getPrivateChat() {
        return privateChat;
    }

    public void setPrivateChat(List<PrivateChatBean> privateChat) {
        this.privateChat = privateChat;
    }

    public List<ChatMessage> getChatMessageList() {
        return message;
    }

    /**
     * Replaces the list reference; the previous list itself is left untouched.
     */
    public void setChatMessageList(List<ChatMessage> chatMessageList) {
        this.message = chatMessageList;
    }

    /**
     * Same list as getChatMessageList.
     */
    public List<ChatMessage> getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // As in ChatMessage, the whole object is written with writeSerializable, so writing fails
        // if any element of the nested lists is not Serializable.
        dest.writeSerializable(this);
    }

    public static final Creator<ChatListResponse> CREATOR = new Creator<ChatListResponse>() {
        @Override
        public ChatListResponse createFromParcel(Parcel in) {
            return (ChatListResponse) in.readSerializable();
        }

        @Override
        public ChatListResponse[] newArray(int size) {
            return new ChatListResponse[size];
        }
    };

    /**
     * The user's rights in the room, each 1 (allowed) or 0. userId is the platform user id
     * ("-1" for a guest).
     */
    public static class RoleInfoBean implements Serializable {
        /**
         * An int here but a String in ChatMessage.ContentBean, so comparing the two needs a
         * conversion.
         */
        private int roomId;
        private String userId;
        private int isSpeak;
        private int isSendImg;
        private int isBanImg;
        private int isGag;
        private int isKick;
        private int isDelMessage;
        private int isViewUserInfo;
        /**
         * isShowOnlineUser and isPrivateChat have getters only, so unlike the other flags they
         * cannot be changed after the reply.
         */
        private int isShowOnlineUser;
        private int isPrivateChat;

        public int getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public int getIsSpeak() {
            return isSpeak;
        }

        /**
         * The setters let the flags be overwritten in place, for example from the same-named flags
         * in a ChatMessage content, which carries isSpeak through isViewUserInfo but not
         * isShowOnlineUser or isPrivateChat.
         */
        public void setIsSpeak(int isSpeak) {
            this.isSpeak = isSpeak;
        }

        public int getIsSendImg() {
            return isSendImg;
        }

        public void setIsSendImg(int isSendImg) {
            this.isSendImg = isSendImg;
        }

        public int getIsBanImg() {
            return isBanImg;
        }

        public void setIsBanImg(int isBanImg) {
            this.isBanImg = isBanImg;
        }

        public int getIsGag() {
            return isGag;
        }

        public void setIsGag(int isGag) {
            this.isGag = isGag;
        }

        public int getIsKick() {
            return isKick;
        }

        public void setIsKick(int isKick) {
            this.isKick = isKick;
        }

        public int getIsDelMessage() {
            return isDelMessage;
        }

        public void setIsDelMessage(int isDelMessage) {
            this.isDelMessage = isDelMessage;
        }

        public int getIsViewUserInfo() {
            return isViewUserInfo;
        }

        public void setIsViewUserInfo(int isViewUserInfo) {
            this.isViewUserInfo = isViewUserInfo;
        }

        public int getIsShowOnlineUser() {
            return isShowOnlineUser;
        }

        public int getIsPrivateChat() {
            return isPrivateChat;
        }
    }

    /**
     * One private conversation: the peer's profile and the count of unread messages from them.
     */
    public static class PrivateChatBean implements Serializable {
        private String userId;
        private String nickName;
        private String avatar;
        private int level;
        private int unreadCount;

        /**
         * Leaves every field null or 0; afterwards only userId and unreadCount can be set.
         */
        public PrivateChatBean() {
        }

        public PrivateChatBean(String userId, String nickName, String avatar, int level, int unreadCount) {
            this.userId = userId;
            this.nickName = nickName;
            this.avatar = avatar;
            this.level = level;
            this.unreadCount = unreadCount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public int getUnreadCount() {
            return unreadCount;
        }

        /**
         * Nothing here checks the value, so a negative count is stored as given.
         */
        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
