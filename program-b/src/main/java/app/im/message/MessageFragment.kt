/*
 * Hosts a MessagePresenter built for the mode from getMessageMode and feeds it sticky EventMessage
 * events on the main thread; the presenter answers through the open no-op hooks at the bottom,
 * which subclasses override to show results.
 */
package app.im.message

import android.os.Bundle
import android.view.View
import d.j.g.event.EventMessage
import app.ui.fragment.BaseFragment
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MessageFragment : BaseFragment() {

    var presenter: MessagePresenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unregistering and disposing first lets a recreated view start over without a second
        // subscription or the old presenter's streams still running.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        presenter?.dispose()
        presenter = MessagePresenter(
            getMessageMode(),
            pageFrame,
            this
        )
        // Registration comes after the presenter exists because sticky events are delivered as
        // soon as it happens.
        EventBus.getDefault().register(this)
        presenter?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter?.dispose()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: EventMessage) {
        presenter?.handleEvent(event)
    }

    override fun onResume() {
        super.onResume()
        presenter?.tryAutoLogin()
    }

    open fun getMessageMode(): Int = 0

    override fun initView() {}
    override fun initData() {}
    override fun setupListeners() {}

    open fun onMessagesLoaded(messages: ArrayList<BaseMessageBean>?) {}
    open fun onLoadFinished() {}
    open fun onLoginResult(status: Int, error: String) {}
    open fun onImStatusChanged(state: String, deviceString: String, mute: String) {}
}
