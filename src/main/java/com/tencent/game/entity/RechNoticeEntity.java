/*
 * Holds a default content and a list of per-level entries, each a read-only key and content pair.
 * subList may be null or empty, which leaves only the default.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 按会员等级区分内容的充值公告（Notice.noticeContent 为它的 JSON）：默认内容，以及各等级的专属内容。
 */
public class RechNoticeEntity {

    private String defaultContent;

    private List<SubList> subList;

    public String getDefaultContent() {
        return defaultContent;
    }

    public List<SubList> getSubList() {
        return subList;
    }

    /**
     * 某个会员等级（subKey 与 UserInfoBean.hyLevel 对应）的公告内容
     */
    public static class SubList {

        private String subKey;

        private String noticeContent;

        public String getSubKey() {
            return subKey;
        }

        public String getNoticeContent() {
            return noticeContent;
        }
    }
}
