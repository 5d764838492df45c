package com.quaralia.valvirio.api

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessUtilApi
import app.display.locale.PageNavigator
import com.google.gson.JsonObject

open class ECUtilApi :ECBusinessUtilApi(){
    override fun solveScanResult(
        result: String,
        params: JsonObject?,
        lifecycleOwner: LifecycleOwner,
        callback: ((JsonObject) -> Unit)?
    ) {
        // A missing params or needResult key gives null, which does not equal 1.
        if(params?.get("needResult")?.asInt==1||result.startsWith("ecli://")){
            super.solveScanResult(result, params, lifecycleOwner, callback)
        }else{
            PageNavigator.handleScanResult(lifecycleOwner,result)
        }
    }
}
