package com.tencent.game.rxevent;

/**
 * The app's base URL was switched to another domain, so data loaded from the old one should be
 * fetched again.
 */
public class BaseURLChangeEvent {
}
