/*
 * Loads the stored authority settings for an identifier and publishes each known strategy bean
 * paired with its stored value. queryAuthorities gets the beans from the provider found through
 * the service locator. It then reads a JSON object from the key-value store inside viewModelScope
 * and hands it to AuthorityCollector, which fills the list and posts it to authorityBeans. If the
 * read fails, the error goes to errorLive instead.
 */
package app.ec.authority

import androidx.lifecycle.viewModelScope
import app.kvstore.EcDbRepository
import app.logging.LogFormatter
import app.service2.ServiceLocator
import ui.livedata.SingleEventLiveData
import app.ui.viewmodel.BaseViewModel
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import timber.log.Timber

class AuthorityViewModel : BaseViewModel() {

    val authorityBeans = SingleEventLiveData<List<Pair<ECAuthorityStrategyBean, String>>>()

    private val authorityProvider = ServiceLocator.findService(IECAuthorityServiceProvider::class.java)

    fun queryAuthorities(identifier: String?) {
        // If the identifier is null or empty, or the provider is absent or has no beans, it
        // returns quietly and neither LiveData is updated.
        if (identifier.isNullOrEmpty()) return
        val beans = authorityProvider?.provideAuthorityBeans()
        if (beans.isNullOrEmpty()) return
        val list = ArrayList<Pair<ECAuthorityStrategyBean, String>>()
        viewModelScope.launch {
            flow {
                val jsonObject = EcDbRepository.create(identifier).queryJson()
                emit(jsonObject)
            }.catch {
                errorLive.value = Exception(it.message)
            }.collect(AuthorityCollector(beans, list))
        }
    }

    inner class AuthorityCollector(private val beans: Set<ECAuthorityStrategyBean>, private val list: ArrayList<Pair<ECAuthorityStrategyBean, String>>)
        : FlowCollector<JsonObject> {
        override suspend fun emit(value: JsonObject) {
            for (bean in beans) {
                // For example, apiName "a" and methodName "b" give the key "ec_authority_a.b"; any
                // bean whose key is missing from the object is left out of the list.
                val key = "ec_authority_" + bean.apiName + "." + bean.methodName
                if (value.keySet().contains(key)) {
                    val responseValue = value[key].asString
                    list.add(Pair(bean, responseValue))
                }
            }
            Timber.tag("EC_Settings").i(LogFormatter.format(list))
            authorityBeans.value = list
        }
    }

}
