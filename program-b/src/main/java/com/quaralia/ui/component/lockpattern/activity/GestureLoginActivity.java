/*
 * Checks a drawn gesture against the stored one before letting the user go on. onCreate fills in
 * the user's name and avatar from ICommonInfoProvider and wires the buttons. initData then reads
 * the intent extras and the saved pattern, and allows five tries. Each completed drawing goes
 * through verifyPattern, which shows an error with the tries left, offers only a relogin after the
 * last try, or calls onVerified. onVerified opens the create page in modify mode or starts a named
 * class or router path, and always finishes with RESULT_OK.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import app.common.AppContext;
import app.common.ConfigStore;
import app.image.AvatarLoader;
import app.logging.Logger;
import app.service2.ServiceLocator;
import app.frame.ui.component.lockpattern.error.AppException;
import app.frame.ui.component.lockpattern.util.GestureUtil;
import uikit.security.lock.state.GestureLockState;
import uikit.security.lock.state.mode.LockAuthMode;
import app.dialog.DialogUtils;

import java.util.List;

/**
 * 手势登录页面
 */
@Route(path = "/activity/gestureLoginActivity")
public class GestureLoginActivity extends FrmBaseActivity {
	public TextView nameView;
	public LockPatternView patternView;
	/**
	 * Router path from the nextPageBuild extra, used after success only when mainClassName is
	 * empty.
	 */
	public String nextPageRoute;

	/**
	 * Set to 5 by initData and decremented before the check in verifyPattern, so it holds the
	 * tries still left after the current failure.
	 */
	public int remainingTries;

	/**
	 * Loaded once in initData; a pattern saved to the store later is not seen by this page.
	 */
	public String savedPattern;
	public TextView messageView;
	public TextView forgetButton;
	public TextView changeUserButton;
	public ImageView headImage;// 头像
	public TextView headNameView;
	/**
	 * Fully qualified class name from the mainClassName extra, as put there by go(Context, Class);
	 * it takes priority over nextPageRoute.
	 */
	public String mainClassName;
	/**
	 * Static, so it is shared by every instance in the process; onVerified resets it to false.
	 */
	public static boolean sLoginInProgress = false;
	public GestureLockState gestureStore;
	/**
	 * Read from the requestCode extra, defaulting to LockAuthMode.REQUEST_DEFAULT; it decides what
	 * onVerified does and whether back goes to the home screen.
	 */
	public int requestCode;

	public static String getLoginRoute(){
        if(TextUtils.equals("1",ConfigStore.instance.getString("mbframe-check-gesture-local"))){
            return "/activity/gestureLoginActivity";
        }else{
            return "/activity/securityGestureLoginActivity";
        }
    }

	/**
	 * Both start methods build the same route, put requestCode in the extras so initData can read
	 * it back, and navigate for a result with that code.
	 */
	public static void startLogin(Activity activity,int requestCode) {
		PageRouter.getsInstance().build(getLoginRoute())
				.withInt("requestCode", requestCode)
				.navigation(activity,requestCode);
	}

	public static void startLoginForResult(Activity activity,int requestCode) {
		PageRouter.getsInstance().build(getLoginRoute())
				.withInt("requestCode", requestCode)
				.navigation(activity,requestCode);
	}
	
	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * Must run after onCreate has found the views, since it sets the listener and stage on
	 * patternView and messageView and pads rootLayout.
	 */
	public void initData() {
		mainClassName = getIntent().getStringExtra("mainClassName");
		nextPageRoute=getIntent().getStringExtra("nextPageBuild");
		requestCode = getIntent().getIntExtra("requestCode", LockAuthMode.REQUEST_DEFAULT);

		gestureStore = GestureLockState.getInstance(this);
		savedPattern = gestureStore.getString(GestureUtil.getGestureKey());
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);
		setStage(LoginStage.DEFAULT);
		setRemainingTries(5);
		adjustPaddingForStatusBar();
	}

	public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			patternView.removeClearPatternCallback();
		}

		@Override
		public void onPatternComplete(final List<LockPatternView.PatternCell> pattern) {
			verifyPattern(pattern);
		}
	};

	/**
	 * 手势验证成功
	 * */
	public void onVerified() {
		// The finally block runs whether navigation works or throws, for example when
		// Class.forName cannot find mainClassName. The page therefore always resets the login
		// flag, reports RESULT_OK and closes.
		try {
			if (requestCode == LockAuthMode.REQUEST_MODIFY) {
				// 修改手势模式，校验成功，跳转到创建页面
				CreateGestureActivity.go(this,LockAuthMode.REQUEST_MODIFY);
			} else {
				// A class name wins over a router path; if both are empty, the page only finishes.
				if (!TextUtils.isEmpty(mainClassName)) {
					Class<?> mainClass = Class.forName(mainClassName);
					Intent intent = new Intent(this, mainClass);
					startActivity(intent);
				} else if (!TextUtils.isEmpty(nextPageRoute)) {
					PageRouter.getsInstance().build(nextPageRoute).navigation();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sLoginInProgress = false;
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 忘记手势密码时回调
	 * */
	public void onForgetGesture() {
		DialogUtils.showMessageWithConfirmCancel(this, getString(com.quaralia.ui.R.string.gesture_forget_gesture),
				getString(com.quaralia.ui.R.string.gesture_relogin), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The gesture state and the stored pattern are cleared before relogin, so
						// the pattern under this key is gone for the next start.
						GestureUtil.clearGestureState();
						gestureStore.remove(GestureUtil.getGestureKey());
						EpointAppManager.getInstance().reLogin();
					}
				}, null);

	}

	/**
	 * 切换用户
	 * */
	public void onChangeUser() {
		DialogUtils.showMessageWithConfirmCancel(this, getString(com.quaralia.ui.R.string.gesture_changge_user),
				getString(com.quaralia.ui.R.string.gesture_confirm_changge_user), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						EpointAppManager.getInstance().reLogin();
					}
				}, null);
	}

	/**
	 * 验证手势密码
	 * 
	 * @param gesture 手势轨迹
	 * */
	public void verifyPattern(final List<LockPatternView.PatternCell> gesture) {
		// Example: with 5 tries, wrong drawings leave 4, 3, 2 and 1, each shown in the error
		// message. The fifth brings the count to 0 and shows the relogin dialog instead. A null
		// drawing is ignored and costs no try.
		if (gesture != null) {
			if (GestureUtil.checkPattern(gesture, savedPattern)) {
				setStage(LoginStage.CORRECT);
			} else if (--remainingTries <= 0) {
				// On the last failure, the only action the dialog's listener takes is relogin.
				DialogUtils.showMessageWithCancelable(getContext(),
						getResources().getString(com.quaralia.ui.R.string.prompt),
						getString(com.quaralia.ui.R.string.gesture_error_relogin), false, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EpointAppManager.getInstance().reLogin();
							}
						});
			} else {
				setStage(LoginStage.ERROR);
			}
		}
	}

	public void setRemainingTries(int count) {
		this.remainingTries = count;
	}

	public void showErrorMessage(String msg) {
		// Always uses the ERROR color and error display mode, whatever text is passed in.
		messageView.setTextColor(ContextCompat.getColor(getContext(), LoginStage.colorOf(LoginStage.ERROR)));
		messageView.setText(msg);
		patternView.setPattern(LockPatternView.DisplayMode.ERROR);
	}

	/**
	 * 设置手势验证密码输入框状态
	 * */
	public void setStage(LoginStage stage) {
		// Every stage gets its color here. ERROR formats its message with remainingTries as the
		// argument, and CORRECT goes straight on to onVerified, which finishes the page.
		messageView.setTextColor(ContextCompat.getColor(getContext(), LoginStage.colorOf(stage)));
		switch (stage) {
		case DEFAULT:
			messageView.setText(LoginStage.messageOf(stage));
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			break;

		case ERROR:
			showErrorMessage(getString(LoginStage.messageOf(stage), remainingTries));
			break;

		case CORRECT:
			messageView.setText(LoginStage.messageOf(stage));
			onVerified();
			break;

		default:
			break;
		}
	}

	public static void go(Context context) {
		go(context, null);
	}

	public static void go(Context context, Class mClass) {
		// Starts the class from getTargetClass directly rather than through the router, so no
		// requestCode extra is set and initData falls back to REQUEST_DEFAULT.
		Intent intent = new Intent(context, getTargetClass());
		if (null != mClass) {
			intent.putExtra("mainClassName", mClass.getName());
		}
		context.startActivity(intent);
	}

	public static Class<? extends GestureLoginActivity> getTargetClass() {
		// Reads the string resource named proxy_gesture_login_activity and loads the class it
		// names; if any step throws, the default GestureLoginActivity class is returned.
		Class<? extends GestureLoginActivity> aClass = GestureLoginActivity.class;
		try {
			int stringInt = ResManager.getStringInt("proxy_gesture_login_activity");
			aClass = (Class<? extends GestureLoginActivity>) Class.forName(AppContext.getApplication().getString(stringInt));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aClass;
	}

	public static Object wrapException(Exception e) {
		return e;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops the base page's navigation bar from drawing and removes it from the layout.
		pageControl.getNbBar().getBarView().setWillNotDraw(true);
		pageControl.getNbBar().getBarView().setVisibility(View.GONE);
		setLayout(com.quaralia.ui.R.layout.frm_gesture_login_activity);
		pageControl.getStatusPage().hideStatus();
		headImage = (ImageView) findViewById(com.quaralia.ui.R.id.iv_head);
		headNameView = (TextView) findViewById(com.quaralia.ui.R.id.tv_head);
		patternView = (LockPatternView) findViewById(com.quaralia.ui.R.id.lockPatternView);
		messageView = (TextView) findViewById(com.quaralia.ui.R.id.messageTv);
		forgetButton = (TextView) findViewById(com.quaralia.ui.R.id.forgetGestureBtn);
		changeUserButton = (TextView) findViewById(com.quaralia.ui.R.id.changeuserBtn);
		nameView = (TextView) findViewById(com.quaralia.ui.R.id.nameTv);
		rootLayout = (LinearLayout) findViewById(com.quaralia.ui.R.id.ll_root);
		// 设置用户姓名
		String userName = userInfoProvider.getUserInfo().optString("displayname");
		nameView.setText(userName);

		// 设置用户头像
		String headColor = userInfoProvider.getUserInfo().optString("backgroundcolor");
		// -1 marks that no background color was parsed; an empty value or a failed parse leaves it
		// at -1, so the plain avatar call is used.
		int bgRes = -1;
		if (!TextUtils.isEmpty(headColor)) {
			try {
				bgRes = Color.parseColor(headColor);
			} catch (Exception e) {
				Logger.logDebug(new AppException(e));
			}
		}
		if (bgRes != -1) {
			AvatarLoader.bindAvatar(headImage, headNameView, userName, userInfoProvider.getMyHeadUrl(), bgRes, -1);
		} else {
			AvatarLoader.showAvatar(headImage, headNameView, userName, userInfoProvider.getMyHeadUrl());
		}
		forgetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onForgetGesture();
			}
		});
		changeUserButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onChangeUser();
			}
		});

		// Runs last because initData needs every view found above.
		initData();
	}

	/**
	 * Field initializers run at construction, before onCreate, so this provider is ready when
	 * onCreate reads the user info even though it is declared below it.
	 */
	public final ICommonInfoProvider userInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

	public LinearLayout rootLayout;

	public enum LoginStage {
		DEFAULT(com.quaralia.ui.R.string.gesture_default, com.quaralia.ui.R.color.text_blue),
		ERROR(com.quaralia.ui.R.string.gesture_error, com.quaralia.ui.R.color.red_warning),
		CORRECT(com.quaralia.ui.R.string.gesture_correct, com.quaralia.ui.R.color.text_blue);

		public int messageRes;
		public int colorRes;

		private LoginStage(int message, int color) {
			this.messageRes = message;
			this.colorRes = color;
		}

		public static int colorOf(LoginStage stage) {
			return stage.colorRes;
		}

		public static int messageOf(LoginStage stage) {
			return stage.messageRes;
		}
	}

	@Override
    public boolean enableSlidClose() {
        return false;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Outside check and modify modes, a back press opens the home screen and consumes the
		// event, leaving this page in place underneath; in those two modes the base class handles
		// the key.
		if (requestCode != LockAuthMode.REQUEST_CHECK && requestCode != LockAuthMode.REQUEST_MODIFY) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				Intent backHome = new Intent(Intent.ACTION_MAIN);
				backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				backHome.addCategory(Intent.CATEGORY_HOME);
				pageControl.getActivity().startActivity(backHome);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void adjustPaddingForStatusBar() {
		if (pageControl.isStatusBarTransparent()) {
			// Adds the status bar height to the existing top padding only when the bar is
			// transparent, so content is not drawn under it; each call adds the height again, and
			// initData makes the only call shown.
			rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + pageControl.getStatusBarHeight(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
		}
	}
}
