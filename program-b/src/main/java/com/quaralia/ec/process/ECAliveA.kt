/*
 * Keep-alive web activity that reports itself to the service as ECAliveA.
 */
package com.quaralia.ec.process

class ECAliveA : ECKeepAliveActivity() {
    override val processName: String
        get() = "ECAliveA"
}
