/*
 * Receives status messages from keep-alive activities through a Messenger and answers queries. Its
 * one handler runs on the main looper. It forwards what = 1 updates to ProcessRouter and replies
 * to what = 2 with the contents of aliveMap.
 */
package com.quaralia.ec.process

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.logging.LogConfig
import app.logging.LogFormatter
import app.process.ProcessRouter

class ECMessengerService : Service() {


    private val messenger = Messenger(MessageHandler())

    override fun onBind(intent: Intent?): IBinder? = messenger.binder


    private class MessageHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg?.what) {
                1 -> {
                    timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("update on service"))
                    // A missing bundle or key falls back to an empty process name and "hang".
                    val bundle = msg.obj as Bundle?
                    val processName = bundle?.getString("processName") ?: ""
                    val message = bundle?.getString("message") ?: "hang"
                    ProcessRouter.updateProcessUrl(processName, message)
                }
                2 -> {
                    timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("query on service"))
                    // The sender must set replyTo; the reply has what = 3 and one string per map
                    // entry, with the integer key as text, for example 5 becomes "5".
                    msg.replyTo.send(Message().apply {
                        what = 3
                        obj = Bundle().apply {
                            aliveMap.keys.forEach {
                                putString(it.toString(), aliveMap[it])
                            }
                        }
                    })
                }
            }
        }
    }

    companion object {
        /**
         * Static, so it is shared by every instance in the process; getAliveMap returns this same
         * mutable map.
         */
        private val aliveMap = HashMap<Int, String>()

        fun getAliveMap() = aliveMap
    }
}
