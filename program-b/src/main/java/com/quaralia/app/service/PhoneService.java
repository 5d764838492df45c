/*
 * Service that shows a floating toast while a call is active and can run with an ongoing
 * notification. Callers start it through three static helpers, which pass intent extras: "info"
 * and "phoneState" for call updates, "showNotification" to go foreground, and "stopService" to
 * stop it. Each onStartCommand either stops the service or refreshes the stored state and text.
 * The first command also starts a 500 ms main-thread ticker that shows, updates or dismisses
 * FloatToast from that stored state. showForegroundNotification must run before the notification
 * is posted, because it fills notificationManager, notificationId and notification. onDestroy
 * disposes the ticker and dismisses the toast.
 */
package com.quaralia.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.quaralia.app.R;
import com.quaralia.core.util.reflect.ResManager;

import app.ui.floattip.FloatToast;
import app.common2.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PhoneService extends Service {
    public NotificationManager notificationManager;
    public Notification notification;
    /**
     * Null until showForegroundNotification sets it to 1; onDestroy sets it back to null.
     */
    public Integer notificationId;
    /**
     * Last call state received by intent; 0 is TelephonyManager.CALL_STATE_IDLE. The ticker reads
     * it.
     */
    public int phoneState = 0;

    /**
     * Static accessor the anonymous ticker Consumer uses to read the service's current state.
     */
    public static int getPhoneState(PhoneService phoneService) {
        return phoneService.phoneState;
    }

    /**
     * Text shown in the floating toast; kept only for state 1 and otherwise reset to "".
     */
    public String info = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * On Android 8.0 and above this uses startForegroundService, which expects the service to call
     * startForeground soon after, so on those versions the intent carries the showNotification flag.
     */
    public static void startWithState(Context context, String messgae, int state) {
        // Any exception while starting is printed and swallowed, so callers get no sign of
        // failure.
        try {
            Context applicationCtx = context.getApplicationContext();
            Intent serviceIntent = new Intent(applicationCtx, PhoneService.class);
            serviceIntent.putExtra("info", messgae);
            serviceIntent.putExtra("phoneState", state);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0及以上版本使用该方法
                serviceIntent.putExtra("showNotification", true);
                applicationCtx.startForegroundService(serviceIntent);
            } else {
                applicationCtx.startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动服务，需要时显示后台运行通知
     */
    public static void startWithNotification(Context context, boolean showNotification) {
        try {
            Context applicationCtx = context.getApplicationContext();
            Intent serviceIntent = new Intent(applicationCtx, PhoneService.class);
            serviceIntent.putExtra("showNotification", showNotification);
            // A foreground start needs both conditions; on 8.0+ with showNotification false, the
            // service gets a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && showNotification) {
                applicationCtx.startForegroundService(serviceIntent);
            } else {
                applicationCtx.startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopPhoneService(Context context) {
        try {
            Context applicationCtx = context.getApplicationContext();
            Intent serviceIntent = new Intent(applicationCtx, PhoneService.class);
            // The stop request is delivered as a start command; onStartCommand sees this flag,
            // removes the notification and calls stopSelf.
            serviceIntent.putExtra("stopService", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationCtx.startService(serviceIntent);
            } else {
                applicationCtx.startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义通知的set，比如channelID和name
     */
    public void showForegroundNotification() {
        //channelId
        this.notificationId = 1;
        // With notificationId 1, this is "1" followed by the fixed digit strings. Because the id
        // stays the same, later calls find the channel already created.
        String notificationChannelId = this.notificationId + "20220122" + "1239" + "000";
        // Used as both the content text and the ticker, while the content title is the app name.
        String title = getString(R.string.coming_call_title) + " 正在驻守运行";

        // 获取通知管理器
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 如果版本为8.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                // 通过通知通道管理器查询指定id的通知通道是否已经存在
                NotificationChannel channel = notificationManager.getNotificationChannel(notificationChannelId);
                // 通知通道不存在或名称不同时需要创建
                Boolean isCreate = channel == null || !"NotificationFromPhoneService".equals(channel.getName());
                // 如果通知通道不存在的话
                if (isCreate) {
                    NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "NotificationFromPhoneService", NotificationManager.IMPORTANCE_DEFAULT);

                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        }
        // 创建构造器的时候携带channelId
        NotificationCompat.Builder notificationbuilder = new NotificationCompat.Builder(this, notificationChannelId);
        // 0 equals NotificationCompat.PRIORITY_DEFAULT.
        notificationbuilder.setPriority(0);
        //设定小图标
        notificationbuilder.setSmallIcon(ResManager.getMipmapInt("ic_launcher"));
        // Tapping the notification opens the app's launch intent.
        PendingIntent activity = PendingIntent.getActivity(this, 0, AppUtils.getLaunchIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);

        //设定想要展示的内容
        notificationbuilder.setContentTitle(getString(R.string.app_name));
        notificationbuilder.setContentText(title);
        notificationbuilder.setTicker(title);

        notificationbuilder.setAutoCancel(false);

        // The delete intent restarts this service with no extras. onStartCommand then reads
        // phoneState as 0 and info as "", so the ticker dismisses the toast.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, new Intent(this, PhoneService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationbuilder.setDeleteIntent(pendingIntent);
        notificationbuilder.setContentIntent(activity);

        //获取构建好的通知
        this.notification = notificationbuilder.build();

        //设置这个标志值后，通知会一直存在，直到你取消
        notification.flags |= notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;//将此通知放到通知栏的"Ongoing"即"正在运行"组中
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.notificationManager != null) {
            this.notificationManager = null;
        }
        if (this.notificationId != null) {
            this.notificationId = null;
        }
        if (this.notification != null) {
            this.notification = null;
        }
        // Stops the ticker, so no toast is shown again after destruction.
        if (tickSubscription != null && !tickSubscription.isDisposed()) {
            tickSubscription.dispose();
        }
        if (FloatToast.isShowing()) {
            FloatToast.dismiss(getApplicationContext());
        }
    }

    public Disposable tickSubscription;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stop path returns early, so phoneState, info and the ticker are left unchanged.
        if (intent != null && intent.getBooleanExtra("stopService", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // stopForeground(true) also removes the foreground notification; before 8.0,
                // cancelAll removes what notify posted.
                this.stopForeground(true);
            } else {
                if (this.notificationManager != null) {
                    this.notificationManager.cancelAll();
                }
            }
            stopSelf();

            return super.onStartCommand(intent, flags, startId);
        }

        if (intent != null && intent.getBooleanExtra("showNotification", false)) {
            // Must run first, because it sets notificationId, notification and
            // notificationManager, which the next lines use.
            showForegroundNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForeground(this.notificationId, this.notification);//id不要为0
            } else {
                this.notificationManager.notify(this.notificationId, this.notification);//id不要为0
            }
        }

        if (intent != null) {
            // A missing extra gives 0 (idle). For example, startWithNotification sends no
            // phoneState, so it resets the state and makes the ticker dismiss the toast.
            this.phoneState = intent.getIntExtra("phoneState", 0);

        }
        // 1 is TelephonyManager.CALL_STATE_RINGING. In state 2 (off-hook), info becomes "" but the
        // state is not idle, so the toast stays up with empty text.
        if (this.phoneState == 1 && intent != null) {
            info = intent.getStringExtra("info");
        } else {
            info = "";
        }

        // Created only once per service instance; later commands just change phoneState and info,
        // which the running ticker picks up.
        if (tickSubscription == null) {
            // The first tick fires immediately (delay 0), then every 500 ms; observeOn moves the
            // toast calls onto the main thread.
            tickSubscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // A non-idle state shows the toast or updates its text; idle calls
                            // dismiss on every tick, even when nothing is showing.
                            if (PhoneService.getPhoneState(PhoneService.this) != TelephonyManager.CALL_STATE_IDLE) {
                                if (!FloatToast.isShowing()) {
                                    FloatToast.show(getApplicationContext(), info);
                                } else {
                                    FloatToast.setMessage(info);
                                }
                            } else {
                                FloatToast.dismiss(getApplicationContext());
                            }
                        }
                    });

        }

        return super.onStartCommand(intent, flags, startId);
    }
}
