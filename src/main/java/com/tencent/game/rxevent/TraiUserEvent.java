package com.tencent.game.rxevent;

/**
 * Trial registration with a phone failed on the SMS code (UC/VALICODE_ERROR).
 */
public class TraiUserEvent {
}
