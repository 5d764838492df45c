/*
 * Subclasses ECBusinessIOApi and overrides selectFile only to pass every argument straight to the
 * parent implementation, leaving its behavior unchanged.
 */
package com.quaralia.workarea.ybs.ejsapi

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessIOApi
import com.google.gson.JsonObject

class YBSECBusinessIOApi : ECBusinessIOApi() {
    override fun selectFile(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        super.selectFile(lifecycleOwner, params, callback)
    }


}
