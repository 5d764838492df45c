/*
 * Fetches an applet's about details and hands them to observers. loadAboutDetails launches, in
 * viewModelScope, a single-value flow that calls getAppletDetail with a JSON body holding the
 * guid. Any thrown error goes to errorLive as a new Exception carrying only the message. A result
 * puts its custom part into entityLiveData.
 */
package app.applet.about

import androidx.lifecycle.viewModelScope
import app.network.ApiClient
import app.ui.viewmodel.BaseViewModel
import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ui.livedata.SingleEventLiveData

class AppletAboutViewModel : BaseViewModel() {

    val entityLiveData = SingleEventLiveData<ECAboutAppletEntity>()

    fun loadAboutDetails(appGuid: String) {
        viewModelScope.launch {
            flow {
                emit(run {
                    val params = JsonObject().apply {
                        addProperty("applicationguid", appGuid)
                    }
                    ApiClient.getApi().getAppletDetail(params)
                })
            }.catch { error ->
                errorLive.value = Exception(error.message)
            }.collect { result ->
                val body = result.custom
                // This runs on viewModelScope's main dispatcher, which is why value can be set
                // directly.
                entityLiveData.value = body
            }
        }
    }
}
