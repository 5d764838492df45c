/*
 * Keep-alive web activity that reports itself to the service as ECAliveB.
 */
package com.quaralia.ec.process

class ECAliveB : ECKeepAliveActivity() {
    override val processName: String
        get() = "ECAliveB"
}
