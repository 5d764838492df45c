/*
 * Shows loaded messages in a grid, with a status holder over the list for the empty state.
 * onCreateView inflates the binding right after the base view is built. initView then uses that
 * binding to set up the status holder and an adapter that shows every item. Each onMessagesLoaded
 * replaces the adapter's data, and the adapter is disposed when the view is destroyed.
 */
package app.message.refactor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.common.AppContext
import app.im.message.MessageFragment
import app.theme.ContentStatusHolder
import app.ui.binding2.MessageImBinding
import com.quaralia.app.R
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter

/**
 * 消息页基类：承载消息列表，数据来自 MessagePresenter（模式由 getMessageMode 决定）
 */
open class BaseMessageFragment : MessageFragment() {

    /**
     * Set only by initBinding. Reading it any earlier throws.
     */
    lateinit var binding: MessageImBinding

    var messageAdapter: RefactorMessageTopAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        initBinding()
        return view
    }

    /**
     * 创建页面布局，子类可替换
     */
    open fun initBinding() {
        binding = MessageImBinding.inflate(layoutInflater)
        setContentLayout(binding.root)
    }

    fun setContentLayout(view: View) {
        setLayout(view)
    }

    override fun initView() {
        // The page's searchBar is replaced with a status holder over flStatus and rvModule, which
        // onMessagesLoaded then shows or hides.
        pageFrame!!.navBar.hide()
        pageFrame!!.searchBar = ContentStatusHolder(pageFrame, binding.flStatus, binding.rvModule)
        // Every loaded message is shown; the "more" cell of the top grid is not used here.
        val adapter = object : RefactorMessageTopAdapter(requireContext()) {
            override fun getItemCount(): Int = dataList.size
            override fun isMoreItem(position: Int): Boolean = false
        }
        // The column count comes from the adapter itself, so the grid and its cells stay in step.
        binding.rvModule.layoutManager = GridLayoutManager(context, adapter.columns)
        binding.rvModule.adapter = adapter
        messageAdapter = adapter
    }

    override fun onMessagesLoaded(messages: ArrayList<BaseMessageBean>?) {
        super.onMessagesLoaded(messages)
        // Until initView has created the adapter, the base class still handles loaded messages but
        // nothing is shown here.
        val adapter = messageAdapter ?: return
        // A null or empty list shows the empty icon and text. Any other list hides the status
        // holder.
        if (messages.isNullOrEmpty()) {
            pageFrame!!.searchBar.setButtonText(R.mipmap.load_icon_wxx, AppContext.getApplication().getString(R.string.msg_empty))
        } else {
            pageFrame!!.searchBar.hide()
        }
        // Null becomes an empty list, so the grid is cleared rather than left with old items.
        adapter.setData(messages ?: ArrayList())
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messageAdapter?.dispose()
    }
}
