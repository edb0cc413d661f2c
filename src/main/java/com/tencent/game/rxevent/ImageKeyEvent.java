/*
 * The peer id is set only by the constructor, and this class offers no getter for it.
 */
package com.tencent.game.rxevent;

/**
 * The chat image upload key has been answered, so the image picker may open. chatUserId is the
 * private-chat peer the request was made for.
 */
public class ImageKeyEvent {
    private String chatUserId;

    public ImageKeyEvent(String chatUserId) {
        this.chatUserId = chatUserId;
    }
}
