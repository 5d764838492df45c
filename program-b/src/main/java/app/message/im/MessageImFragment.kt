/*
 * Shows the instant-message conversation list inside a parent MessageCenterFragment and the status
 * banners above it, one for the IM connection and one for a PC-side login. The fragment borrows
 * the parent's presenter in onViewCreated, so the presenter drives loading and the fragment mostly
 * renders what it is handed through onDataLoaded, the show/hide status methods and
 * handlePcLoginState. Both view bindings are created in onCreateView and must exist before
 * onViewCreated runs initView, which reads them. Clicks on list rows, row menus and the banners
 * are forwarded back to the presenter, and every presenter call is skipped while no presenter is
 * set.
 */
package app.message.im

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.app.R
import com.quaralia.app.adapter.BaseMainMessageAdapter
import com.quaralia.app.impl.IMainMessage.IPresenter
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter
import com.quaralia.pagerouter.annotation.Route
import com.google.gson.JsonObject
import app.ui.binding2.MessageImBinding
import app.ui.binding2.PcStateBinding
import app.util.ImPluginManager
import app.factory.PoolHolder
import app.message.main.MessageCenterFragment
import app.common.AppContext
import app.component.manager.ComponentManager
import app.core.network.callback.ResponseCallback
import app.ui.recycler.ScrollStateListener
import app.ui.fragment.BaseFragment
import app.theme.ContentStatusHolder

@Route(path = "/fragment/msg_im")
open class MessageImFragment : BaseFragment() {
    lateinit var binding: MessageImBinding
    /**
     * Stays null until setupRecyclerView runs; every use goes through a safe call, so list
     * operations do nothing before then.
     */
    var messageAdapter: SwipeMessageListAdapter? = null
        private set
    /**
     * Set only when the parent fragment is a MessageCenterFragment; otherwise it stays null and
     * all presenter calls are no-ops.
     */
    var presenter: IPresenter? = null
        private set
    /**
     * Bound onto the same root as binding, so its banner views are part of the inflated message
     * layout.
     */
    lateinit var messageStatusBinding: PcStateBinding
    var loadingAnimation: Animation? = null
        private set
    /**
     * Lets updateMsgOnResume skip the reload on the first resume that follows view creation.
     */
    private var firstResume = true

    // The result of the PC logout request is not used.
    class PcLogoutCallback : ResponseCallback<JsonObject> {
        override fun onResponse(response: JsonObject?) {}

        override fun onFailure(errorCode: Int, simpleErrorMsg: String?, errorData: JsonObject?) {}

    }

    /**
     * The content is attached through setContentView, while the returned view is the base class's,
     * so layout changes belong in MessageImBinding rather than here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding = MessageImBinding.inflate(layoutInflater)
        messageStatusBinding = PcStateBinding.bind(binding.root)
        setContentView(binding.root)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops this fragment from the default EventBus when its view goes away.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        updateMsgOnResume()
    }

    // The first resume is skipped; later resumes reload the IM messages.
    open fun updateMsgOnResume() {
        if (!firstResume) {
            presenter?.updateIMMsg()
        }
        firstResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = parentFragment
        if (fragment is MessageCenterFragment) {
            presenter = fragment.presenter
        }
        initView()
        // Runs after initView so the status banner views are already wired when the presenter
        // starts reporting IM state.
        presenter?.validateIm()
    }

    override fun initView() {
        // The !! throws if the base class has no page frame at this point.
        pageFrame!!.navBar.hide()
        // The search bar slot is replaced by a ContentStatusHolder over flStatus and rvModule and
        // is used as the empty-state panel, which onDataLoaded later shows or hides.
        pageFrame!!.searchBar = ContentStatusHolder(pageFrame, binding.flStatus, binding.rvModule)
        setupRecyclerView()
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.frm_loading_animation)
        messageStatusBinding.llIMState.setOnClickListener { retryLogin() }
        messageStatusBinding.llPcState.setOnClickListener { goLogoutPc() }
        pageFrame!!.searchBar.setButtonText(R.mipmap.micro_message_icon_empty, AppContext.getContext().getString(R.string.msg_empty))
    }

    open fun setupRecyclerView() {
        // The pool creates the adapter by name with an empty list; rows arrive later through
        // onDataLoaded.
        messageAdapter = PoolHolder.adapterPool.create("SwipeMessageListAdapter", ArrayList<Any>()) as SwipeMessageListAdapter?
        messageAdapter?.multiSelect = true
        // Rows are looked up through BaseMainMessageAdapter; any other adapter type is ignored.
        messageAdapter?.setItemClickListener { adapter, _, position ->
            (adapter as? BaseMainMessageAdapter)?.getItem(position)?.let {
                presenter?.onClickMessageItem(it)
            }
        }
        messageAdapter?.setMenuClickListener { view, position, _ ->
            messageAdapter?.getItem(position)?.let {
                // The menu action id travels in the clicked view's tag; tags that are not Int are
                // ignored, but the swiped row is reset in both cases.
                if (view.tag is Int) presenter?.onClickMenu(it, view.tag as Int)
            }
            binding.rvModule.resetFlingView()
        }
        // Zero add, remove and move durations plus disabled change animations make list updates
        // redraw in place without animating.
        val defaultAnimator: androidx.recyclerview.widget.DefaultItemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        defaultAnimator.setSupportsChangeAnimations(false)
        defaultAnimator.setAddDuration(0)
        defaultAnimator.setRemoveDuration(0)
        defaultAnimator.setMoveDuration(0)

        binding.rvModule.apply {
            adapter = messageAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            itemAnimator = defaultAnimator
            addOnScrollListener(ScrollStateListener())
        }
    }

    open fun onDataLoaded(messages: List<Map<String, Any>>) {
        if (this.messageAdapter != null) {
            // On an empty result the adapter keeps its current rows, and only the empty-state
            // panel is shown, pushed down by the PC banner's current height.
            if (messages.isEmpty()) {
                val params = binding.flStatus.layoutParams
                if (params is ViewGroup.MarginLayoutParams) params.topMargin = messageStatusBinding.llPcState.height
                pageFrame!!.searchBar.setButtonText(R.mipmap.micro_message_icon_empty, AppContext.getContext().getString(R.string.msg_empty))
            } else {
                // Hides the empty panel, swaps in the full list and then asks the presenter to
                // refresh head photos.
                pageFrame!!.searchBar.hide()
                messageAdapter?.setDataList(messages)
                messageAdapter?.notifyDataSetChanged()
                presenter?.updateHeadPhoto(false)
            }
        }
    }

    open fun addItem(dataItem: Map<String, Any>) {
        messageAdapter?.removeMessage(dataItem)
    }

    open fun updateItem(dataItem: Map<String, Any>) {
        messageAdapter?.notifyMessageChanged(dataItem)
    }

    open fun refreshList() {
        messageAdapter?.notifyDataSetChanged()
    }

    open fun onConnectionError() {
        showLoginError()
    }

    open fun showLoginLoading() {
        // Returns early when the label already reads the connecting text, so the banner stays in
        // that state.
        if (TextUtils.equals(messageStatusBinding.tvIMState.text, getString(R.string.im_connecting))) {
            return
        }
        messageStatusBinding.run {
            ivIMState.startAnimation(loadingAnimation)
            ivIMState.setImageResource(R.mipmap.img_loading_footer)
            ivIMState.setColorFilter(Color.GRAY)
            tvIMState.setText(R.string.ccim_login)
            llIMState.visibility = View.VISIBLE
            lineIMState.visibility = View.VISIBLE
        }
    }

    open fun showConnecting() {
        messageStatusBinding.run {
            ivIMState.startAnimation(loadingAnimation)
            ivIMState.setImageResource(R.mipmap.img_loading_footer)
            ivIMState.setColorFilter(Color.GRAY)
            tvIMState.setText(R.string.im_connecting)
            llIMState.visibility = View.VISIBLE
            lineIMState.visibility = View.VISIBLE
        }
    }

    open fun showLoginError() {
        messageStatusBinding.run {
            ivIMState.clearAnimation()
            ivIMState.setImageResource(R.mipmap.img_im_status_error)
            ivIMState.clearColorFilter()
            tvIMState.setText(R.string.ccim_login_error)
            llIMState.visibility = View.VISIBLE
            lineIMState.visibility = View.VISIBLE
        }
    }

    open fun showReloginStatus() {
        messageStatusBinding.run {
            ivIMState.startAnimation(loadingAnimation)
            ivIMState.setImageResource(R.mipmap.img_loading_footer)
            ivIMState.setColorFilter(Color.GRAY)
            tvIMState.setText(R.string.ccim_relogin)
            llIMState.visibility = View.VISIBLE
            lineIMState.visibility = View.VISIBLE
        }
    }

    open fun retryLogin() {
        showReloginStatus()
        presenter?.loginIM()
    }

    open fun loadPcStatus() {
        hideStatusAndRefresh()
        presenter?.getPCStatus()
    }

    open fun handlePcLoginState(jsonObject: JsonObject) {
        val strLoginText = getString(R.string.ccim_login_pc)
        // Gson returns null for a missing key, so an absent state, devicestring or mutmobilenoti
        // field makes asString throw here.
        val loginState = jsonObject["state"].asString
        val deskdev = jsonObject["devicestring"].asString
        var notify = ""
        // For example, mutmobilenoti "0" gives a notify suffix of a comma plus the mobile-notify
        // string, and any other value gives an empty suffix.
        if (TextUtils.equals(jsonObject["mutmobilenoti"].asString, "0")) {
            notify = "," + getString(R.string.ccim_mobile_notify)
        }
        // Only state "1" shows the PC banner; any other value hides it.
        if (TextUtils.equals(loginState, "1")) {
            showPcLoginInfo(deskdev, strLoginText, notify)
        } else {
            hideNotice()
        }
    }

    open fun goLogoutPc() {
        // Acts only when the IM plugin reports multi-device support, asking that plugin's provider
        // to open the goLogoutPC page.
        if (ImPluginManager.getInstance().enableMulti()) {
            val params: MutableMap<String, String> = HashMap(1)
            params["method"] = "goLogoutPC"
            ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance().pluginType, "provider", "openNewPage", params, PcLogoutCallback())
        }
    }

    @SuppressLint("SetTextI18n")
    open fun showPcLoginInfo(deskdev: String, tvText: String, mobileNotfy: String) {
        messageStatusBinding.run {
            // The text joins a fixed prefix, the login label and the notify suffix, each separated
            // by a space.
            tvPcState.text = "电脑端 $tvText $mobileNotfy"
            llPcState.visibility = View.VISIBLE
            linePcState.visibility = View.VISIBLE
        }
    }

    open fun hideNotice() {
        messageStatusBinding.run {
            llPcState.visibility = View.GONE
            linePcState.visibility = View.GONE
        }
    }

    /**
     * Hides the IM banner and reloads messages; the result is that of the presenter call and is
     * null when no presenter is set.
     */
    open fun hideStatusAndRefresh(): Unit? = messageStatusBinding.run {
        llIMState.visibility = View.GONE
        lineIMState.visibility = View.GONE
        presenter?.updateIMMsg()
    }
}
