/*
 * The outer class has no state and only serves as a namespace for the promotion bean, whose single
 * field is the path of the detail image.
 */
package com.tencent.game.entity;

/**
 * 优惠活动申请。
 */
public class YhApplicationEntity {

    /**
     * 一个可申请的优惠活动
     */
    public static class YhApplicationBean {

        /**
         * 活动详情图片（站内相对路径）
         */
        private String details;

        public String getDetails() {
            return details;
        }
    }
}
