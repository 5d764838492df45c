/*
 * Listener contract for a media player's lifecycle: start, pause, resume, stop and finish, plus
 * position updates, seeks and CallbackEvent objects passed through onEvent.
 */
package app.ui.callback;

import media.player.event.CallbackEvent;

public interface PlaybackCallback {
    /**
     * 开始
     */
    void onStart();

    /**
     * 暂停
     */
    void onPause();

    /**
     * 恢复
     */
    void onResume();

    /**
     * 结束
     */
    void onStop();

    /**
     * 播放进度
     */
    void onProgress(long position);

    /**
     * 拖动播放进度
     */
    void onSeek(long progress);

    /**
     * 播放完成
     */
    void onFinish();

    void onEvent(CallbackEvent event);
}
