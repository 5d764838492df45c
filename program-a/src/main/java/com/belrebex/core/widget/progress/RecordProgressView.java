/*
 * Plays one recording through a MediaPlayer that is created on each start and released on stop.
 * While mPlayer is non-null a play is preparing or running, and a tap on the view stops it;
 * otherwise the tap starts playing. Completion and a failed setup both go through stopPlay, which
 * leaves the view ready for the next tap.
 */
package com.belrebex.core.widget.progress;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

/**
 * A recorded voice: its length, played or stopped with a tap, with an optional delete button.
 */
public class RecordProgressView extends LinearLayout {

    private final TextView mDurationView;
    private final TextView mDeleteView;
    private MediaPlayer mPlayer;
    private String mRecordPath;
    private int mDuration;
    private List<Integer> mVoiceBand;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mDurationView = new TextView(context);
        mDeleteView = new TextView(context);
        mDeleteView.setText("×");
        addView(mDurationView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mDeleteView);
        setOnClickListener(v -> {
            if (mPlayer != null) {
                stopPlay();
            } else {
                startPlay();
            }
        });
    }

    /** Shows the recording at url (duration in seconds, band = the loudness bars of the recording). */
    public void loadRecordUrl(String url, int duration, List<Integer> voiceBand) {
        // Stops any current play first, so a view reused for another recording does not go on
        // playing the old one.
        stopPlay();
        mRecordPath = url;
        mDuration = duration;
        mVoiceBand = voiceBand;
        mDurationView.setText(duration + "\"");
    }

    public void setDeleteViewVisible(boolean visible) {
        mDeleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getmRecordPath() {
        return mRecordPath;
    }

    private void startPlay() {
        if (mRecordPath == null) {
            return;
        }
        // Preparing is asynchronous and playback starts from the prepared callback; a tap before
        // then releases the player.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mRecordPath);
            mPlayer.setOnCompletionListener(mp -> stopPlay());
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        // Does nothing when nothing plays, so repeated calls are harmless.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
