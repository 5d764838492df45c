/*
 * An observer for JSON responses that ignores both success and failure.
 */
package notice.viewmodel

import app.net.observer.BaseObserver
import com.google.gson.JsonObject

class IgnoreResultCallback : BaseObserver<JsonObject>() {
    override fun handleFailure(code: Int, msg: String, rawResponse: JsonObject) {
    }

    override fun handleSuccess(entity: JsonObject?) {
    }
}
