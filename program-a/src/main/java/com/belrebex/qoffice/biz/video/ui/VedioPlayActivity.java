/*
 * Full-screen player for a video described by a VedioVo passed in the intent. onCreate picks a
 * source in this order: an existing local file, then a cached copy named after the MD5 of the http
 * URL, then a download of that URL into the cache directory while a preview picture and progress
 * bar show. Playback needs both a file path and a surface holder. playVedio is called when either
 * one arrives, and whichever comes last starts the player. The activity is also the
 * MediaPlayerControl for NativeMediaController, forwarding to mPlayer or returning 0 or false with
 * no player. onPause records the position so the next onPrepared can seek back and hold a paused
 * frame.
 */
package com.belrebex.qoffice.biz.video.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Util;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.video.ui.view.NativeMediaController;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.io.File;

public class VedioPlayActivity extends AppBaseActivity implements SurfaceHolder.Callback,MediaPlayer.OnPreparedListener,NativeMediaController.MediaPlayerControl {

    /**
     * The VedioVo travels as a Serializable extra under "data" and is read back in onCreate.
     */
    public static final void startActivity(Context context, VedioVo vedioVo) {
        Intent intent = new Intent(context, VedioPlayActivity.class);
        intent.putExtra("data", vedioVo);
        context.startActivity(intent);
    }

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.video_surface)
    SurfaceView videoSurface;
    @BindView(R.id.video_surface_container)
    ViewGroup mContainer;
    @BindView(R.id.vedio_image)
    SimpleDraweeView mPictureView;
    @BindView(com.belrebex.push.R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.play_state)
    View mPlayState;

    /**
     * mPlayer stays null until both a path and a surface exist, and becomes null again after
     * releaseMediaPlayer.
     */
    protected MediaPlayer mPlayer;
    protected NativeMediaController mController;
    private VedioVo mVedioVo;

    /**
     * 在surface中播放视频
     */
    private SurfaceHolder mVideoHolder;
    /**
     * Playback position in milliseconds. It is taken in onPause, saved under "videoPosition",
     * restored in onCreate, and sought to by onPrepared after a pause.
     */
    private int mCurrentPosition;
    /**
     * Local file to play. Once set, the next playVedio call can start playback.
     */
    protected String mPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("videoPosition", 0);
        }
        // surfaceCreated may fire before or after mPath is set below. playVedio returns early
        // until both exist, so either order works.
        videoSurface.getHolder().addCallback(this);
        mController = new NativeMediaController(this);
        initBack();
        mController.setTopView(findViewById(com.belrebex.base.R.id.top),mPlayState);
        mVedioVo = (VedioVo) this.getIntent().getSerializableExtra("data");
        // Without a VedioVo there is nothing to play, so the screen closes.
        if (mVedioVo == null) {
            finish();
            return;
        }
        String path = mVedioVo.getVedioPath();
        // A readable local file takes priority over any URL.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            mPath = path;
            playVedio();
            return;
        }

        // startsWith("http") accepts both http and https. The cache name comes from the URL's MD5,
        // so the same URL maps to the same file on every launch.
        if (!TextUtils.isEmpty(mVedioVo.getVedioUrl()) && mVedioVo.getVedioUrl().startsWith("http")) {
            String localPath = FileUtils.getImageCachePath(this) + File.separator + Md5Util.getStringMD5(mVedioVo.getVedioUrl());
            File file = new File(localPath);
            if (file.exists()) {
                mPath = localPath;
                playVedio();
                return;
            }
        } else {
            // Reached when there is neither a local file nor an http URL.
            finish();
            return;
        }

        // The picture covers the screen while the download runs and is hidden again when it
        // succeeds or fails.
        if (!TextUtils.isEmpty(mVedioVo.getPictureUrl())) {
            mPictureView.setVisibility(View.VISIBLE);
            mPictureView.setImageURI(AppCommonUtils.getHttpUrl(mVedioVo.getPictureUrl()));
        }
        mProgressBar.setVisibility(View.VISIBLE);
        ServiceManager.getInstance().getFileManager().download(mVedioVo.getVedioUrl(), FileUtils.getImageCachePath(this), new DefaultCallback<String>(this) {
            @Override
            protected void onDataSuccess(String s) {
                File file = new File(s);
                // If the reported path has no file behind it, an error toast shows and the screen
                // closes instead of trying to play.
                if (!file.exists()) {
                    ToastUtil.show(VedioPlayActivity.this, getString(com.belrebex.base.R.string.disk_download_error));
                    finish();
                    return;
                }
                mPath = file.getAbsolutePath();
                playVedio();
                mPictureView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onException(int i, String s) {
                super.onException(i, s);
                if (mPictureView != null) {
                    mPictureView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each finger lift toggles the controller. Returning false leaves the event unconsumed.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(mController.isShowing()){
                mController.hide();
            }else{
                mController.show();
            }
        }
        return false;
    }

    @OnClick(R.id.play_state)
    void play(){
        // Hides the play overlay that onCompletion shows, restarts the player, and hides the
        // controller so it does not cover the video.
        mPlayState.setVisibility(View.GONE);
        if(mPlayer != null){
            mPlayer.start();
        }
        if (mController!= null&&mController.isShowing()) {
            mController.hide();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeping the holder lets a later playVedio call use it. Calling playVedio here covers the
        // case where the path arrived first.
        mVideoHolder = holder;
        playVedio();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mPlayer != null) {
            mPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public boolean canPause() {
        // Pausing is always allowed, even with no player, because pause checks mPlayer itself.
        return true;
    }

    /**
     * Set by onPause and cleared by the next onPrepared, which then restores the saved position.
     */
    private boolean isPause;

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The controller is attached only once a prepared player exists.
        mController.setMediaPlayer(this);
        mController.setAnchorView(mContainer);
        setVideoParams(mPlayer);
        // After a pause, playback starts, seeks to mCurrentPosition and pauses at once, leaving
        // the controller visible so the user resumes by hand.
        mPlayer.start();
        if (isPause) {
            isPause = false;
            seekTo(mCurrentPosition);
            mPlayer.pause();
            mController.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The video is sized again on rotation because the display width and height swap. While
        // the video is still downloading there is no player and nothing to size yet.
        if (mPlayer == null) {
            return;
        }
        if (newConfig.orientation  == Configuration.ORIENTATION_LANDSCAPE) {
            setVideoParams(mPlayer);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setVideoParams(mPlayer);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // getCurrentPosition returns 0 when there is no player yet, so a pause during download
        // stores position 0.
        mCurrentPosition = getCurrentPosition();
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated activity resume from this position through onCreate.
        outState.putInt("videoPosition", mCurrentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player when the screen goes away.
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_vedio_play;
    }



    /**
     * Does nothing until both mVideoHolder and mPath are set. Each call releases the earlier
     * player and builds a new MediaPlayer, and any setup exception is swallowed, so playback just
     * does not start.
     */
    protected void playVedio() {
        // Both the surface and the path are needed. Whichever call comes first returns here, and
        // the other one starts playback.
        if (mVideoHolder == null || TextUtils.isEmpty(mPath)) {
            return;
        }

        try {
            releaseMediaPlayer();
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(this, Uri.parse(mPath));
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDisplay(mVideoHolder);
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the video the play overlay shows again, and play() restarts
                    // the player from there.
                    mPlayState.setVisibility(View.VISIBLE);
                    mController.reset();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Sizes root to the full display and scales mContainer to fit inside it while keeping the
     * video's aspect ratio. Example: a 1080x1920 portrait screen gives playerRatio 0.5625, and a
     * 1920x1080 video gives videoRatio 1.778. Since playerRatio is smaller, the width is 1080 and
     * the height is (int)(1080 / 1.778) = 607.
     */
    public void setVideoParams(MediaPlayer player) {
        ViewGroup.LayoutParams containerLp = root.getLayoutParams();
        ViewGroup.LayoutParams videoViewLp = mContainer.getLayoutParams();
        float playerSizeW = getResources().getDisplayMetrics().widthPixels;
        float playerSizeH = getResources().getDisplayMetrics().heightPixels;
        containerLp.width = (int) playerSizeW;
        containerLp.height = (int) playerSizeH;
        float videoSizeW = player.getVideoWidth();
        float videoSizeH = player.getVideoHeight();
        float videoRatio = videoSizeW  / videoSizeH ;
        float playerRatio = playerSizeW / playerSizeH;
        // A display wider than the video fills the full height and narrows the width. Otherwise
        // the video fills the full width and its height shrinks.
        if (playerRatio > videoRatio) {
            videoViewLp.height = (int) playerSizeH;
            videoViewLp.width = (int) (playerSizeH  * videoRatio);
        } else {
            videoViewLp.width = (int) playerSizeW;
            videoViewLp.height = (int) (playerSizeW / videoRatio);
        }
        root.setLayoutParams(containerLp);
        mContainer.setLayoutParams(videoViewLp);
    }
}
