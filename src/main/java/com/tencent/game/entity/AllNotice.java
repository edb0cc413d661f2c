/*
 * Holds the notice lists from one JSON response, grouped by the screen or stage they belong to.
 * Gson fills each public field from the key named in its SerializedName annotation. A key missing
 * from the JSON leaves its field null rather than an empty list, so readers must null-check before
 * iterating.
 */
package com.tencent.game.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllNotice {

    @SerializedName("index_notice")
    public List<Notice> indexNotice;

    @SerializedName("index_notice_before")
    public List<Notice> indexNoticeBefore;

    @SerializedName("index_notice_after")
    public List<Notice> indexNoticeAfter;

    @SerializedName("roll_notice")
    public List<Notice> rollNotice;

    @SerializedName("rech_notice")
    public List<Notice> rechNotice;

    @SerializedName("rech_domain")
    public List<Notice> rechDomain;

    @SerializedName("rech_live")
    public List<Notice> rechLive;

    @SerializedName("rech_popup_notice")
    public List<Notice> rechPopupNotice;

    @SerializedName("lottery_notice")
    public List<Notice> lotteryNotice;

    @SerializedName("sport_notice")
    public List<Notice> sportNotice;

    @SerializedName("register_notice")
    public List<Notice> registerNotice;

    @SerializedName("login_notice")
    public List<Notice> loginNotice;

    @SerializedName("chat_notice")
    public List<Notice> chatNotice;


}
