/*
 * Builds and posts one local notification from fields set beforehand through the setters, so show
 * must be called after them. On Android O and later it first creates the "message" channel if that
 * channel is missing. Tapping the notification opens the set Intent, or AppUtils.getLaunchIntent
 * when none was set. The notification removes itself when tapped.
 */
package app.core.common.notification.builder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quaralia.core.util.reflect.ResManager;

import app.common2.AppUtils;

/**
 * 本地通知：标题、内容、消息类型，点击打开指定页面（默认打开应用）
 */
public class NotificationBuilder {
    public static final String CHANNEL_ID = "message";

    public Context context;
    public String title;
    public String content;
    public String typeName;
    public Intent intent;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * @param id      通知ID，同一ID的通知会被替换
     * @param setting 通知开关设置值，"0" 表示关闭通知，不显示
     */
    public void show(int id, String setting) {
        // TextUtils.equals handles null, so a null setting or any value other than "0" lets the
        // notification through.
        if (TextUtils.equals("0", setting)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            // The channel id also serves as the channel's user-visible name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent target = intent != null ? intent : AppUtils.getLaunchIntent(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(ResManager.getMipmapInt("ic_launcher"));
        // The title prefers the type name, and the text prefers the content; both fall back to the
        // title. With typeName and content empty and title "Order", "Order" shows on both lines.
        builder.setContentTitle(TextUtils.isEmpty(typeName) ? title : typeName);
        builder.setContentText(TextUtils.isEmpty(content) ? title : content);
        builder.setTicker(title);
        builder.setAutoCancel(true);
        if (target != null) {
            // Using the notification id as the request code keeps each notification's
            // PendingIntent separate. FLAG_UPDATE_CURRENT puts in the newest extras when an id is
            // reused, and FLAG_IMMUTABLE is required from Android 12 on.
            builder.setContentIntent(PendingIntent.getActivity(context, id, target,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
