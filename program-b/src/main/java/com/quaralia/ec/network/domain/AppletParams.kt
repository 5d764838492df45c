package com.quaralia.ec.network.domain

// Type of the applet's "params" field; it declares no members.
class AppletParams {
}
