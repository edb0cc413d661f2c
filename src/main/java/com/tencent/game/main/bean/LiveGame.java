/*
 * Getter-only value; all three strings stay null unless set reflectively, so callers must allow
 * for a missing picture or link.
 */
package com.tencent.game.main.bean;

/**
 * One live (真人/电子) game shown on the home page: its name, its picture and the link it opens.
 */
public class LiveGame {
    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
