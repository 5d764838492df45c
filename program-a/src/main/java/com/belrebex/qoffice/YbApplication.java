/*
 * Application class that runs setup once, in the main process. onCreate sets itself as the global
 * context and, only when the process name equals the package name, creates notification channels,
 * the router, logging, the long-connection and file server addresses, the database, image loading
 * and the lifecycle listeners. Heavier work waits in lazyInit, whose body runs once: the long
 * connection and its push handlers, analytics, the mini-app SDK, push registration, crash
 * reporting and the X5 web core. lazyInit reads Constants.URL_FILE, so onCreate must apply any
 * aace.file override before lazyInit is called.
 */
package com.belrebex.qoffice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.galsania.yiyang.SingleIWXAPI;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.belrebex.base.component.aace.AaceMgr;
import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.MyActivityManager;
import com.belrebex.base.core.utils.FrescoUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.widget.SensorManagerHelper;
import com.belrebex.component.ApplicationContext;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.qoffice.biz.im.data.impl.PushGroupMessage;
import com.belrebex.qoffice.biz.im.data.impl.PushSingleMessage;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.impl.PushLogin;
import com.belrebex.qoffice.push.NetWorkReciver;
import com.belrebex.router.service.PushManagerSerivice;
import com.belrebex.uban.Constants;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class YbApplication extends Application {

	private NetWorkReciver mNetReciver;
	/**
	 * Set by the first lazyInit call, so later calls return at once.
	 */
	boolean isAppInit = false;

	public static YbApplication getInstance() {
		return (YbApplication) ApplicationContext.getInstance();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate loads any class from a secondary dex
		// file.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationContext.setInstance(this);
		// Other processes of the app fail this check and skip all setup below, keeping only the
		// global context.
		if (shouldInit()) {

			// Notification channels exist from API 26; chat gets high importance and download gets
			// low.
			if (26 <= Build.VERSION.SDK_INT) {
				createNotificationChannel("chat", "推送消息", NotificationManager.IMPORTANCE_HIGH);
				createNotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW);
			}

			Router.init(new DefaultRootUriHandler(this));
			// From API 24 a receiver declared in the manifest no longer gets CONNECTIVITY_CHANGE,
			// so it is registered at runtime; the null check keeps it from being registered twice.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (mNetReciver == null) {
					mNetReciver = new NetWorkReciver();
					IntentFilter aFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
					registerReceiver(mNetReciver, aFilter);
				}
			}

			LogUtil.init();
			// The system property aace.allot=host:port points the long connection at another allot
			// server (a local stand-in in tests and the start command); without it the built-in one is used.
			String allot = System.getProperty("aace.allot");
			if (TextUtils.isEmpty(allot)) {
				ConnectHolder.get().setAllotSrv("allot.example", Constants.ALLOT_PORT, -1);
			} else {
				int colon = allot.lastIndexOf(':');
				ConnectHolder.get().setAllotSrv(allot.substring(0, colon), Integer.parseInt(allot.substring(colon + 1)), -1);
			}
			// Likewise aace.file=http://host:port/ points the file host (files, one-code, mini-app packages) at another server.
			if (!TextUtils.isEmpty(System.getProperty("aace.file"))) {
				Constants.URL_FILE = System.getProperty("aace.file");
			}
			// 初始化数据库
			DatabaseManager.getInstance().start();

			// Fresco must be set up before any of its views is inflated.
			Fresco.initialize(this, FrescoUtils.getImagePipelineConfig(this));

			// The empty handler drops errors RxJava cannot deliver; with no handler set, RxJava
			// passes them to the thread's uncaught exception handler, which ends the process.
			RxJavaPlugins.setErrorHandler(throwable -> {

			});

			SingleIWXAPI.getInstance().regToWx(this);

			// ForegroundListener also sets the current activity in MyActivityManager; the
			// callbacks below do the same on resume and pause.
			ForegroundListener.init(this);

			registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

				@Override
				public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

				}

				@Override
				public void onActivityStarted(@NonNull Activity activity) {

				}

				@Override
				public void onActivityResumed(@NonNull Activity activity) {
					MyActivityManager.getInstance().setCurrentActivity(activity);
				}

				@Override
				public void onActivityPaused(@NonNull Activity activity) {
					MyActivityManager.getInstance().setCurrentActivity(null);
				}

				@Override
				public void onActivityStopped(@NonNull Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

				}

				@Override
				public void onActivityDestroyed(@NonNull Activity activity) {

				}
			});
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// mNetReciver is only set on API 24 and up, so older systems have nothing to unregister.
		if (mNetReciver != null) {
			unregisterReceiver(mNetReciver);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		SensorManagerHelper.getInstance().stop();
	}


	public void lazyInit() {
		if (isAppInit) {
			return;
		}
		isAppInit = true;

		// The manager is initialized before the push handlers are registered on it.
		AaceMgr.get().initialize();
		// Pushes from the server: chat messages, and session notices such as a forced logout.
		AaceMgr.get().registerPush("SingleChat", new PushSingleMessage());
		AaceMgr.get().registerPush("SC", new PushLogin());
		AaceMgr.get().registerPush("GroupChat", new PushGroupMessage());
		// Called only to create the AccountManager singleton at this point.
		AccountManager.getInstance();
		analyticsInit();
		// Uses Constants.URL_FILE as left by onCreate, including any aace.file override; up to 5
		// mini-app stacks are cached.
		MiniSdk.init(getApplicationContext(), Constants.URL_FILE);
		MiniSdk.setAppStackCacheSize(5);
		// The push service is looked up under the key push; if none is registered there, push
		// registration is skipped.
		PushManagerSerivice pushManagerSerivice = Router.getService(PushManagerSerivice.class, "push");
		if (pushManagerSerivice != null) {
			pushManagerSerivice.register(this);
		}

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
		strategy.setAppChannel("yiyangc");
		strategy.setAppVersion("1.2.1");
		strategy.setAppPackageName(getPackageName());
		// The false argument turns off the SDK's debug mode; channel, version and package name are
		// sent with each crash report.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

		// Any Throwable from the X5 setup is caught and ignored, so a failed web core does not
		// stop startup.
		try {
			//x5内核初始化接口
			QbSdk.setDownloadWithoutWifi(true);
			QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

				@Override
				public void onCoreInitFinished() {
				}

				/**
				 * 　参数boolean： true：x5内核加载成功，使用x5内核进行加载;
				 * 　　　　　　　false：x5内核加载失败，自动切换到系统内核进行加载
				 */
				@Override
				public void onViewInitFinished(boolean b) {
				}
			});
		} catch (Throwable e) {

		}
	}

	private boolean shouldInit() {
		String packageName = getPackageName();
		// From API 28 (P) the platform names the current process; older systems read /proc.
		String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
				? Application.getProcessName() : getProcessName(android.os.Process.myPid());
		// With no process name, nothing is initialized.
		if (TextUtils.isEmpty(processName)) {
			return false;
		}
		return packageName.equals(processName);
	}

	public static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			File file = new File("/proc/" + pid + "/" + "cmdline");
			reader = new BufferedReader(new FileReader(file));
			String processName = reader.readLine();
			// cmdline holds the process name followed by NUL bytes; trim strips the trailing NULs
			// because it removes every character up to U+0020.
			processName = processName.trim();
			reader.close();
			return processName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(String channelId, String channelName, int importance) {
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Of the two channels created here, only chat matches, which makes its notifications fully
		// visible on the lock screen and shows an app badge.
		if ("chat".contains(channelId)){
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			channel.setShowBadge(true);
		}
		manager.createNotificationChannel(channel);
	}

	private void analyticsInit() {
		AnalyticsManager.getInstance().init("222", "10000004");
		// The flag starts false, so the install dot is sent on the first run and the flag is then
		// saved; apply writes it asynchronously.
		boolean installed = getSharedPreferences("youbaninstall", Context.MODE_PRIVATE).getBoolean("app_first_install", false);
		if (!installed) {
			AnalyticsManager.getInstance().sendAnalyticsDot("APP#INSTALL#projectId", false);
			getSharedPreferences("youbaninstall", Context.MODE_PRIVATE)
					.edit()
					.putBoolean("app_first_install", true)
					.apply();
		}

	}

}
