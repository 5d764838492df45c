/*
 * Shows message notices in a RecyclerView whose adapter comes from a shared pool, and forwards row
 * taps, swipe-menu taps and event-bus messages to a presenter taken from the parent
 * MessageCenterFragment. onCreateView inflates the binding and hands its root to setLayout.
 * onViewCreated then fetches the presenter, runs initView (hide the nav bar, install a status
 * holder, build the list) and asks for a tip refresh. setMessages, updateItem and updateItemStatus
 * change the adapter's data and switch the page between the list and an empty-state view.
 */
package app.message.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.fragment.BaseFragment
import app.common.AppContext
import d.j.g.event.EventMessage
import app.factory.PoolHolder
import app.message.main.MessageCenterFragment
import app.contact.personnel.listener.ItemClickListener
import app.theme.ContentStatusHolder
import app.ui.binding2.MessageNoticeBinding
import app.ui.recycler.OnItemClickListener
import app.ui.recycler.ScrollStateListener
import androidx.recyclerview.widget.DefaultItemAnimator
import com.quaralia.app.R
import com.quaralia.app.adapter.BaseMainMessageAdapter
import com.quaralia.app.impl.IMainMessage
import com.quaralia.app.v820.main.message.SwipeMessageListAdapter
import com.quaralia.pagerouter.annotation.Route
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/fragment/msg_notice")
open class MessageNoticeFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView; since it is lateinit, getBinding or any view access before
     * then throws.
     */
    private lateinit var binding: MessageNoticeBinding
    /**
     * Null until setupRecyclerView runs, and stays null if the pool returns null, which is why
     * every use is guarded.
     */
    private var messageAdapter: SwipeMessageListAdapter? = null
    /**
     * Stays null when the parent is not a MessageCenterFragment, in which case clicks, tip
     * refreshes and bus events do nothing.
     */
    private var presenter: IMainMessage.IPresenter? = null

    fun getMessageAdapter(): SwipeMessageListAdapter? {
        return this.messageAdapter
    }

    fun getPresenter(): IMainMessage.IPresenter? {
        return this.presenter
    }

    fun getBinding(): MessageNoticeBinding {
        return this.binding
    }

    fun setupRecyclerView() {
        // Row taps resolve the item through the adapter passed to the callback, which must be a
        // BaseMainMessageAdapter, then hand it to onClickMessageItem.
        val onItemClickListener: OnItemClickListener =
            OnItemClickListener { baseQuickAdapter, view, i ->
                val item =
                    if (baseQuickAdapter is BaseMainMessageAdapter) baseQuickAdapter.getItem(i) else null
                if (item != null && presenter != null) {
                    presenter!!.onClickMessageItem(item)
                }
            }
        // Swipe-menu taps use the tapped view's Int tag as the action code passed with the item to
        // onClickMenu; a missing or non-Int tag dispatches nothing.
        val itemClickListener = ItemClickListener { view, position, itemState ->
            val item =
                if (messageAdapter == null) null else messageAdapter!!.getItem(position)
            val tag = view.getTag()
            if (tag is Int && item != null && presenter != null) {
                presenter!!.onClickMenu(item, tag)
            }
            // Closes the open swipe row after every menu tap, even when nothing was dispatched.
            binding.rvModule.resetFlingView()
        }
        // The pool builds the adapter by name from an empty list; a null result leaves the
        // RecyclerView without an adapter.
        messageAdapter =
            PoolHolder.adapterPool.create("SwipeMessageListAdapter", ArrayList<Any>()) as SwipeMessageListAdapter?
        if (messageAdapter != null) {
            messageAdapter!!.setMultiSelect(true)
        }
        if (messageAdapter != null) {
            messageAdapter!!.setItemClickListener(onItemClickListener)
            messageAdapter!!.setMenuClickListener(itemClickListener)
        }
        // No change animations and zero add, remove and move durations make list updates appear at
        // once instead of animating rows.
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.setSupportsChangeAnimations(false)
        itemAnimator.setAddDuration(0)
        itemAnimator.setRemoveDuration(0)
        itemAnimator.setMoveDuration(0)
        binding.rvModule.adapter = messageAdapter
        binding.rvModule.layoutManager = LinearLayoutManager(context)
        binding.rvModule.setHasFixedSize(true)
        binding.rvModule.isNestedScrollingEnabled = false
        binding.rvModule.itemAnimator = itemAnimator
        binding.rvModule.addOnScrollListener(ScrollStateListener())
    }

    fun refreshTipMsg() {
        if (presenter != null) {
            presenter!!.updateTipMsg()
        }
    }

    fun setBinding(binding: MessageNoticeBinding) {
        this.binding = binding
    }

    override fun initView() {
        // Throws if pageFrame is null; setMessages makes the same assumption.
        pageFrame!!.getNavBar().hide()
        // setMessages and updateItem later reach this holder through getSearchBar to show the
        // empty state or hide it.
        pageFrame!!.setSearchBar(ContentStatusHolder(pageFrame, binding.flStatus, binding.rvModule))
        setupRecyclerView()
        AnimationUtils.loadAnimation(
            context, R.anim.frm_loading_animation
        )
    }

    /**
     * Removes the item, then shows the empty-state icon and msg_empty text if the list is now
     * empty, otherwise hides the status view; for example, removing the only message leaves size 0
     * and the empty state appears.
     */
    fun updateItem(dataItem: Map<String, Any?>) {
        if (messageAdapter != null) {
            messageAdapter!!.removeMessage(dataItem)
        }
        // 列表被删空时显示空页面
        if ((messageAdapter != null && messageAdapter!!.getMessages() != null && messageAdapter!!
                .getMessages()
                .size == 0)
        ) {
            // Safe calls here let a missing page frame pass silently, unlike setMessages.
            pageFrame?.getSearchBar()
                ?.setButtonText(
                    R.mipmap.load_icon_wxx,
                    AppContext.getApplication().getString(R.string.msg_empty)
                )
        } else {
            pageFrame?.getSearchBar()?.hide()
        }
    }

    fun updateItemStatus(dataItem: Map<String, Any?>) {
        if (messageAdapter != null) {
            messageAdapter!!.notifyMessageChanged(dataItem)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val onCreateView = super.onCreateView(inflater, viewGroup, bundle)
        setBinding(MessageNoticeBinding.inflate(getLayoutInflater()))
        setLayout(getBinding().getRoot())
        return onCreateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the presenter may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: EventMessage) {
        if (presenter != null) {
            presenter!!.dealReceivedMessage(event)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so tip text is refreshed on returning to this screen.
        refreshTipMsg()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val parentFragment = parentFragment
        // The presenter is fetched before initView and the tip refresh below so both can use it.
        if (parentFragment is MessageCenterFragment) {
            presenter = parentFragment.getPresenter()
        }
        initView()
        if (presenter != null) {
            presenter!!.updateTipMsg()
        }
    }

    /**
     * Does nothing while the adapter is null; an empty list shows the empty state without calling
     * setDataList.
     */
    fun setMessages(messages: List<Map<String, Any>>) {
        if (messageAdapter != null) {
            if (messages.isEmpty()) {
                pageFrame!!.getSearchBar()
                    .setButtonText(
                        R.mipmap.load_icon_wxx,
                        AppContext.getApplication().getString(R.string.msg_empty)
                    )
            } else {
                pageFrame!!.getSearchBar().hide()
                if (messageAdapter != null) {
                    messageAdapter!!.setDataList(messages)
                }
                if (messageAdapter != null) {
                    // Redraws every row, since no per-item change is computed.
                    messageAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }
}
