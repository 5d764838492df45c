/*
 * Declares a single service method that takes a JSON record and a WriteAction and returns a
 * Boolean.
 */
package com.quaralia.dailyrecords.provider

import app.service.api2.Service2
import com.quaralia.dailyrecords.model.WriteAction
import com.google.gson.JsonObject

interface IDailyRecordServiceProvider : Service2 {

    fun overrideRecordWriting(record: JsonObject, action: WriteAction): Boolean
}
