/*
 * Runs the launch screen: it sorts out a hot start from a cold one, shows a launch picture or
 * advertise image, and chains privacy agreement, boot check, permission request and presenter
 * start. On a cold start onCreate calls setupLayout, which builds the presenter and views, then
 * waits on PrivacyAgreementDialog; the agreed and accepted paths both end in checkBootAndStart,
 * and the permission result then calls presenter.start. The presenter reports back through the
 * SessionView callbacks, which route to login, status, send-to or main pages and mostly finish
 * this page. Most lifecycle hooks first ask initProvider, looked up once in the constructor,
 * whether to hand the event to it.
 */
package com.quaralia.app.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaralia.app.R;
import com.quaralia.app.impl.IInit;
import com.quaralia.app.providers.base.IInitActivityProvider;
import com.quaralia.app.v820.init.InitPresenterV8;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.appboot.AppBootHelper;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.factory.PoolHolder;
import app.callback.SessionView;
import app.callback.Lifecycle;
import app.util.VersionUtils;
import app.common2.ToastUtils2;
import app.common.ConfigStore;
import app.common.AppContext;
import app.common.util.PermissionUtils;
import app.common.util.ScreenUtils;
import d.j.g.event.EventMessage;
import app.dialog.DialogUtils;
import app.service2.ServiceLocator;
import app.sendto.SendToManager;
import app.privacy.dialog.PrivacyAgreementDialog;
import uikit.security.config.AppSecurityConfig;
import uikit.security.lock.state.GestureLockState;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页调用activity
 */
public class InitActivity extends FrmBaseActivity implements SessionView {

	public IInit.IPresenter presenter;

	// 背景
	public ImageView bgImage;

	//高度全屏背景
	public ImageView fullBgImage;

	// 跳过按钮
	public Button jumpButton;

	/**
	 * The height fields are filled once in initView from ScreenUtils, and only serve to size
	 * fullBgImage.
	 */
	public int statusBarHeight;

	public int navBarHeight;

	public int screenHeight;

	public int windowHeight;

	public int contentHeight;

	/**
	 * Looked up in the constructor, so it is ready before onCreate; nearly every override below
	 * branches on one of its flags.
	 */
	public IInitActivityProvider initProvider;

	public InitActivity() {
		initProvider = ServiceLocator.getService(IInitActivityProvider.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// It ends up true only when the intent looks like a relaunch and the app manager's stack
		// is not empty; every other case resets it to false.
		boolean isHot = false;
		// A launcher relaunch or brought-to-front intent counts as a hot start only when other
		// activities are still on the stack; in that case this page just finishes.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 || (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(getIntent().getAction()))) {
			isHot = true;
		}
		if (isHot && !EpointAppManager.getInstance().isStackEmpty()) {
			isHot = true;
		} else {
			isHot = false;
		}
		// The hot-start check reads the incoming intent and task state before super.onCreate runs.
		super.onCreate(savedInstanceState);
		// On this path setupLayout never runs, so presenter stays null and EventBus is not
		// registered; onDestroy checks presenter for null before using it.
		if (initProvider.isFullScreen()) {
			initProvider.onRestoreInstanceState(this, savedInstanceState);
			return;
		}
		setupLayout(isHot);
	}

	/**
	 * The layout is set before finishing on a hot start; on a cold start the page waits for the
	 * privacy agreement before the boot check and permission request.
	 */
	public void setupLayout(boolean isHot) {
		setLayout(R.layout.wpl_init_activity);
		if (isHot) {
			finish();
			return;
		}
		// The presenter must exist before initView, which asks it for the launch picture file and
		// the full-screen flag.
		initPresenter();
		initView();
		// The isRegistered guard prevents a second registration, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Either showAgreement or onAgreed is taken; both lead to checkBootAndStart, the first
		// only after the user accepts in showPrivacyDialog.
		PrivacyAgreementDialog.checkPrivacyState(new PrivacyAgreementDialog.PrivacyActions() {
			@Override
			public void showAgreement(String loadURL, String cancelURL) {
				showPrivacyDialog(loadURL, cancelURL);
			}

			@Override
			public void onAgreed() {
				checkBootAndStart();
			}
		});
	}

	public void initPresenter() {
		// The pool builds the presenter by the name "InitPresenterV8"; V8-only calls elsewhere are
		// guarded with instanceof, so they are skipped for any other presenter type.
		presenter = (IInit.IPresenter) PoolHolder.presenterPool.create("InitPresenterV8", this, pageControl);
	}

	public void initView() {
		bgImage = (ImageView) findViewById(R.id.iv_init_bg);
		fullBgImage = (ImageView) findViewById(R.id.iv_init_full_bg);
		jumpButton = (Button) findViewById(R.id.bt_jump);
		// The button hides itself before calling clickOnJump, and taps are ignored while it is not
		// visible, so clickOnJump fires once per visible countdown.
		jumpButton.setOnClickListener(view -> {
			if (jumpButton.getVisibility() == View.VISIBLE) {
				jumpButton.setVisibility(View.INVISIBLE);
				presenter.clickOnJump();
			}
		});

		// Both background images share this listener: it opens the configured jump URL in a
		// chooser only when some activity can handle it. NEW_TASK is needed because the chooser
		// starts from the application context, not from this activity.
		View.OnClickListener o = v -> {
			String url = ConfigStore.instance.getString("app-init-jump-url");
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				if (intent.resolveActivity(AppContext.getApplication().getPackageManager()) != null) {
					try {
						Intent createChooser = Intent.createChooser(intent, getString(R.string.about_select_browser));
						createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AppContext.getApplication().startActivity(createChooser);
						if (presenter instanceof InitPresenterV8) {
							((InitPresenterV8) presenter).jumpAdvertiseDeal();
						}
					} catch (Exception e) {
						ToastUtils2.showShortToast(getString(R.string.about_start_browser_error));
					}
				}
			}
		};

		bgImage.setOnClickListener(o);

		fullBgImage.setOnClickListener(o);


		pageControl.setSwipeBackEnabled(false);
		pageControl.setFitStatusBar(false);
		pageControl.setStatusBarDark(false);
		pageControl.getNbBar().hide();
		pageControl.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		statusBarHeight = ScreenUtils.getStatusBarHeight(pageControl.getContext());
		navBarHeight = ScreenUtils.getNavBarHeight(pageControl.getActivity());
		screenHeight = ScreenUtils.getScreenHeight(pageControl.getContext());
		windowHeight = ScreenUtils.getWindowHeight(getWindowManager());
		// Full height estimate is status bar plus screen plus navigation bar. It is used only when
		// the window height reads 0 on API levels above P; older levels use just the status bar
		// height.
		contentHeight = statusBarHeight + screenHeight + navBarHeight;
		// All picture loading sits inside this null check, so without the full view neither image
		// gets content.
		if (fullBgImage != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fullBgImage.getLayoutParams();
			// For example, with windowHeight 0 on an API level above P, status bar 80, screen 2200
			// and navigation bar 120, the full image is 2400 high.
			if (windowHeight != 0) {
				layoutParams.height = windowHeight;
			} else {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					layoutParams.height = contentHeight;
				} else {
					layoutParams.height = statusBarHeight;
				}
			}
			// A cached launch picture wins over the remote advertise URL; the presenter's full
			// flag picks which of the two image views shows it.
			File file = presenter.getLanuchPicFile();
			boolean isFull = presenter.getIsFull();
			if (file != null) {
				if (isFull) {
					fullBgImage.setVisibility(View.VISIBLE);
					loadLaunchPic(file, fullBgImage);
				} else {
					bgImage.setVisibility(View.VISIBLE);
					loadLaunchPic(file, bgImage);
				}
			} else {
				ImageView img;
				if (isFull) {
					fullBgImage.setVisibility(View.VISIBLE);
					img = fullBgImage;
				} else {
					bgImage.setVisibility(View.VISIBLE);
					img = bgImage;
				}
				loadAdvertise(img);
			}
		}

	}

	@Override
	public void showSessionError(String message) {
		// Confirming a session error only finishes this page, while showSessionInfo ends the whole
		// process through System.exit.
		DialogUtils.showMessageWithCancelable(this, getString(R.string.warn),
				message, false, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}

	@Override
	public void showSessionInfo(String title, String info) {
		DialogUtils.showMessageWithCancelable(this, title, info,
				false, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
	}

	@Override
	public void showSessionCount(int second) {
		// Called on each countdown tick; it re-shows the button, so a button hidden by a tap comes
		// back on the next tick.
		jumpButton.setVisibility(View.VISIBLE);
		updateJumpCountdown(second);
	}

	public void updateJumpCountdown(int second) {
		jumpButton.setText(String.format(getString(R.string.init_jump), second));
	}

	public void showPrivacyDialog(String loadURL, String cancelURL) {
		// The presenter reports the user's choice through the Lifecycle: onAttach means accepted
		// and continues startup, onDetach means refused and exits the process.
		presenter.showPrivacy(new Lifecycle() {

			@Override
			public void onAttach() {
				checkBootAndStart();
			}

			@Override
			public void onDetach() {
				System.exit(0);
			}
		}, loadURL, cancelURL);
	}

	@Override
	public void onSessionRefresh() {
		// After a session refresh the route goes to fingerprint login first, then gesture login,
		// and otherwise straight on. Each route targets the send-to page when a shared file is
		// pending, or the main page when not.
		if (initProvider.needCheckUpdate()) {
			// When an update check is needed, the provider takes over the page control and this
			// page is not finished here.
			initProvider.detachControl(pageControl);
		} else {
			if (AppSecurityConfig.isFingerprintEnabled()) {
				if (SendToManager.getInstance().hasSendFile()) {
					PageRouter.getsInstance().build("/activity/fingerLoginActivity")
							.withString("nextPageBuild", "/activity/sendto")
							.navigation();
				} else {
					PageRouter.getsInstance().build("/activity/fingerLoginActivity")
							.withString("nextPageBuild", "/activity/mainActivity")
							.navigation();
				}
			} else if (GestureLockState.isGestureLockEnabled()) {
				if (SendToManager.getInstance().hasSendFile()) {
					if (VersionUtils.isGestureCheckEnabled()) {
						PageRouter.getsInstance().build("/activity/securityGestureLoginActivity")
								.withString("nextPageBuild", "/activity/sendto")
								.navigation();
					} else {
						PageRouter.getsInstance().build("/activity/gestureLoginActivity")
								.withString("nextPageBuild", "/activity/sendto")
								.navigation();
					}
				} else {
					if (VersionUtils.isGestureCheckEnabled()) {
						PageRouter.getsInstance().build("/activity/securityGestureLoginActivity")
								.withString("nextPageBuild", "/activity/mainActivity")
								.navigation();
					} else {
						PageRouter.getsInstance().build("/activity/gestureLoginActivity")
								.withString("nextPageBuild", "/activity/mainActivity")
								.navigation();
					}
				}
			} else {
				if (SendToManager.getInstance().hasSendFile()) {
					// This returns before finish(), so this page stays open when going straight to
					// the send-to page.
					SendToActivity.go(InitActivity.this);
					return;
				} else {
					PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 0).navigation();
					// After the main page is opened, the presenter is told this was a hot start,
					// and the page finishes below.
					presenter.appHotStart();
				}
			}
			finish();
		}
	}

	@Override
	public void onSessionStart() {
		// Session start and end each open their own status page and close this one.
		PageRouter.getsInstance().build("/activity/mainstatus").navigation();
		finish();
	}

	@Override
	public void onSessionEnd() {
		PageRouter.getsInstance().build("/activity/initstatus").navigation();
		finish();
	}

	@Override
	public void goLogin() {
		// With auto login the provider takes the page control and this page stays open; otherwise
		// a stored loginid picks the password page over the account page, and the page finishes.
		if (initProvider.isAutoLogin()) {
			initProvider.attachControl(pageControl);
		} else {
			String loginid = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
			if (TextUtils.isEmpty(loginid)) {
				PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", true).navigation();
			} else {
				PageRouter.getsInstance().build("/activity/loginpassword").navigation(getContext());
			}
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When the splash flag is set the provider handles the teardown, and the presenter's
		// onDestroy and the EventBus unregister are both skipped.
		if (initProvider.isSplashEnabled()) {
			initProvider.onActivityResume(this);
		} else {
			if (presenter != null) {
				presenter.onDestroy();
			}
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(EventMessage event) {
		if (initProvider.isToolbarVisible()) {
			initProvider.onEvent(this, event);
		} else {
			// Only the V8 presenter reacts to this event code; any other code or presenter type is
			// ignored.
			if (event.code == 3270) {
				if (presenter instanceof InitPresenterV8) {
					((InitPresenterV8) presenter).recoverJumpAdvertiseDeal();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (initProvider.isPrivacyAccepted()) {
			initProvider.onActivityPause(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (initProvider.isUpdateRequired()) {
			initProvider.onActivityStart(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (initProvider.isLoginRequired()) {
			initProvider.onActivityCreate(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (initProvider.isStatusBarTranslucent()) {
			initProvider.onActivityDestroy(this);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (initProvider.isInitialized()) {
			initProvider.onPermissionsResult(this, requestCode, permissions, grantResults);
		} else {
			// The permissions array follows the order requested in checkBootAndStart: phone state
			// first, then storage. The dialog text relies on that order.
			if (requestCode == PermissionUtils.REQUEST_CODE) {
				try {
					if (PermissionUtils.isAllGranted(this, permissions)) {
						// 授权成功，开始启动
						presenter.start();
					} else {
						// 判断哪个权限没有给
						if (permissions.length < 2) {
							presenter.start();
						} else if (!PermissionUtils.isGranted(this, permissions[0])) {
							// 电话
							showPermissionDialog(R.string.permission_read_phone_state);
						} else if (!PermissionUtils.isGranted(this, permissions[1])) {
							// 文件
							showPermissionDialog(R.string.permission_storage);
						} else {
							// 所需要的权限都已经允许成功
							presenter.start();
						}
					}
				} catch (IllegalArgumentException e) {
					// If the permission checks throw, the trace is printed and the presenter is
					// not started from this result.
					e.printStackTrace();
				}
			}
		}
	}

	public void showPermissionDialog(int permission) {
		// The first listener sends the user to the app settings and closes this page; the second
		// skips the missing permission and starts anyway.
		DialogUtils.showPermissionDialog(this, getString(permission), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermissionUtils.openSettings(InitActivity.this);
				finish();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 跳过权限设置，直接启动
				presenter.start();
			}
		});
	}

	public void loadLaunchPic(File file, ImageView img) {
		boolean isGif = false;
		String filename = file.getName();
		String ext = null;
		// For example, "splash.GIF" gives ext "GIF", lowercased to "gif", so it takes the GIF
		// path; "splash." gives an empty ext and a name with no dot leaves ext null, and both load
		// as still images.
		if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
			ext = filename.substring(filename.lastIndexOf(".") + 1);
		}
		// The extension test ignores case, so ".GIF" also plays as a GIF, once.
		if (TextUtils.equals(ext != null ? ext.toLowerCase() : null, "gif")) {
			isGif = true;
		}
		if (isGif) {
			Glide.with(this).asGif().load(file).listener(new RequestListener<GifDrawable>() {
				@Override
				public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
					// A loop count of 1 makes the splash GIF play once instead of repeating.
					resource.setLoopCount(1);
					// Returning false lets Glide go on and put the drawable into the target as
					// usual.
					return false;
				}

				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean
						isFirstResource) {
					return false;
				}
			}).into(img);
		} else {
			Glide.with(this).load(file).into(img);
		}
	}

	/**
	 * 加载广告
	 */
	public void loadAdvertise(ImageView img) {
		String advertiseUrl = ConfigStore.instance.getString("app-advertise-url");
		// With no advertise URL configured nothing is loaded, though the image view chosen in
		// initView has already been made visible.
		if (!TextUtils.isEmpty(advertiseUrl)) {
			// This test matches the raw URL ending and ignores case, unlike loadLaunchPic, so a
			// query string after ".gif" would load it as a still image.
			boolean isGif = advertiseUrl.endsWith("gif");
			// endsWith is case-sensitive, so a URL ending in "GIF" loads as a still image.
			if (isGif) {
				try {
					Glide.with(this).asGif().load(advertiseUrl).listener(new RequestListener<GifDrawable>() {
						@Override
						public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
							resource.setLoopCount(1);
							return false;
						}

						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean
								isFirstResource) {
							return false;
						}
					}).into(img);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Glide.with(this).load(advertiseUrl).into(img);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void checkBootAndStart() {
		// The permissions are requested only after the boot check calls back; if all are already
		// granted, the presenter starts at once.
		AppBootHelper.checkBoot(this, bootCheckResult -> {
			// The order matters: onRequestPermissionsResult reads index 0 as phone state and index
			// 1 as storage.
			String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission
					.WRITE_EXTERNAL_STORAGE};
			if (!PermissionUtils.isAllGranted(InitActivity.this, permission)) {
				PermissionUtils.requestPermissions(InitActivity.this, permission, PermissionUtils.REQUEST_CODE);
			} else {
				// 所需要的权限都已经允许成功
				presenter.start();
			}
			return null;
		});
	}
}
