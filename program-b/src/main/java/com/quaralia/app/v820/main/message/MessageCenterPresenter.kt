/*
 * Presenter between the message list fragment and its repository, covering both IM chats and
 * notice messages. Clicks, long-press dialog choices and menu choices become repository calls
 * whose ResponseCallback results update the view and hide loading through control. List reloads go
 * through onRefreshListData, which sorts newest first, appends the list to the view, then merges
 * in the other category to publish the pinned items. dealReceivedMessage picks a reload from bus
 * event codes and topics. onDestroy nulls view and control and disposes pending reloads, so every
 * callback reaches them only through safe calls.
 */
package com.quaralia.app.v820.main.message

import android.os.Bundle
import android.util.Pair
import app.callback.MessageContract
import app.fragment.MessageHistoryFragment
import app.account.ContactDetailModel
import app.account.MessageRepository
import app.util.AppConfig
import app.util.ImPluginManager
import app.message.main.MessageCenterFragment
import app.common.AppContext
import app.common.ConfigStore
import d.j.g.event.EventMessage
import app.core.network.callback.ResponseCallback
import app.component.manager.ComponentManager
import app.theme.PageFrame
import app.dialog.DialogUtils
import com.quaralia.app.R
import com.quaralia.app.impl.IMainMessage
import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.ui.baseactivity.FrmFragmentActivity
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * control supplies the Context and the loading and error display, while view receives list
 * updates; both are nullable and become null in onDestroy.
 */
class MessageCenterPresenter(var control: app.theme.PageFrame?, var view: MessageCenterFragment?) : IMainMessage.IPresenter {

    /**
     * Every data operation and every cached list comes from this repository; the presenter itself
     * keeps no list state.
     */
    val model: MessageContract = MessageRepository()
    /**
     * Holds each reload subscription from onRefreshListData so onDestroy can cancel them; once
     * disposed, a CompositeDisposable disposes anything added later at once.
     */
    var disposables: CompositeDisposable = CompositeDisposable()

    override fun start() = Unit

    /**
     * Repository callbacks still pending after this still run, but they find view and control
     * null, so their UI updates are skipped.
     */
    override fun onDestroy() {
        view = null
        disposables.dispose()
        control = null
    }

    /**
     * Badge total counts only enabled items in each source; e.g. enabled IM items with tips 2 and
     * 3 plus one enabled notice with 4 give 9.
     */
    override fun getTips(): Int {
        return getImTips() + getNoticeTips()
    }

    override fun getMessageTypes(): List<Pair<Int, String>> {
        return model.getMessageTypes()
    }

    /**
     * Walks the repository's notify list; a null list yields 0, and items that are not enabled add
     * nothing.
     */
    fun getNoticeTips(): Int {
        var allTips = 0
        val notifyList = model.getNotifyList()
        notifyList?.let {
            for (item in it) {
                if (MessageDataUtil.isEnable(item)) {
                    allTips += MessageDataUtil.getTips2(item)
                }
            }
        }
        return allTips
    }

    /**
     * Same summing as getNoticeTips, but over the cached IM messages.
     */
    fun getImTips(): Int {
        var allTips = 0
        val notifyList = model.getCachedMessages()
        notifyList?.let {
            for (item in it) {
                if (MessageDataUtil.isEnable(item)) {
                    allTips += MessageDataUtil.getTips2(item)
                }
            }
        }
        return allTips
    }

    override fun getTypePair(type: Int): Pair<Int, String> {
        return model.getTypePair(type)
    }

    override fun onClickMessageItem(itemData: Map<String, Any>) {
        if (MessageDataUtil.isImMessage(itemData)) {
            onClickImItem(itemData)
        } else {
            onClickTipItem(itemData)
        }
    }

    override fun onLongClickMessageItem(itemData: Map<String, Any>) {
        if (MessageDataUtil.isImMessage(itemData)) {
            onLongClickImItem(itemData)
        } else {
            onLongClickTipItem(itemData)
        }
    }

    /**
     * Index meanings here differ from the long-press dialogs: 0 is ignore for IM or the
     * notification toggle for notices, 1 the top toggle and 2 delete, whereas the dialogs put
     * delete at 0. Any other index does nothing.
     */
    override fun onClickMenu(itemData: Map<String, Any>, index: Int) {
        val imMessage = MessageDataUtil.isImMessage(itemData)
        when (index) {
            0 -> {
                if (imMessage) {
                    ignoreIm(itemData)
                } else {
                    setEnable(itemData)
                }
            }

            1 -> setTopOrNotMessage(imMessage, itemData)
            2 -> deleteMessage(imMessage, itemData)
        }
    }

    override fun onImAuthChange() = Unit

    /**
     * 校验IM状态，state为0时刷新IM，否则更新IM消息和PC状态
     */
    override fun validateIm() {
        // Runs only for the two IM plugin types checked here; for any other plugin the call does
        // nothing.
        if (ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy()) {
            model.clearMessages(control?.getContext(), object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    // A missing response or a missing state field ends silently, as does a
                    // failure.
                    if (response == null || response.get("state") == null) {
                        return
                    }
                    // State "0" asks the view to refresh IM; any other state reloads unread IM
                    // messages and then the message list via getPCStatus.
                    if ("0" == response.get("state").asString) {
                        view?.refreshIm()
                    } else {
                        updateIMMsg()
                        getPCStatus()
                    }
                }

                override fun onFailure(errorCode: Int, errorMsg: String, errorData: JsonObject?) {

                }
            })
        }
    }

    override fun updateHeadPhoto(isPhoto: Boolean) {
        // On success the adapters redraw; on failure the error text is shown.
        model.setNotify(isPhoto, object : ResponseCallback<Any> {
            override fun onResponse(response: Any?) {
                view?.refreshAdapters()
            }

            override fun onFailure(errorCode: Int, errorMsg: String, errorData: JsonObject?) {
                control?.showError(errorMsg)
            }
        })
    }

    override fun updateAppQuickStart() = Unit

    /**
     * Opens the chat page through the IM plugin's provider. Only when chatType is 1 does it go on
     * to load the contact's profile, so that RecentContactCallback can add that contact to recent
     * contacts.
     */
    fun onClickImItem(itemData: Map<String, Any>) {
        val chatType = MessageDataUtil.getChatType(itemData)
        val parms = HashMap<String, String>(4)
        parms["method"] = "goChatting"
        parms["sequenceid"] = MessageDataUtil.getChatId(itemData)
        parms["name"] = MessageDataUtil.getTypeName(itemData)
        // Passed as text, e.g. chatType 2 becomes "2".
        parms["usertype"] = "" + chatType
        ComponentManager.getInstance().callActionWithParams(control?.getContext(), ImPluginManager.getInstance().getPluginType(), "provider", "openNewPage", parms, null)
        if (chatType != 1) {
            return
        }
        // 单聊时加载联系人信息并加入最近联系人
        val contactDetailModel = ContactDetailModel(control?.getContext()?.getApplicationContext(),
            "", MessageDataUtil.getChatId(itemData), false)
        contactDetailModel.loadProfile(RecentContactCallback(contactDetailModel, this))
    }

    /**
     * Both targets, MessageHistoryFragment and the /activity/messagehistory route, receive the
     * same typeid and typename.
     */
    fun onClickTipItem(itemData: Map<String, Any>) {
        val typeId = MessageDataUtil.getTypeId(itemData)
        val typeName = MessageDataUtil.getTypeName(itemData)
        val styleValue = ConfigStore.getString(AppConfig.classicStyle)

        var isClass = false
        // A stored classic-style setting takes priority; when it is absent or empty, the app's
        // message_show string resource decides instead.
        if (styleValue == null || styleValue.isEmpty()) {
            val defaultShow = AppContext.getApplication().getString(R.string.message_show)
            isClass = "0".contains(defaultShow)
        } else {
            // True when the value is a substring of "0", so a non-empty value must be exactly "0";
            // a value such as "1" takes the router branch.
            isClass = "0".contains(styleValue)
        }
        // 配置为0时打开消息历史页面，否则通过路由跳转
        if (isClass) {
            val bundle1 = Bundle()
            bundle1.putString("typeid", typeId)
            bundle1.putString("typename", typeName)
            FrmFragmentActivity.go(control?.getContext(), MessageHistoryFragment::class.java, bundle1)
        } else {
            PageRouter.getsInstance().build("/activity/messagehistory")
                .withString("typeid", typeId)
                .withString("typename", typeName)
                .navigation(control?.getContext())
        }
    }

    /**
     * The dialog lists remove and the top toggle, and adds ignore only when getTips2 is non-zero;
     * with tips 0 there are two entries, so choice 2 cannot come up.
     */
    fun onLongClickImItem(itemData: Map<String, Any>) {
        val chatName = MessageDataUtil.getTypeName(itemData)
        val isTop = MessageDataUtil.isTop(itemData)
        val tips2 = MessageDataUtil.getTips2(itemData)
        var items: Array<String?>? = null
        val context = AppContext.getApplication()
        if (tips2 == 0) {
            items = arrayOf(context.getString(R.string.msg_remove), if (isTop) context.getString(R.string.msg_cancel_top) else context.getString(R.string.msg_top))
        } else {
            items = arrayOf(
                context.getString(R.string.msg_remove), if (isTop) context.getString(R.string.msg_cancel_top) else context.getString(R.string.msg_top),
                context.getString(R.string.msg_ingnore)
            )
        }
        // Choice indexes follow the array order built above; delete and the top toggle are called
        // with isIm true.
        DialogUtils.showListDialog(control?.getContext(), chatName, true, items) { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> deleteMessage(true, itemData)
                1 -> setTopOrNotMessage(true, itemData)
                2 -> ignoreIm(itemData)
                else -> {
                }
            }
        }

    }

    /**
     * Always three entries: remove, the top toggle, and notification close or open, depending on
     * whether the item is enabled now.
     */
    fun onLongClickTipItem(itemData: Map<String, Any>) {
        val chatName = MessageDataUtil.getTypeName(itemData)
        val isTop = MessageDataUtil.isTop(itemData)
        val isEnable = MessageDataUtil.isEnable(itemData)
        val context = AppContext.getApplication()
        val items = arrayOf(
            context.getString(R.string.msg_remove), if (isTop) context.getString(R.string.msg_cancel_top) else context.getString(R.string.msg_top), if (isEnable) context
                .getString(R.string.msg_notification_close) else context.getString(R.string.msg_notification_open)
        )

        DialogUtils.showListDialog(control?.getContext(), chatName, true, items) { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> deleteMessage(false, itemData)
                1 -> setTopOrNotMessage(false, itemData)
                2 -> setEnable(itemData)
            }
        }
    }

    /**
     * Passes the loaded JSON to the view unchanged; failures are ignored.
     */
    override fun getPCStatus() {
        model.loadMessageList(control?.getContext(), object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                view?.updateJsonData(response)
            }

            override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) = Unit
        })
    }

    /**
     * On success the IM fragment refreshes; on failure the view clears its messages.
     */
    override fun loginIM() {
        model.loadUnread(control?.getContext(), object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                view?.refreshImFragment()
            }

            override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                view?.clearMessages()
            }

        })
    }

    /**
     * Chooses a reload by event code; unlisted codes are ignored.
     */
    override fun dealReceivedMessage(event: EventMessage) {
        when (event.code) {
            // Reloads notice messages and then the message list.
            4098 -> {
                updateTipMsg()
                getPCStatus()
            }
            4102 -> {
                updateTipMsg()
            }
            8193 -> {
                // With no params and a live view, the cached IM list is emptied before the unread
                // reload; otherwise the unread reload runs without clearing the cache.
                if (event.params == null && view != null) {
                    model.getCachedMessages()?.let {
                        it.clear()
                    }
                    val unreadMessages = model.unreadMessages
                    onRefreshListData(unreadMessages, true, true)
                } else {
                    updateIMMsg()
                }
            }
            4099 -> {
                var vcaps = event.params
                if (vcaps != null) {
                    // The topic is read from params and converted with toString. The
                    // topic-common-message- prefix reloads notices, the one exact topic below
                    // reloads IM, and any other topic does nothing.
                    val topic = vcaps.get("topic").toString()
                    if (topic.startsWith("topic-common-message-")) {
                        updateTipMsg()
                    } else if ("EpointMsgClientTopic" == topic) {
                        updateIMMsg()
                    }
                }

            }
            else -> {
            }
        }
    }

    /**
     * Sorts in place, descending by send time, so the newest comes first; e.g. times 100, 300, 200
     * become 300, 200, 100. Collections.sort needs a mutable list here.
     */
    fun sortList(list: List<Map<String, Any>>) {
        Collections.sort(list, Comparator<Map<String, Any>> { o1, o2 ->
            val sendTime1 = MessageDataUtil.getSendTime(o1, false)
            val sendTime2 = MessageDataUtil.getSendTime(o2, false)
            sendTime2.compareTo(sendTime1)
        })
    }

    /**
     * Unread messages are reloaded as the IM category, with the pinned list recomputed.
     */
    override fun updateIMMsg() {
        val unreadMessages = model.unreadMessages
        onRefreshListData(unreadMessages, true, true)
    }

    /**
     * Notice messages are reloaded as the non-IM category, with the pinned list recomputed.
     */
    override fun updateTipMsg() {
        val messageList = model.getMessageList()
        onRefreshListData(messageList, false, true)
    }

    /**
     * Sorting runs on the io scheduler, the view append on the main thread, the merge for pinned
     * items on io again, and the final publish and loading end on the main thread.
     */
    fun onRefreshListData(upstreamSource: Observable<List<Map<String, Any>>>, isIm: Boolean, withTop: Boolean) {
        val loadTask = upstreamSource
            .observeOn(Schedulers.io())
            .map { list ->
                sortList(list)
                list
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { list ->
                view?.appendMessages(list, isIm)
            }
            .observeOn(Schedulers.io())
            .map { list ->
                val topList = ArrayList<Map<String, Any>>()
                // The pinned list spans both categories: the incoming list plus notices for IM, or
                // plus cached IM messages for notices. The merged copy is sorted again so pinned
                // items stay newest first.
                if (withTop) {
                    // The copy keeps the additions out of the list that was already handed to the
                    // view.
                    val allList = ArrayList<Map<String, Any>>(list)
                    val otherList = if (isIm) model.getNotifyList() else model.getCachedMessages()
                    if (otherList != null && otherList.isNotEmpty()) {
                        allList.addAll(otherList)
                    }
                    sortList(allList)
                    for (dataItem in allList) {
                        if (MessageDataUtil.isTop(dataItem)) {
                            topList.add(dataItem)
                        }
                    }
                }
                // Stays empty when withTop is false, and the subscriber then skips setTopList.
                topList
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ topList ->
                if (withTop) {
                    view?.setTopList(topList)
                }
                control?.hideLoading()
                view?.finishRefresh()
            }, { t->
                t.printStackTrace()
                control?.hideLoading()
                view?.finishRefresh()
            })

        // Added here so that onDestroy can cancel it.
        disposables.add(loadTask)
    }

    /**
     * 忽略消息
     */
    fun ignoreIm(itemData: Map<String, Any>) {
        // On success, loading is hidden and the item updated only while both view and control
        // still exist.
        control?.showLoading()
        model.markRead(itemData, object : ResponseCallback<JsonObject> {
            override fun onResponse(t: JsonObject?) {
                if (view != null) {
                    if (control != null) {
                        control?.hideLoading()
                        view?.onMessageChanged(itemData)
                        view?.updateItemState(itemData)
                    }
                }
            }

            override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {
                if (control != null) {
                    control?.hideLoading()
                    control?.showError(errorMsg)
                }
            }
        })
    }

    /**
     * 置顶或者取消置顶消息
     */
    fun setTopOrNotMessage(isIm: Boolean, itemData: Map<String, Any>) {
        control?.showLoading()
        val action = object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                control?.hideLoading()
                view?.onMessageChanged(itemData)
                // The top flag is read from itemData after the repository call and passed to the
                // view along with the item.
                val top = MessageDataUtil.isTop(itemData)
                view?.updateTopItem(itemData, top)
            }

            override fun onFailure(errorCode: Int, errorMsg: String, errorData: JsonObject?) {
                control?.hideLoading()
                control?.showError(errorMsg)
            }

        }
        // IM items toggle the top state through openMessage, and notices through rejectMessage.
        if (isIm)
            model.openMessage(itemData, action)
        else
            model.rejectMessage(itemData, action)
    }

    /**
     * Toggles a notice's notification state through revokeMessage; on success the view is told
     * that the item changed.
     */
    fun setEnable(itemData: Map<String, Any>) {
        control?.showLoading()
        model.revokeMessage(itemData, object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                control?.hideLoading()
                view?.onMessageChanged(itemData)
            }

            override fun onFailure(errorCode: Int, errorMsg: String, errorData: JsonObject?) {
                control?.hideLoading()
                control?.showError(errorMsg)
            }

        })
    }

    /**
     * 移除消息
     */
    fun deleteMessage(isIm: Boolean, itemData: Map<String, Any>) {
        // No loading is shown for delete; success is reported to the view through
        // onMessageUpdated.
        val action = object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                view?.onMessageUpdated(itemData)
            }

            override fun onFailure(errorCode: Int, errorMsg: String, errorData: JsonObject?) {
                control?.hideLoading()
                control?.showError(errorMsg)
            }
        }
        // IM items go to deleteMessage, and notices to acceptMessage.
        if (isIm)
            model.deleteMessage(itemData, action)
        else
            model.acceptMessage(itemData, action)
    }
}
