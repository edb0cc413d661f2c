/*
 * Models a chat message in both directions: the constructor builds an outgoing local message,
 * while received messages come from deserialization with id, curTime and the content fields
 * filled. Identity rests on equals and hashCode over the id together with content.messageId.
 * Parceling goes through Java serialization of the whole object, so every field type, ContentBean
 * included, must stay Serializable, and the transient imgFile is lost on the way.
 */
package com.tencent.game.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.game.chat.models.IMessage;

import java.io.File;
import java.io.Serializable;

/**
 * One chat message as pushed by the chat server (all topics) or built locally before sending.
 * chatType is an IMessage.MessageType name, curTime "yyyy-MM-dd HH:mm:ss". isSend is 1 while a
 * local message is on its way, -1 when sending failed, 0 otherwise. Local messages have id 0 and
 * are told apart by content.messageId, which the server echoes back.
 * <p>
 * It travels in broadcasts as a Parcelable and in route extras as a Serializable; the parcel
 * simply carries the serialized object.
 */
public class ChatMessage implements IMessage, Parcelable, Serializable {
    /**
     * Stays 0 on a locally built message because no constructor or setter assigns it; it is the
     * key that ChatListIdSortClass orders by.
     */
    private long id;
    private String userId;
    /**
     * There is no setter, so a local message's type is fixed by the constructor argument.
     */
    private String chatType;
    /**
     * Not set by the constructor, so a local message has a null curTime until setCurTime is
     * called.
     */
    private String curTime;
    private int isSend;
    private ContentBean content;

    /**
     * A local message. For an ImageMessage the text is the image info as JSON (as sent to the
     * server), and its image fields are also copied into the content so the bubble can show it
     * before the echo arrives.
     */
    public ChatMessage(String text, String chatType, String userId) {
        // id and isSend are left at 0 here; setIsSend is how a caller marks the message as sending
        // (1) or failed (-1).
        this.chatType = chatType;
        this.userId = userId;
        // content is always non-null on a locally built message; only deserialized messages can
        // lack it, which is why equals and hashCode check it.
        this.content = new ContentBean();
        // messageId is not set here: two local messages with id 0 and a null messageId are equal
        // until content.setMessageId gives each its own value.
        this.content.text = text;
        // Copied into the content as well, so content.getUserId and getUserId agree on a local
        // message.
        this.content.userId = userId;
        // The trim and leading-brace test keeps plain text from reaching Gson; for example, an
        // image message whose text is a bare path stays unparsed and gets no image fields.
        if (MessageType.ImageMessage.name().equals(chatType) && text != null && text.trim().startsWith("{")) {
            try {
                // Unknown JSON keys are ignored and missing ones leave 0 or null, so partial image
                // info still fills what it can.
                ChatImageInfo info = new Gson().fromJson(text, ChatImageInfo.class);
                if (info != null) {
                    // img_width and img_height are not copied because the content has no fields
                    // for them; only the thumbnail size is kept.
                    content.img = info.getImg();
                    content.thumbnail = info.getThumbnail();
                    content.thumbnail_width = info.getThumbnail_width();
                    content.thumbnail_height = info.getThumbnail_height();
                }
            } catch (JsonSyntaxException ignored) {
                // not image info: the text stays as it is
            }
        }
    }

    public long getId() {
        return id;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatType() {
        return chatType;
    }

    /**
     * Same as getChatType.
     */
    public String getType() {
        return chatType;
    }

    @Override
    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    @Override
    public int isSend() {
        return isSend;
    }

    @Override
    public ContentBean getContent() {
        return content;
    }

    /**
     * Two messages are the same when they have the same id and the same content messageId, so an
     * echo with its server id differs from the local copy, and local messages (id 0) differ by
     * their messageId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatMessage)) {
            return false;
        }
        ChatMessage that = (ChatMessage) o;
        // Example: a local copy with id 0 and messageId "a", and its echo with id 57 and messageId
        // "a", are unequal at this check.
        if (id != that.id) {
            return false;
        }
        String messageId = content != null ? content.messageId : null;
        String thatMessageId = that.content != null ? that.content.messageId : null;
        // Two messages that both lack content, or both have a null messageId, are equal whenever
        // their ids match.
        return messageId == null ? thatMessageId == null : messageId.equals(thatMessageId);
    }

    @Override
    public int hashCode() {
        String messageId = content != null ? content.messageId : null;
        // Built from the same two fields as equals, so equal messages hash alike; changing
        // messageId after the message is placed in a HashSet or HashMap key leaves it in the wrong
        // bucket.
        return 31 * Long.hashCode(id) + (messageId != null ? messageId.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object graph is written with Java serialization; imgFile is transient and
        // comes back null on the other side.
        dest.writeSerializable(this);
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            // The cast relies on writeToParcel having written a ChatMessage, so the two must
            // change together.
            return (ChatMessage) in.readSerializable();
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    /**
     * The message body. Which fields are filled depends on the message type: text and pinning for
     * text, the image paths and thumbnail size (dp) for images, the sender profile for joins, the
     * rights flags (0/1) for role messages, the packet ids for red packets, the order for shared
     * bets, value (a message id) for removals. imgUrl and imgFile are local only.
     */
    public static class ContentBean implements Serializable {
        private String roomId;
        /**
         * Together with the message id, this is the identity that equals and hashCode use.
         */
        private String messageId;
        private String text;
        private boolean isTopping;
        private String value;

        private String userId;
        private int chatUserId;
        private String nickName;
        private String avatar;
        /**
         * Public, unlike its neighbours, so it can be assigned directly as well as read through
         * getLevel.
         */
        public int level;
        private int privateChat;
        private int customer;
        private int status;
        private int isShowVipEnter;

        private String img;
        private String thumbnail;
        private int thumbnail_width;
        private int thumbnail_height;
        private String imgUrl;
        /**
         * transient, so Java serialization drops it: after a parcel or extra round trip getImgFile
         * returns null and only imgUrl remains.
         */
        private transient File imgFile;

        private int isSpeak;
        private int isSendImg;
        private int isBanImg;
        private int isGag;
        private int isKick;
        private int isDelMessage;
        private int isViewUserInfo;

        private String gameName;
        private String winMoney;

        private String hongbaoId;
        private String redPacketId;
        private String name;
        private String message;

        /**
         * Boxed, unlike the primitive fields, so an absent game id stays null rather than 0;
         * unboxing it without a null check throws.
         */
        private Integer gameId;
        private String turnNum;
        private String playName;
        private String betContent;
        /**
         * Boxed for the same reason: a missing total reads as null, while the primitive oneMoney
         * reads as 0.
         */
        private Double totalMoney;
        private double oneMoney;
        private String orderNo;
        private String playCode;
        private String betEndTime;
        private String heelNickName;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getText() {
            return text;
        }

        public boolean isTopping() {
            return isTopping;
        }

        public String getValue() {
            return value;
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

        /**
         * Named like a boolean getter but returns the raw int flag.
         */
        public int isShowVipEnter() {
            return isShowVipEnter;
        }

        public String getImg() {
            return img;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getThumbnail_width() {
            return thumbnail_width;
        }

        public int getThumbnail_height() {
            return thumbnail_height;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public File getImgFile() {
            return imgFile;
        }

        public void setImgFile(File imgFile) {
            this.imgFile = imgFile;
        }

        public int getIsSpeak() {
            return isSpeak;
        }

        public int getIsSendImg() {
            return isSendImg;
        }

        public int getIsBanImg() {
            return isBanImg;
        }

        public int getIsGag() {
            return isGag;
        }

        public int getIsKick() {
            return isKick;
        }

        public int getIsDelMessage() {
            return isDelMessage;
        }

        public int getIsViewUserInfo() {
            return isViewUserInfo;
        }

        public String getGameName() {
            return gameName;
        }

        public String getWinMoney() {
            return winMoney;
        }

        public String getHongbaoId() {
            return hongbaoId;
        }

        public String getRedPacketId() {
            return redPacketId;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public Integer getGameId() {
            return gameId;
        }

        public String getTurnNum() {
            return turnNum;
        }

        public String getPlayName() {
            return playName;
        }

        public String getBetContent() {
            return betContent;
        }

        public Double getTotalMoney() {
            return totalMoney;
        }

        public double getOneMoney() {
            return oneMoney;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPlayCode() {
            return playCode;
        }

        public String getBetEndTime() {
            return betEndTime;
        }

        public String getHeelNickName() {
            return heelNickName;
        }
    }
}
