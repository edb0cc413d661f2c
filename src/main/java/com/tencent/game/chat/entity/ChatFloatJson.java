/*
 * Read-only holder: every field has a getter, and there is no setter or constructor, so this class
 * only exposes values it is given.
 */
package com.tencent.game.chat.entity;

/**
 * Chat screen settings from the server: the floating button (image, name and the link it opens;
 * no button when the link is empty), whether the "followed only" switch is offered, and the text
 * shown to a muted user (a default is used when empty).
 */
public class ChatFloatJson {
    /**
     * The fields and their getters keep the underscore spelling, for example getApp_float_link.
     */
    private String app_float_link;
    private String app_float_image;
    private String app_float_name;
    private boolean showAttention;
    private String app_gag_title;

    public String getApp_float_link() {
        return app_float_link;
    }

    public String getApp_float_image() {
        return app_float_image;
    }

    public String getApp_float_name() {
        return app_float_name;
    }

    public boolean isShowAttention() {
        return showAttention;
    }

    public String getApp_gag_title() {
        return app_gag_title;
    }
}
