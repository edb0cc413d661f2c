/*
 * A notice whose fields are mostly private with getters. noticeContent and status are public, so
 * callers can change the content or the read state in place. Dates stay as yyyy-MM-dd HH:mm:ss
 * strings, so comparing them needs parsing. Being Serializable with a fixed UID lets it pass
 * between screens.
 */
package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 公告。AllNotice 的各个分组、queryNoticeAll 的列表都是它；经 Intent 传给 MessageDetailActivity，
 * 所以可序列化。
 */
public class Notice implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it is null when the notice has no id.
     */
    private Long id;

    /**
     * Title shown in lists and the detail view.
     */
    private String noticeTitle;

    /**
     * 公告内容，一般是 HTML；noticeType 为 7、9 时是 RechNoticeEntity 的 JSON
     */
    public String noticeContent;

    /**
     * 公告类型，5、6 为游戏公告，7、9 为按会员等级区分内容的充值公告
     */
    private int noticeType;

    /**
     * 0 表示未读
     */
    public int status;

    /**
     * 发布时间，"yyyy-MM-dd HH:mm:ss"
     */
    private String addTime;

    /**
     * 生效时间，"yyyy-MM-dd HH:mm:ss"，为空表示不限
     */
    private String beginDate;

    /**
     * 失效时间，"yyyy-MM-dd HH:mm:ss"，为空表示不限
     */
    private String endDate;

    /**
     * 弹窗关闭后再次弹出的间隔（秒），0 表示只弹一次
     */
    private int popupInterval;

    /**
     * 弹窗自动关闭的时长（秒），0 表示不自动关闭
     */
    private int popupDuration;

    public Long getId() {
        return id;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPopupInterval() {
        return popupInterval;
    }

    public int getPopupDuration() {
        return popupDuration;
    }
}
