/*
 * Finishes the single-chat click path: after ContactDetailModel loads a profile, the contact's
 * info goes with method addRecentContact to the contact provider's localOperation action. A
 * RecentUpdate EventMessage is then posted on the default EventBus. Failures do nothing.
 */
package com.quaralia.app.v820.main.message

import app.account.ContactDetailModel
import app.component.manager.ComponentManager
import app.core.network.callback.ResponseCallback
import com.quaralia.app.presenter.ContactDetailPresenter
import com.google.gson.JsonObject
import d.j.g.event.EventMessage
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class RecentContactCallback(private val contactDetailModel: ContactDetailModel, private val presenter: MessageCenterPresenter) : ResponseCallback<JsonObject> {
    override fun onResponse(response: JsonObject?) {
        val parma = HashMap<String, String>(16)
        parma["method"] = "addRecentContact"
        val userInfo = contactDetailModel.contactInfo
        // Added after method is set, so a method key in the contact info would replace it.
        parma.putAll(userInfo)
        ComponentManager.getInstance().callActionByName(presenter.control?.getContext(), "contact.provider.localOperation", parma, null)
        val recentUpdateEvent = EventMessage(ContactDetailPresenter.RecentUpdate)
        EventBus.getDefault().post(recentUpdateEvent)
    }

    override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
        "onFailure: $errorMsg"
    }
}
