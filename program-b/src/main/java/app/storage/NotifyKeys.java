/*
 * Builds per-app notification setting keys by appending a fixed suffix to the app key, e.g. "mail"
 * gives "mail_SET_ComingCall"; a null app key becomes the text null.
 */
package app.storage;

/**
 * 通知设置相关的key
 */
public class NotifyKeys {

    /**
     * 通知的key
     */
    public static String notificationKey(String appKey) {
        return String.format("%s_SET_Notification", appKey);
    }

    /**
     * 来电通知的key
     */
    public static String comingCallKey(String appKey) {
        return String.format("%s_SET_ComingCall", appKey);
    }

    /**
     * 来消息通知的key
     */
    public static String comingNotificationKey(String appKey) {
        return String.format("%s_SET_ComingNotification", appKey);
    }

}
