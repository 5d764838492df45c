/*
 * Recording and playback events that AudioDelegator publishes through observeState.
 */
package app.delegator

enum class RecordPlayEvent {
    RECORDING_START,  // 录音开始
    RECORDING_STOP,
    PLAYING_START,
    PLAYING_STOP
}
