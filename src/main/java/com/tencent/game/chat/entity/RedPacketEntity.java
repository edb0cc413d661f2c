/*
 * Container for a red packet's state, parceled by serializing the whole object, so both nested
 * beans must stay Serializable. The shares left are count minus consumeCount; for example, 10
 * shares with 4 taken leaves 6.
 */
package com.tencent.game.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A chat red packet: who has already taken a share (details) and how many shares there are and
 * have been taken (activityChatRedpacket). Handed to the detail screen as a Parcelable; the
 * parcel carries the serialized object.
 */
public class RedPacketEntity implements Parcelable, Serializable {
    /**
     * Returned by reference, so changes made through getDetails affect this object and anything
     * parceled from it later.
     */
    private List<DetailsBean> details;
    private ActivityChatRedpacketBean activityChatRedpacket;

    public List<DetailsBean> getDetails() {
        return details;
    }

    public ActivityChatRedpacketBean getActivityChatRedpacket() {
        return activityChatRedpacket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Everything goes through writeSerializable, so the Creator's cast must name this class.
        dest.writeSerializable(this);
    }

    public static final Creator<RedPacketEntity> CREATOR = new Creator<RedPacketEntity>() {
        @Override
        public RedPacketEntity createFromParcel(Parcel in) {
            return (RedPacketEntity) in.readSerializable();
        }

        @Override
        public RedPacketEntity[] newArray(int size) {
            return new RedPacketEntity[size];
        }
    };

    /**
     * One share taken, by the user with this id and name, of this amount.
     */
    public static class DetailsBean implements Serializable {
        private String userId;
        private String nickName;
        /**
         * The amount is kept as the text received, not as a number, so it must be parsed before
         * any arithmetic.
         */
        private String money;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMoney() {
            return money;
        }
    }

    /**
     * count shares in all, consumeCount of them taken.
     */
    public static class ActivityChatRedpacketBean implements Serializable {
        private int count;
        /**
         * Plain ints that default to 0, so counts missing from the payload read as no shares.
         */
        private int consumeCount;

        public int getCount() {
            return count;
        }

        public int getConsumeCount() {
            return consumeCount;
        }
    }
}
