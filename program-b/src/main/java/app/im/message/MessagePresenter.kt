/*
 * Loads recent-message lists from a RecentMessageManager, sorts some of them and pushes them to
 * the MessageFragment hooks, while also driving IM login and reacting to EventBus codes. The
 * fragment builds it, calls start once, forwards each EventMessage to handleEvent, calls
 * tryAutoLogin on resume and dispose on destroy. List streams go through subscribeList into one
 * CompositeDisposable, while one-shot repository calls report through ResponseCallback objects.
 * Login status reaches the view as codes: 0 when a login starts, 1 on success, 2 on failure or
 * event 3003, 4 on event 3004.
 */
package app.im.message

import android.text.TextUtils
import app.common.ConfigStore
import d.j.g.event.EventMessage
import app.image.util.CallbackHolder
import app.core.network.callback.ResponseCallback
import app.service2.ServiceLocator
import app.theme.PageFrame
import app.util.ImPluginManager
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections

/**
 * fromLogin defaults to the host activity's "fromlogin" intent extra, or 0 when the view, activity
 * or intent is absent; start reads it to choose the doLoginIm argument.
 */
open class MessagePresenter(var mode: Int = 0, messageWrapper: PageFrame? = null, val view: MessageFragment? = null, var fromLogin: Int = view?.activity?.intent?.getIntExtra("fromlogin", 0) ?: 0) {
    var repository = RecentMessageManager()
    private val disposables = CompositeDisposable()
    /**
     * Gate for tryAutoLogin: start clears it whenever it logs in itself, and a successful login
     * sets it again, so a later resume may repeat the login.
     */
    private var autoLoginPending = true

    /**
     * Sorts in place, newest first, by comparing o2 to o1; for times 5, 9, 7 the list becomes 9,
     * 7, 5.
     */
    fun sortByDateTime (messages: List<BaseMessageBean>) {
        Collections.sort(messages, Comparator{ o1: BaseMessageBean, o2: BaseMessageBean ->
            o2.msgDateTime.compareTo(o1.msgDateTime)})
    }

    /**
     * emsgType 0 goes to sendTextMessage and 1 to sendVoiceMessage; any other type does nothing.
     */
    open fun dispatchLoaded(bean: BaseMessageBean) {
        when (bean.emsgType) {
            0 -> sendTextMessage(bean)
            1 -> sendVoiceMessage(bean)
        }
    }

    /**
     * Mode 0 loads type 0 messages plus the server stream and never logs in; mode 1 loads type 1
     * messages and logs in; any other mode loads all types and the server stream and logs in,
     * passing true only when fromLogin is 1.
     */
    open fun start() {
        this.loadByMode()
        if (this.mode != 1) {
            this.subscribeList(this.repository.observeServerMessages())
        }
        if (this.mode != 0) {
            this.autoLoginPending = false
            this.doLoginIm(this.fromLogin == 1)
        }
    }

    /**
     * Mode 0 reads the server stream, mode 1 the local one, and any other mode the combined one.
     */
    open fun loadMessages() {
        if (this.mode == 0) {
            this.subscribeList(this.repository.observeServerMessages())
        } else if (this.mode == 1) {
            this.subscribeList(this.repository.observeLocalMessages())
        } else {
            this.subscribeList(this.repository.observeAllMessages())
        }
    }

    /**
     * On success the returned list replaces the view's content; on failure only onLoadFinished
     * runs, so the view leaves its loading state either way. The same pattern recurs in the other
     * single-bean actions below.
     */
    fun sendSingleMessage(bean: BaseMessageBean) {
        this.repository.deleteMessageByType(bean, object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(response: ArrayList<BaseMessageBean>?) {
                view?.onMessagesLoaded(response)
                view?.onLoadFinished()
            }
            override fun onFailure(errorCode: Int, errorText: String?, event: JsonObject?) {
                view?.onLoadFinished()
            }
        })
    }

    fun sendGroupMessage(bean: BaseMessageBean) {
        this.repository.deleteRecentMessage(bean, object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(response: ArrayList<BaseMessageBean>?) {
                view?.onMessagesLoaded(response)
                view?.onLoadFinished()
            }
            override fun onFailure(errorCode: Int, errorText: String?, event: JsonObject?) {
                view?.onLoadFinished()
            }
        })
    }

    /**
     * Routes type 0 to sendSingleMessage and type 1 to sendGroupMessage; other types are ignored.
     */
    open fun sendMessage(bean: BaseMessageBean) {
        when (bean.emsgType) {
            0 -> this.sendSingleMessage(bean)
            1 -> this.sendGroupMessage(bean)
        }
    }

    fun loadAllMessages() {
        this.subscribeList(this.repository.observeMessagesByType(-1))
    }

    fun loadSingleMessages() {
        this.subscribeList(this.repository.observeMessagesByType(0))
    }

    fun loadGroupMessages() {
        this.subscribeList(this.repository.observeMessagesByType(1))
    }

    open fun loadByMode() {
        if (this.mode == 0) {
            this.loadSingleMessages()
        } else if (this.mode == 1) {
            this.loadGroupMessages()
        } else {
            this.loadAllMessages()
        }
    }

    /**
     * Copies the state, devicestring and mutmobilenoti strings of the reply into
     * onImStatusChanged; a null reply or a failure leaves the view untouched.
     */
    open fun getImPCLoginState() {
        this.repository.getPcLoginState(object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                if (response != null) {
                    val state = response.get("state").asString
                    val string = response.get("devicestring").asString
                    val mute = response.get("mutmobilenoti").asString
                    view?.onImStatusChanged(state, string, mute)
                }
            }
            override fun onFailure(errorCode: Int, errorText: String?, event: JsonObject?) {
            }
        })
    }

    /**
     * Only type 1 beans are passed to ignoreMessage; others return without any view callback.
     */
    open fun resendMessage(bean: BaseMessageBean) {
        if (bean.emsgType == 1) {
            this.repository.ignoreMessage(bean, object : ResponseCallback<ArrayList<BaseMessageBean>> {
                override fun onResponse(response: ArrayList<BaseMessageBean>?) {
                    view?.onMessagesLoaded(response)
                    view?.onLoadFinished()
                }
                override fun onFailure(errorCode: Int, errorText: String?, event: JsonObject?) {
                    view?.onLoadFinished()
                }
            })
        }
    }

    open fun loginIm() {
        this.doLoginIm(true)
    }

    /**
     * Reports status 0 to the view before the repository call; the outcome then arrives through
     * ImLoginCallback.
     */
    fun doLoginIm(isUserLoginId: Boolean) {
        CallbackHolder.callback?.invoke("IM", "调用了loginIM函数，参数isUserLoginId值为$isUserLoginId")
        this.view?.onLoginResult(0, "")
        this.repository.login(isUserLoginId, ImLoginCallback("IM", this))
    }

    /**
     * Stops every stream added by subscribeList; as with any CompositeDisposable, a stream added
     * afterwards is disposed at once, so loading again needs a fresh presenter.
     */
    fun dispose() {
        this.disposables.dispose()
    }

    fun handleEvent(event: EventMessage) {
        // Codes in this block are ignored in mode 0; the 4099 and 3280 cases below apply in every
        // mode.
        if (this.mode != 0) {
            when (event.code) {
                3001 -> {
                    // A missing key becomes the text "null", since toString on a null value yields
                    // that.
                    view?.onImStatusChanged(event.params["state"].toString(), event.params["devicestring"].toString(), event.params["mutmobilenoti"].toString())
                }
                3002 -> {
                    this.getImPCLoginState()
                    // With cached messages present only the local last messages are reloaded, with
                    // no callback; otherwise a full local stream is subscribed.
                    val messages = repository.messages
                    if (!messages.isNullOrEmpty()) {
                        repository.loadLocalLastMessages(null)
                    } else {
                        this.subscribeList(this.repository.observeLocalMessages())
                    }
                }
                3003 -> {
                    view?.onLoginResult(2, "")
                }
                3004 -> {
                    view?.onLoginResult(4, "")
                }
                3005 -> {
                    if (ImPluginManager.getInstance().isCcim()) {
                        // A result of "1" turns cacheTrimEnabled off; any other value turns it on.
                        val enabled = TextUtils.equals(event.params["result"].toString(), "1")
                        this.repository.cacheTrimEnabled = !enabled
                    } else if (ImPluginManager.getInstance().isRongy()) {

                    }
                }
                // Pushes the cached list without calling onLoadFinished.
                8193 ->
                    view?.onMessagesLoaded(this.repository.messages)
            }
        }
        when (event.code) {
            4099 -> {
                val params = event.params
                if (params != null) {
                    val topic = params["topic"].toString()
                    // Common-message topics refresh the server stream unless mode is 1, and the
                    // client topic refreshes the local stream unless mode is 0.
                    if (topic.startsWith("topic-common-message-")) {
                        if (this.mode != 1) {
                            this.subscribeList(this.repository.observeServerMessages())
                        }
                    } else if ("EpointMsgClientTopic" == topic && this.mode != 0) {
                        this.subscribeList(this.repository.observeLocalMessages())
                    }
                }
            }

            // imInitialized lives in the companion object, so only the first 3280 event in the
            // process sets forceRefresh, on whichever presenter receives it; redelivered sticky
            // events and later presenters skip it.
            3280 -> if (!imInitialized) {
                imInitialized = true
                this.repository.forceRefresh = true
            }
        }
    }

    fun subscribeList(source: Observable<ArrayList<BaseMessageBean>>) {
        // The first observeOn moves the sort onto an IO thread and the second brings results back
        // to the main thread for the view. Each call adds a new subscription and leaves earlier
        // ones running until dispose, so several sources can update the view in turn.
        val subscribe = source.observeOn(Schedulers.io())
                .map { list ->
                    // Only modes 0 and 3 show the list newest first
                    if (this.mode == 3 || this.mode == 0) {
                        this.sortByDateTime(list)
                    }
                    list
                }
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { t -> this.onListLoaded(t) },
                    { t -> this.onListError(t) }
                )
        disposables.add(subscribe)
    }

    fun tryAutoLogin() {
        // Logs in with false only outside mode 0, while the gate is set and the common info
        // provider reports a signed-in user.
        if (mode != 0 && autoLoginPending && ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin) {
            doLoginIm(false)
        }
    }

    fun replyMessage(bean: BaseMessageBean) {
        this.repository.setMessageNoDisturb(bean, object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(response: ArrayList<BaseMessageBean>?) {
                view?.onMessagesLoaded(response)
                view?.onLoadFinished()
            }

            override fun onFailure(errorCode: Int, errorText: String?, event: JsonObject?) {
                view?.onLoadFinished()
            }
        })
    }

    fun sendTextMessage(bean: BaseMessageBean) {
        this.repository.setMessageTypeTop(bean, object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(response: ArrayList<BaseMessageBean>?) {
                view?.onMessagesLoaded(response)
                view?.onLoadFinished()
            }
            override fun onFailure(errorCode: Int, errorText: String?, event: JsonObject?) {
                view?.onLoadFinished()
            }
        })
    }

    fun sendVoiceMessage(bean: BaseMessageBean) {
        this.repository.setMessageTop(bean, object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(response: ArrayList<BaseMessageBean>?) {
                view?.onMessagesLoaded(response)
                view?.onLoadFinished()
            }
            override fun onFailure(errorCode: Int, errorText: String?, event: JsonObject?) {
                view?.onLoadFinished()
            }
        })
    }

    open fun replyIfSingle(bean: BaseMessageBean) {
        if (bean.emsgType == 0) {
            this.replyMessage(bean)
        }
    }

    /**
     * On success it reopens the auto-login gate, clears fromLogin, reports status 1, refreshes PC
     * state and the local list unless the plugin is Rongy, and stores "1" under "IM_" plus the
     * user's loginid. A failure reports status 2 with code and text joined by a space, e.g. "500
     * timeout".
     */
    class ImLoginCallback(private val tag: String, private val presenter: MessagePresenter) : ResponseCallback<JsonObject> {
        override fun onResponse(response: JsonObject?) {
            CallbackHolder.callback?.invoke(tag, "即使通讯登录成功，参数" + response?.toString())
            presenter.autoLoginPending = true
            presenter.fromLogin = 0
            presenter.view?.onLoginResult(1, "")
            if (!ImPluginManager.getInstance().isRongy()) {
                presenter.getImPCLoginState()
                presenter.subscribeList(presenter.repository.observeLocalMessages())
            }
            ConfigStore.putString("IM_" +
                    ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()?.optString("loginid"), "1")
        }
        override fun onFailure(errorCode: Int, errorText: String?, event: JsonObject?) {
            CallbackHolder.callback?.invoke(tag, "即使通讯登录失败，errorText: $errorText , code: $errorCode")
            presenter.view?.onLoginResult(2, errorCode.toString() + " " + errorText)
        }
    }

    private fun onListLoaded(processed: ArrayList<BaseMessageBean>) {
        this.view?.onMessagesLoaded(processed)
        this.view?.onLoadFinished()
    }

    /**
     * Ends the loading state before printing the trace, so a failed stream does not leave the view
     * waiting.
     */
    private fun onListError(t: Throwable) {
        this.view?.onLoadFinished()
        t.printStackTrace()
    }

    companion object {
        private var imInitialized = false
    }

}
