/*
 * Lets the user draw a new unlock gesture twice and stores it once both drawings match. The view
 * listener drives a small state machine. A first drawing of at least four cells is kept in
 * firstPattern and shown on the indicator. A second drawing is compared with it, and a match saves
 * the pattern string through GestureLockState, then finishes with RESULT_OK. The reset button
 * clears firstPattern so the next drawing starts over, and backing out finishes with
 * RESULT_CANCELED.
 */
package com.quaralia.ui.component.lockpattern.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternIndicator;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import app.common.ConfigStore;
import app.frame.ui.component.lockpattern.util.GestureUtil;
import uikit.security.lock.state.GestureLockState;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势页面
 */
@Route(path = "/activity/createGestureActivity")
public class CreateGestureActivity extends FrmBaseActivity {
	public LockPatternView patternView;
	public LockPatternIndicator indicator;
	public TextView resetButton;
	public TextView messageView;

	/**
	 * Null until a first drawing of four or more cells is accepted; whether it is null decides if
	 * the next drawing counts as a first entry or as a confirmation.
	 */
	public List<LockPatternView.PatternCell> firstPattern = null;
	/**
	 * Set in bindListeners during onCreate and used only when a confirmed pattern is saved.
	 */
	public GestureLockState gestureStore;
	
	/**
	 * Both go overloads open the page with no transition animation and pass requestCode, so the
	 * caller can receive the result set by finishWithResult or onNbBack; the Fragment overload
	 * navigates through the fragment's context.
	 */
	public static void go(Activity activity,int requestCode){
		PageRouter.getsInstance().build(getRoutePath()).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).navigation(activity,requestCode);
	}
	
	public static void go(Fragment fragment,int requestCode){
		PageRouter.getsInstance().build(getRoutePath()).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).navigation(fragment.getContext(),requestCode);
	}

	/**
	 * Returns this page's own route only when the config value for mbframe-check-gesture-local is
	 * exactly "1"; any other value, including a missing one, picks the security route.
	 */
	public static String getRoutePath(){
		if(TextUtils.equals("1",ConfigStore.instance.getString("mbframe-check-gesture-local"))){
			return "/activity/createGestureActivity";
		}else{
			return "/activity/securityCreateGestureActivity";
		}
	}

	/**
	 * Pairs each step of the create flow with the message and text color that showStage applies.
	 */
	public enum CreateStage {
		DEFAULT(R.string.create_gesture_default, R.color.text_blue),
		CORRECT(R.string.create_gesture_correct, R.color.text_blue),
		LESSERROR(R.string.create_gesture_less_error, R.color.red_warning),
		CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_warning),
		CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.text_blue);

		public int messageRes;
		public int colorRes;

		private CreateStage(int messageRes, int colorRes) {
			this.messageRes = messageRes;
			this.colorRes = colorRes;
		}

		public static int colorOf(CreateStage stage) {
			return stage.colorRes;
		}

		public static int messageOf(CreateStage stage) {
			return stage.messageRes;
		}
	}

	public void finishWithResult() {
		this.setResult(Activity.RESULT_OK);
		finish();
	}

	public void updateIndicator() {
		// Leaves the indicator untouched if no first pattern has been stored yet.
		if (firstPattern == null) return;

		indicator.setIndicator(firstPattern);
	}

	/**
	 * Every stage first gets its message and color; the switch then applies the stage's own
	 * effects. Only CONFIRMCORRECT reads pattern, which is why the reset button can pass null.
	 */
	public void showStage(CreateStage stage, final List<LockPatternView.PatternCell> pattern) {
		messageView.setTextColor(ContextCompat.getColor(getContext(), CreateStage.colorOf(stage)));
		messageView.setText(CreateStage.messageOf(stage));

		switch (stage) {
		case DEFAULT:
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			resetButton.setVisibility(View.INVISIBLE);
			break;

		case CORRECT:
			// The reset button appears only after a first drawing is accepted, and the view is
			// cleared ready for the confirmation drawing.
			resetButton.setVisibility(View.VISIBLE);
			updateIndicator();
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			break;

		case LESSERROR:
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			break;

		case CONFIRMERROR:
			// A mismatched confirmation stays shown in error mode for 600 ms before the view
			// clears; firstPattern is kept, so the user can simply try the confirmation again.
			patternView.setPattern(LockPatternView.DisplayMode.ERROR);
			patternView.clearPatternDelayed(600L);
			break;

		case CONFIRMCORRECT:
			saveAndFinish(pattern);
			break;

		default:
			break;
		}
	}

	public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Cancels a delayed clear left over from an earlier error so it cannot wipe the
			// drawing now in progress.
			patternView.removeClearPatternCallback();
			patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
		}

		@Override
		public void onPatternComplete(final List<LockPatternView.PatternCell> pattern) {
			// Example: a first drawing of 3 cells shows LESSERROR and leaves firstPattern null;
			// one of 5 cells is stored. A later drawing matches only if List.equals finds equal
			// cells in the same order.
			if(firstPattern==null&&pattern.size()>=4){
				// Copies the cells so the stored first pattern does not change if the list passed
				// in is altered later.
				firstPattern = new ArrayList<LockPatternView.PatternCell>(pattern);
				showStage(CreateStage.CORRECT, pattern);
			}else if(firstPattern==null&&pattern.size()<4){
				showStage(CreateStage.LESSERROR, pattern);
			}else if ( firstPattern!=null ) {
				if (firstPattern.equals(pattern)) {
					showStage(CreateStage.CONFIRMCORRECT, pattern);
				} else {
					showStage(CreateStage.CONFIRMERROR, pattern);
				}
			}
		}
	};
	
	@Override
	public void onBackPressed() {
	    // Routes the hardware back key through onNbBack so it also reports RESULT_CANCELED.
	    onNbBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageControl.getNbBar().getBarView().setWillNotDraw(true);
		pageControl.getNbBar().getBarView().setVisibility(View.GONE);
		setLayout(R.layout.frm_create_gesture_activity);
		setTitle(getResources().getString(R.string.create_gesture_title));

		indicator = (LockPatternIndicator) findViewById(R.id.lockPatterIndicator);
		patternView = (LockPatternView) findViewById(R.id.lockPatternView);
		resetButton = (TextView) findViewById(R.id.resetBtn);
		messageView = (TextView) findViewById(R.id.messageTv);

		bindListeners();
	}
	
	@Override
	public void onNbBack() {
	    // Sets the canceled result before delegating, so the caller sees RESULT_CANCELED when the
	    // user backs out.
	    setResult(Activity.RESULT_CANCELED);
	    super.onNbBack();
	}

	public void bindListeners() {
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing firstPattern makes the next drawing count as a new first entry.
				firstPattern = null;
				indicator.resetIndicator();
				showStage(CreateStage.DEFAULT, null);
				patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			}
		});
        // gestureStore is assigned before the listener is attached, because a confirmed drawing
        // calls saveGesture, which uses it.
        gestureStore = GestureLockState.getInstance(this);
		patternView.setOnPatternListener(patternListener);
	}

	public void saveAndFinish(final List<LockPatternView.PatternCell> pattern) {
		// Saving comes before finishing, so RESULT_OK is reported only after the pattern has been
		// written.
		saveGesture(pattern);
		patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
		finishWithResult();
	}

	public void saveGesture(final List<LockPatternView.PatternCell> pattern) {
		String patternString = GestureUtil.patternToString(pattern);
		// The pattern is stored as the string form from GestureUtil, under the key GestureUtil
		// supplies; the login page reads the same key.
		gestureStore.putString(GestureUtil.getGestureKey(), patternString);
	}
}
