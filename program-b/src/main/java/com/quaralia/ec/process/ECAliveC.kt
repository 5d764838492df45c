/*
 * Keep-alive web activity that reports itself to the service as ECAliveC.
 */
package com.quaralia.ec.process

class ECAliveC : ECKeepAliveActivity() {
    override val processName: String
        get() = "ECAliveC"
}
