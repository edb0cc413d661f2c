/*
 * The direction flag is fixed at construction and read back through getIsTransferOut.
 */
package com.tencent.game.rxevent;

/**
 * A Yu'E Bao transfer succeeded; isTransferOut is true for a transfer out, false for one in.
 */
public class TransferEvent {
    private boolean isTransferOut;

    public TransferEvent(boolean isTransferOut) {
        this.isTransferOut = isTransferOut;
    }

    public boolean getIsTransferOut() {
        return isTransferOut;
    }
}
