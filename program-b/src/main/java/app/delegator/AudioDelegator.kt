package app.delegator

import ui.livedata.SingleEventLiveData
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject

/**
 * 录音播放委托接口类
 */
interface AudioDelegator {
    /**
     * 开始录音
     */
    fun startRecording(owner: LifecycleOwner, params: JsonObject, callback: (JsonObject) -> Unit)

    /**
     * 倾听录音状态
     */
    fun observeState(): SingleEventLiveData<RecordPlayEvent>

    /**
     * 停止录音
     */
    fun stopRecording(owner: LifecycleOwner, params: JsonObject, callback: (JsonObject) -> Unit)

    /**
     * 开始播放
     */
    fun startPlaying(owner: LifecycleOwner, params: JsonObject, callback: (JsonObject) -> Unit)

    /**
     * 停止播放
     */
    fun stopPlaying(owner: LifecycleOwner, params: JsonObject, callback: (JsonObject) -> Unit)

    /**
     * 暂停播放
     */
    fun pausePlaying(owner: LifecycleOwner, params: JsonObject, callback: (JsonObject) -> Unit)
}
