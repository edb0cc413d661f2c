package com.tencent.game.chat.view;

/**
 * Position and size of an image on screen, kept by the big-image dialog.
 */
public class Info {
}
