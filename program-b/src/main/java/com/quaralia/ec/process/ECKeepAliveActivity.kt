/*
 * Shows a web page in an activity that stays bound to ECMessengerService while it exists, and
 * tells the service which page it holds. onCreate binds the service. When the connection arrives,
 * the Messenger is stored and a status message is sent. onDestroy sends a final "hang" status
 * before it unbinds. Subclasses supply processName, and every status message carries it.
 */
package com.quaralia.ec.process

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.logging.LogConfig
import app.logging.LogFormatter
import com.quaralia.ec.view.ECWebActivity

/**
 * Web activity that binds ECMessengerService on create, unbinds it on destroy, and reports its
 * processName with a status message, what = 1, on connect and on destroy.
 */
abstract class ECKeepAliveActivity : ECWebActivity() {
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; while it is null, the
     * send in onDestroy is skipped.
     */
    private var messenger: Messenger? = null
    /**
     * Key that the service passes to ProcessRouter.updateProcessUrl; each subclass returns its own
     * fixed name.
     */
    abstract val processName: String

    init {
        // Messenger on the main looper; it is created but not kept
        Messenger(KeepAliveHandler(Looper.getMainLooper()))
    }

    private val connection = AliveServiceConnection()

    /**
     * Hands every message to the base Handler, which does nothing with it.
     */
    private class KeepAliveHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }


    private fun bindAliveService() {
        val bindIntent = Intent(this, ECMessengerService::class.java).apply {
            // The service's onBind ignores the intent and returns the same binder for any action.
            action = "com.quaralia.ec.process.alive"
        }
        // BIND_AUTO_CREATE starts the service if it is not running; the Messenger arrives later,
        // in AliveServiceConnection.
        bindService(bindIntent, connection, BIND_AUTO_CREATE)
    }

    override fun onBackPressed() {
        // Moves the task to the background instead of finishing, so onDestroy and the unbind do
        // not run here.
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindAliveService()
    }

    override fun onDestroy() {
        timber.log.Timber.tag(LogConfig.tag).i(LogFormatter.format("${javaClass.simpleName} destroy"))
        // Sent before unbindService while the binder is still usable; "hang" is also the service's
        // fallback when no message is given.
        messenger?.send(Message().apply {
            what = 1
            obj = Bundle().apply {
                putString("processName", processName)
                putString("message", "hang")
            }
        })
        unbindService(connection)
        super.onDestroy()
    }

    private inner class AliveServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            messenger = Messenger(binder)
            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("${this@ECKeepAliveActivity.javaClass.simpleName} connected"))
            messenger?.send(Message().apply {
                what = 1
                obj = Bundle().apply {
                    putString("processName", processName)
                    // Prefers the pageUrl extra, then appId, then "busy"; for example, an intent
                    // carrying only appId "x1" reports "x1".
                    putString("message", intent.getStringExtra("pageUrl") ?: intent.getStringExtra("appId") ?: "busy")
                }
            })
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Cleared so that a later onDestroy does not send to a binder that is gone.
            messenger = null
            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("${this@ECKeepAliveActivity.javaClass.simpleName} disconnected"))
        }

    }
}
