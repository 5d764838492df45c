/*
 * Keep-alive web activity that reports itself to the service as ECAliveE.
 */
package com.quaralia.ec.process

class ECAliveE : ECKeepAliveActivity() {
    override val processName: String
        get() = "ECAliveE"
}
