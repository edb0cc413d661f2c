/*
 * Immutable pair of a drawable resource id and the text token that stands for it in a message.
 */
package com.tencent.game.chat.entity;

/**
 * One emoji of the chat keyboard: its drawable and the name token put into the text.
 */
public class Emoji {
    private int id;
    private String name;

    public Emoji(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
