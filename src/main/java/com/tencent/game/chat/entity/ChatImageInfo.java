/*
 * Immutable carrier for an image's paths and pixel sizes, filled once by the constructor and only
 * read afterwards.
 */
package com.tencent.game.chat.entity;

/**
 * An uploaded chat image (or a chosen emoticon): the image path and size, and the thumbnail path
 * and size. Paths are relative to the image host unless they start with "http".
 */
public class ChatImageInfo {
    /**
     * Gson maps JSON keys to these field names by default, underscores included, when ChatMessage
     * parses image info; renaming a field silently drops that value.
     */
    private String img;
    private int img_width;
    private int img_height;
    private int thumbnail_width;
    private int thumbnail_height;
    private String thumbnail;

    /**
     * Argument order matters: the image size comes before the thumbnail size and the thumbnail
     * path is last, so a swapped call still compiles but mislabels the values.
     */
    public ChatImageInfo(String img, int img_width, int img_height, int thumbnail_width, int thumbnail_height, String thumbnail) {
        this.img = img;
        this.img_width = img_width;
        this.img_height = img_height;
        this.thumbnail_width = thumbnail_width;
        this.thumbnail_height = thumbnail_height;
        this.thumbnail = thumbnail;
    }

    public String getImg() {
        return img;
    }

    public int getImg_width() {
        return img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public int getThumbnail_width() {
        return thumbnail_width;
    }

    public int getThumbnail_height() {
        return thumbnail_height;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
