/*
 * Names the three page reminder kinds: playback, recording and location.
 */
package app.toolbar

/** 页面提醒状态：播放、录音、定位 */
enum class RemindState {
    STATE_PLAY,
    STATE_RECORD,
    STATE_LOCATION
}
