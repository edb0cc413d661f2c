/*
 * Pairs a status action with its display text. Both are stored as given, so subscribers compare
 * socketStatus with the action strings and show statusMsg.
 */
package com.tencent.game.rxevent;

/**
 * Chat connection status. socketStatus is one of the "com.tencent.game.main.chat.*" actions,
 * statusMsg the text shown in the status bar.
 */
public class SocketStatusEvent {
    private String socketStatus;
    private String statusMsg;

    public SocketStatusEvent(String socketStatus, String statusMsg) {
        this.socketStatus = socketStatus;
        this.statusMsg = statusMsg;
    }

    public String getSocketStatus() {
        return socketStatus;
    }

    public String getStatusMsg() {
        return statusMsg;
    }
}
