/*
 * Keeps a recent-message list for the UI. It merges server messages, fetched through the "message"
 * component, with last-message rows from the enabled IM plugin, and mirrors both into MessageDao.
 * The callback loaders fill the caches and pass lists on. The private fetch methods block on a
 * CountDownLatch until those callbacks fire, write the result to the database and rebuild
 * messages, and the observe methods run those fetches on the RxJava io scheduler. The toggle,
 * ignore and delete methods send one plugin request and, only on success, update the bean, its
 * database row and the caches, then return messages.
 */
package app.im.message

import android.text.TextUtils
import app.common.AppContext
import app.common.ConfigStore
import app.common2.StringUtils
import app.component.manager.ComponentManager
import app.message.db.MessageDao
import app.net.ApiResult
import app.core.network.callback.ResponseCallback
import app.service2.ServiceLocator
import app.util.ImPluginManager
import com.quaralia.app.presenter.MainMessagePresenter
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

/**
 * msgPluginName is resolved once, at construction: it is "message" when the platform reports that
 * plugin enabled, otherwise empty, and an empty name makes every server load skip the request.
 */
class RecentMessageManager(
    val gson: Gson = Gson(),
    private val msgPluginName: String = if (
        ServiceLocator.getService(ICommonInfoProvider::class.java).pluginEnable(
            "message"
        )
    ) {
        "message"
    } else {
        ""
    }
) {

    /**
     * 最近联系人缓存数据
     */
    var messages = arrayListOf<BaseMessageBean>()
        // Only this class can reassign the field, but every fetch and action returns this same
        // ArrayList instance rather than a copy, so a list a caller holds is cleared and refilled
        // by the next rebuild.
        private set

    /**
     * IM 最近联系人缓存数据
     */
    private var unpinnedMessages: ArrayList<BaseMessageBean>? = arrayListOf()

    /**
     * 服务端消息缓存数据
     */
    private var pinnedMessages: ArrayList<BaseMessageBean>? = arrayListOf()

    /**
     * 本次加载的最近联系人是否全部替换
     */
    @Volatile // 同步 forceRefresh 变量引用
    var forceRefresh: Boolean = false

    /**
     * 是否开启缓存清理
     */
    var cacheTrimEnabled: Boolean = false

    // Each observe method emits one placeholder value so that the blocking fetch runs inside map
    // on an io thread; an exception thrown by the fetch reaches subscribers as onError.
    fun observeAllMessages(): Observable<ArrayList<BaseMessageBean>> {
        return Observable.just(1)
            .map { fetchAllMessages(it) }
            .subscribeOn(Schedulers.io())
    }

    // Same pattern as observeAllMessages, but only the server request is made and the IM cache is
    // reused as it stands.
    fun observeServerMessages(): Observable<ArrayList<BaseMessageBean>> {
        return Observable.just(1)
            .map { fetchServerMessages(it) }
            .subscribeOn(Schedulers.io())
    }

    // Same pattern, but only the IM plugin is queried; the server cache is reused as it stands.
    fun observeLocalMessages(): Observable<ArrayList<BaseMessageBean>> {
        return Observable.just(1)
            .map { fetchLocalMessages(it) }
            .subscribeOn(Schedulers.io())
    }

    // Unlike the other observe methods, this one reads only the database and makes no plugin
    // request.
    fun observeMessagesByType(type: Int): Observable<ArrayList<BaseMessageBean>> {
        return Observable.just(1)
            .map { loadMessagesByType(type, it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 获取缓存业务数据
     */
    private fun loadMessagesByType(type: Int, param: Int?): ArrayList<BaseMessageBean> {
        // The shared list is cleared first, so on a null query result the caller gets an empty
        // list for that part.
        messages.clear()
        // For example, type 0 reloads only pinnedMessages from the database, type 1 reloads only
        // unpinnedMessages, and any other value such as 2 reloads both.
        when (type) {
            0 -> {
                pinnedMessages = MessageDao.queryMessages(type)
                pinnedMessages?.let { messages.addAll(it) }
            }
            1 -> {
                unpinnedMessages = MessageDao.queryMessages(type)
                unpinnedMessages?.let { messages.addAll(it) }
            }
            else -> {
                // Both caches are refreshed from the database, and pinnedMessages is added first
                // so its rows lead the combined list.
                pinnedMessages = MessageDao.queryMessages(0)
                unpinnedMessages = MessageDao.queryMessages(1)
                pinnedMessages?.let { messages.addAll(it) }
                unpinnedMessages?.let { messages.addAll(it) }
            }
        }
        return messages
    }

    /**
     * 先拉取服务端消息，再拉取本地 IM 消息，写入数据库后重新组织缓存数据，返回给业务层处理。
     */
    private fun fetchAllMessages(param: Int?): ArrayList<BaseMessageBean> {
        val response = ApiResult<ArrayList<BaseMessageBean>, JsonObject>()
        // Both onResponse and onFailure count the latch down once, so either outcome releases the
        // waiting thread.
        val latch = CountDownLatch(1)
        loadAllMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(list: ArrayList<BaseMessageBean>?) {
                response.setSuccess(list)
                latch.countDown()
            }

            override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                response.setFailure(code, msg, errorBody)
                latch.countDown()
            }
        })
        // Blocks the calling thread until loadAllMessages reports, which is why the fetches are
        // reached only through the observe methods on Schedulers.io().
        latch.await()
        // On success the server cache has already been set by its load callback, so it and the
        // freshly loaded local rows are stored before the external list is rebuilt.
        if (response.isOk()) {
            MessageDao.insertMessages(response.data)
            MessageDao.insertMessages(pinnedMessages)
            // response.data here is the IM list passed on by loadLocalLastMessages, so
            // updateMessages rebuilds the IM cache while the server cache stays as the loader set
            // it.
            response.data?.let { updateMessages(it) }
        } else {
            // A failed load surfaces as a plain Exception that carries only the message; the code
            // and error body are dropped.
            throw Exception(response.message)
        }
        return messages
    }

    private fun fetchServerMessages(param: Int?): ArrayList<BaseMessageBean> {
        val response = ApiResult<ArrayList<BaseMessageBean>, JsonObject>()
        val latch = CountDownLatch(1)
        loadServerLastMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(list: ArrayList<BaseMessageBean>?) {
                response.setSuccess(list)
                latch.countDown()
            }

            override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                response.setFailure(code, msg, errorBody)
                latch.countDown()
            }
        })
        latch.await()
        if (response.isOk()) {
            MessageDao.insertMessages(response.data)
            // The server loader has already replaced pinnedMessages, so this rebuild only reorders
            // the current caches and leaves unpinnedMessages untouched.
            messages.clear()
            pinnedMessages?.let { messages.addAll(it) }
            unpinnedMessages?.let { messages.addAll(it) }
        } else {
            throw Exception(response.message)
        }
        return messages
    }

    private fun fetchLocalMessages(param: Int?): ArrayList<BaseMessageBean> {
        val response = ApiResult<ArrayList<BaseMessageBean>, JsonObject>()
        val latch = CountDownLatch(1)
        loadLocalLastMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(list: ArrayList<BaseMessageBean>?) {
                response.setSuccess(list)
                latch.countDown()
            }

            override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                response.setFailure(code, msg, errorBody)
                latch.countDown()
            }
        })
        latch.await()
        if (response.isOk()) {
            // forceRefresh is a one-shot flag: it is reset before the write, so only the first
            // local fetch after it is set replaces the whole table and later fetches merge with
            // insertMessages again.
            if (forceRefresh) {
                forceRefresh = false
                MessageDao.replaceAllMessages(response.data)
            } else {
                MessageDao.insertMessages(response.data)
            }
            // A null list skips updateMessages, so messages keeps whatever the last rebuild left
            // in it.
            response.data?.run { updateMessages(this) }
        } else {
            throw Exception(response.message)
        }
        return messages
    }

    private fun updateMessages(newMessages: ArrayList<BaseMessageBean>?) {
        // A null or empty new list leaves unpinnedMessages unchanged, but messages is still
        // rebuilt below from both caches.
        newMessages?.takeIf { it.isNotEmpty() }?.let {
            // With trimming off, the new IM list always replaces the cache outright.
            if (!cacheTrimEnabled) { // 不清理缓存时，直接使用新数据更新缓存
                unpinnedMessages = it // 更新对内缓存数据
            } else if (unpinnedMessages!!.size > 50) { // 缓存较多时：直接使用新数据更新缓存。
                unpinnedMessages = it // 更新对内缓存数据
            } else { // 缓存较少时。
                // Worked example: a cache of 30 rows and a new list of 12 give cleanSize 18, which
                // is not above 150, so the new list replaces the cache.
                val cleanSize = (unpinnedMessages!!.size - it.size)
                if (cleanSize > 150) { // 差值较大时：从数据库重新读取缓存数据。
                    unpinnedMessages = MessageDao.queryMessages(1) // 更新对内缓存数据
                } else { // 差值较小时：直接使用新数据更新缓存。
                    unpinnedMessages = it // 更新对内缓存数据
                }
            }
        }
        messages.clear() // 更新对外缓存数据
        pinnedMessages?.let { messages.addAll(it) } // 更新对外缓存数据
        unpinnedMessages?.let { messages.addAll(it) } // 更新对外缓存数据
    }

    // The local request starts only after the server request succeeds. A server failure goes
    // straight to the callback and no local request is made.
    fun loadAllMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        loadServerLastMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
            override fun onResponse(response: ArrayList<BaseMessageBean>?) {
                loadLocalLastMessages(object : ResponseCallback<ArrayList<BaseMessageBean>> {
                    override fun onResponse(response: ArrayList<BaseMessageBean>?) {
                        // The callback receives only the IM list; the server list reaches callers
                        // through pinnedMessages, which the server loader sets before this point.
                        callback?.onResponse(response)
                    }

                    override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                        callback?.onFailure(code, msg, errorBody)
                    }
                })
            }

            override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                callback?.onFailure(code, msg, errorBody)
            }

        })
    }

    fun loadServerLastMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        // When no message plugin is enabled, the run branch below is taken and no request is sent.
        msgPluginName.takeIf { it.isNotEmpty() }?.let {
            val params = hashMapOf(
                Pair("method", "getLastMsg")
            )
            ComponentManager.instance.callActionWithParams(
                AppContext.getApplication(),
                it,
                "provider",
                "serverOperation",
                params,
                object : ResponseCallback<JsonObject> {
                    override fun onResponse(response: JsonObject?) {
                        val infolistJsonArray = response?.getAsJsonArray("infolist")

                        // A response without "infolist" yields a null element, for which Gson
                        // returns null, so the loop then runs over an empty list.
                        val datas: ArrayList<Map<String, Any>> =
                            gson.fromJson<ArrayList<Map<String, Any>>?>(
                                infolistJsonArray,
                                object : TypeToken<ArrayList<Map<String, Any>>>() {}.type
                            ) ?: arrayListOf()
                        val messageDatas = arrayListOf<BaseMessageBean>()
                        for (data in datas) {
                            val message = BaseMessageBean()
                            // Every entry built from the server response gets emsgType 0; the IM
                            // entries are parsed by Gson and keep their own values.
                            message.emsgType = 0
                            // isTop is true only when "istop" parses to 1: for example, "1" gives
                            // true, while "0", text that does not parse, or a missing key gives
                            // false.
                            message.isTop =
                                if (data.containsKey("istop")) StringUtils.toIntOrDefault(
                                    data["istop"],
                                    0
                                ) == 1 else false
                            // The default of 1 means a missing or unparseable "isenable" leaves
                            // the entry unblocked; only an explicit 0 marks it blocked.
                            message.isBlocked =
                                if (data.containsKey("isenable")) StringUtils.toIntOrDefault(
                                    data["isenable"],
                                    1
                                ) == 0 else false
                            // Missing string fields become empty strings rather than null, and
                            // present values go through toString, so a number arrives in its Gson
                            // double form.
                            message.msgId = if (data.containsKey("messageguid")) data["messageguid"]
                                .toString() else ""
                            // Both title and content and the icon come from the nested "pushinfo"
                            // map, not from the top-level entry.
                            val pushinfo = MainMessagePresenter.MessageDataUtil.getFirstValue(
                                data,
                                "pushinfo"
                            ) as Map<String, Any>?
                            message.msgTitle =
                                if (pushinfo!!.containsKey("title")) pushinfo["title"].toString() else ""
                            message.msgContent =
                                if (pushinfo.containsKey("content")) pushinfo["content"]
                                    .toString() else ""
                            message.iconUrl =
                                if (pushinfo.containsKey("icon")) pushinfo["icon"].toString() else ""
                            message.msgDateTime =
                                if (data.containsKey("sendtime")) data["sendtime"].toString() else ""
                            // tips is normalized through an Int: "3" stays "3", unparseable text
                            // becomes "0", and a missing key becomes an empty string.
                            message.tips =
                                if (data.containsKey("tips")) StringUtils.toIntOrDefault(
                                    data["tips"],
                                    0
                                ).toString() else ""
                            message.status =
                                if (data.containsKey("status")) StringUtils.toIntOrDefault(
                                    data["status"],
                                    0
                                ).toString() else ""
                            message.fromUsername =
                                if (data.containsKey("fromusername")) data["fromusername"].toString() else ""
                            message.moduleguid =
                                if (data.containsKey("moduleguid")) data["moduleguid"].toString() else ""
                            message.typeId =
                                if (data.containsKey("typeid")) data["typeid"].toString() else ""
                            message.typeName =
                                if (data.containsKey("typename")) data["typename"].toString() else ""

                            messageDatas.add(message)
                        }

                        // 缓存服务端数据
                        pinnedMessages = messageDatas
                        // The cache is set before the callback runs, so loadAllMessages and
                        // fetchAllMessages already see the new server list when they continue.
                        callback?.onResponse(messageDatas)
                    }

                    override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                        callback?.onFailure(code, msg, errorBody)
                    }
                })
        } ?: run {
            // With the plugin disabled the server cache is cleared and the caller is told of
            // success with no data rather than of a failure.
            pinnedMessages = null
            callback?.onResponse(null)
        }
    }

    fun loadLocalLastMessages(callback: ResponseCallback<ArrayList<BaseMessageBean>>?) {
        // Only the two IM plugin types checked here have a local last-message query; with any
        // other type the IM cache is cleared and the callback gets null as a success.
        if (!ImPluginManager.instance.isCcim() && !ImPluginManager.instance.isRongy()) {
            unpinnedMessages = null
            callback?.onResponse(null)
            return
        }

        val params = hashMapOf(
            Pair("method", "getLastMsg")
        )
        ComponentManager.instance.callActionWithParams(
            AppContext.getApplication(),
            ImPluginManager.instance.pluginType,
            "provider",
            "localOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    // When "infolist" is a JSON array it is parsed and passed on. Any other
                    // response reaches the callback as null.
                    if (response != null && response.get("infolist") is JsonArray) {
                        // The type check above guarantees getAsJsonArray returns an array here.
                        val infolistJsonArray = response.getAsJsonArray("infolist")

                        // 转换为消息对象
                        val datas: ArrayList<BaseMessageBean> =
                            gson.fromJson(
                                infolistJsonArray,
                                object : TypeToken<ArrayList<BaseMessageBean>>() {}.type
                            )

                        // 返回解析后的数据
                        callback?.onResponse(datas)
                    } else {
                        // A missing or non-array "infolist" is reported as success with null,
                        // which fetchLocalMessages stores without rebuilding the list.
                        callback?.onResponse(null)
                    }
                }

                override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                    callback?.onFailure(code, msg, errorBody)
                }
            })
    }

    fun getPcLoginState(callback: ResponseCallback<JsonObject>?) {
        val callEnabled = ImPluginManager.instance.isCallEnabled()
        // When calling is disabled no request is made and the callback is never invoked, so a
        // caller waiting on it gets no answer.
        if (callEnabled) {
            var params = hashMapOf(
                Pair("method", "getPCLoginState"),
            )
            ComponentManager.instance.callActionWithParams(
                AppContext.getApplication(),
                ImPluginManager.instance.pluginType,
                "provider",
                "serverOperation",
                params,
                callback,
            )
        }
    }

    fun setMessageNoDisturb(
        messageBean: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?,
    ) {
        // The new state is the inverse of the current flag: for example, isBlocked false gives
        // isShielded true, the request sends isnodisturb "0", and on success the bean becomes
        // blocked and its row is written with "1".
        val isShielded = !messageBean.isBlocked
        val params = hashMapOf(
            Pair("method", "setMsgNoDisturb"),
            Pair("typeid", messageBean.typeId),
            Pair("isnodisturb", if (isShielded) "0" else "1"),
        )
        // Sent to the message plugin's server operation by its full action name, keyed by typeId,
        // whatever IM plugin is active.
        ComponentManager.instance.callActionByName(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    // The bean and database change only after the plugin reports success; on
                    // failure both keep their old value.
                    messageBean.isBlocked = isShielded
                    MessageDao.updateBlocked(messageBean.typeId, if (messageBean.isBlocked) "1" else "0")
                    // The callback gets the whole shared list, which already holds this bean by
                    // reference, rather than just the changed entry.
                    callback?.onResponse(messages)
                }

                override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                    callback?.onFailure(code, msg, errorBody)
                }
            })
    }

    fun setMessageTypeTop(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        // Toggles by type: isTop false sends istop "1", and on success the bean and the typeId row
        // are both set to top.
        val isPinned = !message.isTop
        val params = hashMapOf(
            Pair("method", "setMsgTop"),
            Pair("typeid", message.typeId),
            Pair("istop", if (isPinned) "1" else "0"), // 0代表不置顶
        )
        ComponentManager.instance.callActionByName(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    message.isTop = isPinned
                    MessageDao.updateTop(message.typeId, if (message.isTop) "1" else "0")
                    callback?.onResponse(messages)
                }

                override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                    callback?.onFailure(code, msg, errorBody)
                }
            })
    }

    fun setMessageTop(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        // Unlike setMessageTypeTop, this goes to the active IM plugin's local operation and is
        // keyed by msgId and msgType, with the new state sent as "state".
        val isPinned = !message.isTop
        val params = hashMapOf(
            Pair("method", "setMsgTop"),
            Pair("sequenceid", message.msgId),
            Pair("usertype", message.msgType),
            Pair("state", if (isPinned) "1" else "0")
        )
        ComponentManager.instance.callActionWithParams(
            AppContext.getApplication(),
            ImPluginManager.instance.pluginType,
            "provider",
            "localOperation",
            params,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    message.isTop = isPinned
                    // The row is addressed by msgId here, whereas setMessageTypeTop addresses it
                    // by typeId.
                    MessageDao.updateTop(
                        message.msgId,
                        if (message.isTop) "1" else "0"
                    )
                    callback?.onResponse(messages)
                }

                override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                    callback?.onFailure(code, msg, errorBody)
                }
            })
    }

    fun ignoreMessage(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params = hashMapOf(
            Pair("method", "ignoreMsg"),
            Pair("sequenceid", message.msgId),
            Pair("usertype", message.msgType)
        )
        ComponentManager.instance.callActionWithParams(
            AppContext.getApplication(),
            ImPluginManager.instance.pluginType,
            "provider",
            "localOperation",
            params, object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    // Ignoring clears the unread count: the bean's tips becomes "0" and the row is
                    // written with the parsed value 0.
                    message.tips = "0"
                    MessageDao.updateTips(
                        message.msgId,
                        StringUtils.toIntOrDefault(message.tips, 0)
                    )
                    callback?.onResponse(messages)
                }

                override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                    callback?.onFailure(code, msg, errorBody)
                }
            })
    }

    fun deleteRecentMessage(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params = hashMapOf(
            Pair("method", "deleteRecent"),
            Pair("sequenceid", message.msgId),
            Pair("usertype", message.msgType)
        )
        ComponentManager.instance.callActionWithParams(
            AppContext.getApplication(),
            ImPluginManager.instance.pluginType,
            "provider",
            "localOperation",
            params, object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    // Removal uses the bean's equality, and only the external list and the IM
                    // cache are changed, so the server cache keeps any matching entry.
                    messages.remove(message)
                    unpinnedMessages?.remove(message)
                    // The database row is deleted by msgId, matching the key the plugin request
                    // used.
                    MessageDao.deleteMessage(message.msgId)
                    callback?.onResponse(messages)
                }

                override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                    callback?.onFailure(code, msg, errorBody)
                }
            })
    }

    fun deleteMessageByType(
        message: BaseMessageBean,
        callback: ResponseCallback<ArrayList<BaseMessageBean>>?
    ) {
        val params = hashMapOf(
            Pair("method", "deleteMsgByTypeId"),
            Pair("typeid", message.typeId),
        )
        ComponentManager.instance.callActionByName(
            AppContext.getApplication(),
            "message.provider.serverOperation",
            params, object : ResponseCallback<JsonObject> {
                override fun onResponse(response: JsonObject?) {
                    // The type-level delete clears the server cache instead of the IM cache, and
                    // it deletes the row by typeId.
                    messages.remove(message)
                    pinnedMessages?.remove(message)
                    MessageDao.deleteMessage(message.typeId)
                    callback?.onResponse(messages)
                }

                override fun onFailure(code: Int, msg: String?, errorBody: JsonObject?) {
                    callback?.onFailure(code, msg, errorBody)
                }
            })
    }

    fun login(forceLogin: Boolean, callback: ResponseCallback<JsonObject>?) {
        val pluginName = ImPluginManager.instance.pluginType // 当前启用的IM 类型
        // With no IM plugin enabled, login reports success with null and sends nothing.
        if (TextUtils.isEmpty(pluginName)) {
            callback?.onResponse(null)
            return
        }
        val loginParam = hashMapOf(Pair("method", "login"))

        // A loginid is sent only on a forced login or when ConfigStore holds nothing under "IM_"
        // plus the user's loginid. With no user info the key becomes "IM_null", because Kotlin
        // string templates print null as "null".
        if (forceLogin || TextUtils.isEmpty(
                ConfigStore.getString(
                    key = "IM_${ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()?.optString("loginid")}"
                )
            )
        ) {
            // A null user info gives an empty loginid rather than skipping the parameter.
            val loginId = ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()?.optString("loginid") ?: ""
            loginParam["loginid"] = loginId
        }

        // The plugin's own response is passed to the caller unchanged, and no local state is
        // touched.
        ComponentManager.instance.callActionWithParams(
            AppContext.getApplication(),
            pluginName,
            "provider",
            "serverOperation",
            loginParam,
            callback
        )

    }
}
