/*
 * Extends the main screen with a main-thread EventBus subscriber: a message with code 2212
 * switches the view pager, without animation, to the page named by its "index" parameter.
 */
package com.quaralia.workarea.ybs.view

import d.j.g.event.EventMessage
import com.quaralia.app.view.MainActivity
import com.quaralia.pagerouter.annotation.Route
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity/mainActivity/new")
class YBSMainActivity : MainActivity() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(o: EventMessage?) {
        if (o == null) return

        if (o.code == 2212) {
            val index = o.params.get("index").toString().toInt()
            viewPager.setCurrentItem(index, false)
        }
    }
}
