package com.tencent.game.rxevent;

/**
 * Asks the home screen to start a trial (试玩) registration.
 */
public class FreePlayEvent {
}
