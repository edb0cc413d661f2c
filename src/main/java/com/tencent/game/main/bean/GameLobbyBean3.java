/*
 * Getter-only value; name, image and href stay null unless set reflectively, so callers must allow
 * for missing pictures or links.
 */
package com.tencent.game.main.bean;

/**
 * One entry of the home page's third game-lobby section: its name, its picture and the link it
 * opens.
 */
public class GameLobbyBean3 {
    private String name;
    private String image;
    private String href;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }
}
