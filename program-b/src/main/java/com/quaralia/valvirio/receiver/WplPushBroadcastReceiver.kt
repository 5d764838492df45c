/*
 * Receives a broadcast and passes its "PushMessage" string extra to the push service provider's
 * verifyPushToken; if the intent or the extra is missing, it passes null.
 */
package com.quaralia.valvirio.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.service2.ServiceLocator
import com.quaralia.valvirio.service.provider.IWplPushServiceProvider

/**
 * 包 名 : com.quaralia.valvirio.receiver
 */
class WplPushBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val text = intent?.getStringExtra("PushMessage")
        ServiceLocator.getService(IWplPushServiceProvider::class.java).verifyPushToken(text)
    }
}
