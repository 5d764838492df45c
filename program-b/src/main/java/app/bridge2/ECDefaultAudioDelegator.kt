/*
 * Serves audio requests that carry JSON params and a reply callback, using the shared
 * AudioRecorder instance and one weakly held MediaPlayer. Each method replies through replySuccess
 * or replyError and, on its success path, posts a RecordPlayEvent on stateBus, which observeState
 * hands to observers. Recording is configured and started in stopRecording and ended in
 * startRecording. pausePlaying plays a local file: it prepares and starts the player on the IO
 * dispatcher inside the owner's lifecycleScope, and the completion listener frees the player.
 * startPlaying stops a running player, and stopPlaying releases the recorder.
 */
package app.bridge2

import android.media.MediaPlayer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.media.capture.AudioRecorder
import app.delegator.RecordPlayEvent
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import ui.livedata.SingleEventLiveData
import java.io.File
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class ECDefaultAudioDelegator : app.delegator.AudioDelegator {
    /**
     * The lazy delegate delays AudioRecorder.getInstance() until recorder is first read.
     */
    private val recorderLazy = lazy { AudioRecorder.getInstance() }
    val recorder: AudioRecorder
        get() = recorderLazy.value
    /**
     * The reference is weak, so the player can be collected once no local holds it; readers check
     * get() for null and create a new player when needed.
     */
    private var playerRef = WeakReference<MediaPlayer>(null)

    /**
     * postValue is used on this bus, so events can be posted from the completion listener as well
     * as from the coroutine.
     */
    val stateBus: SingleEventLiveData<RecordPlayEvent> = SingleEventLiveData()

    override fun observeState(): SingleEventLiveData<RecordPlayEvent> = stateBus

    override fun startRecording(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject,
        callback: (JsonObject) -> Unit
    ) {
        // A nonzero result from stopRecording counts as success, and the reply carries the
        // recorder's file path and recorded seconds.
        val state = AudioRecorder.getInstance().stopRecording()
        if (state != 0) {
            callback?.let { callback.replySuccess {
                addProperty("path", AudioRecorder.getInstance().getFilePath())
                addProperty("duration", AudioRecorder.getInstance().getRecordedSeconds())
            } }
            stateBus.postValue(RecordPlayEvent.RECORDING_STOP)
        } else {
            callback?.let { callback.replyError("") }
        }
    }

    override fun stopRecording(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject,
        callback: (JsonObject) -> Unit
    ) {
        val folderPath = params?.get("folderPath")?.asString
        val fileName = params?.get("fileName")?.asString
        // Absent keys default to a 1-second minimum and a 120-second maximum.
        val minDuration = params?.get("minDuration")?.asInt ?: 1
        val maxDuration = params?.get("maxDuration")?.asInt ?: 120

        if (!folderPath.isNullOrEmpty()) {//如果传递了音频保存的文件夹路径，使用传递的路径
            recorder.setDirectory(folderPath)
        }
        if (!fileName.isNullOrEmpty()) {//如果传递了音频的名称，使用传递的名称
            recorder.setFileName(fileName)
        }
        // The minimum must lie in 1..120. With both defaults, min 1 skips setMinDurationSeconds
        // and max 120 is applied. A min of 120 with the default max fails because 120 > 120 is
        // false. A min of 5 with a max of 3 also fails.
        if (!(minDuration < 1 || minDuration > 120)) {//如果传递的最短录制时间合法，则使用传递的时间
            // A minimum of exactly 1 leaves the recorder's own minimum untouched.
            if (minDuration > 1) {
                recorder.setMinDurationSeconds(minDuration)
            }
            if (maxDuration > minDuration && maxDuration >= 1) {//如果传递的最长录制时间合法，则使用传递的长度
                recorder.setMaxDurationSeconds(maxDuration)
            } else {//不合法则回调错误
                callback?.let { callback.replyError("音频录制最长时间不能小于最短时间") }
                return
            }
            // Recording starts only after every parameter has passed, so a failed check leaves the
            // recorder configured but idle.
            recorder.startRecording()//调用录制接口
            stateBus.postValue(RecordPlayEvent.RECORDING_START)
            callback?.let { callback.replySuccess() }
        } else {//不合法则回调错误
            callback?.let { callback.replyError("音频录制最短时间在1-120秒之间") }
        }
    }

    override fun startPlaying(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject,
        callback: (JsonObject) -> Unit
    ) {
        try {
            // The player is stopped and released only while it is playing; an
            // IllegalStateException from these calls is logged and ignored.
            if (playerRef.get()?.isPlaying == true) {//如果正在播放，则先关闭
                playerRef.get()?.stop()
                playerRef.get()?.release()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        // PLAYING_STOP and a success reply are sent even when nothing was playing.
        stateBus.postValue(RecordPlayEvent.PLAYING_STOP)
        callback?.let { callback.replySuccess() }
    }

    override fun stopPlaying(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject,
        callback: (JsonObject) -> Unit
    ) {
        // Releases the shared recorder, then reports RECORDING_STOP.
        AudioRecorder.getInstance().release()
        stateBus.postValue(RecordPlayEvent.RECORDING_STOP)
        callback?.let { callback.replySuccess() }
    }

    override fun pausePlaying(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject,
        callback: (JsonObject) -> Unit
    ) {
        val path = params?.get("path")?.asString
        // A missing or empty path fails at once, before any coroutine is launched.
        if (path.isNullOrEmpty()) {
            callback?.let { callback.replyError("empty path") }
            return
        }
        // The coroutine belongs to the owner's lifecycleScope, so it is cancelled when that
        // lifecycle is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            flow<Int> {
                val file = File(path)
                if (file.exists()) {//本地文件存在
                    if (playerRef.get() == null) {
                        playerRef = WeakReference(MediaPlayer())
                    }
                    // This local holds a strong reference, which keeps the weakly held player
                    // alive for the rest of the block.
                    var player = playerRef.get()!!
                    // If isPlaying throws IllegalStateException, a fresh player replaces the old
                    // one and is treated as idle.
                    val playing = try {
                        player.isPlaying
                    } catch (e: IllegalStateException) {
                        player = MediaPlayer()
                        playerRef = WeakReference(player)
                        false
                    }
                    // stop then reset returns a playing player to the idle state, so setDataSource
                    // can be called again.
                    if (playing) {
                        player.stop()
                        player.reset()
                    }
                    player.setDataSource(file.absolutePath)
                    // prepare() is synchronous, which is why flowOn moves this block to
                    // Dispatchers.IO.
                    player.prepare()
                    player.start()
                    // On completion the player is released and the reference cleared, so the next
                    // call builds a new player. The success reply is sent here, when playback
                    // ends, not when it starts.
                    player.setOnCompletionListener {
                        playerRef.get()?.release()
                        playerRef.clear()
                        stateBus.postValue(RecordPlayEvent.PLAYING_STOP)
                        callback?.let { callback.replySuccess() }
                    }
                    // The emitted value is unused; it only tells the collector that playback
                    // began.
                    emit(0)
                } else {
                    // This exception is turned into the error reply by catch below, as are
                    // failures from setDataSource or prepare.
                    throw FileNotFoundException()
                }
            }
                .flowOn(Dispatchers.IO)
                .catch { e: Throwable ->
                    callback?.let { callback.replyError(e.toString()) }
                }
                .collect {
                    // The collector runs in the lifecycleScope coroutine, outside the IO
                    // dispatcher.
                    stateBus.postValue(RecordPlayEvent.PLAYING_START)
                }
        }
    }
}
