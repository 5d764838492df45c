/*
 * Bridges calls from script pages into native Android UI: date and time pickers, action sheets,
 * confirm and prompt dialogs, pop-up menus, toasts, pull-to-refresh, a waiting dialog, a
 * debug-info dialog, list selection and watermarks. Each handler takes the LifecycleOwner that
 * hosts the page, the caller's JsonObject of options and an optional reply callback. Most handlers
 * first resolve a Context from that owner, reply an error if none is found, and otherwise show a
 * dialog whose button listeners later reply success with a small JsonObject. The only state kept
 * between calls is the callback map read by callEvent and the weak reference to the waiting dialog
 * shared by showWaiting and closeWaiting.
 */
package com.quaralia.ec.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.R
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import ui.livedata.SingleEventLiveData
import app.ec.dialog.CommonDialog
import app.ec.dialog.DialogFactory
import app.ec.dialog.LoadingDialog2
import com.frame.web.widget.view.picker.TimePickerBuilder
import com.frame.web.widget.view.picker.TimePickerView
import app.ui.list.ArcPopupDialog
import app.ui.list.MenuAdapter
import app.ui.list.PopMenuItem
import com.frame.web.widget.view.toast.style.showStyledMessage
import app.ui.watermark.WatermarkDrawable
import app.toolbar.ECWebFragment
import app.common.AppContext
import app.common2.AppUtils
import app.common2.DateUtils
import app.logging.Logger.logFormat
import timber.log.Timber
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every UI method is open, so a subclass can replace single handlers while keeping the rest.
 */
open class ECAppletUIApi : JsBridgeApi {
    val eventLiveData: SingleEventLiveData<Pair<Int, JsonObject>> = SingleEventLiveData()

    /**
     * Maps a port string to a reply callback; callEvent looks entries up here by port.
     */
    private val callbackPool: HashMap<String, (JsonObject) -> Unit> = HashMap()

    /**
     * Starts empty and holds the waiting dialog weakly, so a dialog no longer referenced elsewhere
     * can be collected and then be rebuilt by the next showWaiting.
     */
    private var waitingDialogRef: WeakReference<LoadingDialog2> = WeakReference(null)

    /**
     * Formats a picker Date as minute-precision date and time, for example 2024-03-05 14:07, and
     * logs its epoch millis first.
     */
    private fun getDateTime(date: Date): String {
        Timber.tag("EC").d("choice date millis: ${date.time}".logFormat())
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        return sdf.format(date)
    }

    /**
     * Keeps only hour and minute in 24-hour form, so 2:07 PM becomes 14:07; the date part is
     * dropped.
     */
    private fun getTime(date: Date): String {
        Timber.tag("EC").d("choice date millis: ${date.time}".logFormat())
        val sdf = SimpleDateFormat("HH:mm", Locale.CHINA)
        return sdf.format(date)
    }

    /**
     * Replies success with backParams to the callback stored for port; an unknown port does
     * nothing and raises no error.
     */
    open fun callEvent(port: String, backParams: JsonObject) {
        callbackPool[port]?.replySuccess(backParams)
    }

    open fun pickMonth(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {

    }

    /**
     * Shows a date wheel picker and replies once a date is confirmed, with the key "date" holding
     * a yyyy-MM-dd string.
     */
    open fun pickDate(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A Fragment yields its context, which is null when it is not attached; an Activity is its
        // own context; a card view hands over the context it was built with; any other owner gets
        // null.
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        // Without a context no dialog can be shown, so the caller gets an error reply instead of a
        // picker.
        if (null == context) {
            callback?.replyError(R.string.ec_error_params_not_correct)
            return
        }
        val title = jsonObject?.get("title")?.asString ?: ""
        // The lambda runs only on confirm; dismissing the picker any other way sends no reply at
        // all.
        val date: TimePickerView =
            TimePickerBuilder(context) { date, _ ->
                callback?.replySuccess {
                    addProperty("date", DateUtils.format2(date, "yyyy-MM-dd"))
                }
            }
                .apply {
                    setTitleText(title)
                    // Of the six wheel flags only the first three are on, matching the yyyy-MM-dd
                    // value sent back.
                    setType(booleanArrayOf(true, true, true, false, false, false))
                    setVisibleItemCount(5)//滚轮默认显示五个
                    setLineSpacing(3F)
                    setCyclic(true)
                }
                .build()
        date.show()
    }

    /**
     * Same flow as pickDate, but the reply key is "datetime" and the value comes from getDateTime,
     * such as 2024-03-05 14:07.
     */
    open fun pickDateTime(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        if (null == context) {
            callback?.replyError(R.string.ec_error_params_not_correct)
            return
        }
        val title = jsonObject?.get("title")?.asString ?: ""
        val date: TimePickerView = TimePickerBuilder(context) { date, _ ->
            Timber.tag("EC").i("onTimeSelect".logFormat())
            callback?.replySuccess {
                // The picker's Date is asserted non-null here; a null would throw inside the
                // listener instead of replying.
                addProperty("datetime", getDateTime(date!!))
            }
        }
            .setOnTimeSelectChangeListener {
                Timber.tag("EC").i("onTimeSelectChanged".logFormat())
            }
            .apply {
                setTitleText(title)
                // The first five flags are on, giving date plus hour and minute wheels, which fits
                // the minute-precision format of getDateTime.
                setType(booleanArrayOf(true, true, true, true, true, false))
                setOnCancelClickListener {
                    Timber.tag("EC").i("onCancelClickListener".logFormat())
                }
                setVisibleItemCount(5)//滚轮默认显示五个
                setLineSpacing(3F)
                setCyclic(true)
            }
            .build()
        date.show()
    }

    /**
     * Shows an hour and minute picker and replies with the key "time" formatted by getTime.
     */
    open fun pickTime(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        // A null context is rejected here, as in pickDate and pickDateTime.
        if (null == context) {
            callback?.replyError(R.string.ec_error_params_not_correct)
            return
        }
        val title = jsonObject?.get("title")?.asString ?: ""
        val date: TimePickerView = TimePickerBuilder(context!!) { date, _ ->
            callback?.replySuccess {
                addProperty("time", getTime(date!!))
            }
            Timber.tag("EC").i("onTimeSelect".logFormat())
        }
            .setOnTimeSelectChangeListener {
                Timber.tag("EC").i("onTimeSelectChanged".logFormat())
            }
            .apply {
                setTitleText(title)
                // Only the fourth and fifth flags are on, so the wheels cover the hour and minute
                // that getTime writes out.
                setType(booleanArrayOf(false, false, false, true, true, false))
                setOnCancelClickListener {
                    Timber.tag("EC").i("onCancelClickListener".logFormat())
                }
                setVisibleItemCount(5)//滚轮默认显示五个
                setLineSpacing(3F)
                setCyclic(true)
            }
            .build()
        date.show()
    }

    open fun selectMulti(jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
    }

    /**
     * Shows a menu of the string entries in "items" and replies with the tapped index under
     * "which".
     */
    open fun actionSheet(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        if (null == context) {
            // A missing context here gets a different error string than the bad-parameter case
            // below, so callers can tell the two apart.
            callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            return
        }
        val items = jsonObject?.getAsJsonArray("items")
        // A missing or empty "items" array is rejected before any dialog is built.
        if (null == items || items.size() == 0) {
            callback?.replyError(R.string.ec_error_params_not_correct)
            return
        }
        // Each item is read with asString, so a nested object or array inside "items" throws while
        // the list is being built.
        DialogFactory
            .showMenuDialog(
                context,
                items.map { it.asString },
                { _, _, which ->
                    callback?.replySuccess {
                        addProperty("which", which)
                    }
                },
                {
                    // Cancelling is reported as a success with which = -1, not as an error, so
                    // callers must check for that value.
                    callback?.replySuccess {
                        addProperty("which", -1)
                    }
                })
            .apply {
                show()
            }
    }

    /**
     * Shows a message dialog with one or two buttons and replies with the index of the button
     * pressed.
     */
    open fun confirm(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        if (null == context) {
            callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            return
        }
        // A missing object throws; a missing "title" or "message" falls back to empty. The
        // "title" value fills the dialog's title and "message" fills its message.
        val content = jsonObject!!.get("message")?.asString ?: ""
        val title = jsonObject.get("title")?.asString ?: ""
        val buttonLabels = jsonObject.getAsJsonArray("buttonLabels")
        // A dialog needs at least a title or a message; if both are empty the call ends with a
        // parameter error.
        if (content == "" && title == "") {
            callback?.replyError(R.string.ec_error_param)
            return
        }
        // Only one or two labels produce a dialog. A missing array or any other size replies
        // with an error.
        when (buttonLabels?.size()) {
            1 -> {
                CommonDialog(context).apply {
                    this.setMessage(content)
                    this.setTitle(title)
                    // Only the string "0" makes the dialog non-dismissible; a missing key or any
                    // other value keeps it dismissible.
                    setDismissible(jsonObject.get("cancelable")?.asString != "0")
                    // The label falls back to a localized confirm text only when the first element
                    // of buttonLabels is absent.
                    this.setNeutralButton(buttonLabels[0]?.asString ?: AppContext.getApplication().getString(R.string.ec_confirm)
                    ) {
                        callback?.replySuccess {
                            addProperty("which", 0)
                        }
                        it.dismiss()
                    }
                    show()
                }
            }
            2 -> {
                CommonDialog(context).apply {
                    this.setMessage(content)
                    this.setTitle(title)
                    setDismissible(jsonObject.get("cancelable")?.asString != "0")
                    // With two labels the first button reports which = 0 and the second which = 1;
                    // for ["No", "Yes"], tapping Yes replies which = 1.
                    this.setPositiveButton(buttonLabels[0]?.asString ?: AppContext.getApplication().getString(R.string.ec_cancel)
                    ) {
                        callback?.replySuccess {
                            addProperty("which", 0)
                        }
                        it.dismiss()
                    }
                    this.setNeutralButton(buttonLabels[1]?.asString ?: AppContext.getApplication().getString(R.string.ec_confirm)
                    ) {
                        callback?.replySuccess {
                            addProperty("which", 1)
                        }
                        it.dismiss()
                    }
                    show()
                }
            }
            else -> callback?.replyError(R.string.ec_error_params_not_correct)
        }
    }

    /**
     * Collects the elements that asString accepts and skips the ones it rejects after printing the
     * stack trace; a null array gives an empty list.
     */
    fun parseStringJson(jsonArray: JsonArray?): List<String> {
        val list: MutableList<String> = mutableListOf()
        jsonArray?.forEach {
            try {
                list.add(it.asString)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * Shows an anchored pop-up menu built from paired title and icon lists; it works only when the
     * owner is an ECWebFragment, since the anchor is that fragment's toolbar.
     */
    open fun popWindow(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner !is ECWebFragment) {
            callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            return
        }
        val titleList = jsonObject?.getAsJsonArray("titleItems")
        val iconList = jsonObject?.getAsJsonArray("iconItems")
        if (null == titleList || null == iconList) {
            callback?.replyError(R.string.ec_error_params_not_correct)
            return
        }
        val taList: List<String>? = parseStringJson(titleList)
        val iList: List<String>? = parseStringJson(iconList)
        val menuItems = mutableListOf<PopMenuItem>()
        // Titles and icons are paired by index only when both lists have the same length; with 3
        // titles and 2 icons no item is added and an empty menu is shown.
        if (taList?.size == iList?.size) {
            taList?.forEachIndexed { index, s ->
                menuItems.add(PopMenuItem(s, iList!![index]))
            }
        }

        // Declared before the builder so that the item-click listener can dismiss the popup, which
        // is assigned only after build returns.
        var popupWindow: ArcPopupDialog? = null

        // The popup is anchored to the right container of the fragment's toolbar, and
        // requireContext throws if the fragment is not attached.
        ArcPopupDialog.Builder(lifecycleOwner.requireContext(), lifecycleOwner.toolbarHelper.getToolbarBinding().rightContainer).setAdapter(adapter = MenuAdapter(menuItems).apply {
            setOnItemClickListener { _, _, which ->
                callback?.replySuccess {
                    addProperty("which", which)
                }
                popupWindow?.dismiss()
            }
        }).build().let {
            popupWindow = it
            it.show()
        }
    }

    /**
     * Shows a text input dialog and replies with what was typed; the hint falls back to a
     * localized please-enter text.
     */
    open fun prompt(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        val title = jsonObject?.get("title")?.asString ?: ""
        val hint = jsonObject?.get("hint")?.asString ?: AppContext.getApplication().getString(R.string.ec_please_enter)
        val needCancelBtn = jsonObject?.get("cancelable")?.asString
        // As in confirm, only "0" turns cancelling off; a missing key leaves the dialog
        // cancelable.
        val cancelable = needCancelBtn != "0"
        if (null == context) {
            callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            return
        }
        DialogFactory
            .createInputDialog(
                context,
                title,
                hint,
                AppContext.getApplication().getString(R.string.ec_cancel),
                { dialog, _ ->
                    dialog.dismiss()
                },
                AppContext.getApplication().getString(R.string.ec_confirm)
            ) { dialog, text ->
                callback?.replySuccess {
                    // On confirm the reply holds which as the string "1" and content as the
                    // entered text; the cancel button only dismisses and sends no reply.
                    addProperty("which", "1")
                    addProperty("content", text.toString())
                }
                dialog.dismiss()
            }.apply {
                setCancelable(cancelable)
                show()
            }
    }

    /**
     * Shows a native styled message when "message" is present; a null object or one without
     * "message" does nothing.
     */
    open fun toast(jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (jsonObject != null && jsonObject.has("message")) {
            val message = jsonObject["message"]?.asString
            val layout = jsonObject["position"]?.asInt
            val showNative = jsonObject["h5UI"]?.asBoolean
            // Only h5UI = true skips the native message; false, a missing key or a null value all
            // show it, with "position" passed through as the layout value.
            if (true != showNative) showStyledMessage(message, layout)
        }
    }

    open fun toastAndEvent(jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
    }

    /**
     * Turns on pull-to-refresh for an ECWebFragment and sends each pull to the page as the event
     * "OnSwipeRefresh"; any other owner is ignored without a reply.
     */
    open fun pullToRefreshEnable(lifecycleOwner: LifecycleOwner, port: String?, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner is ECWebFragment) {
            // The event is registered first, with its key and port, so the page has a listener
            // before the first pull can fire callEvent.
            lifecycleOwner.webBridge?.eventApi?.registerEvent(lifecycleOwner, port, JsonObject().apply {
                addProperty("port",port)
                addProperty("key", "OnSwipeRefresh")
            }, callback)
            lifecycleOwner.rootBinding.refreshLayout.setEnableRefresh(true)
            // Each pull fires the named event through the web bridge instead of calling the
            // callback directly, so the page must call pullToRefreshStop to end the spinner.
            lifecycleOwner.rootBinding.refreshLayout.setOnRefreshListener {
                lifecycleOwner.webBridge?.callEvent("OnSwipeRefresh")
            }
        }
    }

    /**
     * Ends the running refresh animation and replies success; an owner that is not an
     * ECWebFragment gets no reply.
     */
    open fun pullToRefreshStop(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (lifecycleOwner is ECWebFragment) {
            lifecycleOwner.rootBinding.refreshLayout.finishRefresh(true)
            callback?.replySuccess()
        }
    }

    /**
     * Shows a loading dialog, reusing the one still held by the weak reference, and replies
     * success right away without waiting for it to close.
     */
    open fun showWaiting(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        val message = jsonObject?.get("message")?.asString ?: ""
        if (null == context) {
            callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            return
        }
        // When a dialog is still referenced it is shown again with the message it was first built
        // with, and the new "message" is not applied.
        if (waitingDialogRef.get() == null) {
            // context is non-null here, because this method replies with an error earlier when
            // no context is found.
            waitingDialogRef = WeakReference(LoadingDialog2(context!!).apply {
                setMessage(message)
            })
            waitingDialogRef.get()?.show()
        } else {
            waitingDialogRef.get()?.show()
        }
        callback?.replySuccess()
    }

    /**
     * Dismisses the waiting dialog if it is still held and replies success in every case; the
     * reference is kept, so a later showWaiting shows the same dialog again.
     */
    open fun closeWaiting(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        waitingDialogRef.get()?.dismiss()
        callback?.replySuccess()
    }

    /**
     * Shows debug text as a dialog title, with buttons to share it or copy it to the clipboard.
     */
    open fun showDebugDialog(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        if (null == context) {
            callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            return
        }
        // A null jsonObject or a missing "debugInfo" throws here instead of replying an error.
        val info = jsonObject!!.get("debugInfo").asString
        val dialog = CommonDialog(context)
        dialog.setTitle(info)
        // Share sends the text as text/plain through the system chooser, then replies which = "0";
        // copy replies which = "1".
        dialog.setPositiveButton(AppContext.getApplication().getString(R.string.ec_send)) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, info)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, AppContext.getApplication().getString(R.string.ec_send))
            context.startActivity(shareIntent)
            it.dismiss()
            callback?.replySuccess {
                addProperty("which", "0")
            }
        }
        dialog.setNeutralButton(AppContext.getApplication().getString(R.string.ec_copy)) {
            AppUtils.copyToClipboard(context, info)
            it.dismiss()
            callback?.replySuccess {
                addProperty("which", "1")
            }
        }
        dialog.show()
    }

    /**
     * Shows either a multi-choice dialog that replies with a "choiceState" array of "1"/"0" flags,
     * or a single-choice sheet that replies with "which".
     */
    open fun select(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context 
            else -> null
        }
        if (null == context) {
            callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
            return
        }
        val title = jsonObject?.get("title")?.asString ?: ""
        // The flags are read as strings and only "1" turns them on; a missing key falls back to
        // "0".
        val isMultiSelect = jsonObject?.get("isMultiSelect")?.asString ?: "0"
        val isShowSelectAll = jsonObject?.get("isShowSelectAll")?.asString ?: "0"
        val items = jsonObject?.get("items")?.asJsonArray
        val choiceState = jsonObject?.get("choiceState")?.asJsonArray
        val selected = mutableListOf<Int>()
        if (null == items || items.size() == 0) {
            callback?.replyError(R.string.ec_error_params_not_correct)
            return
        }
        val newItems: JsonArray = JsonArray()
        // The select-all row is put at position 0, so every caller item moves down one position in
        // the dialog.
        if (isShowSelectAll == "1") {
            newItems.add(AppContext.getApplication().getString(R.string.ec_all_select))
        }
        newItems.addAll(items)
        // choiceState indexes are caller item indexes, shifted by one when the select-all row is
        // shown so that they match adapter positions. Elements that are not primitives are caught
        // and skipped, so one bad entry does not stop the rest from being read.
        if (choiceState != null && choiceState.size() > 0) {
            choiceState.forEachIndexed { index, jsonElement ->
                try {
                    if (jsonElement?.asString == "1") {
                        selected.add(if (isShowSelectAll == "1") index + 1 else index)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // For example, items ["A","B"], isShowSelectAll "1" and choiceState ["0","1"] give rows
        // [all, A, B] with position 2 preselected.
        if (isMultiSelect == "1") {
            DialogFactory
                .createMultiChoiceDialog(
                    context,
                    title,
                    parseStringJson(newItems),
                    selected,
                    canSelect = { adapter, position ->
                        if (isShowSelectAll == "1" && position == 0) {
                            // Tapping row 0 toggles the whole list: if row 0 is already selected
                            // everything is cleared, otherwise everything is selected; returning
                            // true tells the adapter the tap was handled here.
                            if (adapter.getSelectedPositions().contains(0)) {
                                adapter.clearSelection()
                            } else {
                                adapter.selectAll()
                            }
                            true
                        }
                        else false
                    },
                    negativeText = AppContext.getApplication().getString(R.string.ec_cancel),
                    onNegative = { dialog, _,_ ->
                        dialog.dismiss()
                    },
                    positiveText = AppContext.getApplication().getString(R.string.ec_confirm),
                    onPositive = { dialog, adapter, selectedPositions->
                        val newArray = JsonArray()
                        val isSelectAll = isShowSelectAll == "1"
                        if(isSelectAll) {
                            // Drops the select-all row, then writes one flag per caller item from
                            // position 1 on; rows [all, A, B] fully selected reply ["1","1"], so
                            // the array lines up with the caller's "items" again.
                            selectedPositions.remove(0)
                            (1 until adapter.itemCount).forEach { position ->
                                newArray.add(if(selectedPositions.contains(position)) "1" else "0")
                            }
                        } else {
                            (0 until adapter.itemCount).forEach { position ->
                                newArray.add(if(selectedPositions.contains(position)) "1" else "0")
                            }
                        }
                        callback?.replySuccess {
                            add("choiceState",newArray)
                        }
                        dialog.dismiss()
                    }
                ).apply {
                    show()
                }
        } else {
            // The single-choice sheet uses the original "items", not newItems, so no select-all
            // row is shown and "which" is already the caller's index.
            DialogFactory
                .createSheetDialog(
                    context,
                    title,
                    items.map { it.asString },
                    itemClickListener = { _, _, which ->
                        callback?.replySuccess {
                            // The sheet replies as soon as an item is tapped; its negative button
                            // replies which = -1, as in actionSheet.
                            addProperty("which", which)
                        }
                    },
                    negativeListener = {
                        callback?.replySuccess {
                            addProperty("which", -1)
                        }
                    }
                )
                .apply {
                    show()
                }
        }
    }

    /**
     * Draws the "title" text as a watermark over the web view or card view, using
     * View.setForeground, which exists only from API 23 (Android M).
     */
    open fun addWaterMark(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val title = jsonObject?.get("title")?.asString ?: ""
        // An empty title, an older Android version or an owner that is neither an ECWebFragment
        // nor an ECWeexCardView all fall through to the error reply below.
        if (title.length>0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lifecycleOwner is ECWebFragment) {
                lifecycleOwner.webView.foreground = WatermarkDrawable(title)
                callback?.replySuccess()
                return
            }
            if (lifecycleOwner is ECWeexCardView) {
                lifecycleOwner.foreground = WatermarkDrawable(title)
                callback?.replySuccess()
                return
            }
        }
        callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
    }

    /**
     * Clears the foreground set by addWaterMark; the same API-level and owner rules decide between
     * success and the error reply.
     */
    open fun removeWaterMark(lifecycleOwner: LifecycleOwner, jsonObject: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lifecycleOwner is ECWebFragment) {
                lifecycleOwner.webView.foreground = null
                callback?.replySuccess()
                return
            }
            if (lifecycleOwner is ECWeexCardView) {
                lifecycleOwner.foreground = null
                callback?.replySuccess()
                return
            }
        }
        callback?.replyError(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
    }
}
