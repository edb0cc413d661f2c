/*
 * Deserialized bootstrap payload with a nested profile type and a nested room type, all
 * Serializable so the whole graph can travel in one extra. After loading, only defaultRoomId, the
 * profile's nickname and avatar, and a room's check flag can be changed; everything else stays as
 * received for the cached copy.
 */
package com.tencent.game.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Chat bootstrap data: the chat server URL, the image and upload hosts, the room opened by
 * default, the user's chat profile and the rooms offered. Cached per user and handed to the
 * private chat screen as a Serializable extra.
 */
public class ChatInitEntity implements Serializable {
    private String chatUrl;
    private String imageHost;
    private String uploadHost;
    /**
     * The only top-level field with a setter, so the room choice is the one top-level value that
     * can change after loading.
     */
    private int defaultRoomId;
    private UserInfoBean userInfo;
    /**
     * Returned by reference, not copied, so changes made through getRoomInfoList, such as setCheck
     * on a room, land in this object and in anything serialized from it later.
     */
    private List<RoomInfoListBean> roomInfoList;

    public String getChatUrl() {
        return chatUrl;
    }

    public String getImageHost() {
        return imageHost;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public int getDefaultRoomId() {
        return defaultRoomId;
    }

    public void setDefaultRoomId(int defaultRoomId) {
        this.defaultRoomId = defaultRoomId;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<RoomInfoListBean> getRoomInfoList() {
        return roomInfoList;
    }

    /**
     * The user's chat profile. userId is the platform user id as text; isSpeak 1 means muted;
     * userType is "HY" (member), "TEST" (trial) or "VHY" (guest).
     */
    public static class UserInfoBean implements Serializable {
        private String userId;
        private String account;
        private String nickName;
        private String avatar;
        private int level;
        /**
         * Kept as the raw int from the payload, not a boolean, so a test for muting must compare
         * with 1.
         */
        private int isSpeak;
        private String userType;

        public String getUserId() {
            return userId;
        }

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }

        /**
         * Nickname and avatar are the only profile fields with setters, so a profile edit can be
         * mirrored into the cached object without loading it again.
         */
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public int getIsSpeak() {
            return isSpeak;
        }

        public String getUserType() {
            return userType;
        }
    }

    /**
     * One chat room. isOpen 1 lets users enter it, isOpenLeaderboard 1 shows its leaderboard,
     * planGame lists the game ids of its lottery header ("3,12"), welcomeMsg is shown on entry.
     * check marks the room the user is in (local only).
     */
    public static class RoomInfoListBean implements Serializable {
        private int id;
        private String name;
        private int isOpen;
        private int isOpenLeaderboard;
        /**
         * Kept as the raw comma-separated text; nothing here splits it into ids.
         */
        private String planGame;
        private String welcomeMsg;
        /**
         * Not filled from the payload, so it is false on every freshly loaded room until setCheck
         * marks one; it is not transient, so it is still written whenever the room is serialized.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public int getIsOpenLeaderboard() {
            return isOpenLeaderboard;
        }

        public String getPlanGame() {
            return planGame;
        }

        public String getWelcomeMsg() {
            return welcomeMsg;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
