/*
 * Holds a single boolean set at construction, read back through getSoftKeyboardStatus.
 */
package com.tencent.game.rxevent;

/**
 * The chat soft keyboard opened (true) or closed (false).
 */
public class SoftKeyboardStateEvent {
    private boolean softKeyboardStatus;

    public SoftKeyboardStateEvent(boolean softKeyboardStatus) {
        this.softKeyboardStatus = softKeyboardStatus;
    }

    public boolean getSoftKeyboardStatus() {
        return softKeyboardStatus;
    }
}
