/*
 * Exposes WplPushTranslaterActivity in this package as an open subclass that adds nothing.
 */
package com.quaralia.app.view

import com.quaralia.valvirio.features.mutualpull.WplPushTranslaterActivity

open class PushTranslaterActivity : WplPushTranslaterActivity()
