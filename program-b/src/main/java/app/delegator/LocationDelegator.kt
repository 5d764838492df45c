package app.delegator

import androidx.lifecycle.LifecycleOwner
import ui.livedata.SingleEventLiveData
import com.google.gson.JsonObject

/**
 * 位置信息委托接口类
 */
interface LocationDelegator {
    /**
     * 开始定位
     */
    fun startTracking(owner: LifecycleOwner, params: JsonObject, callback: (JsonObject) -> Unit)

    /**
     * 监听定位状态
     */
    fun observeState(): SingleEventLiveData<TransitionState>

    /**
     * 停止定位
     */
    fun stopTracking(owner: LifecycleOwner, params: JsonObject, callback: (JsonObject) -> Unit)

    /**
     * 查询位置
     */
    fun queryLocation(owner: LifecycleOwner, params: JsonObject, callback: (JsonObject) -> Unit)
}
