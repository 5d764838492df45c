/*
 * Builds a bottom control bar in code (play/pause button, a seek bar from 0 to 1000, and
 * "mm:ss/mm:ss" text) and drives any player through MediaPlayerControl. A caller sets the player
 * and the anchor, then calls show and hide. While the bar is shown and the player plays, mUpdate
 * refreshes progress on the main thread every 500 ms and stops rescheduling once hidden or paused.
 * The button and the seek bar write to the player; updateProgress only reads from it.
 */
package com.belrebex.qoffice.biz.video.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Play/pause button, progress bar and time laid over the bottom of the anchor view; showing or
 * hiding it also shows or hides the given top views.
 */
public class NativeMediaController {

    /**
     * Positions and durations are in milliseconds; the controller reads them for progress and
     * time.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        boolean canPause();
    }

    private final Context mContext;
    /**
     * Bound to the main looper, so mUpdate always runs on the UI thread where the views may be
     * touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayerControl mPlayer;
    private LinearLayout mBar;
    private ImageButton mPauseButton;
    private SeekBar mProgress;
    private TextView mTime;
    private View mTopView;
    private View mPlayState;
    private boolean mShowing;

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mShowing && mPlayer != null && mPlayer.isPlaying()) {
                // The loop ends by itself once the bar hides or playback stops; show or the button
                // posts it again.
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public NativeMediaController(Context context) {
        mContext = context;
        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x80000000);
        mPauseButton = new ImageButton(context);
        mPauseButton.setBackgroundColor(Color.TRANSPARENT);
        // Toggles playback and shows the big play icon only while paused; posting mUpdate restarts
        // the refresh loop after a start.
        mPauseButton.setOnClickListener(v -> {
            if (mPlayer == null) {
                return;
            }
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                if (mPlayState != null) {
                    mPlayState.setVisibility(View.VISIBLE);
                }
            } else {
                mPlayer.start();
                if (mPlayState != null) {
                    mPlayState.setVisibility(View.GONE);
                }
            }
            updatePausePlay();
            mHandler.post(mUpdate);
        });
        mBar.addView(mPauseButton);
        mProgress = new SeekBar(context);
        // Progress is kept in thousandths of the duration, independent of clip length.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    // The long cast keeps duration times progress from overflowing int; for 60000
                    // ms at 250 it seeks to 15000 ms.
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / 1000));
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mBar.addView(mProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTime = new TextView(context);
        mTime.setTextColor(Color.WHITE);
        mBar.addView(mTime);
        mBar.setVisibility(View.GONE);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setAnchorView(ViewGroup view) {
        // A view can have only one parent, so the bar is detached from any earlier anchor before
        // being added.
        if (mBar.getParent() != null) {
            ((ViewGroup) mBar.getParent()).removeView(mBar);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        view.addView(mBar, lp);
    }

    /**
     * top is shown and hidden with the bar; playState (the big play icon) is shown while paused.
     */
    public void setTopView(View top, View playState) {
        mTopView = top;
        mPlayState = playState;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        mShowing = true;
        mBar.setVisibility(View.VISIBLE);
        if (mTopView != null) {
            mTopView.setVisibility(View.VISIBLE);
        }
        updatePausePlay();
        mHandler.post(mUpdate);
    }

    public void hide() {
        mShowing = false;
        mBar.setVisibility(View.GONE);
        if (mTopView != null) {
            mTopView.setVisibility(View.GONE);
        }
        mHandler.removeCallbacks(mUpdate);
    }

    /**
     * Back to the start: progress 0 and the play icon.
     */
    public void reset() {
        mHandler.removeCallbacks(mUpdate);
        mProgress.setProgress(0);
        // With no player the text reads "00:00/00:00"; with a 65000 ms clip it reads
        // "00:00/01:05".
        mTime.setText(format(0) + "/" + format(mPlayer == null ? 0 : mPlayer.getDuration()));
        updatePausePlay();
    }

    private void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        // A duration of 0 or less, as before the player is prepared, leaves the bar where it is
        // and only updates the text; 15000 of 60000 ms gives 250.
        if (duration > 0) {
            mProgress.setProgress((int) (1000L * position / duration));
        }
        mTime.setText(format(position) + "/" + format(duration));
    }

    private static String format(int ms) {
        // Negative values count as 0, and minutes are not capped at 59: 125000 ms gives "02:05"
        // and 6000 s gives "100:00".
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }
}
