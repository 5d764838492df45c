// Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer 2.9 is not served): plays one stream with
// Android's MediaPlayer on the surface of the PlayerView it is attached to.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {

    private static final String TAG = "ExoPlayerStandIn";
    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPlayWhenReady;
    private boolean mPrepared;
    private long mStartPosition;

    SimpleExoPlayer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        releaseMediaPlayer();
        // An unsupported source (RTMP here) is only logged and nothing is prepared; ExoPlayer
        // would report such a failure to its listeners through onPlayerError.
        if (!mediaSource.getDataSourceFactory().isSupported()) {
            Log.e(TAG, "cannot play " + mediaSource.getUri() + ": stream type not supported");
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mStartPosition > 0) {
                mp.seekTo((int) mStartPosition);
            }
            if (mPlayWhenReady) {
                mp.start();
            }
        });
        // Playback errors are only logged, and no error reaches the app, unlike ExoPlayer.
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "playback error " + what + "/" + extra + " for " + mediaSource.getUri());
            return true;
        });
        try {
            player.setDataSource(mContext, mediaSource.getUri(), mediaSource.getDataSourceFactory().headers());
            if (mSurfaceHolder != null) {
                player.setDisplay(mSurfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + mediaSource.getUri(), e);
        }
    }

    /** Called by PlayerView when its surface appears or goes. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDisplay(holder);
            } catch (IllegalStateException e) {
                Log.w(TAG, "cannot attach surface", e);
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mMediaPlayer != null && mPrepared) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.pause();
            }
        }
    }

    /** The stand-in plays a single stream, so only the position counts. */
    public void seekTo(int windowIndex, long positionMs) {
        mStartPosition = positionMs;
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo((int) positionMs);
        }
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** The stand-in plays a single stream, so the window is always the first. */
    public int getCurrentWindowIndex() {
        return 0;
    }

    public void release() {
        releaseMediaPlayer();
        mSurfaceHolder = null;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
