package cn.jpush.android.api;

/**
 * Stand-in for JPush (not served; the push service is not rebuilt): a notification the user
 * opened, as handed to JPushMessageReceiver.onNotifyMessageOpened.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent + "}";
    }
}
