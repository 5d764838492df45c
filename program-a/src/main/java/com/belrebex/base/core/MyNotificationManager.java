/*
 * Builds and posts app notifications through the system NotificationManager taken from the
 * application context. generalNotification assembles a notification with large and small icons,
 * title, text, ticker and LED, and when alerting adds sound and vibration chosen from stored
 * preferences. notify then posts it under one of the fixed IDs. Every post first cancels the push
 * notification and is skipped when the "NewMsgAlert" preference is false.
 */
package com.belrebex.base.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;

public class MyNotificationManager {

    /**
     * 通知ID
     */
    public static final int NOTIID_CHAT = Integer.MAX_VALUE - 1; // 聊天
    /**
     * IDs count down from Integer.MAX_VALUE - 1, so each kind keeps its own slot and a new post
     * replaces the earlier one of the same kind.
     */
    public static final int NOTIID_Trail = Integer.MAX_VALUE - 2; // 轨迹

    public static final int MailNotificatioId = Integer.MAX_VALUE - 8; // 邮件提醒
    public static final int NOTIID_ROLODEX_SUCCESS = Integer.MAX_VALUE - 3; // 认证成功
    public static final int NOTIID_ROLODEX_FAIL = Integer.MAX_VALUE - 4; // 认证失败
    public static final int NOTIID_CALL = Integer.MAX_VALUE - 9; // 通话
    public static final int NOTIID_MAIL = Integer.MAX_VALUE - 5; // 邮件
    public static final int NOTIID_UMENG = Integer.MAX_VALUE - 6; // 友盟PUSH
    public static final int GROUP_CALL_NOTIFICATION_ID = Integer.MAX_VALUE - 7;

    public static NotificationManager getInstance() {

        // Looked up on each call rather than cached.
        return (NotificationManager) ApplicationContext.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void notify(int id, Notification notification) {

        // 取消umeng push
        getInstance().cancel(NOTIID_UMENG);
        // 如果开启声音提醒才通知
        if (SharePrefsManager.getInstance().getBoolean("NewMsgAlert", true)
                ) {
            // When the preference is false nothing is posted, though the push notification has
            // still been cancelled; the preference defaults to true.
            getInstance().notify(id, notification);
        }
    }


    /**
     * Posts the notification as {@link #notify(int, Notification)} does, with size (the unread
     * count) as its number, which launchers show on the app's badge.
     */
    public static void notify(int id, Notification notification,int size) {
        // Writes into the caller's notification object, so the count stays on it if it is posted
        // again.
        notification.number = size;
        notify(id, notification);
    }

    public static Notification generalNotification(PendingIntent intent, String sound, int iconRes,
                                                   Bitmap bitmap, String
                                                           ticker, String title, String content,
                                                   boolean
                                                           notification) {
        // The last boolean is passed as alert, and isSpecial is false, so the ordinary sound is
        // chosen.
        return generalNotification(intent, sound, iconRes, bitmap, ticker, title, content,
                notification, false);
    }

    public static Notification generalNotification(PendingIntent intent, String sound, int iconRes,
                                                   Bitmap bitmap, String ticker, String title,
                                                   String content,
                                                   boolean alert, boolean isSpecial) {

        // A null bitmap falls back to the iconRes drawable, and if that is null to the app logo;
        // the cast assumes both are bitmap drawables.
        if (bitmap == null) {
            BitmapDrawable drawable = (BitmapDrawable) ApplicationContext.getInstance().getResources
                    ().getDrawable(iconRes);
            if (drawable != null) {
                bitmap = drawable.getBitmap();
            } else {
                bitmap = ((BitmapDrawable) ApplicationContext.getInstance().getResources()
                        .getDrawable(R.mipmap
                                .logo)).getBitmap();
            }
        }

        // This constructor's second argument is the notification channel ID, so the sound string
        // serves as the channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationContext
                .getInstance(), sound);
        builder.setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(content).setPriority(Notification.PRIORITY_DEFAULT);

        // API 21 to 23 inclusive use the push small icon; every other level uses the logo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <=
                Build
                        .VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.mipush_small_notification);
        } else {
            builder.setSmallIcon(R.mipmap.logo);
        }

        builder.setTicker(ticker);
        // Replaces the default priority set above, so the built notification carries PRIORITY_MAX.
        builder.setPriority(Notification.PRIORITY_MAX);
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        // Tapping dismisses it, and the LED blinks in the given ARGB colour, 5000 ms on and 5000
        // ms off.
        builder.setAutoCancel(true).setLights(0xff00ff00, 5000, 5000);

        if (alert) {

            int defaults = 0;
            // A stored value of 0 enables sound: DEFAULT_SOUND goes into the flags and a raw
            // resource URI is set, the especially sound for special messages and the default push
            // sound otherwise.
            if (SharePrefsManager.getInstance().getInt("NewMsgCustomSound") == 0) {
                defaults = Notification.DEFAULT_SOUND;
                if (isSpecial) {
                    Uri uri = Uri.parse("android.resource://" + ApplicationContext.getInstance()
                            .getPackageName() + "/" + R.raw.especially);
                    builder.setSound(uri);
                } else {
                    Uri uri = Uri.parse("android.resource://" + ApplicationContext.getInstance()
                            .getPackageName() + "/" + R.raw.umeng_push_notification_default_sound);
                    builder.setSound(uri);
                }
            }
            if (SharePrefsManager.getInstance().getInt("NewMsgCustomVibrate") == 0) {
                // Example: sound 0 and vibrate 1 give DEFAULT_SOUND alone; both nonzero leave
                // defaults at 0, so setDefaults is skipped.
                defaults = defaults | Notification.DEFAULT_VIBRATE;
            }

            if (defaults != 0) {
                builder.setDefaults(defaults);
            }
        }
        return builder.build();
    }
}
