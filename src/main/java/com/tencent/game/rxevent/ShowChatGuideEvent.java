package com.tencent.game.rxevent;

/**
 * Asks for the chat guide to be shown on a first chat visit.
 */
public class ShowChatGuideEvent {
}
