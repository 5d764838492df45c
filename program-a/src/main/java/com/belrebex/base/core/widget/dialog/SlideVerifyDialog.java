/*
 * A slider-captcha dialog that loads a random image from drawableIds into a SwipeCaptchaView and
 * lets the user drag a SeekBar to move the piece. The drag bar's progress feeds
 * setCurrentSwipeValue, and releasing the bar runs matchCaptcha, which answers through
 * matchSuccess or matchFailed. On success the dialog shows a mark, waits 500 ms, calls callback
 * and closes. On failure it waits 500 ms, then resets with a fresh random image and the slider at
 * zero. The cancel button closes the dialog without calling callback.
 */
package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.widget.slideverify.SwipeCaptchaView;

public class SlideVerifyDialog extends Dialog {

    Callback callback;
    /**
     * It must hold at least one id: for an empty array the random index is 0 and the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] drawableIds;

    public SlideVerifyDialog(Context context, int[] drawableIds, Callback callback) {
        super(context, R.style.share_dialog);
        this.drawableIds=drawableIds;
        this.callback=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the dialog opens and lets the window resize if it
        // appears.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
    }

    protected void initView() {
        setContentView(R.layout.slide_verify_dialog);
        SwipeCaptchaView swipeCaptchaView = (SwipeCaptchaView) findViewById(R.id.swipeCaptchaView);
        SeekBar dragBar = (SeekBar) findViewById(R.id.dragBar);
        // Captcha setup is deferred by 100 ms instead of running inline in onCreate.
        Handlers.postDelayed(()->{
            // Math.random() is in [0, 1), so for a length of 3 the product lies in [0, 3) and
            // truncates to 0, 1 or 2, never to the length itself.
            int rand = (int) (drawableIds.length * Math.random());
            swipeCaptchaView.setImageResource(drawableIds[rand]);
            swipeCaptchaView.createCaptcha();
        },100);

        TextView tvDesc = findViewById(R.id.tv_desc);
        swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                tvDesc.setText("验证成功");
                tvDesc.setCompoundDrawablePadding(CommonUtils.dp2px(5));
                tvDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verify_success, 0);
                // Disabling the bar stops further drags and match attempts during the 500 ms wait.
                dragBar.setEnabled(false);
                Handlers.postDelayed(()->{
                    // If the user closes the dialog during the delay, the callback is skipped.
                    if (isShowing()){
                        if (callback!=null){
                            callback.call();
                        }
                        dismiss();
                    }
                },500);
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                tvDesc.setText("验证失败，请重试");
                tvDesc.setCompoundDrawablePadding(CommonUtils.dp2px(5));
                tvDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.verify_fail, 0);
                // The reset is delayed so the failure message stays visible for half a second.
                Handlers.postDelayed(()->{
                    if (isShowing()){
                        tvDesc.setText("请拖动滑块验证");
                        tvDesc.setCompoundDrawablePadding(0);
                        tvDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0 ,0);
                        int rand = (int) (drawableIds.length * Math.random());
                        swipeCaptchaView.setImageResource(drawableIds[rand]);
                        swipeCaptchaView.createCaptcha();
                        // Resetting progress also fires onProgressChanged with 0, which moves the
                        // puzzle piece back to the start.
                        dragBar.setProgress(0);
                    }
                },500);
            }
        });
        dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                swipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The max is refreshed at each touch start from the current captcha, so progress
                // values map one-to-one onto its swipe range.
                seekBar.setMax(swipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                // A match is checked only when the finger lifts, not while dragging.
                swipeCaptchaView.matchCaptcha();
            }
        });
        // The butterknife debouncing listener ignores rapid repeat clicks, so dismiss is not
        // triggered twice.
        findViewById(R.id.tv_cancel).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
    }
}
