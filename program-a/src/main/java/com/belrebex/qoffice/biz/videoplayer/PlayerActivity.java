/*
 * Plays the video at the URL in the launch intent, with the intent's title shown above an
 * ExoPlayer view. initializePlayer builds a player on start and on resume, and releasePlayer tears
 * it down on pause and on stop. Both methods check whether player is null, so the paired callbacks
 * never build two players or release one twice. Before each release, the position, window index
 * and play-when-ready flag are saved into fields, so the next player carries on from that point. A
 * URL containing "rtmp:" is read through an RTMP data source, and any other URL through HTTP.
 */
package com.belrebex.qoffice.biz.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.uban.R;

public class PlayerActivity extends AppBaseActivity {

    private static final String TAG = PlayerActivity.class.getName();

    private String url;
    private String title;

    private PlayerView playerView;
    private SimpleExoPlayer player;

    /**
     * These three fields outlive each player instance: releasePlayer writes them and
     * initializePlayer reads them back, starting from window 0 at position 0 on first launch.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;


    /**
     * The "url" and "title" extra keys must match the ones onCreate reads back.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        CommonUtils.setColor(this, getResources().getColor(com.belrebex.push.R.color.c_black));
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initBack();
        TextView name = (TextView)findViewById(sansec.saas.R.id.title);
        name.setText(title);

        playerView = (PlayerView) findViewById(R.id.video_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both onStart and onResume call this; whichever runs second finds a player already built
        // and does nothing.
        initializePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        initializePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Release on pause as well as on stop; the call from onStop is then a no-op because player
        // is already null.
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    private void initializePlayer() {
        if (player == null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
            playerView.setPlayer(player);

            DataSource.Factory dataSourceFactory;
            if (url.contains("rtmp:")){
                dataSourceFactory =
                        new RtmpDataSourceFactory();
            }else {
                dataSourceFactory =
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(this,getPackageName()));
            }

            ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(dataSourceFactory);
            ExtractorMediaSource mediaSource = factory.createMediaSource(Uri.parse(url));

            player.prepare(mediaSource);
            // Resumes from the saved position, window and playWhenReady.
            player.setPlayWhenReady(playWhenReady);
            // On a fresh launch this seeks to window 0, position 0; after a pause it seeks to the
            // point saved by releasePlayer.
            player.seekTo(currentWindow, playbackPosition);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // State is read before release(), because the released player can no longer report it.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            // Clearing the reference is what lets initializePlayer build a new player next time.
            player = null;
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Hides the status and navigation bars and lays the view out as if they were absent; the
        // sticky immersive flag lets the bars reappear only briefly after a swipe.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
